package arya.sanjay.cut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** Runs CUT as its user would: each activity the app starts is started in turn. */
public class App {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Starts the next activity the app asked for, or returns null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings activity to the front again, as when the screen it opened closes. */
    public static void back(Activity activity) {
        controllers.get(activity).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the menu item as the user would, and starts the screen it opens, if any. */
    public static Activity menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return next();
    }

    /**
     * Sets the default time zone so that the local time is now hour:minute on day (Calendar.MONDAY
     * to Calendar.SATURDAY), and returns the day's first slot (Monday 0 to Friday 28).
     */
    public static int dayAt(int day, int hour, int minute) throws InterruptedException {
        if (System.currentTimeMillis() / 1000 % 60 > 50) Thread.sleep(10000);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = (day - utc.get(Calendar.DAY_OF_WEEK)) * 1440 + hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "local"));
        return (day - Calendar.MONDAY) * 7;
    }

    /** Launches MainActivity and follows the app to the screen it lands on. */
    public static Activity start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return next();
    }

    /** Signs in phone through LoginActivity (Digits stand-in, then Parse) and returns the home screen. */
    public static Activity home(String phone) throws Exception {
        System.setProperty("digits.phone", phone);
        final Activity login = start();
        login.findViewById(R.id.auth_button).performClick();
        await(finished(login));
        return next();
    }

    /** True once activity is finishing, as a screen that closes itself after Parse answers. */
    public static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** A phone number that no earlier run signed up. */
    public static String newPhone() {
        return "+1" + (System.currentTimeMillis() % 10000000000L);
    }

    /** Shares a timetable for phone on Parse, as ShareActivity stores it, every slot with one subject. */
    public static ParseObject shared(String phone, String subject, String title) throws ParseException {
        String[] subjects = new String[35], titles = new String[35], rooms = new String[35], colors = new String[11];
        Boolean[] labs = new Boolean[35];
        Arrays.fill(subjects, subject);
        Arrays.fill(titles, title);
        Arrays.fill(rooms, "L1");
        Arrays.fill(labs, true);
        Arrays.fill(colors, "#795548");
        ParseObject timetable = new ParseObject("TimeTable");
        timetable.put("phone", phone);
        timetable.put("title", "shared by " + phone);
        timetable.put("description", title);
        timetable.put("subjects", CUT.gson.toJson(subjects));
        timetable.put("titles", CUT.gson.toJson(titles));
        timetable.put("rooms", CUT.gson.toJson(rooms));
        timetable.put("teachers", CUT.gson.toJson(rooms));
        timetable.put("labs", CUT.gson.toJson(labs));
        timetable.put("colors", CUT.gson.toJson(colors));
        timetable.save();
        return timetable;
    }

    /** Adds a today widget, has the app save, and returns the widget's view. */
    public static View widget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(TodayWidgetProvider.class, R.layout.today_widget);
        CUT.save_subject();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getViewFor(id);
    }

    /** Runs the main looper until done is true (Parse answers on it), for at most 20 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts that the activity shows. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

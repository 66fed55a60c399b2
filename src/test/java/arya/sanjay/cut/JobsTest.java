/*
 * Each test drives the app as a user would through App's helpers: it starts or signs in, clicks
 * views and menu items, then checks what landed in CUT's static fields, in shared preferences, on
 * Parse or on screen. newUser clears the Digits session and the digits.phone property before each
 * test, so sign-in starts fresh. restoreZone undoes the time zone that App.dayAt sets. Parse
 * records are matched by phone, so tests sign in with a fresh number from App.newPhone.
 */
package arya.sanjay.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.digits.sdk.android.Digits;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** One test for each job of CUT, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Captured when JUnit makes the instance for a test, before that test's body can change the
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newUser() {
        Digits.clearActiveSession();
        System.clearProperty("digits.phone");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Before sign-in the app lands on LoginActivity, yet start-up has already stored 35 subjects,
     * one per slot (5 days × 7 periods), and set colour 10 to black.
     */
    @Test
    public void start() {
        Activity screen = App.start();
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(35, CUT.gson.fromJson(CUT.sharedPreferences.getString("subjects", null), String[].class).length);
        assertEquals("#000000", CUT.colors[10]);
    }

    @Test
    public void logIn() throws Exception {
        String phone = App.newPhone();
        Activity home = App.home(phone);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(phone, CUT.sharedPreferences.getString("phone", null));
    }

    /**
     * The grid's children follow slot order from 0, so child 8 is slot 8: day 1 × 7 + period 1.
     * Its default subject is "?", and clicking it stores 8 in CUT.position before
     * ChooseSubjectActivity opens.
     */
    @Test
    public void weekGrid() throws Exception {
        Activity home = App.home(App.newPhone());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.timetable);
        assertEquals(35, grid.getAdapter().getItemCount());
        TextView cell = (TextView) grid.getChildAt(8).findViewById(R.id.title);
        assertEquals("?", cell.getText().toString());
        grid.getChildAt(8).performClick();
        assertEquals(8, CUT.position);
        assertEquals(ChooseSubjectActivity.class, App.next().getClass());
    }

    /**
     * The list view reaches the same slot another way: day 1, row 1 gives 1 × 7 + 1 = 8, matching
     * grid cell 8, with times 9:25-10:15.
     */
    @Test
    public void dayList() throws Exception {
        Activity home = App.home(App.newPhone());
        App.menu(home, R.id.view);
        ((Spinner) home.findViewById(R.id.day)).setSelection(1);
        // Lets the spinner report the new day so that showDay swaps in that day's adapter before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) home.findViewById(R.id.timetable)).getChildAt(1);
        assertEquals("Unknown", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("9:25-10:15", ((TextView) row.findViewById(R.id.time)).getText().toString());
        row.performClick();
        assertEquals(8, CUT.position);
        assertEquals(ChooseSubjectActivity.class, App.next().getClass());
    }

    /**
     * Slot 3 is Monday period 3. Spinner item 1 is the subject shown as "PH" once the edit is
     * saved and the grid is rebuilt.
     */
    @Test
    public void editSlot() throws Exception {
        Activity home = App.home(App.newPhone());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.timetable);
        grid.getChildAt(3).performClick();
        Activity choose = App.next();
        ((Spinner) choose.findViewById(R.id.subject_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) choose.findViewById(R.id.room)).setText("B-12");
        App.menu(choose, R.id.save);
        // Save closes the editor and writes the room into the "rooms" JSON array at the slot's
        // index.
        assertTrue(choose.isFinishing());
        assertEquals("B-12", CUT.gson.fromJson(CUT.sharedPreferences.getString("rooms", null), String[].class)[3]);
        App.back(home);
        // Found again because resuming may have replaced the fragment that held the old grid.
        grid = (RecyclerView) home.findViewById(R.id.timetable);
        assertEquals("PH", ((TextView) grid.getChildAt(3).findViewById(R.id.title)).getText().toString());
    }

    /**
     * Eleven subjects are listed. The picker dialog's view holds rows of swatches, and row 1
     * swatch 1 is "#00bcd4", which must reach both CUT.colors[2] and the saved "colors" array.
     */
    @Test
    public void subjectColours() throws Exception {
        Activity subjects = App.menu(App.home(App.newPhone()), R.id.subject);
        RecyclerView list = (RecyclerView) subjects.findViewById(R.id.subjects);
        assertEquals(11, list.getAdapter().getItemCount());
        list.getChildAt(2).findViewById(R.id.color).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) shadowOf(picker).getView();
        ((ViewGroup) swatches.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("#00bcd4", CUT.colors[2]);
        assertEquals("#00bcd4", CUT.gson.fromJson(CUT.sharedPreferences.getString("colors", null), String[].class)[2]);
    }

    @Test
    public void share() throws Exception {
        String phone = App.newPhone();
        final Activity share = App.menu(App.home(phone), R.id.share);
        ((EditText) share.findViewById(R.id.title_tt)).setText("CSE 3rd year");
        ((EditText) share.findViewById(R.id.desc)).setText("Section A");
        share.findViewById(R.id.share).performClick();
        // Sharing finishes the screen only after Parse answers, so the looper is run until then.
        App.await(App.finished(share));
        assertEquals("Sharing Successful", ShadowToast.getTextOfLatestToast());
        ParseObject shared = ParseQuery.getQuery("TimeTable").whereEqualTo("phone", phone).getFirst();
        assertEquals("CSE 3rd year", shared.getString("title"));
    }

    @Test
    public void importTimeTable() throws Exception {
        Activity home = App.home(App.newPhone());
        // Another number shares a timetable whose 35 slots all hold "EN", titled "shared by " plus
        // that number.
        ParseObject shared = App.shared(App.newPhone(), "EN", "English");

        final Activity importing = App.menu(home, R.id.import_);
        final RecyclerView list = (RecyclerView) importing.findViewById(R.id.timetable);
        // The import list gets its adapter only once Parse has answered.
        App.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Scrolling to the end lays out the last rows, so the loop can find the new record by its
        // title among the visible children.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title_)).getText().toString().equals(shared.getString("title"))) {
                list.getChildAt(i).findViewById(R.id.import_).performClick();
            }
        }
        // Checked without waiting: import copies the record's arrays and closes the screen on the
        // click itself.
        assertTrue(importing.isFinishing());
        for (String array : new String[]{"subjects", "titles", "rooms", "teachers", "labs", "colors"}) {
            // Each array is stored as the same JSON string that Parse holds.
            assertEquals(shared.getString(array), CUT.sharedPreferences.getString(array, null));
        }
        App.back(home);
        assertEquals("EN", ((TextView) ((RecyclerView) home.findViewById(R.id.timetable)).getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void about() throws Exception {
        Activity about = App.menu(App.home(App.newPhone()), R.id.about);
        assertEquals(AboutActivity.class, about.getClass());
        // The Up button, android.R.id.home, closes the About screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    /**
     * App.start loads CUT before the clock is moved.
     */
    @Test
    public void todayWidget() throws Exception {
        App.start();
        // The clock is set to Wednesday 10:30, and today = (WEDNESDAY − MONDAY) × 7 = 14, so slot
        // 16 is Wednesday period 2.
        int today = App.dayAt(Calendar.WEDNESDAY, 10, 30);
        CUT.subjects[today + 2] = "CS";
        View widget = App.widget();
        CharSequence period = ((TextView) widget.findViewById(R.id.time3)).getText();
        assertEquals("CS", period.toString());
        // The current subject is set in bold: one StyleSpan covers the two letters of "CS".
        assertEquals(1, ((Spanned) period).getSpans(0, 2, StyleSpan.class).length);
        assertEquals("40", ((TextView) widget.findViewById(R.id.diff3)).getText().toString());
        widget.findViewById(R.id.time1).performClick();
        // Tapping a widget row asks to launch MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionCheck() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the activity started by setup, so that the next started intent read below is the
        // settings page.
        App.next();
        main.requestPermission(main);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without permissions, requestPermission shows a dialog whose positive button opens this
        // app's details in Settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS);
        // Once READ_PHONE_STATE and RECEIVE_SMS are granted, the same call goes straight on to
        // LoginActivity.
        main.requestPermission(main);
        assertEquals(LoginActivity.class, App.next().getClass());
    }
}

/*
 * Drives a home-screen widget that shows today's seven timetable slots and highlights the one in
 * progress. onUpdate copies CUT.subjects, cancels any earlier loop on the shared main-thread
 * handler and posts a runnable that redraws every widget of this provider and then reposts itself.
 * The runnable works out the weekday and time, picks the current slot or break from a fixed
 * schedule, and fills in the slots and minute countdowns through RemoteViews. onReceive lets a
 * broadcast that carries an "ids" extra start this loop before the normal handling.
 */
package arya.sanjay.cut;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TodayWidgetProvider extends AppWidgetProvider {

    /**
     * Read as day*7+slot, with Monday to Friday as days 0 to 4, so indices reach 28+6=34; onUpdate
     * replaces it with CUT.subjects.
     */
    public static String[] subjects = new String[35];

    SimpleDateFormat sdf;
    int today = 0, N, h = 0, m = 0, s = 0;
    boolean quit;
    static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * times and diffs hold one view per slot, seven each, used in parallel; breaks holds the five
     * short gaps in order, while the longer gap between slots 3 and 4 uses R.id.break_time.
     */
    int[] times = {R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.time5, R.id.time6, R.id.time7};
    int[] diffs = {R.id.diff1, R.id.diff2, R.id.diff3, R.id.diff4, R.id.diff5, R.id.diff6, R.id.diff7};
    int[] breaks = {R.id.break1, R.id.break2, R.id.break3, R.id.break4, R.id.break5};

    @Override
    public void onReceive(Context context, Intent intent) {

        // onUpdate is called directly with the extra's ids, but it redraws every widget of the
        // provider whatever ids it is given.
        if(intent.hasExtra("ids")) {

            int[] ids = intent.getExtras().getIntArray("ids");
            onUpdate(context, AppWidgetManager.getInstance(context), ids);

        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

        // Shares CUT's array by reference; if CUT.subjects is later given a new array, the widget
        // keeps the old one until onUpdate runs again.
        subjects = CUT.subjects;

        // The runnable reposts itself every minute on this handler; each onUpdate call replaces
        // the loop that is running, and the loop refreshes every widget of this provider.
        handler.removeCallbacksAndMessages(null);
        Runnable r = new Runnable() {
            @Override
            public void run() {

                // Formatting with "EEE" in Locale.ENGLISH yields Mon to Sun for the switch, and
                // leaves the formatter's calendar set to now, from which the hour, minute and
                // second are read.
                sdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
                String today_ = sdf.format(new Date());
                h = sdf.getCalendar().getTime().getHours();
                m = sdf.getCalendar().getTime().getMinutes();
                s = sdf.getCalendar().getTime().getSeconds();

                quit = false;

                // Maps the day to the offset of its first slot, stepping by 7 from Monday 0 to
                // Friday 28. The weekend sets quit and shows the placeholder view.
                switch (today_) {
                    case "Mon": today = 0; break;
                    case "Tue": today = 7; break;
                    case "Wed": today = 14; break;
                    case "Thu": today = 21; break;
                    case "Fri": today = 28; break;
                    default: quit = true; break;
                }

                int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayWidgetProvider.class));
                N = ids.length;

                for(int i=0;i<N;i++) {

                    int appWidgetId = ids[i];

                    // Every slot opens MainActivity through the same pending intent.
                    Intent intent = new Intent(context, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.today_widget);

                    // On weekends every slot shows a bold asterisk with an empty countdown, and no
                    // slot is highlighted.
                    if(quit) {

                        for(int x = 0;x<times.length;x++) {
                            views.setOnClickPendingIntent(times[x], pendingIntent);
                            views.setTextViewText(times[x], Html.fromHtml("<B>*</B>"));
                            views.setInt(times[x], "setTextColor", Color.BLACK);
                            views.setTextViewText(diffs[x], "");
                        }

                        for(int a:breaks) views.setInt(a, "setTextColor", Color.LTGRAY);

                        views.setInt(R.id.break_time, "setBackgroundColor", context.getResources().getColor(R.color.colorPrimaryDark));
                        appWidgetManager.updateAppWidget(appWidgetId, views);

                    } else {

                        // Each tick builds new RemoteViews, so every slot is first reset to
                        // today's subject in plain dark grey before the current one is picked.
                        for(int x = 0;x<times.length;x++) {
                            views.setOnClickPendingIntent(times[x], pendingIntent);
                            views.setTextViewText(times[x], subjects[today+x]);
                            views.setInt(times[x], "setTextColor", Color.DKGRAY);
                            views.setInt(times[x], "setBackgroundResource", android.R.color.transparent);
                            views.setTextViewText(diffs[x], "");
                        }

                        for(int a:breaks) views.setInt(a, "setTextColor", Color.LTGRAY);
                        views.setInt(R.id.break_time, "setBackgroundColor", context.getResources().getColor(R.color.colorPrimaryDark));

                        // dText stays 0 when no slot is running: before 8:30, after 15:35 and
                        // during breaks, which only turn their break view red. dToday starts at
                        // slot 1's index.
                        int dText = 0, dToday=today;
                        
                        // The tests run from the latest period backward, and their order matters:
                        // the 12:00 test also matches 12:50 to 12:59, which the earlier checks
                        // catch first. Example: Wednesday 12:20 gives today 14, falls to the
                        // slot-4 branch, sets dToday to 17 and shows a countdown of 30 minutes to
                        // 12:50.
                        if(    (h==14&&m>=45) || (h==15&&m<=35)     ) {
                            dText = R.id.time7;
                            dToday = today+6;
                            views.setTextViewText(diffs[6], getTimeDiff(15, 35)+"");
                        }
                        else if(h==14&&m>=40)                       views.setInt(breaks[4], "setTextColor", context.getResources().getColor(R.color.material_red));
                        else if(    (h==13&&m>=50) || (h==14&&m< 40)     ) {
                            dText = R.id.time6;
                            dToday = today+5;
                            views.setTextViewText(diffs[5], getTimeDiff(14, 40)+"");
                        }

                        else if(h==13&&m>=45)                       views.setInt(breaks[3], "setTextColor", context.getResources().getColor(R.color.material_red));
                        else if(    (h==12&&m>=55) || (h==13&&m< 45)     ) {
                            dText = R.id.time5;
                            dToday = today+4;
                            views.setTextViewText(diffs[4], getTimeDiff(13, 45)+"");
                        }

                        else if(h==12&&m>=50)                       views.setInt(breaks[2], "setTextColor", context.getResources().getColor(R.color.material_red));
                        else if(    (h==12&&m>= 0) || (h==12&&m< 50)     ) {
                            dText = R.id.time4;
                            dToday = today+3;
                            views.setTextViewText(diffs[3], getTimeDiff(12, 50)+"");
                        }

                        else if(h==11&&m>=10)                       views.setInt(R.id.break_time, "setBackgroundColor", context.getResources().getColor(R.color.material_red));
                        else if(    (h==10&&m>=20) || (h==11&&m< 10)     ) {
                            // The test just before this branch makes 11:10 to 11:59 the long
                            // break, marked by a red break_time background instead of a break
                            // label.
                            dText = R.id.time3;
                            dToday = today+2;
                            views.setTextViewText(diffs[2], getTimeDiff(11, 10)+"");
                        }

                        else if(h==10&&m>=15)                       views.setInt(breaks[1], "setTextColor", context.getResources().getColor(R.color.material_red));
                        else if(    (h== 9&&m>=25) || (h==10&&m< 15)     ) {
                            dText = R.id.time2;
                            dToday = today+1;
                            views.setTextViewText(diffs[1], getTimeDiff(10, 15)+"");

                        }
                        else if(h== 9&&m>=20)                       views.setInt(breaks[0], "setTextColor", context.getResources().getColor(R.color.material_red));
                        else if(    (h== 8&&m>=30) || (h== 9&&m< 20)     ) {
                            // The first slot keeps dToday at today, so no offset is added.
                            dText = R.id.time1;
                            views.setTextViewText(diffs[0], getTimeDiff(9, 20)+"");

                        }

                        // The running slot is drawn bold and black, replacing the grey set in the
                        // reset loop.
                        if(dText!=0) {
                            views.setInt(dText, "setTextColor", Color.BLACK);
                            views.setTextViewText(dText, Html.fromHtml("<B>" + subjects[dToday] + "</B>"));
                        }

                        appWidgetManager.updateAppWidget(appWidgetId, views);

                    }

                }

                // refresh once a minute
                handler.postDelayed(this, 1000*60);
            }
        };

        // The first run happens as soon as the main looper reaches it, not a minute later.
        handler.post(r);

    }

    /**
     * Returns whole minutes from now until h:m today. Seconds and milliseconds are left unchanged,
     * so the difference is an exact number of minutes: at 9:00:30, getTimeDiff(9, 20) gives 20. A
     * target earlier than now gives a negative number.
     */
    public int getTimeDiff(int h, int m) {

        Calendar calendar = Calendar.getInstance();

        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        long endTime = calendar.getTimeInMillis();

        long diff = (endTime-startTime)/(60*1000);

        return (int) diff;
    }

}

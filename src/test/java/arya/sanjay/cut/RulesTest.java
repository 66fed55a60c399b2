/*
 * Covers the branches and failure paths under CUT's jobs: defaults versus saved values, a
 * returning number, sign-in failure, share validation and overwrite, an empty import list, edit
 * versus cancel, and how the grid and widget mark the time now. The set-up clears the Digits
 * session and phone property. restoreClock puts back both the time zone, which App.dayAt changes,
 * and the locale, which two tests switch to Germany.
 */
package arya.sanjay.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The rules, branches and error paths that CUT's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @Before
    public void newUser() {
        Digits.clearActiveSession();
        System.clearProperty("digits.phone");
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void firstRunFillsDefaultsLaterRunsLoadWhatWasSaved() {
        // On a first run every slot gets defaults: subject "?", title "Unknown", no lab, and
        // colour 0 "#f44336".
        App.start();
        assertEquals("?", CUT.subjects[34]);
        assertEquals("Unknown", CUT.titles[0]);
        assertFalse(CUT.labs[0]);
        assertEquals("#f44336", CUT.colors[0]);

        CUT.rooms[0] = "R9";
        CUT.save_subject();
        // With one saved key removed, the next start must load the saved rooms yet refill the
        // missing teachers, giving "" for each slot.
        CUT.editor.remove("teachers").commit();
        App.start();
        assertEquals("R9", CUT.rooms[0]);
        assertEquals("", CUT.teachers[34]);
    }

    @Test
    public void signedUpNumberGetsItsSharedTimetableBack() throws Exception {
        String phone = App.newPhone();
        App.home(phone);
        // Shared after sign-up, so the second sign-in of the same number finds this record.
        App.shared(phone, "CH", "Chemistry");
        Digits.clearActiveSession();
        assertEquals(HomeActivity.class, App.home(phone).getClass());
        // Signing in again copies the shared arrays into CUT and preferences. Slot 20 stands for
        // any slot, since all 35 hold "CH".
        assertEquals("CH", CUT.subjects[20]);
        assertEquals("Chemistry", CUT.gson.fromJson(CUT.sharedPreferences.getString("titles", null), String[].class)[20]);
    }

    @Test
    public void digitsFailureShowsItsMessageAndStaysOnLogin() {
        // No number is set, so the Digits sign-in fails.
        Activity login = App.start();
        login.findViewById(R.id.auth_button).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed sign-in shows a toast, keeps the login screen open and starts no activity.
        assertNull(App.next());
    }

    @Test
    public void shareNeedsTitleThenDescription() throws Exception {
        Activity share = App.menu(App.home(App.newPhone()), R.id.share);
        TextInputLayout title = (TextInputLayout) share.findViewById(R.id.title_), desc = (TextInputLayout) share.findViewById(R.id.desc_);
        ((EditText) share.findViewById(R.id.title_tt)).setText("  ");
        share.findViewById(R.id.share).performClick();
        assertEquals("Title cannot be empty", title.getError().toString());

        ((EditText) share.findViewById(R.id.title_tt)).setText("CSE");
        // Each check clears the error it passed, and the description is checked only after the
        // title passes.
        share.findViewById(R.id.share).performClick();
        assertNull(title.getError());
        assertEquals("Description cannot be empty", desc.getError().toString());
        assertEquals(View.VISIBLE, share.findViewById(R.id.sharing_).getVisibility());
    }

    @Test
    public void sharingAgainOverwritesThePhonesRecord() throws Exception {
        String phone = App.newPhone();
        Activity home = App.home(phone);
        for (String title : new String[]{"first", "second"}) {
            Activity share = App.menu(home, R.id.share);
            ((EditText) share.findViewById(R.id.title_tt)).setText(title);
            ((EditText) share.findViewById(R.id.desc)).setText("Section A");
            share.findViewById(R.id.share).performClick();
            App.await(App.finished(share));
        }
        java.util.List<ParseObject> records = ParseQuery.getQuery("TimeTable").whereEqualTo("phone", phone).find();
        assertEquals(1, records.size());
        assertEquals("second", records.get(0).getString("title"));
    }

    @Test
    public void importShowsEmptyWhenNothingIsSharedAndRefreshReloads() throws Exception {
        String phone = App.newPhone();
        Activity home = App.home(phone);
        for (ParseObject timetable : ParseQuery.getQuery("TimeTable").find()) timetable.delete();
        final Activity importing = App.menu(home, R.id.import_);
        // The progress bar goes away once Parse answers, whether or not anything came back.
        App.await(new Callable<Boolean>() {
            public Boolean call() {
                return importing.findViewById(R.id.progressbar).getVisibility() == View.GONE;
            }
        });
        final TextView empty = (TextView) importing.findViewById(R.id.empty);
        assertEquals("Empty", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        App.shared(phone, "MA", "Mathematics");
        ((ImportActivity) importing).loadData();
        App.await(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.GONE;
            }
        });
        assertEquals(1, ((RecyclerView) importing.findViewById(R.id.timetable)).getAdapter().getItemCount());
    }

    @Test
    public void editPreselectsSavesAllFiveOrClosesUnchanged() {
        App.start();
        CUT.position = 5;
        CUT.titles[5] = "Physics";
        CUT.rooms[5] = "R5";
        Activity choose = Robolectric.buildActivity(ChooseSubjectActivity.class).setup().get();
        // Slot 5's title "Physics" preselects spinner item 1, and the room field is filled in from
        // the slot.
        assertEquals(1, ((Spinner) choose.findViewById(R.id.subject_spinner)).getSelectedItemPosition());
        assertEquals("R5", ((EditText) choose.findViewById(R.id.room)).getText().toString());

        ((EditText) choose.findViewById(R.id.room)).setText("R6");
        // Up closes the editor without saving, so the typed "R6" is dropped.
        shadowOf(choose).clickMenuItem(android.R.id.home);
        assertTrue(choose.isFinishing());
        assertEquals("R5", CUT.rooms[5]);

        CUT.position = 6;
        choose = Robolectric.buildActivity(ChooseSubjectActivity.class).setup().get();
        Spinner spinner = (Spinner) choose.findViewById(R.id.subject_spinner);
        // Slot 6 keeps its default title, and the spinner opens on item 10.
        assertEquals(10, spinner.getSelectedItemPosition());
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) choose.findViewById(R.id.room)).setText("Lab 2");
        ((EditText) choose.findViewById(R.id.teacher)).setText("Mr Rao");
        ((SwitchCompat) choose.findViewById(R.id.lab_switch)).setChecked(true);
        shadowOf(choose).clickMenuItem(R.id.save);
        // Save writes all five fields of the slot: item 3's short and full name, room, teacher and
        // lab flag.
        assertEquals("[\"CS\",\"Computer Science\",\"Lab 2\",\"Mr Rao\",\"true\"]", CUT.gson.toJson(new String[]{
                CUT.subjects[6], CUT.titles[6], CUT.rooms[6], CUT.teachers[6], String.valueOf(CUT.labs[6])}));
        assertTrue(CUT.sharedPreferences.getString("teachers", "").contains("Mr Rao"));
    }

    @Test
    public void gridColoursUnderlinesLabsAndRingsThePeriodNow() throws Exception {
        Activity home = App.home(App.newPhone());
        // Thursday 12:10 gives today = 3 × 7 = 21, so cell today + 3 is Thursday period 3.
        int today = App.dayAt(Calendar.THURSDAY, 12, 10);
        CUT.titles[today + 3] = "Physics";
        CUT.labs[today + 3] = true;
        // Makes HomeActivity rebuild the grid on resume, picking up the changed arrays and the
        // moved clock.
        CUT.restart = true;
        Locale.setDefault(Locale.GERMANY);
        App.back(home);
        TextView cell = (TextView) ((RecyclerView) home.findViewById(R.id.timetable)).getChildAt(today + 3).findViewById(R.id.title);
        // A lab is underlined. The cell of the period now also gets a background and the accent
        // text colour.
        assertEquals(1, ((Spanned) cell.getText()).getSpans(0, 1, UnderlineSpan.class).length);
        assertNotNull(cell.getBackground());
        assertEquals(home.getResources().getColor(R.color.colorAccent), cell.getCurrentTextColor());
        TextView other = (TextView) ((RecyclerView) home.findViewById(R.id.timetable)).getChildAt(today + 4).findViewById(R.id.title);
        // The next cell, not the current period, takes its text colour from colours[10].
        assertEquals(Color.parseColor(CUT.colors[10]), other.getCurrentTextColor());
    }

    @Test
    public void widgetMarksTheBreakNow() throws Exception {
        App.start();
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.material_red);
        // At Tuesday 9:22 the first break is marked red while the second stays light grey, and
        // diff1 is left blank.
        App.dayAt(Calendar.TUESDAY, 9, 22);
        Locale.setDefault(Locale.GERMANY);
        View widget = App.widget();
        assertEquals(red, ((TextView) widget.findViewById(R.id.break1)).getCurrentTextColor());
        assertEquals(Color.LTGRAY, ((TextView) widget.findViewById(R.id.break2)).getCurrentTextColor());
        assertEquals("", ((TextView) widget.findViewById(R.id.diff1)).getText().toString());

        App.dayAt(Calendar.TUESDAY, 11, 30);
        // Moves the looper clock on 30 s, so that tasks already scheduled for the widget run
        // before it is added again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        widget = App.widget();
        // At 11:30 the break_time view gets a red background.
        assertEquals(red, ((ColorDrawable) widget.findViewById(R.id.break_time).getBackground()).getColor());
        // one minute loop refreshes the widgets, however often they were updated
        assertEquals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime(), shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime());
    }

    @Test
    public void widgetShowsStarsAtTheWeekend() throws Exception {
        App.start();
        // Saturday noon is outside the school week.
        App.dayAt(Calendar.SATURDAY, 12, 0);
        View widget = App.widget();
        // At the weekend each period row shows "*" and leaves its diff text blank.
        assertEquals("*", ((TextView) widget.findViewById(R.id.time4)).getText().toString());
        assertEquals("", ((TextView) widget.findViewById(R.id.diff4)).getText().toString());
    }
}

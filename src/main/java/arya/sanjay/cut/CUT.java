/*
 * Application subclass that starts the crash-reporting, phone-auth and Parse services once per
 * process, using keys returned by native methods, and keeps the timetable in static fields that
 * every activity reads and writes. The five slot-indexed arrays (subjects, titles, rooms,
 * teachers, labs) plus an 11-entry colour array and the phone number are stored as JSON strings in
 * the default SharedPreferences. save_subject writes and commits them, load_subject reads them
 * back, and updateWidgets reloads them and broadcasts a widget update. onCreate must run before
 * any static helper because it sets sharedPreferences, editor, gson and mContext.
 */
package arya.sanjay.cut;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.digits.sdk.android.Digits;
import com.google.gson.Gson;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;

public class CUT extends Application {

    public native String getClientKey();
    public native String getServer();
    public native String getTwitterKey();
    public native String getTwitterSecret();
    public native String getApplicationId();

    static {
        // The native getters above resolve against this library, so it is loaded in the static
        // initializer, before onCreate can call them.
        System.loadLibrary("native-lib");
    }

    //SharedPreferences
    public static SharedPreferences sharedPreferences;


    /**
     * A single editor shared by every save; its writes reach storage only when save_subject calls
     * commit.
     */
    public static SharedPreferences.Editor editor;

    //Json
    public static Gson gson;

    //Fonts
    public static Typeface ubuntu_r,ubuntu_b;

    /**
     * Each slot array starts with 35 entries, and MainActivity's defaults also use 35;
     * ChooseSubjectActivity indexes them with position.
     */
    public static String[] subjects = new String[35],
            titles = new String[35],
            rooms = new String[35],
            teachers = new String[35];

    public static Boolean[] labs = new Boolean[35];

    public static String[] colors = new String[11];
    public static Context mContext;
    public static int cell_width = 0;

    public static String phone;

    /**
     * The slot being edited, where -1 means none is chosen; ChooseSubjectActivity uses it directly
     * as an array index, so it must hold a valid slot before that screen opens.
     */
    public static int position =-1;
    /**
     * Set to true by ChooseSubjectActivity and ImportActivity after they replace timetable data.
     */
    public static boolean restart = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Twitter's config needs the key and secret from the native library, so these services
        // start before Parse is configured.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(CUT.this.getTwitterKey(), CUT.this.getTwitterSecret());
        Fabric.with(this, new Crashlytics(),new TwitterCore(authConfig), new Digits.Builder().withTheme(R.style.CustomDigitsTheme).build());

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(this.getApplicationId())
                .clientKey(this.getClientKey())
                .server(this.getServer())
                .build()
        );
        // The application context is kept so that save_subject can refresh widgets without a
        // caller passing a Context.
        mContext = CUT.this.getApplicationContext();
        Parse.setLogLevel(Log.VERBOSE);

        ParseInstallation.getCurrentInstallation().saveInBackground();


        ubuntu_r = Typeface.createFromAsset(getAssets(),  "Ubuntu-R.ttf");
        ubuntu_b = Typeface.createFromAsset(getAssets(),  "Ubuntu-B.ttf");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();

        gson = new Gson();

        // Runs at startup so widgets reflect stored data; it also calls load_subject, which
        // overwrites the static arrays with saved values.
        updateWidgets(CUT.this);
    }

    static public void load_subject() {
        Log.d("CUT","load_subject");
        // A key that was never saved gives a null string, and Gson returns null for it, so that
        // array becomes null; MainActivity rebuilds any array that comes back null.
        subjects = gson.fromJson(sharedPreferences.getString("subjects", null), String[].class);
        titles = gson.fromJson(sharedPreferences.getString("titles", null), String[].class);
        rooms = gson.fromJson(sharedPreferences.getString("rooms", null), String[].class);
        teachers = gson.fromJson(sharedPreferences.getString("teachers", null), String[].class);
        labs = gson.fromJson(sharedPreferences.getString("labs", null), Boolean[].class);
        colors = gson.fromJson(sharedPreferences.getString("colors", null), String[].class);
        phone = sharedPreferences.getString("phone", null);

        // Once a phone is known, it is attached to this device's push installation on every load.
        if(phone!=null){
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("phone", phone);
            installation.saveInBackground();
            Log.d("ParseInstallation",phone);
        }else {
            Log.d("Phone", phone + "");
        }
    }

    static public void save_subject() {
        Log.d("CUT","save_subject");
        editor.putString("subjects", gson.toJson(subjects));
        editor.putString("titles", gson.toJson(titles));
        editor.putString("rooms", gson.toJson(rooms));
        editor.putString("teachers", gson.toJson(teachers));
        editor.putString("labs", gson.toJson(labs));
        editor.putString("colors", gson.toJson(colors));
        editor.putString("phone", phone);
        // commit writes synchronously, so the reload inside updateWidgets sees the values that
        // were just saved.
        editor.commit();
        updateWidgets(mContext);
    }

    public static void updateWidgets(Context context) {
        load_subject();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayWidgetProvider.class));
        Intent update = new Intent();
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The widget ids travel under the key "ids", so any receiver reading them must use that
        // same key.
        update.putExtra("ids", ids);
        context.sendBroadcast(update);
    }
}

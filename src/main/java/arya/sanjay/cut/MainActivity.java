/*
 * Launch screen with no layout. It makes sure CUT's static timetable arrays exist and are saved,
 * then opens HomeActivity if a phone-auth session exists or LoginActivity if not, and finishes
 * itself. On first run it fills 35-slot defaults and the 11-colour palette. On later runs it loads
 * the saved arrays and rebuilds only those that come back null. requestPermission routes the same
 * way, but only after two runtime permissions are granted.
 */
package arya.sanjay.cut;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.digits.sdk.android.Digits;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The default of true sends a fresh install into this branch; the false flag goes through
        // the shared editor and is committed by save_subject below.
        if(CUT.sharedPreferences.getBoolean("is_first",true)){
            CUT.editor.putBoolean("is_first", false);
            CUT.subjects = new String[35];
            for (int i = 0;i<CUT.subjects.length;i++){
                // Default slot values: "?" code, "Unknown" title, empty room and teacher, no lab.
                // A title missing from the spinner titles makes ChooseSubjectActivity preselect
                // the first entry.
                CUT.subjects[i]="?";
            }
            CUT.titles = new String[35];
            for (int i = 0;i<CUT.titles.length;i++){
                CUT.titles[i]="Unknown";
            }
            CUT. rooms = new String[35];
            for (int i = 0;i<CUT.rooms.length;i++){
                CUT.rooms[i]="";
            }
            CUT.teachers = new String[35];
            for (int i = 0;i<CUT.teachers.length;i++){
                CUT.teachers[i]="";
            }
            CUT.labs = new Boolean[35];
            for (int i = 0;i<CUT.labs.length;i++){
                CUT.labs[i]=false;
            }

            setColors();

            CUT.save_subject();
        }else{
            // load_subject sets each array whose key was never saved to null, so each is checked
            // and rebuilt on its own; arrays that loaded keep their contents and length.
            CUT.load_subject();

            if(CUT.subjects==null){
                CUT.subjects = new String[35];
                for (int i = 0;i<CUT.subjects.length;i++){
                    CUT.subjects[i]="?";
                }
            }
            if(CUT.titles==null){
                CUT.titles = new String[35];
                for (int i = 0;i<CUT.titles.length;i++){
                    CUT.titles[i]="Unknown";
                }
            }
            if(CUT. rooms==null){
                CUT.rooms = new String[35];
                for (int i = 0;i<CUT.rooms.length;i++){
                    CUT.rooms[i]="";
                }
            }
            if(CUT.teachers==null){
                CUT.teachers = new String[35];
                for (int i = 0;i<CUT.teachers.length;i++){
                    CUT.teachers[i]="";
                }
            }
            if(CUT.labs==null){
                CUT.labs = new Boolean[35];
                for (int i = 0;i<CUT.labs.length;i++){
                    CUT.labs[i]=false;
                }
            }
            if(CUT.colors==null){
                setColors();
            }

            // Saving here also runs updateWidgets, even when nothing was rebuilt.
            CUT.save_subject();
        }

        if(Digits.isDigitsUser()){
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
        }else{
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }

        // Finishing keeps back navigation from returning to this empty screen.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces CUT.colors with 11 fixed hex colour strings; index 10 is black.
     */
    public void setColors(){
        CUT.colors = new String[11];
        CUT.colors[0] = "#f44336";
        CUT.colors[1] = "#e91e63";
        CUT.colors[2] = "#9c27b0";
        CUT.colors[3] = "#673ab7";
        CUT.colors[4] = "#3f51b5";
        CUT.colors[5] = "#2196f3";
        CUT.colors[6] = "#009688";
        CUT.colors[7] = "#4caf50";
        CUT.colors[8] = "#ffeb3b";
        CUT.colors[9] = "#ff9800";
        CUT.colors[10] = "#000000";
    }

    /**
     * Routes like onCreate only when both READ_PHONE_STATE and RECEIVE_SMS are granted. Otherwise
     * it shows a non-cancelable dialog whose only button opens this app's system settings page.
     */
    public void requestPermission(final Context mContext){
        //Permission
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            if(Digits.isDigitsUser()){
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
            }else{
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }

            finish();
        }else{
            Log.d("PermissionChecker","PERMISSION_DENIED");

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.MyAlertDialogStyle);
            builder.setMessage("CUT require some additional permission to provide you better user experience. App Setting->Permission.")
                    .setCancelable(false)
                    .setPositiveButton("App Setting", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
                            // NEW_TASK lets the settings screen start from a context that may not
                            // be an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}

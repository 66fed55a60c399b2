/*
 * Edits the single timetable slot at CUT.position. onCreate fills the spinner, room, teacher and
 * lab switch from CUT's arrays. The save menu action writes the chosen values back to that slot,
 * persists everything through CUT.save_subject and sets CUT.restart. The close icon in the action
 * bar leaves without saving.
 */
package arya.sanjay.cut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class ChooseSubjectActivity extends AppCompatActivity{

    String[] subject,title;
    /**
     * Index into both subject and title; it follows every spinner change, including the one
     * triggered by setSelection in onCreate.
     */
    int sub_position =0;
    EditText room,teacher;
    AppCompatSpinner subject_spinner;
    SwitchCompat lab_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subject);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);

        //Answers
        Answers.getInstance().logCustom(new CustomEvent("ChooseSubject")
                .putCustomAttribute("Status", "Enter"));

        subject_spinner = (AppCompatSpinner) findViewById(R.id.subject_spinner);
        lab_switch = (SwitchCompat) findViewById(R.id.lab_switch);
        room = (EditText)findViewById(R.id.room);
        teacher = (EditText)findViewById(R.id.teacher);

        subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sub_position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The two resource arrays are used in parallel, so one index gives a slot's short code and
        // its full title.
        subject = getResources().getStringArray(R.array.subject_char);
        title = getResources().getStringArray(R.array.subject_string);

        // Find the spinner index of the current title, falling back to the first entry
        boolean flag = true;
        int i = 0;
        while (flag){
            if(CUT.titles[CUT.position].equals(title[i])){
                flag = false;
            }else if(i==title.length-1){
                flag = false;
                i = 0;
            }else{
                i++;
            }
        }
        subject_spinner.setSelection(i);
        room.setText(CUT.rooms[CUT.position]);
        teacher.setText(CUT.teachers[CUT.position]);
        // labs holds Boolean objects, which are unboxed here.
        lab_switch.setChecked(CUT.labs[CUT.position]);
    }

    public void save(){
        // The code and the title both come from sub_position, so the pair written to the slot
        // always matches.
        CUT.subjects[CUT.position] = subject[sub_position];
        CUT.titles[CUT.position] = title[sub_position];
        CUT.rooms[CUT.position] = room.getText().toString();
        CUT.teachers[CUT.position] = teacher.getText().toString();
        CUT.labs[CUT.position] = lab_switch.isChecked();
        // save_subject persists all arrays, not just this slot, and it refreshes the widgets.
        CUT.save_subject();
        CUT.restart = true;
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                save();
                return true;
            case android.R.id.home:
                // Home shows the close icon set in onCreate; handling it as back discards any
                // unsaved edits.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

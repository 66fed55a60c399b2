/*
 * Shows a form for a title and a description and, once both are non-blank, uploads the current
 * timetable to a Parse "TimeTable" row keyed by CUT.phone. A click on the share button checks the
 * fields, swaps the form for the progress panel, queries for the phone's row, fills it with the
 * trimmed text and the Gson-encoded timetable arrays from CUT, and saves it in the background. A
 * successful save closes the activity, and a failed query or save brings the form back. Answers
 * events record entry, the start of a save, success and failure.
 */
package arya.sanjay.cut;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.List;

public class ShareActivity extends AppCompatActivity {

    /**
     * sharing_ holds the input form and sharing the progress view; onCreate hides sharing so the
     * form shows first, and the click handler and both failure paths swap the two.
     */
    LinearLayout sharing_, sharing;
    EditText title, desc;
    Button share;
    TextInputLayout title_, desc_;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Answers.getInstance().logCustom(new CustomEvent("Share")
                .putCustomAttribute("Who", CUT.phone)
                .putCustomAttribute("Status", "Enter"));

        sharing_ = (LinearLayout) findViewById(R.id.sharing_);
        sharing = (LinearLayout) findViewById(R.id.sharing);

        title = (EditText) findViewById(R.id.title_tt);
        desc = (EditText) findViewById(R.id.desc);

        share = (Button) findViewById(R.id.share);

        title_ = (TextInputLayout) findViewById(R.id.title_);
        desc_ = (TextInputLayout) findViewById(R.id.desc_);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        title.setTypeface(CUT.ubuntu_r);
        desc.setTypeface(CUT.ubuntu_r);

        share.setTypeface(CUT.ubuntu_b);

        sharing.setVisibility(View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed length is tested, so input of only spaces counts as empty; the title is
                // checked first, and the other field's error is cleared so only one message shows
                // at a time.
                if(title.getText().toString().trim().length()==0) {

                    title_.setError("Title cannot be empty");
                    desc_.setError(null);

                } else if(desc.getText().toString().trim().length()==0) {

                    title_.setError(null);
                    desc_.setError("Description cannot be empty");

                } else {

                    title_.setError(null);
                    desc_.setError(null);

                    sharing_.setVisibility(View.GONE);
                    sharing.setVisibility(View.VISIBLE);
                    // While the request runs, a touch outside the window no longer finishes the
                    // activity; both failure paths set it back to true.
                    setFinishOnTouchOutside(false);

                    Answers.getInstance().logCustom(new CustomEvent("Share")
                            .putCustomAttribute("Who", CUT.phone)
                            .putCustomAttribute("Status", "Before"));

                    // Looks up the row for this phone first so that a repeat share updates it
                    // instead of adding another.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("TimeTable");
                    query.whereEqualTo("phone", CUT.phone);

                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objects, ParseException e) {
                            if(e==null) {

                                Log.d("query", "Successful");

                                ParseObject timetable = new ParseObject("TimeTable");

                                // If several rows match, only the first is updated; with none, a
                                // new object is tagged with the phone so the next share finds it.
                                if(objects.size() > 0)
                                    timetable = objects.get(0);
                                else
                                    timetable.put("phone", CUT.phone);

                                // The text is read again from the fields when the query returns,
                                // trimmed as in the check before the query.
                                timetable.put("title", title.getText().toString().trim());
                                timetable.put("description", desc.getText().toString().trim());
                                // Each timetable array from CUT is stored as a JSON string made by
                                // CUT.gson, so code reading the row has to decode them with
                                // matching types.
                                timetable.put("subjects", CUT.gson.toJson(CUT.subjects));
                                timetable.put("titles", CUT.gson.toJson(CUT.titles));
                                timetable.put("rooms", CUT.gson.toJson(CUT.rooms));
                                timetable.put("teachers", CUT.gson.toJson(CUT.teachers));
                                timetable.put("labs", CUT.gson.toJson(CUT.labs));
                                timetable.put("colors", CUT.gson.toJson(CUT.colors));

                                timetable.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if(e==null) {

                                            Log.d("timetable", "Successful");
                                            Toast.makeText(getApplicationContext(), "Sharing Successful", Toast.LENGTH_SHORT).show();

                                            Answers.getInstance().logCustom(new CustomEvent("Share")
                                                    .putCustomAttribute("Who", CUT.phone)
                                                    .putCustomAttribute("Status", "Success"));

                                            // The activity closes only after the save has
                                            // succeeded.
                                            finish();

                                        } else {

                                            Log.d("timetable", "Fail");
                                            Toast.makeText(getApplicationContext(), "Sharing Fail", Toast.LENGTH_SHORT).show();

                                            // Brings back the form with the typed text still in
                                            // place so the user can try again.
                                            sharing_.setVisibility(View.VISIBLE);
                                            sharing.setVisibility(View.GONE);
                                            setFinishOnTouchOutside(true);

                                            Answers.getInstance().logCustom(new CustomEvent("Share")
                                                    .putCustomAttribute("Who", CUT.phone)
                                                    .putCustomAttribute("Status", "Fail"));

                                        }
                                    }
                                });

                            } else {

                                // The lookup failed, so nothing was saved; the form is restored
                                // the same way as after a failed save.
                                Log.d("query", "Fail");
                                Toast.makeText(getApplicationContext(), "Sharing Fail", Toast.LENGTH_SHORT).show();

                                sharing_.setVisibility(View.VISIBLE);
                                sharing.setVisibility(View.GONE);
                                setFinishOnTouchOutside(true);

                                Answers.getInstance().logCustom(new CustomEvent("Share")
                                        .putCustomAttribute("Who", CUT.phone)
                                        .putCustomAttribute("Status", "Fail"));

                            }
                        }
                    });

                }

            }
        });

    }
}

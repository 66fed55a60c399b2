/*
 * Lists subjects in a vertical RecyclerView filled by SubjectAdapter, which is built with this
 * activity as its context, and logs an Answers "Subject" entry event.
 */
package arya.sanjay.cut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import arya.sanjay.cut.adapter.SubjectAdapter;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class SubjectActivity extends AppCompatActivity {

    RecyclerView subjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);

        Answers.getInstance().logCustom(new CustomEvent("Subject")
                .putCustomAttribute("Status", "Enter"));

        // Shows the up arrow; its click arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        subjects = (RecyclerView) findViewById(R.id.subjects);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        subjects.setLayoutManager(linearLayoutManager);

        SubjectAdapter adapter = new SubjectAdapter(this);
        subjects.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button; every other item is passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

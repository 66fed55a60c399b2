/*
 * Shows a static about screen, logs one analytics event on entry, and makes the action-bar up
 * arrow act like the back button.
 */
package arya.sanjay.cut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Answers
        Answers.getInstance().logCustom(new CustomEvent("About")
                .putCustomAttribute("Status", "Enter"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is treated as back, so the activity just finishes to whatever screen
            // opened it instead of rebuilding a parent screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

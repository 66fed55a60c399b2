/*
 * Shows the timetable in R.id.container as either a grid fragment or a list fragment, with `grid`
 * choosing which. onCreate builds the first view. onResume rebuilds it only when the shared
 * CUT.restart flag is set, clearing the flag first. The menu either flips the view or starts one
 * of four other screens.
 */
package arya.sanjay.cut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hosts the timetable, as the week grid or as one day's list, and opens the other screens from its
 * options menu.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * The week grid shows first. Nothing here saves this field, so a recreated activity starts on
     * the grid again.
     */
    boolean grid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        showTimeTable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set after the timetable changed elsewhere, so the views are built again from CUT.
        if(CUT.restart){
            // Cleared before rebuilding, so one change causes one rebuild rather than one on every
            // later resume.
            CUT.restart = false;
            showTimeTable();
        }
    }

    public void showTimeTable(){
        Fragment fragment = grid ? new TimeTableGridFragment() : new TimeTableListFragment();
        // replace, not add, keeps a single fragment in the container however often the view is
        // switched.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.view:
                grid = !grid;
                // The title names the view the item will switch to: once on the grid, it reads
                // "Day view".
                item.setTitle(grid ? "Day view" : "Week view");
                showTimeTable();
                return true;
            case R.id.subject:
                startActivity(new Intent(HomeActivity.this, SubjectActivity.class));
                return true;
            case R.id.share:
                startActivity(new Intent(HomeActivity.this, ShareActivity.class));
                return true;
            case R.id.import_:
                startActivity(new Intent(HomeActivity.this, ImportActivity.class));
                return true;
            case R.id.about:
                startActivity(new Intent(HomeActivity.this, AboutActivity.class));
                return true;
        }
        // Ids not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}

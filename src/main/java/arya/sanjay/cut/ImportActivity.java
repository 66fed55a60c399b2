/*
 * Lists the rows of the Parse "TimeTable" class and lets the user replace their own timetable with
 * one of them. onCreate runs the query once behind a progress bar, and pull-to-refresh runs it
 * again through loadData; each result becomes an ImportAdapter. Tapping a row decodes that row's
 * JSON-string fields into CUT's static arrays, persists them with CUT.save_subject, sets
 * CUT.restart and closes the screen. CUT.phone is not overwritten, so the saved data keeps the
 * user's own number.
 */
package arya.sanjay.cut;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import arya.sanjay.cut.adapter.ImportAdapter;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class ImportActivity extends AppCompatActivity{
    RecyclerView timetable;
    TextView empty;
    ProgressBar progressBar;
    ImportAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One listener shared by the adapters from both queries, so a tapped row behaves the same
     * after a refresh.
     */
    ImportAdapter.OnItemClickListener onItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_import);

        //Answers
        Answers.getInstance().logCustom(new CustomEvent("Import")
                .putCustomAttribute("Status", "Enter"));

        timetable = (RecyclerView) findViewById(R.id.timetable);
        empty = (TextView) findViewById(R.id.empty);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        timetable.setLayoutManager(linearLayoutManager);

        // Tints the indeterminate spinner black; SRC_IN keeps the drawable's shape and replaces
        // only its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_IN);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                loadData();
            }
        });

        onItemClickListener = new ImportAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position,ParseObject parseObject,View view){
                // Each field holds a JSON array string that Gson turns into the array type CUT
                // stores; a missing field gives a null string and so a null array.
                CUT.subjects = CUT.gson.fromJson(parseObject.getString("subjects"),String[].class);
                CUT.titles = CUT.gson.fromJson(parseObject.getString("titles"),String[].class);
                CUT.rooms = CUT.gson.fromJson(parseObject.getString("rooms"),String[].class);
                CUT.teachers = CUT.gson.fromJson(parseObject.getString("teachers"),String[].class);
                CUT.labs = CUT.gson.fromJson(parseObject.getString("labs"),Boolean[].class);
                CUT.colors = CUT.gson.fromJson(parseObject.getString("colors"),String[].class);

                // Persisting before finish keeps the imported timetable across restarts and
                // refreshes the widgets.
                CUT.save_subject();
                CUT.restart = true;

                //Answers
                Answers.getInstance().logCustom(new CustomEvent("Import")
                        .putCustomAttribute("To", CUT.phone)
                        .putCustomAttribute("From", parseObject.getString("phone")));

                finish();
            }
        };

        // The progress bar is used only for this first load; refreshes use the swipe indicator.
        progressBar.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TimeTable");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                progressBar.setVisibility(View.GONE);

                // Three outcomes are handled: rows found give a populated adapter; no rows give a
                // null-list adapter and "Empty"; an error gives a null-list adapter, an error
                // message and a log entry.
                if (e == null) {
                    if(objects!=null && objects.size()>0){
                        adapter = new ImportAdapter(getApplicationContext(),objects);
                        adapter.setOnItemClickListener(onItemClickListener);
                        empty.setVisibility(View.GONE);
                    } else{
                        adapter = new ImportAdapter(getApplicationContext(),null);
                        adapter.setOnItemClickListener(onItemClickListener);
                        empty.setText("Empty");
                        empty.setVisibility(View.VISIBLE);
                    }
                }else{
                    adapter = new ImportAdapter(getApplicationContext(),null);
                    empty.setText("Something went wrong. We're working on getting it fixed as soon as we can.");
                    empty.setVisibility(View.VISIBLE);
                    Log.d("Parse",e.getMessage());
                }
                // Each branch builds a new adapter, so the list is replaced after every first
                // load.
                timetable.setAdapter(adapter);
            }
        });
    }

    /**
     * Refresh version of the onCreate query: it stops the swipe indicator instead of hiding the
     * progress bar. The adapter is swapped only when rows come back or an error occurs; an empty
     * result changes only the message text.
     */
    public void loadData(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TimeTable");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // The indicator is stopped first, so it ends whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);

                if (e == null) {
                    if(objects!=null && objects.size()>0){
                        adapter = new ImportAdapter(getApplicationContext(),objects);
                        adapter.setOnItemClickListener(onItemClickListener);
                        timetable.setAdapter(adapter);
                        empty.setVisibility(View.GONE);
                    } else{
                        empty.setText("Empty");
                    }
                }else{
                    timetable.setAdapter(new ImportAdapter(getApplicationContext(),null));
                    empty.setText("Something went wrong. We're working on getting it fixed as soon as we can.");
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

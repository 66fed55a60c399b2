/*
 * Shows the weekly timetable as a grid with day and time labels, styled with CUT's regular font.
 * The grid's adapter is created only once the RecyclerView has been laid out, after its measured
 * width is saved to CUT.cell_width. Tapping a cell stores its position in CUT.position and opens
 * ChooseSubjectActivity from the host HomeActivity, which onAttach keeps in activity.
 */
package arya.sanjay.cut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import arya.sanjay.cut.adapter.TimeGridAdapter;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class TimeTableGridFragment extends Fragment {

    RecyclerView timetable;
    TimeGridAdapter adapter;
    TextView mon, tue, wed, thu, fri, time1, time2, time3, time4, time5, time6, time7;

    /**
     * Set in onAttach; the click handler starts activities from it, so the fragment must be hosted
     * by a HomeActivity or the cast fails.
     */
    HomeActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_time_table_grid, container, false);

        Answers.getInstance().logCustom(new CustomEvent("Timetable")
                .putCustomAttribute("View", "Grid")
                .putCustomAttribute("Status", "Enter"));
        Answers.getInstance().logCustom(new CustomEvent("Grid")
                .putCustomAttribute("Who", CUT.phone)
                .putCustomAttribute("Status", "Enter"));

        mon = (TextView) rootView.findViewById(R.id.mon);
        tue = (TextView) rootView.findViewById(R.id.tue);
        wed = (TextView) rootView.findViewById(R.id.wed);
        thu = (TextView) rootView.findViewById(R.id.thu);
        fri = (TextView) rootView.findViewById(R.id.fri);

        time1 = (TextView) rootView.findViewById(R.id.time1);
        time2 = (TextView) rootView.findViewById(R.id.time2);
        time3 = (TextView) rootView.findViewById(R.id.time3);
        time4 = (TextView) rootView.findViewById(R.id.time4);
        time5 = (TextView) rootView.findViewById(R.id.time5);
        time6 = (TextView) rootView.findViewById(R.id.time6);
        time7 = (TextView) rootView.findViewById(R.id.time7);

        mon.setTypeface(CUT.ubuntu_r);
        tue.setTypeface(CUT.ubuntu_r);
        wed.setTypeface(CUT.ubuntu_r);
        thu.setTypeface(CUT.ubuntu_r);
        fri.setTypeface(CUT.ubuntu_r);

        time1.setTypeface(CUT.ubuntu_r);
        time2.setTypeface(CUT.ubuntu_r);
        time3.setTypeface(CUT.ubuntu_r);
        time4.setTypeface(CUT.ubuntu_r);
        time5.setTypeface(CUT.ubuntu_r);
        time6.setTypeface(CUT.ubuntu_r);
        time7.setTypeface(CUT.ubuntu_r);

        timetable = (RecyclerView) rootView.findViewById(R.id.timetable);

        // With 7 spans and horizontal orientation, the 7 rows of a column are filled top to bottom
        // before the next column starts, so position p lands in column p/7, row p%7; position 9,
        // for example, is column 1, row 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        timetable.setLayoutManager(gridLayoutManager);

        ViewTreeObserver viewTreeObserver = timetable.getViewTreeObserver();

        // The measured width is 0 until the first layout pass, so building the adapter waits for
        // this callback.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener is removed at once so that later layout passes do not rebuild the
                // adapter and overwrite the width.
                timetable.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Stores the measured width of the whole RecyclerView, and does so before the
                // adapter is constructed.
                CUT.cell_width = timetable.getMeasuredWidth();

                adapter = new TimeGridAdapter(getContext());
                adapter.setOnItemClickListener(new TimeGridAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, View v) {
                        // The tapped position reaches the next screen through shared state on CUT,
                        // not through the intent.
                        CUT.position = position;
                        startActivity(new Intent(activity, ChooseSubjectActivity.class));
                    }

                });

                timetable.setAdapter(adapter);

            }
        });

        Answers.getInstance().logCustom(new CustomEvent("TimeTableView")
                .putCustomAttribute("View", "Grid"));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (HomeActivity) getActivity();

    }
}

package arya.sanjay.cut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import arya.sanjay.cut.adapter.TimeListAdapter;

import java.util.Calendar;

/**
 * One day's timetable as a list, Monday to Friday, opening on today (Monday at the weekend).
 * Tapping a period opens ChooseSubjectActivity for that slot.
 */
public class TimeTableListFragment extends Fragment {

    RecyclerView timetable;
    AppCompatSpinner day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_time_table_list, container, false);

        timetable = (RecyclerView) rootView.findViewById(R.id.timetable);
        timetable.setLayoutManager(new LinearLayoutManager(getContext()));

        day = (AppCompatSpinner) rootView.findViewById(R.id.day);
        day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                showDay(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        if(today < 0 || today > 4) today = 0;
        // The spinner reports this selection when it is laid out, and showDay builds the list then.
        day.setSelection(today);

        return rootView;
    }

    public void showDay(int d){
        TimeListAdapter adapter = new TimeListAdapter(getContext(), d);
        adapter.setOnItemClickListener(new TimeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position is the slot's absolute index, day * 7 + period.
                CUT.position = position;
                startActivity(new Intent(getActivity(), ChooseSubjectActivity.class));
            }
        });
        timetable.setAdapter(adapter);
    }
}

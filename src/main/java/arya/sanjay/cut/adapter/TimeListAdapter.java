/*
 * Shows one weekday's seven lectures as rows, each with a title, room, teacher and time label,
 * coloured by subject. The day passed to the constructor becomes an offset of 7 cells into the
 * shared CUT arrays, so row r reads cell day*7 + r. Taps and long presses report that absolute
 * cell index to caller-set listeners. Row height splits the parent's measured height into seven.
 */
package arya.sanjay.cut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import arya.sanjay.cut.CUT;
import arya.sanjay.cut.R;

public class TimeListAdapter extends RecyclerView.Adapter<TimeListAdapter.ViewHolder> {
    Context mContext;
    int day;
    String[] title;
    TimeListAdapter.OnItemClickListener onItemClickListener;
    TimeListAdapter.OnItemLongClickListener onItemLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public TextView title;
        public TextView time;
        public TextView room;
        public TextView teacher;

        public ViewHolder(View v) {
            super(v);
            linearLayout = (LinearLayout) v;
            title = (TextView) linearLayout.findViewById(R.id.title);
            time = (TextView) linearLayout.findViewById(R.id.time);
            room = (TextView) linearLayout.findViewById(R.id.room);
            teacher = (TextView) linearLayout.findViewById(R.id.teacher);
        }
    }

    public TimeListAdapter(Context context, int day) {
        mContext = context;
        // Stores the day's first cell index instead of the day number: day 2 becomes 14, so its
        // rows read cells 14 to 20.
        this.day = day * 7;
        title = context.getResources().getStringArray(R.array.subject_string);
    }

    @Override
    public TimeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_day_lecture, parent, false);
        // Integer division drops the remainder: a 1000 px parent gives 142 px, and seven rows of
        // 142 leave 6 px. The extra 1 px makes 143 × 7 = 1001, which covers the parent.
        int height = parent.getMeasuredHeight() / 7;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = height + 1;
        v.setLayoutParams(lp);
        TimeListAdapter.ViewHolder vh = new TimeListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final TimeListAdapter.ViewHolder holder, final int position) {
        holder.title.setTypeface(CUT.ubuntu_b);
        holder.room.setTypeface(CUT.ubuntu_b);
        holder.time.setTypeface(CUT.ubuntu_b);
        holder.teacher.setTypeface(CUT.ubuntu_r);
        holder.title.setText(CUT.titles[day + position]);
        holder.room.setText(CUT.rooms[day + position]);
        holder.teacher.setText(CUT.teachers[day + position]);
        // Time labels depend only on the row position, so every day shows the same seven slot
        // times, time1_ to time7_.
        if (position == 0) {
            holder.time.setText(mContext.getResources().getString(R.string.time1_));
        } else if (position == 1) {
            holder.time.setText(mContext.getResources().getString(R.string.time2_));
        } else if (position == 2) {
            holder.time.setText(mContext.getResources().getString(R.string.time3_));
        } else if (position == 3) {
            holder.time.setText(mContext.getResources().getString(R.string.time4_));
        } else if (position == 4) {
            holder.time.setText(mContext.getResources().getString(R.string.time5_));
        } else if (position == 5) {
            holder.time.setText(mContext.getResources().getString(R.string.time6_));
        } else if (position == 6) {
            holder.time.setText(mContext.getResources().getString(R.string.time7_));
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Listeners receive the absolute cell index, not the row: row 3 on day 2
                    // reports 17, which indexes CUT.titles, CUT.rooms and CUT.teachers directly.
                    onItemClickListener.onItemClick(day + position, v);
                }
            }
        });
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(day + position, v);
                }
                // Returning false leaves the long press unconsumed, so a click may still follow on
                // release.
                return false;
            }
        });
        // find the subject's colour index, falling back to 0 when the title is unknown
        int i = 0;
        boolean search = true;
        while (search) {
            // The first subject_string name equal to this cell's title gives the index into
            // CUT.colors, because the two arrays share positions.
            if (CUT.titles[day + position].equals(title[i])) {
                search = false;
            } else {
                if (i == (title.length - 1)) {
                    i = 0;
                    search = false;
                } else {
                    i++;
                }
            }
        }
        // Unlike the grid, the subject colour fills the whole row background instead of the text.
        holder.linearLayout.setBackgroundColor(Color.parseColor(CUT.colors[i].toString()));
    }

    @Override
    public int getItemCount() {
        // Fixed at seven rows, one per slot; together with the constructor's offset, this needs
        // the CUT arrays to hold at least day*7 + 7 entries.
        return 7;
    }

    public void setOnItemClickListener(final TimeListAdapter.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public void setOnItemLongClickListener(final TimeListAdapter.OnItemLongClickListener mItemLongClickListener) {
        this.onItemLongClickListener = mItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View v);
    }
}

/*
 * Fills a grid of lecture cells from the shared CUT arrays and marks the lecture running at the
 * moment the adapter is built. The constructor turns the current weekday and time into a flat cell
 * index, a day offset plus a slot, with 7 slots per weekday. onBindViewHolder writes the subject
 * text, underlines labs, colours the text by matching the cell's title against the subject_string
 * names, and draws a circle behind the current cell. Taps and long presses are forwarded to
 * caller-set listeners with the cell position.
 */
package arya.sanjay.cut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import arya.sanjay.cut.CUT;
import arya.sanjay.cut.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeGridAdapter extends RecyclerView.Adapter<TimeGridAdapter.ViewHolder> {
    Context mContext;
    String[] title;
    SimpleDateFormat sdf;
    /**
     * today is the weekday's first cell index (Monday 0 to Friday 28, 7 cells a day), and now is
     * the highlighted cell; both are computed once in the constructor, so the highlight does not
     * move while the adapter lives.
     */
    int today = 0, now = -1;
    int h = 0, m = 0, s = 0;
    TimeGridAdapter.OnItemClickListener onItemClickListener;
    TimeGridAdapter.OnItemLongClickListener onItemLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public TextView title;

        public ViewHolder(View v) {
            super(v);
            linearLayout = (LinearLayout) v;
            title = (TextView) linearLayout.findViewById(R.id.title);
        }
    }

    public TimeGridAdapter(Context context) {
        mContext = context;
        sdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // Formatting the current date also sets the formatter's calendar to that date, so the
        // hour, minute and second below are read back from that calendar. The ENGLISH locale keeps
        // the day names matching the switch cases.
        String day_of_the_week = sdf.format(new Date());
        h = sdf.getCalendar().getTime().getHours();
        m = sdf.getCalendar().getTime().getMinutes();
        s = sdf.getCalendar().getTime().getSeconds();
        switch (day_of_the_week) {
            case "Mon":
                today = 0;
                break;
            case "Tue":
                today = 7;
                break;
            case "Wed":
                today = 14;
                break;
            case "Thu":
                today = 21;
                break;
            case "Fri":
                today = 28;
                break;
            default:
                // weekend: no lecture hour, so now stays -1
                h = -1;
                break;
        }
        // index of the lecture running right now; stays -1 outside lecture hours
        if ((h == 14 && m >= 45) || (h == 15 && m <= 35)) {
            now = today + 6;
        } else if (h == 14 && m >= 40) {
            // between lectures
        } else if ((h == 13 && m >= 50) || (h == 14 && m < 40)) {
            now = today + 5;
        } else if (h == 13 && m >= 45) {
            // between lectures
        } else if ((h == 12 && m >= 55) || (h == 13 && m < 45)) {
            now = today + 4;
        } else if (h == 12 && m >= 50) {
            // between lectures
        } else if ((h == 12 && m >= 0) || (h == 12 && m < 50)) {
            // Reached for any minute of hour 12 below 50, because 12:50 and later are caught
            // above; this is slot 3.
            now = today + 3;
        } else if (h == 11 && m >= 10) {
            // between lectures
        } else if ((h == 10 && m >= 20) || (h == 11 && m < 10)) {
            now = today + 2;
        } else if (h == 10 && m >= 15) {
            // between lectures
        } else if ((h == 9 && m >= 25) || (h == 10 && m < 15)) {
            now = today + 1;
        } else if (h == 9 && m >= 20) {
            // between lectures
        } else if ((h == 8 && m >= 30) || (h == 9 && m < 20)) {
            // The first slot starts at 08:30; times before that, times after 15:35 and the gaps
            // all leave now at -1, so no cell matches it.
            now = today + 0;
        }
        title = context.getResources().getStringArray(R.array.subject_string);
    }

    @Override
    public TimeGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_lecture, parent, false);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Each cell is one fifth of CUT.cell_width wide, so five cells fit across that width.
        lp.width = CUT.cell_width / 5;
        v.setLayoutParams(lp);
        TimeGridAdapter.ViewHolder vh = new TimeGridAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final TimeGridAdapter.ViewHolder holder, final int position) {
        holder.title.setTypeface(CUT.ubuntu_b);
        // Lab cells are marked by wrapping the subject text in an HTML underline tag.
        if (CUT.labs[position]) {
            holder.title.setText(Html.fromHtml("<U>" + CUT.subjects[position] + "</U>"));
        } else {
            holder.title.setText(CUT.subjects[position]);
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            }
        });
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position, v);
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
            // title and CUT.colors share indices, and the scan stops at the first equal name: a
            // cell whose CUT.titles entry equals title[2] gets CUT.colors[2].
            if (CUT.titles[position].equals(title[i])) {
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
        holder.title.setTextColor(Color.parseColor(CUT.colors[i].toString()));
        // Only the cell at now gets the circle. Its final size depends on laid-out dimensions, so
        // the sizing is applied from layout callbacks and not here.
        if (position == now) {
            //INNER BACKGROUND
            final int[] size = new int[1];

            ViewTreeObserver ll_vto = holder.linearLayout.getViewTreeObserver();
            if (ll_vto.isAlive()) {
                ll_vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Each listener removes itself on its first call, so the resizing runs
                        // once and not on every later layout pass.
                        holder.linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // size[0] becomes the shorter side of the cell, the largest square that
                        // fits in it.
                        if (holder.linearLayout.getWidth() < holder.linearLayout.getHeight()) {
                            size[0] = holder.linearLayout.getWidth();
                        } else {
                            size[0] = holder.linearLayout.getHeight();
                        }
                    }
                });
                ViewTreeObserver title_vto = holder.title.getViewTreeObserver();
                if (title_vto.isAlive()) {
                    title_vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            holder.title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // If the title is narrower than that square, it is set to three
                            // quarters of the square, with the division done first: a 90 px side
                            // gives 90 / 4 * 3 = 66 px. Otherwise the title's height is set equal
                            // to its width. If size[0] is still 0 when this runs, the difference
                            // is negative and the else branch applies.
                            if (size[0] - holder.title.getWidth() > 0) {
                                holder.title.setWidth(size[0] / 4 * 3);
                                holder.title.setHeight(size[0] / 4 * 3);
                            } else {
                                holder.title.setHeight(holder.title.getWidth());
                            }
                        }
                    });
                    // The circle and the accent text colour are set straight away; only the sizing
                    // waits for layout. The accent colour replaces the subject colour set above.
                    holder.title.setBackground(mContext.getResources().getDrawable(R.drawable.circle_time));
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One cell per entry in CUT.subjects; CUT.labs and CUT.titles are read at the same
        // positions, so they must be at least as long.
        return CUT.subjects.length;
    }

    public void setOnItemClickListener(final TimeGridAdapter.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public void setOnItemLongClickListener(final TimeGridAdapter.OnItemLongClickListener mItemLongClickListener) {
        this.onItemLongClickListener = mItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View v);
    }
}

/*
 * Lists the subjects, each with a coloured circle, and lets the user change a subject's colour
 * through a colour picker. Row count and colours come from the shared CUT.colors array, and the
 * names come from the subject_string resource, read at the same index. Picking a colour writes the
 * matching colour string back into CUT.colors, calls CUT.save_subject() and retints the circle.
 * Answers events are logged when the picker opens and when a colour changes.
 */
package arya.sanjay.cut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import arya.sanjay.cut.CUT;
import arya.sanjay.cut.R;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import petrov.kristiyan.colorpicker.ColorPicker;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {
    Context mContext;
    String[] title;
    /**
     * Colour strings in the same order as the picker's R.array.materialcolor palette, so the index
     * the picker returns selects the string to store.
     */
    String[] materialcolor;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public TextView title;
        public View color;

        public ViewHolder(View v) {
            super(v);
            linearLayout = (LinearLayout) v;
            title = (TextView) linearLayout.findViewById(R.id.title);
            color = linearLayout.findViewById(R.id.color);
        }
    }

    public SubjectAdapter(Context context) {
        mContext = context;
        title = context.getResources().getStringArray(R.array.subject_string);
        materialcolor = context.getResources().getStringArray(R.array.materialcolor_string);
    }

    @Override
    public SubjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_subject, parent, false);
        // Each row gets an equal share of the parent's height so the subjects fill it: a 1000 px
        // parent with 10 colours gives 100 px rows. A parent that has not been measured yet has
        // height 0, which makes rows 0 px.
        int height = parent.getMeasuredHeight() / CUT.colors.length;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = height;
        v.setLayoutParams(lp);
        SubjectAdapter.ViewHolder vh = new SubjectAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SubjectAdapter.ViewHolder holder, final int position) {
        holder.title.setText(title[position]);
        holder.color.setBackground(mContext.getResources().getDrawable(R.drawable.circle_time));
        // SRC_IN keeps the circle drawable's shape and replaces its colour with the subject's
        // colour string, parsed by Color.parseColor.
        holder.color.getBackground().setColorFilter(Color.parseColor(CUT.colors[position].toString()), PorterDuff.Mode.SRC_IN);
        holder.color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logCustom(new CustomEvent("Subject")
                        .putCustomAttribute("Color", "Click"));
                ColorPicker colorPicker = new ColorPicker(mContext);
                colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                    @Override
                    public void onChooseColor(int position1, int color) {
                        // Only a non-negative palette index is taken as a choice; any other value
                        // leaves the colour unchanged.
                        if (position1 >= 0) {
                            // Before is read from CUT.colors ahead of the assignment below, which
                            // overwrites it.
                            Answers.getInstance().logCustom(new CustomEvent("Subject")
                                    .putCustomAttribute("Color", "Change")
                                    .putCustomAttribute("Subject_Name", title[position])
                                    .putCustomAttribute("Before", CUT.colors[position].toString())
                                    .putCustomAttribute("After", materialcolor[position1]));
                            // CUT.colors is updated before save_subject() runs, so that call sees
                            // the new colour; the circle is then tinted with the picker's int
                            // colour directly instead of re-parsing the string.
                            CUT.colors[position] = materialcolor[position1];
                            CUT.save_subject();
                            holder.color.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).setColors(R.array.materialcolor)
                        .setRoundColorButton(true)
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return CUT.colors.length;
    }
}

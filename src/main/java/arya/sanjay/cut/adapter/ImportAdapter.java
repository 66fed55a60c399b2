/*
 * Shows a list of Parse objects as rows with a title, a description and an import button, and
 * forwards button taps to listeners the caller sets. The caller passes the list to the constructor
 * and registers listeners with the two setters. Each tap reports the row position together with
 * the ParseObject at that position. A null list is shown as one hidden row.
 */
package arya.sanjay.cut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import arya.sanjay.cut.CUT;
import arya.sanjay.cut.R;

import com.parse.ParseObject;

import java.util.List;

public class ImportAdapter extends RecyclerView.Adapter<ImportAdapter.ViewHolder> {
    /**
     * Kept by reference from the constructor, so the rows follow this same list; it may be null,
     * and both onBindViewHolder and getItemCount handle that case.
     */
    List<ParseObject> objects;
    Context mContext;
    ImportAdapter.OnItemClickListener onItemClickListener;
    ImportAdapter.OnItemLongClickListener onItemLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        public TextView title;
        public TextView desc;
        public Button import_;

        public ViewHolder(View v) {
            super(v);
            linearLayout = (LinearLayout) v;
            title = (TextView) linearLayout.findViewById(R.id.title_);
            desc = (TextView) linearLayout.findViewById(R.id.desc_);
            import_ = (Button) linearLayout.findViewById(R.id.import_);
        }
    }

    public ImportAdapter(Context context, List list) {
        this.mContext = context;
        this.objects = list;
    }

    @Override
    public ImportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_import, parent, false);
        ImportAdapter.ViewHolder vh = new ImportAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ImportAdapter.ViewHolder holder, final int position) {
        // With no list, getItemCount reports 1, and that single row is hidden here instead of
        // being bound.
        if (objects == null) {
            holder.linearLayout.setVisibility(View.GONE);
        } else {
            holder.title.setTypeface(CUT.ubuntu_b);
            holder.desc.setTypeface(CUT.ubuntu_r);
            holder.import_.setTypeface(CUT.ubuntu_b);
            // Row text comes from the object's "title" and "description" fields, and the fonts are
            // the shared ones held in CUT.
            holder.title.setText(objects.get(position).getString("title"));
            holder.desc.setText(objects.get(position).getString("description"));
            // Only taps on the import button reach the listener, not taps on the whole row, and
            // position is the value captured at bind time.
            holder.import_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, objects.get(position), v);
                    }
                }
            });
            holder.import_.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position, objects.get(position), v);
                    }
                    // Returning false leaves the long press unconsumed, so the framework may still
                    // deliver a click to the same button when it is released.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One placeholder row when there is no list, so onBindViewHolder is still called and can
        // hide it.
        return objects == null ? 1 : objects.size();
    }

    /**
     * Listeners are read at tap time, so one set after binding still takes effect for rows already
     * on screen.
     */
    public void setOnItemClickListener(final ImportAdapter.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public void setOnItemLongClickListener(final ImportAdapter.OnItemLongClickListener mItemLongClickListener) {
        this.onItemLongClickListener = mItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ParseObject po, View v);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, ParseObject po, View v);
    }
}

/*
 * Binds each incident to a row that shows its address, its category and an icon for that category,
 * and passes taps on the row to the fragment's callbacks along with the incident's text id. The
 * list and the selected position are each replaced whole. Every change redraws all rows through
 * notifyDataSetChanged, which is how the highlight leaves the row that had it before.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;
import com.mivalix.trafmon.england.view.IncidentListFragment;

import java.util.ArrayList;

/**
 * Lists incidents for IncidentListFragment. A tap on a row or on its overflow button reports the
 * incident's text id to the callbacks; the selected row is highlighted.
 */
public final class IncidentRecyclerViewAdapter extends RecyclerView.Adapter<IncidentRecyclerViewAdapter.ViewHolder> {
    private ArrayList<Incident> items;
    private IncidentListFragment.Callbacks callbacks;
    /**
     * NO_POSITION means no row is selected.
     */
    private int mSelectedPosition;

    public IncidentRecyclerViewAdapter(ArrayList<Incident> incidents) {
        items = incidents;
        mSelectedPosition = RecyclerView.NO_POSITION;
    }

    /**
     * The click lambdas read this field when a row is tapped, not when it is bound, so callbacks
     * must be set before the first tap; rows bound earlier still reach them.
     */
    public final void setCallbacks(IncidentListFragment.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Holds the given list itself rather than a copy; getItemCount and binding read it directly.
     */
    public final void updateIncidents(ArrayList<Incident> incidents) {
        items = incidents;
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView subtitleView;
        private TextView titleView;
        private ImageView thumbView;
        private View moreView;

        /**
         * The four child views are found once per inflated row, so rebinding a recycled row does
         * not search for them again.
         */
        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.titleTextView);
            subtitleView = view.findViewById(R.id.subtitleTextView);
            thumbView = view.findViewById(R.id.thumbImageView);
            moreView = view.findViewById(R.id.moreButton);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_list_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Incident incident = items.get(position);
        // The theme's selectable background is looked up on each bind so that the else branch
        // below can restore it. Without that, a recycled row last drawn as the selected one would
        // keep the highlight colour.
        TypedValue typedValue = new TypedValue();
        viewHolder.itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        viewHolder.titleView.setText(incident.getAddress());
        viewHolder.subtitleView.setText(incident.getCategory());

        int iconRes = AppUtils.Companion.getCategoryIconRes(incident.getCategory());
        Context context = viewHolder.itemView.getContext();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        viewHolder.thumbView.setImageBitmap(bitmap);

        String textId = incident.getTextId();
        // textId is captured on each bind, so a recycled row reports the incident it shows now,
        // not the one it showed before.
        viewHolder.itemView.setOnClickListener(view -> callbacks.onTextClicked(textId, view));
        viewHolder.moreView.setOnClickListener(view -> callbacks.onTextAction(textId, view));

        View rowView = viewHolder.itemView;
        if (position == mSelectedPosition) {
            rowView.setBackgroundColor(ContextCompat.getColor(rowView.getContext(), R.color.primary_light));
        } else {
            rowView.setBackgroundResource(typedValue.resourceId);
        }
    }
}

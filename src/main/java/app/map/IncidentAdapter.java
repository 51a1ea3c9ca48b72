/*
 * Shows a list of incidents in a RecyclerView, each row with the incident's address, category and
 * a category icon. Tapping a row stores it as selected, rebinds all rows so only that one gets the
 * primary_light background, and passes the position to the SimpleListFragment callbacks. Other
 * rows use the theme's selectableItemBackground.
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
import com.mivalix.trafmon.england.view.SimpleListFragment;

import java.util.ArrayList;

public final class IncidentAdapter extends RecyclerView.Adapter<IncidentAdapter.ViewHolder> {
    /**
     * The caller's list is held by reference, so changes the caller makes reach the rows only
     * through a notify call.
     */
    private final ArrayList<Incident> items;
    private final SimpleListFragment.Callbacks listener;
    /**
     * NO_POSITION means no row is selected.
     */
    private int mSelectedPosition;

    public IncidentAdapter(ArrayList<Incident> incidents, SimpleListFragment.Callbacks callbacks) {
        items = incidents;
        mSelectedPosition = RecyclerView.NO_POSITION;
        listener = callbacks;
    }

    /**
     * Records the selection and rebinds the rows, so the highlight moves, before notifying the
     * listener.
     */
    private static final void onItemClick(IncidentAdapter incidentAdapter, int position, View view) {
        incidentAdapter.mSelectedPosition = position;
        incidentAdapter.notifyDataSetChanged();
        incidentAdapter.listener.onIncidentSelected(position);
    }

    /**
     * Looks up the row's three child views once, when the row is inflated, so binding does not
     * search the layout again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView subtitleView;
        private TextView titleView;
        private ImageView thumbView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = view.findViewById(R.id.titleTextView);
            subtitleView = view.findViewById(R.id.subtitleTextView);
            thumbView = view.findViewById(R.id.thumbImageView);
        }

        public final TextView getSubtitleView() {
            return subtitleView;
        }

        public final ImageView getThumbView() {
            return thumbView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_list_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Incident incident = this.items.get(position);
        // Resolved on each bind so unselected rows can be reset to the theme's default touch
        // background; a reused row would otherwise keep the highlight.
        TypedValue typedValue = new TypedValue();
        viewHolder.itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        viewHolder.getTitleView().setText(incident.getAddress());
        viewHolder.getSubtitleView().setText(incident.getCategory());

        int iconRes = AppUtils.Companion.getCategoryIconRes(incident.getCategory());
        Context context = viewHolder.itemView.getContext();
        // A new bitmap is decoded from the category's icon resource on every bind.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        viewHolder.getThumbView().setImageBitmap(bitmap);

        // The lambda captures the position of this bind; the full rebind after each click keeps it
        // current.
        viewHolder.itemView.setOnClickListener(view -> IncidentAdapter.onItemClick(this, position, view));

        View rowView = viewHolder.itemView;
        // Rows are reused, so both branches set the background explicitly.
        if (position == mSelectedPosition) {
            rowView.setBackgroundColor(ContextCompat.getColor(rowView.getContext(), R.color.primary_light));
        } else {
            rowView.setBackgroundResource(typedValue.resourceId);
        }
    }
}

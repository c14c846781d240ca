/*
 * Lists ride history entries in a RecyclerView, filling each row through BaseViewHolder.bind with
 * the entry's time, route and ride status. Each holder hides the product view when it is created.
 * A tap hands the entry at the current position to ActivityMain.openHistoryDetail. The list stays
 * empty until setDetails supplies an array, and null counts as no rows.
 */
package app.adapter;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonHistoryDetail;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    class HistoryViewHolder extends BaseViewHolder {
        @Override
        public void onClick(View view) {

            // Looks up the entry by the position at tap time, so it follows the current array.
            activity.openHistoryDetail( details[getAdapterPosition()] );
        }

        private HistoryViewHolder(View view) {
            super(view);
            // itemView is the row view stored by the ViewHolder base, which is found here before
            // the product view is hidden once per holder.
            View productView = itemView.findViewById( ViewIds.product);
            productView.setVisibility( View.GONE );
        }
    }

    private GsonHistoryDetail[] details;

    private final ActivityMain activity;

    /**
     * constructor
     *
     * @param activity
     */
    public HistoryAdapter(ActivityMain activity) {

        this.activity = activity;
    }

    public void bindDetail(HistoryViewHolder holder, int i) {
        GsonHistoryDetail detail = details[i];
        holder.bind( detail.time, detail.route, detail.rideStatus );
    }

    /**
     * tworzy holder z layoutu
     * <code>LayoutIds.historyItem</code>
     */
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        int res = LayoutIds.historyItem;
        View view = layoutInflater.inflate(res, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    /**
     * The array is kept by reference, and the whole list is rebound.
     */
    public void setDetails(GsonHistoryDetail[] details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.length;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        bindDetail(holder, position);
    }

}

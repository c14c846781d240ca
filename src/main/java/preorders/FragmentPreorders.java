/*
 * Reuses the history-rides screen layout and row layout, filling the rows with preorder data. Data
 * goes from setPreorders into the preorders field, and updateView applies it once the list view
 * exists, so the caller may set preorders at any point in the fragment's life. Each updateView
 * installs a fresh adapter that reads the field directly, so rows always show the latest array.
 */
package preorders;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.adapter.BaseViewHolder;
import app.base.MapBaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonPreorderDetail;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

/**
 * Planned rides, or an empty view when there are none: each row shows the pickup time, the car
 * type and the route, and a tap opens the preorder's details. Preorders may arrive before or after
 * the view exists.
 */
public class FragmentPreorders extends MapBaseFragment {

    /**
     * Null until onViewCreated; setPreorders uses it to tell whether the view exists yet.
     */
    private RecyclerView preordersList;
    private View emptyView;
    /**
     * The adapter reads this array when it binds and when a row is tapped; it is not copied.
     */
    private GsonPreorderDetail[] preorders;

    public void setPreorders(final GsonPreorderDetail[] preorders) {
        this.preorders = preorders;

        // Before the view exists only the field is set, and onViewCreated applies it.
        if (preordersList != null)
            updateView();
    }

    private void updateView() {
        // null is handled the same as an empty array.
        final boolean empty = preorders == null || preorders.length == 0;
        preordersList.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // A new adapter on every call redraws all rows instead of notifying the old adapter.
        preordersList.setAdapter(new PreorderAdapter());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The ridesList and emptyView ids of this layout are looked up in onViewCreated.
        return inflater.inflate(res.LayoutIds.fragmentHistoryRides, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preordersList = view.findViewById(ViewIds.ridesList);
        // The layout manager is set only once, here; updateView only swaps adapters.
        preordersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = view.findViewById(ViewIds.emptyView);

        // Shows preorders that arrived before the view, or the empty view when there are none.
        updateView();
    }

    private class PreorderAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.historyItem, viewGroup, false);
            return new BaseViewHolder(view) {
                @Override
                public void onClick(View view) {
                    ((ActivityMain) getActivity()).openPreorder(preorders[getAdapterPosition()]);
                }
            };
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int i) {
            // bind gets the pickup time and the route. The product TextView then gets the car
            // type.
            holder.bind(preorders[i].advanced.getTime(), preorders[i].route, null);
            ((TextView) holder.itemView.findViewById(ViewIds.product)).setText(preorders[i].advanced.getCarType().getType());
        }

        @Override
        public int getItemCount() {
            // Null counts as zero rows, the same as in updateView.
            return preorders == null ? 0 : preorders.length;
        }
    }
}

/*
 * Fills a ride-history row from a ride's time, route and status. It registers itself as the row's
 * click listener, so a subclass only has to implement onClick. Views are looked up by id on each
 * bind. The route passed to bind must have at least one stop, because stop 0 is read
 * unconditionally.
 */
package app.adapter;

import app.net.RequestFactory;
import app.res.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonHistoryDetail;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonRoute;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonTime;

/**
 * A ride row (LayoutIds.historyItem): its time, pickup, destination and status. A tap on the row
 * goes to onClick.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseViewHolder(View view) {
        super(view);
        // Registering here means every subclass receives taps on the whole row without wiring the
        // listener itself.
        view.setOnClickListener(this);
    }

    /**
     * Stop 0 is the pickup and stop 1, when there is one, the destination. A null status shows
     * nothing.
     */
    public void bind(GsonTime time, GsonRoute route, GsonHistoryDetail.RideStatus rideStatus) {
        ((TextView) itemView.findViewById(ViewIds.rideDate)).setText(RequestFactory.formatTime(time));
        ((TextView) itemView.findViewById(ViewIds.pickupAddress)).setText(route.getStops()[0].getAddress().getFormattedAddress().getAddress());
        ((TextView) itemView.findViewById(ViewIds.destinationAddress)).setText(route.getStops().length > 1
                ? route.getStops()[1].getAddress().getFormattedAddress().getAddress() : "");
        ((TextView) itemView.findViewById(ViewIds.rideStatusText)).setText(rideStatus == null ? "" : rideStatus.rideStatusPopupText);
    }
}

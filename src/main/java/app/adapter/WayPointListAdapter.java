/*
 * Shows a RecyclerView list of map marker wrappers whose tags carry GsonWayPoint data. Each row
 * shows the point's formatted address and a selection indicator. The indicator is visible only on
 * the row at selectedIndex, which starts at 0, so the first row is marked before any call to
 * setSelectedIndex. The list is kept by reference and never copied, so changes made by the caller
 * appear after the next notify.
 */
package app.adapter;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.taxi.util.GoogleMapWrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

import java.util.List;

public class WayPointListAdapter extends RecyclerView.Adapter<WayPointListAdapter.WayPointViewHolder> {

    /**
     * Index of the row whose indicator is visible. No bounds check is made, so an index outside
     * the list marks no row.
     */
    private int selectedIndex;
    /**
     * Must hold MarkerWrapper elements, because bindWayPoint and getPoint cast each one.
     */
    private final List points;

    /**
     * {@link WayPointViewHolder}
     * Klasa ktora opakowywuje <code>itemView</code><br>
     *     {@link RecyclerView.ViewHolder}
     */
    class WayPointViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        View selectedIndicator;

        WayPointViewHolder( View view) {
            super( view );
            addressText = (TextView) view.findViewById( ViewIds.title );
            selectedIndicator = view.findViewById( ViewIds.selectedIndicator );
        }
    }

    /**
     * Bind
     * Odwolanie do View i Wyciaganie tresci do
     */
    public void bindWayPoint( WayPointViewHolder holder, int i ) {
        GoogleMapWrapper.MarkerWrapper markerWrapper = (GoogleMapWrapper.MarkerWrapper) points.get(i);
        // The marker's tag has to be a GsonWayPoint, since the address is read from it.
        GsonWayPoint gsonWayPoint = (GsonWayPoint) markerWrapper.getTag();
        holder.addressText.setText( gsonWayPoint.getAddress().getFormattedAddress().getAddress() );
        // The indicator is set in both directions, so a recycled row does not keep the mark of its
        // previous position.
        holder.selectedIndicator.setVisibility( selectedIndex == i ? View.VISIBLE : View.GONE );
    }

    @Override
    public WayPointViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from( viewGroup.getContext() );
        int res = LayoutIds.wayPointItem ;
        View view = layoutInflater.inflate( res, viewGroup, false);
        return new WayPointViewHolder( view );
    }

    /**
     * {@link RecyclerView.Adapter}
     * @param points - lista <code>GoogleMapWrapper.MarkerWrapper</code>
     */
    public WayPointListAdapter(List points) {
        this.points = points;
        this.selectedIndex = 0;
    }

    public void setSelectedIndex( int i ) {
        // Rebinds every row because both the old row and the new row have to change their
        // indicator.
        this.selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return points== null ? 0 : points.size();
    }

    @Override
    public void onBindViewHolder(WayPointViewHolder holder, int position) {
        bindWayPoint( holder, position );
    }


    /**
     * @param i - pozycja w liscie
     * @return MarkerWrapper
     */
    public GoogleMapWrapper.MarkerWrapper getPoint( int i ) {
        return (GoogleMapWrapper.MarkerWrapper) points.get(i);
    }
}

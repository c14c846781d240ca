/*
 * Feeds a ListView with pickup way points, each row showing a title, an info line and a favorite
 * star taken from the point's detailed address. Rows are recycled by keeping a
 * PickupPointViewHolder in the row view's tag. A star tap sends an add or delete favorite request,
 * chosen by the point's current favorite flag. On an OK reply it asks the fragment to load the
 * points again, so the star changes only when new data is set. The points list is one ArrayList
 * for the adapter's life: setPoints empties it and copies new elements in, and clear and
 * setPointArray(null) both leave it empty.
 */
package app.adapter;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.net.ApiClient;
import app.net.ApiResponse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup.FragmentPickupPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickupPointAdapter extends BaseAdapter {

    private final FragmentPickupPoint fragment;

    private static class PickupPointViewHolder {
        private final TextView titleView;
        private final TextView infoView;
        private final ImageView favoriteButton;

        PickupPointViewHolder( View view ) {
            titleView = (TextView) view.findViewById( ViewIds.title );
            infoView = (TextView) view.findViewById( ViewIds.subtitle );
            favoriteButton = (ImageView) view.findViewById( ViewIds.favoriteButton );
        }

    }

    private final ActivityMain activity;
    private final LayoutInflater inflater;

    /**
     * The same instance for the adapter's whole life. setPoints refills it, so the caller's list
     * is not kept.
     */
    private final ArrayList points;

    public PickupPointAdapter( FragmentPickupPoint fragment ) {
        this.fragment = fragment;
        // requireActivity throws if the fragment is not attached, so the adapter must be built
        // while it is attached.
        this.activity = (ActivityMain) fragment.requireActivity();
        this.inflater = fragment.getLayoutInflater();
        points = new ArrayList();
    }

    // Make an action to add the current item to the favorites of the user.
    private void addToFavorites( final GsonWayPoint point ) {
        ApiClient.addFavorite( point, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                // Errors reported by the activity, or a status that is not OK, end the handler
                // without reloading.
                if (activity.hasResponseError( response )) return;
                if ( !response.getStatus().isOk() ) return;

                // The star keeps its old icon until the fragment loads the points again and the
                // rows rebind.
                fragment.loadPoints();
            }
        }, activity::onVolleyError );
    }

    // Make an action to remove the current item from the favorites of the user.
    private void removeFromFavorites( final GsonWayPoint point ) {
        ApiClient.deleteFavorite( point, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (activity.hasResponseError( response )) return;
                if ( !response.getStatus().isOk() ) return;

                fragment.loadPoints();
            }
        }, activity::onVolleyError );
    }

    /**
     * A null point yields null text, and so an empty text view.
     */
    private static String getInfoText(GsonWayPoint point) {
        if ( point==null ) {
            return null;
        } else {
            return point.getAddress().getDetailedAddress().info;
        }
    }

    private static String getTitleText(GsonWayPoint point) {
        if ( point==null ) {
            return null;
        } else {
            return point.getAddress().getDetailedAddress().title;
        }
    }

    public void clear() {
        setPoints( new ArrayList() );
    }

    @Override
    public int getCount() {
        return points==null? 0: points.size();
    }

    @Override
    public GsonWayPoint getItem(int i) {
        return (GsonWayPoint) points.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // List view item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PickupPointViewHolder pph;
        // The holder is built only for a new row; recycled rows get it back from the tag.
        if ( convertView==null ) {
            convertView = inflater.inflate( LayoutIds.pickupPointItem, parent, false);
            pph = new PickupPointViewHolder( convertView );
            convertView.setTag( pph );

        } else {
            pph = (PickupPointViewHolder) convertView.getTag();
        }

        final GsonWayPoint point = getItem( position );

        pph.titleView.setText( getTitleText(point) );
        pph.infoView.setText( getInfoText(point) );
        // The star icon reflects the favorite flag of the point bound to this row.
        pph.favoriteButton.setImageDrawable(ContextCompat.getDrawable(activity, point.getAddress().isFavorite() ? DrawableIds.favoriteOn : DrawableIds.favoriteOff));

        // On click on star toggle its status on favorites.
        pph.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, and it decides whether the point is removed from
                // or added to the favorites.
                if ( point.getAddress().isFavorite())
                    removeFromFavorites( point );
                else
                    addToFavorites( point );
            }
        });

        return convertView;
    }


    public void setPoints(List points) {
        // Empties the list before copying, so the adapter shows exactly the given points.
        this.points.clear();
        this.points.addAll( points );
        notifyDataSetChanged();
    }

    public void setPointArray(GsonWayPoint[] pointArray) {
        if ( pointArray==null ) {
            setPoints( new ArrayList() );
            return;
        }
        // Arrays.asList only wraps the array, and setPoints then copies its elements into the
        // adapter's own list.
        List list = Arrays.asList( pointArray );
        setPoints( list );
    }
}

/*
 * Backs a filterable dropdown of Address places. Each row shows a flag icon, the localized name
 * and the dial code. allPlaces is the full list, and filteredPlaces is what the adapter reports
 * and shows; both start as the same list. The Filter keeps the places whose localized name
 * contains the typed text, ignoring case, and an empty text restores the full list. A null filter
 * result is logged to AnalyticsLogger and shows an empty list instead.
 */
package app.adapter;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.taxi.util.AnalyticsLogger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;

import model.Address;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends ArrayAdapter implements Filterable
{

    /**
     * The caller's list itself, not a copy, so changes made to it later also reach the filter.
     */
    private final ArrayList allPlaces;
    private ArrayList filteredPlaces;


    public PlaceAdapter(Context context, ArrayList places) {
        super( context, LayoutIds.placeItem );
        allPlaces = places;
        filteredPlaces = places;
    }


    @Override
    public Address getItem(int position) {
        // Positions refer to the filtered list, not to allPlaces.
        return (Address) filteredPlaces.get( position );
    }

    @Override
    public int getCount() {
        return filteredPlaces==null? 0: filteredPlaces.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                // A null or empty constraint returns the full list itself, not a copy.
                if (constraint == null || constraint.length() == 0) {
                    results.values = allPlaces;
                    results.count = allPlaces.size();
                } else {
                    List<Address> filteredPlaces = new ArrayList<>();
                    for ( Address place : (ArrayList<Address>) allPlaces ) {
                        // Both sides are lowercased. For example, typing "pol" matches the name
                        // "Poland", because "poland" contains "pol".
                        if (place.getLocalizedName( getContext() ).toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredPlaces.add(place);
                        }
                    }
                    results.values = filteredPlaces;
                    results.count = filteredPlaces.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // For a null result, logs the constraint and a handled exception, then shows an
                // empty list and invalidates the view.
                if ( results == null) {
                    AnalyticsLogger.getInstance().log("constraint: " + constraint);
                    AnalyticsLogger.getInstance().recordException(new NullPointerException("handled:1"));
                    filteredPlaces = new ArrayList();
                    notifyDataSetInvalidated();

                } else if ( results.values ==null ) {
                    AnalyticsLogger.getInstance().log("constraint: " + constraint);
                    AnalyticsLogger.getInstance().recordException(new NullPointerException("handled:2"));
                    filteredPlaces = new ArrayList();
                    notifyDataSetInvalidated();
                } else {
                    // Replaces the shown list with the filter's list, or with allPlaces itself
                    // when the text was empty.
                    filteredPlaces = (ArrayList) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The id is the place's index in the full list, found with equals, so it stays the same
        // while filtering. For example, if the sixth place shows at position 0, its id is 5.
        return allPlaces.indexOf(getItem(position));
    }


    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in.
        if (rowView == null) {
            rowView = View.inflate( getContext(), LayoutIds.placeItem, null);
        }

        ImageView imageView = (ImageView)rowView.findViewById( ViewIds.placeIcon);
        TextView labelTextView = (TextView)rowView.findViewById( ViewIds.placeLabel);
        TextView typeTextView = (TextView)rowView.findViewById( ViewIds.placeType);
        // The icon is found by the lowercased name code, and any exception leaves the row without
        // an icon.
        try {
            imageView.setImageDrawable(ImageLoader.load(getContext(), getItem(position).getNameCode().toLowerCase()));
        } catch ( Exception ignored ) {
            imageView.setImageDrawable(null);
        }

        labelTextView.setText( getItem(position).getLocalizedName( getContext()) );
        // The dial code is shown in the type text view.
        typeTextView.setText( getItem(position).getDialCode() );
        return rowView;
    }


}

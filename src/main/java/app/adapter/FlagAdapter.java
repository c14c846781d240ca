package app.adapter;

import app.res.ArrayIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.image.ImageLoader;

import java.util.Arrays;

/**
 * Shows one flag for each code in the countryCodes array resource. Item ids are the positions.
 */
public class FlagAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] languageCodes;

    public FlagAdapter( Context ctx) {

        inflater = LayoutInflater.from( ctx );

        // get all codes shown as flags
        Resources res = ctx.getResources();
        languageCodes = res.getStringArray( ArrayIds.countryCodes );
    }

    /**
     * Language codes are mapped to the code of the flag image, for example "en" becomes "gb". Any
     * other code passes through unchanged.
     */
    private String mapCountryCode(String code) {
        switch ( code ) {
            case "en":
                return "gb";
            case "cs":
                return "cz";
            case "da":
                return "dk";
            default:
                return code;
        }
    }

    @Override
    public int getCount() {
        return languageCodes.length;
    }

    @Override
    public String getItem(int position) {
        return languageCodes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // prepare layout and add flag image
        View flagItemLayout = inflater.inflate( LayoutIds.flagItem, null);
        ImageView flagImageView = flagItemLayout.findViewById( ViewIds.flagImage);
        // Codes are lower-cased before mapping, so "EN" also becomes "gb".
        String countryCode = mapCountryCode(getItem( position ).toLowerCase());
        Drawable flagDrawable = ImageLoader.load( flagItemLayout.getContext(), countryCode );
        flagImageView.setImageDrawable( flagDrawable );

        return flagItemLayout;
    }

    /**
     * Return the index of the code in the languageCodes list.
     *
     * @param code The code to find the index for.
     * @return The index, or 0 if the code is not in the list.
     */
    public int indexOfCode( String code ) {
        // An unknown code falls back to index 0 instead of -1, so the result can be used directly
        // as a selection.
        int index = Arrays.asList( languageCodes ).indexOf( code );
        if ( index<0 ) index = 0;
        return index;
    }

}

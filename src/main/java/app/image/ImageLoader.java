/*
 * Resolves a country code to its flag drawable by building the resource name at run time.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Flag images: one drawable per country, named flag_ and the lower-case ISO code.
 */
public class ImageLoader {

    /** Throws Resources.NotFoundException when there is no flag for the code. */
    public static Drawable load(Context context, String code) {
        // The code is used as given, so it must already be lower case; for example, "de" looks up
        // flag_de.
        return ContextCompat.getDrawable(context, context.getResources().getIdentifier("flag_" + code, "drawable", context.getPackageName()));
    }
}

package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Flag images, one drawable "flag_<code>" per lower-case country code.
 */
public abstract class ImageLoader {
    /**
     * Throws Resources.NotFoundException for a code with no flag.
     */
    public static Drawable load(Context context, String code) {
        int id = context.getResources().getIdentifier("flag_" + code, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id);
    }
}

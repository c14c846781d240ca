/*
 * Builds the intent that lets the user pick any image, and turns the returned result into a
 * Bitmap. Each of the two steps has a second name that only forwards to the first.
 */
package app.taxi.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a picture from the device's images (the sign-up and the profile screen name the same two
 * steps differently).
 */
public class ImageUtils {

    public static Intent createPickIntent(Activity activity) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static Intent buildPickImageIntent(Activity activity) {
        return createPickIntent(activity);
    }

    /** The picked picture, or null when none came back or it cannot be read. */
    public static Bitmap getBitmapFromResult(Activity activity, int resultCode, Intent data) {
        // A cancelled pick, a missing intent or an intent without a URI all give null before any
        // stream is opened.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        // The stream is closed by the try-with-resources block. decodeStream gives null for
        // content that is not an image, and a URI that cannot be opened ends in the IOException
        // branch.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap decodePickedImage(Activity activity, int resultCode, Intent data) {
        return getBitmapFromResult(activity, resultCode, data);
    }
}

package app.taxi.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;

import log.AppLog;

/**
 * Picking the profile photo from the device's images.
 */
public abstract class ImageUtils {
    public static Intent buildPickImageIntent(Activity activity) {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    /**
     * The picked image, or null when the pick was cancelled or the image cannot be read.
     */
    public static Bitmap decodePickedImage(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AppLog.logError(e, "decodePickedImage");
            return null;
        }
    }
}

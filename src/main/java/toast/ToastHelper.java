/*
 * LENGTH_SHORT duration. It must be called on a thread with a Looper, usually the main thread.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public abstract class ToastHelper {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

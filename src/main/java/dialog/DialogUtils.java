/*
 * Each call builds and shows a new AlertDialog on the given Context, which needs an AppCompat
 * theme, such as an Activity's. showConfirmDialog and showMessageDialog pass their arguments
 * unchanged to showAcceptDialog, so all three show the same OK and Cancel pair.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert dialogs. In a dialog that asks, OK runs the caller's listener and Cancel only
 * closes it.
 */
public class DialogUtils {

    public static void showAcceptDialog(Context context, String title, String message, DialogInterface.OnClickListener onAccept) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onAccept)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        showAcceptDialog(context, title, message, onConfirm);
    }

    public static void showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener onAccept) {
        showAcceptDialog(context, title, message, onAccept);
    }

    /**
     * One OK button and no title; tapping it only closes the dialog.
     */
    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

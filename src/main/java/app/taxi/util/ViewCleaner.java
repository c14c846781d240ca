/*
 * Static helper that hides the soft keyboard and clears focus from the activity's focused view. A
 * null activity, or one with no focused view, is left as it is.
 */
package app.taxi.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tidies the window when a screen's views go: the focused field loses its focus and keyboard.
 */
public final class ViewCleaner {
    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private ViewCleaner() {
    }

    public static void clean(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}

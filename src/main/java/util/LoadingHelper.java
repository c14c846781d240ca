/*
 * Makes an activity's progress indicator and overlay visible; both ids must be in its current
 * layout, as findViewById's results are used directly.
 */
package util;

import android.app.Activity;
import android.view.View;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Shows the activity's loading views, loadingProgress and loadingOverlay. The activity hides them
 * again when the work ends.
 */
public class LoadingHelper {

    public static void show(Activity activity) {
        activity.findViewById(R.id.loadingProgress).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.loadingOverlay).setVisibility(View.VISIBLE);
    }
}

/*
 * Non-final copies of R.dimen ids. getDimensionPixelSize rounds the size to whole pixels.
 */
package res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Dimension resource ids, read with getDimensionPixelSize.
 */
public abstract class DimenIds {
    public static int mapTopPadding = R.dimen.mapTopPadding;
    public static int pickupItemHeight = R.dimen.pickupItemHeight;
}

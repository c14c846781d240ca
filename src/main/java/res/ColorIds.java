/*
 * Non-final static ints copied from R.color when the class loads; code reads these instead of R.
 */
package res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Colour resource ids, read with getColor.
 */
public abstract class ColorIds {
    public static int color_mapCircle = R.color.color_mapCircle;
    public static int dialog_positive_yes_no = R.color.dialog_positive_yes_no;
    public static int dialog_negative = R.color.dialog_negative;
}

/*
 * Keeps three literal ids and two ids read from R in public static ints that are read, and may be
 * overwritten, by name.
 */
package app.res;

import com.zalvitor.taxidriver.orderapp.R;

public abstract class ColorIds {
	public static int colorA = 2131165290;
	public static int colorB = 2131165397;
	public static int colorC = 2131165488;
	public static int mapPadding = R.dimen.mapPadding;
	public static int bottomPanelHeight = R.dimen.bottomPanelHeight;
}

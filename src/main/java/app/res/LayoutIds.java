package app.res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Layout resource ids held as static fields. The class is abstract, so it is never instantiated.
 */
public abstract class LayoutIds {
	public static int layoutA = 2130903042;
	public static int layoutB = 2130903043;
	public static int layoutC = 2130903044;
	public static int pickupPointItem = R.layout.pickup_point_item;
	public static int wayPointItem = R.layout.way_point_item;
}

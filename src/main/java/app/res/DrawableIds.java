/*
 * Keeps nineteen literal ids followed by fifteen ids read from R, all as public static int fields,
 * so code can name a resource by field instead of by number. The fields are not final, so an
 * assignment anywhere changes what later readers see. They are also not constant expressions, so
 * they cannot be switch case labels.
 */
package app.res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * The class is abstract but has no abstract members, so it cannot be instantiated directly. Its
 * fields are reached as DrawableIds.name.
 */
public abstract class DrawableIds {
	public static int drawableA = 2131230828;
	public static int drawableB = 2131230829;
	public static int drawableC = 2131230831;
	public static int drawableD = 2131230970;
	public static int drawableE = 2131230972;
	public static int drawableF = 2131230979;
	/**
	 * carCombi and carMaxi are fixed literals, while car below is read from R. A change to R
	 * therefore moves car but not these two.
	 */
	public static int carCombi = 2131230980;
	public static int carMaxi = 2131230981;
	public static int drawableI = 2131230987;
	public static int drawableJ = 2131230988;
	public static int drawableK = 2131230989;
	public static int drawableL = 2131230996;
	public static int routeStart = 2131230999;
	public static int routeEnd = 2131231000;
	public static int drawableO = 2131231008;
	public static int drawableP = 2131231013;
	public static int drawableQ = 2131231016;
	public static int drawableR = 2131231024;
	public static int drawableS = 2131231161;
	public static int straws = R.drawable.straws;
	public static int progressImage = R.drawable.progress_image;
	public static int iconCollapse = R.drawable.icon_collapse;
	public static int iconExpand = R.drawable.icon_expand;
	public static int addProfile = R.drawable.add_profile;
	public static int profilePrivate = R.drawable.profile_private;
	public static int profileBusiness = R.drawable.profile_business;
	public static int serviceMarker = R.drawable.service_marker;
	public static int pickupMarker = R.drawable.pickup_marker;
	public static int icDestination = R.drawable.ic_destination;
	public static int icPickup = R.drawable.ic_pickup;
	public static int favoriteOn = R.drawable.favorite_on;
	public static int favoriteOff = R.drawable.favorite_off;
	/**
	 * Code reads this id through the field name car, although it is assigned from car_classic in
	 * R.
	 */
	public static int car = R.drawable.car_classic;
	public static int switchThumb = R.drawable.switch_thumb;
}

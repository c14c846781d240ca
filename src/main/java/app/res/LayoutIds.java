/*
 * Stores three literal ids and twelve ids read from R, mostly from R.layout, in public static int
 * fields looked up by name. None of the initializers reads another field, so entries can be
 * reordered or added without affecting the rest.
 */
package app.res;

import com.zalvitor.taxidriver.orderapp.R;

public abstract class LayoutIds {
	public static int layoutA = 2130903042;
	public static int layoutB = 2130903043;
	public static int layoutC = 2130903044;
	public static int fragmentPhone = R.layout.fragment_phone;
	public static int fragmentSmsVerification = R.layout.fragment_sms_verification;
	public static int fragmentCreateProfile = R.layout.fragment_create_profile;
	public static int placeItem = R.layout.place_item;
	public static int flagItem = R.layout.flag_item;
	public static int couponItem = R.layout.coupon_item;
	public static int descriptionItem = R.layout.description_item;
	public static int profileItem = R.layout.profile_item;
	/**
	 * languageNames reads from R.array, not R.layout. It is an array id even though it sits among
	 * layout ids, so use it only where an array id is expected.
	 */
	public static int languageNames = R.array.languageNames;
	public static int pickupPointItem = R.layout.pickup_point_item;
	public static int wayPointItem = R.layout.way_point_item;
	public static int historyItem = R.layout.history_item;
}

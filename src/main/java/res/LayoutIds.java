/*
 * Public static ints that code reads instead of the R.layout constants. They are not final, so
 * each holds whatever value was assigned last. Some names differ from their resources: the
 * fragment names drop the underscores, as fragmentAddEcard does for fragment_add_ecard.
 */
package res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Layout resource ids of the activities.
 */
public abstract class LayoutIds {
    public static int splash_screen_layout = R.layout.splash_screen_layout;
    public static int activity_list = R.layout.activity_list;
    public static int fragmentPromocode = R.layout.fragment_promocode;
    public static int fragmentDescription = R.layout.fragment_description;
    public static int fragmentDescriptionBase = R.layout.fragment_description_base;
    public static int fragmentHelpList = R.layout.fragment_help_list;
    public static int fragmentPickupPoint = R.layout.fragment_pickup_point;
    public static int fragmentPickup = R.layout.fragment_pickup;
    public static int activity_order_options = R.layout.activity_order_options;
    public static int order_option_switch = R.layout.order_option_switch;
    public static int order_option_select = R.layout.order_option_select;
    public static int activity_order = R.layout.activity_order;
    /**
     * Points at the tabbed payment layout, fragment_payment_tabs, although the field name is
     * shorter.
     */
    public static int fragmentPayment = R.layout.fragment_payment_tabs;
    public static int fragmentAddEcard = R.layout.fragment_add_ecard;
    public static int fragmentRides = R.layout.fragment_rides;
    public static int fragmentHistoryRides = R.layout.fragment_history_rides;
    public static int fragmentRideDetails = R.layout.fragment_ride_details;
}

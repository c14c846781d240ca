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
}

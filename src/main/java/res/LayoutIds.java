package res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Layout resource ids of the activities.
 */
public abstract class LayoutIds {
    public static int splash_screen_layout = R.layout.splash_screen_layout;
    public static int fragmentPayment = R.layout.fragment_payment_tabs;
    public static int fragmentAddEcard = R.layout.fragment_add_ecard;
}

// Stand-in for Adyen Checkout's RedirectComponent (com.adyen.checkout:redirect 4.x); see
// com.adyen.checkout.dropin.DropIn.
package com.adyen.checkout.redirect;

import android.content.Context;

public class RedirectComponent {

    /** The address a redirect returns the shopper to: the app's own scheme. */
    public static String getReturnUrl(Context context) {
        return "adyencheckout://" + context.getPackageName();
    }
}

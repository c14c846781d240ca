/*
 * Wraps whatever view is passed to bind without checking it, so even null is accepted; getRoot
 * hands back that same view, and every inner view is found from it.
 */
package databinding;

import android.view.View;

/**
 * View binding of the included layout layout_payment. Its views are looked up through getRoot().
 */
public final class LayoutPaymentBinding {
    private final View rootView;

    private LayoutPaymentBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static LayoutPaymentBinding bind(View rootView) {
        return new LayoutPaymentBinding(rootView);
    }
}

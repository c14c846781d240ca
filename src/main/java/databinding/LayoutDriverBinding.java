/*
 * Wraps whatever view is passed to bind without checking it, so even null is accepted; getRoot
 * hands back that same view, and inner views are found from it.
 */
package databinding;

import android.view.View;

/**
 * View binding of the included layout layout_driver. Its views are looked up through getRoot().
 */
public final class LayoutDriverBinding {
    private final View rootView;

    private LayoutDriverBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static LayoutDriverBinding bind(View rootView) {
        return new LayoutDriverBinding(rootView);
    }
}

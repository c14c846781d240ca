/*
 * inflate inflates activity_main with no parent and passes its root, which must be a DrawerLayout,
 * to the private constructor. The constructor looks up each view once and binds the three nested
 * layouts through their own bind methods, so nested views are reached through layoutDriver,
 * layoutPayment and layoutInfo.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zalvitor.taxidriver.orderapp.R;

/**
 * View binding of layout activity_main: each field is the view of that id in the inflated layout.
 */
public final class ActivityMainBinding {
    private final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;
    public final Toolbar toolbar;
    public final FrameLayout topBar;
    public final FrameLayout contentMain;
    public final FrameLayout bottomSheet;
    public final ProgressBar loadingProgress;
    public final View loadingOverlay;
    public final LayoutDriverBinding layoutDriver;
    public final LayoutPaymentBinding layoutPayment;
    public final LayoutInfoBinding layoutInfo;

    private ActivityMainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        // rootView and drawerLayout are the same object, because the layout's root is the drawer
        // itself.
        drawerLayout = rootView;
        navView = rootView.findViewById(R.id.navView);
        toolbar = rootView.findViewById(R.id.toolbar);
        topBar = rootView.findViewById(R.id.topBar);
        contentMain = rootView.findViewById(R.id.contentMain);
        bottomSheet = rootView.findViewById(R.id.bottomSheet);
        loadingProgress = rootView.findViewById(R.id.loadingProgress);
        loadingOverlay = rootView.findViewById(R.id.loadingOverlay);
        // Each nested binding is built from the view found under that include's id.
        layoutDriver = LayoutDriverBinding.bind(rootView.findViewById(R.id.layoutDriver));
        layoutPayment = LayoutPaymentBinding.bind(rootView.findViewById(R.id.layoutPayment));
        layoutInfo = LayoutInfoBinding.bind(rootView.findViewById(R.id.layoutInfo));
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root has no parent layout params until the
        // caller adds it to a window.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}

/*
 * Base for map fragments hosted by ActivityMain. It caches the host activity in onCreate and, once
 * the view exists, applies inset margins to the root view, leaving out the top inset for
 * FragmentPickupPoint.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup.FragmentPickupPoint;

// for activity ActivityMain
public class MainMapFragment extends MapBaseFragment {
    protected final String tag = getClass().getSimpleName();
    protected ActivityMain mainActivity;
    public ActivityMain getMainActivity() { return (ActivityMain) getActivity(); }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is cast to ActivityMain, so hosting this fragment in any other activity
        // throws ClassCastException here.
        mainActivity = getMainActivity();
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean applyTop = true;
        // Only the pickup point screen skips the top inset margin; every other subclass gets it.
        if (this instanceof FragmentPickupPoint) { applyTop = false; }
        ActivityMain.applyInsetMargins(view, applyTop);
    }
}

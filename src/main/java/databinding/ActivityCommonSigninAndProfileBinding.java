/*
 * inflate is the only way to build this binding: it inflates the layout with no parent, casts the
 * root to LinearLayout and hands it to the private constructor, which looks up toolbar and
 * bottomBar once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * View binding of layout activity_common_signin_and_profile: each field is the view of that id in
 * the inflated layout.
 */
public final class ActivityCommonSigninAndProfileBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final View bottomBar;

    private ActivityCommonSigninAndProfileBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout lacks the id, and the field then stays null.
        toolbar = rootView.findViewById(R.id.toolbar);
        bottomBar = rootView.findViewById(R.id.bottomBar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCommonSigninAndProfileBinding inflate(LayoutInflater inflater) {
        return new ActivityCommonSigninAndProfileBinding((LinearLayout) inflater.inflate(R.layout.activity_common_signin_and_profile, null, false));
    }
}

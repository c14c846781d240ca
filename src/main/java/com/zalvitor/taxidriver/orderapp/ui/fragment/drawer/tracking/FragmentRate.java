/*
 * Rating screen shown after a ride. It shows the driver's name and photo from the fragment
 * arguments, takes stars and a comment, and sends them with ApiClient.sendRating, popping the
 * navigation back stack on success. A rating under five stars needs a comment, and the star
 * listener clears the error and switches the hint.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import app.base.MapBaseFragment;
import app.net.ApiClient;
import app.net.ApiResponse;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class FragmentRate extends MapBaseFragment implements RatingBar.OnRatingBarChangeListener {

	private AppCompatRatingBar ratingBar;
	private EditText commentInput;

	private void onRateClick(View view) {
		submitRating();
	}

	private void submitRating() {
		// Below 5 stars the comment is mandatory, e.g. 4 stars with empty text shows an error and
		// sends nothing; 5 stars may be sent empty.
		if (ratingBar.getRating() < 5 && commentInput.getText().length() == 0) {
			commentInput.setError(getString(StyleIds.commentRequired));
		} else {
			// The float rating is truncated to an int, so 4.5 becomes 4.
			ApiClient.sendRating((int) ratingBar.getRating(), commentInput.getText().toString(), new Response.Listener<ApiResponse>() {
				@Override
				public void onResponse(ApiResponse response) {
					if (processResponse(response)) {
						return;
					}

					ActivityMain activity = (ActivityMain) requireActivity();
					// Leaving the screen happens only after a reply that processResponse did not
					// handle.
					activity.navController.popBackStack();
				}
			}, this::showError);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters from the container are not
		// applied.
		View rootView = inflater.inflate(StringIds.fragmentRate, null);
		return rootView;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		commentInput.setError(null);
		// The hint shows only at five stars, where the comment is optional.
		if (rating < 5) {
			commentInput.setHint("");
		} else {
			commentInput.setHint(getString(StyleIds.commentHint));
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActivityMain.applyInsetMargins(view, true);
		ratingBar = (AppCompatRatingBar) view.findViewById(ViewIds.ratingBar);
		commentInput = (EditText) view.findViewById(ViewIds.commentInput);
		TextView name = (TextView) view.findViewById(ViewIds.driverName);
		ImageView driverPhoto = (ImageView) view.findViewById(ViewIds.driverPhoto);

		ratingBar.setOnRatingBarChangeListener(this);
		view.findViewById(ViewIds.rateButton).setOnClickListener(v -> onRateClick(v));

		// Both arguments are required; requireArguments throws if the fragment was created without
		// a bundle.
		String driverName = requireArguments().getString("name");
		String driverAvatarUrl = requireArguments().getString("url");
		name.setText(driverName);
		Glide.with(driverPhoto).load(driverAvatarUrl).into(driverPhoto);
	}
}

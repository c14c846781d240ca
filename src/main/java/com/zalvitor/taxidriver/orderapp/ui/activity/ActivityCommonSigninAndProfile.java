/*
 * Hosts a navigation graph chosen by the launching intent and keeps the toolbar's up button and
 * the bottom bar in step with the current destination. onCreate reads the graph resource ID from
 * the intent extras under the key named by the start_destination string. navigateAndFinish and
 * navigateWithArgs are public entry points that move on through fixed actions of that graph.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import res.NavigationIds;
import app.res.StringIds;
import app.res.ViewIds;

import databinding.ActivityCommonSigninAndProfileBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import android.os.Bundle;
import android.view.View;

public class ActivityCommonSigninAndProfile extends BaseActivity {

	private NavController navController;
	private ActivityCommonSigninAndProfileBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityCommonSigninAndProfileBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar);

		navController = Navigation.findNavController(this, ViewIds.app_nav_host_fragment);
		// The intent must carry extras holding a graph resource ID under this key, or setGraph has
		// no graph to load.
		navController.setGraph(getIntent().getExtras().getInt(getString(StringIds.start_destination)));
		NavigationUI.setupActionBarWithNavController(this, navController);

		navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
			@Override
			public void onDestinationChanged(@NonNull NavController controller,
											 @NonNull NavDestination destination, @Nullable Bundle arguments) {
				// The bottom bar is hidden only on the photo destination and shown on every other
				// one.
				int visibility = destination.getId() == ViewIds.photo_fragment ? View.GONE : View.VISIBLE;
				binding.bottomBar.setVisibility(visibility);
			}
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		return navController.navigateUp();
	}

	public void navigateAndFinish() {
		Bundle bundle = new Bundle();
		// next_graph goes under the same key that onCreate reads its graph from; the activity then
		// finishes, so it drops out of the back stack.
		bundle.putInt(getString(StringIds.start_destination), NavigationIds.next_graph);

		navController.navigate(ViewIds.action_finish, bundle);
		finish();
	}

	public void navigateWithArgs(Bundle params) {
		navController.navigate(ViewIds.action_nw3, params);
	}
}

/*
 * Lists help topics from a GsonDescription array in the arguments, with one row per topic through
 * DescriptionAdapter. Like the coupon screen, it toggles ActivityMain's payment and driver views
 * when the view is created and again on back or up. It clears the activity's payment flag on every
 * resume.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.help;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.adapter.DescriptionAdapter;

import app.base.MainMapFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class FragmentHelpList extends MainMapFragment {
	private RecyclerView helpList;

	/**
	 * Toggles the payment and driver views once when the view is created and again on back or up, so
	 * the toggles come in pairs.
	 */
	private void refreshMainScreen() {
		((ActivityMain)requireActivity()).togglePaymentView();
		((ActivityMain)requireActivity()).toggleDriverView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback is registered with this fragment as its lifecycle owner. It toggles the
		// views before popping, so the main screen returns to the state it had before this list
		// opened.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				refreshMainScreen();
				NavHostFragment.findNavController(FragmentHelpList.this).popBackStack();
			}
		});
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragmentHelpList, null, false);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button only toggles the views and leaves navigation to super.
		if (item.getItemId() == android.R.id.home) {
			refreshMainScreen();
		}
		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();
		// The flag is reset on every resume, not only the first.
		mainActivity.setPaymentFlag(false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		helpList = view.findViewById(ViewIds.recyclerList);
		helpList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The fragment must have arguments, and the value under argumentsKey must be a
		// GsonDescription array for this cast to succeed.
		GsonDescription[] descriptions = (GsonDescription[]) getArguments().getSerializable(getString(StringIds.argumentsKey));
		helpList.setAdapter(new DescriptionAdapter((ActivityMain) getActivity(), descriptions));
		// This is the first toggle of the pair, undone by back or up.
		refreshMainScreen();
	}
}

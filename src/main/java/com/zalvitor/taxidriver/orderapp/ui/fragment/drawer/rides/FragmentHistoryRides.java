/*
 * Shows past rides in a RecyclerView, or an empty view when there are none. setRides can be called
 * before or after the view exists. Before onViewCreated it only stores the array, and
 * onViewCreated then calls updateView, which builds the list from whatever was stored. Whether
 * arguments exist decides the inset margins and whether the toolbar is shown.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.rides;

import res.LayoutIds;
import app.res.ViewIds;

import app.adapter.HistoryAdapter;
import app.base.MapBaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonHistoryDetail;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class FragmentHistoryRides extends MapBaseFragment {

    private RecyclerView ridesList;
    private HistoryAdapter ridesAdapter;
    private ConstraintLayout emptyView;
    /**
     * Kept so that rides delivered before the view exists can be shown once the view is created.
     */
    private GsonHistoryDetail[] rides;

    public FragmentHistoryRides() {

    }

    public void setRides(final GsonHistoryDetail[] rides) {
        this.rides = rides;

        // ridesList is null until onViewCreated, so an early call only stores the array.
        if (ridesList != null)
            updateView();
    }

    private void updateView() {
        // A null array is treated like an empty one and shows the empty view.
        final int length = rides == null ? 0 : rides.length;
        if (length == 0) {
            ridesList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            ridesList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // Each update builds a new adapter and layout manager. The cast requires the host
            // activity to be ActivityMain.
            ridesAdapter = new HistoryAdapter((ActivityMain)getActivity());
            ridesList.setLayoutManager(new LinearLayoutManager(getActivity()));
            ridesList.setAdapter(ridesAdapter);
            ridesAdapter.setDetails(rides);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentHistoryRides, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With arguments, the screen is used on its own: insets are applied and the toolbar is
        // shown, while the header is hidden in every case.
        if (getArguments() != null)
            ActivityMain.applyInsetMargins(view, false);

        ridesList = view.findViewById(ViewIds.ridesList);
        emptyView = view.findViewById(ViewIds.emptyView);

        updateView();

        view.findViewById(ViewIds.ridesHeader).setVisibility(View.GONE);

        if (getArguments() != null)
            view.findViewById(ViewIds.ridesToolbar).setVisibility(View.VISIBLE);
    }
}

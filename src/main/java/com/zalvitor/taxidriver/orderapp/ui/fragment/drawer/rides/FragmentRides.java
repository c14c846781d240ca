/*
 * Shows the user's rides, either in two tabs (preorders and history) in a ViewPager or as the
 * history list alone in a container, depending on the keyShowPreorders argument. loadRides fetches
 * rides through ApiClient.getRides and passes preorders and history to the child fragments. It
 * then schedules the next load 9 seconds later on a Timer, whose task posts back through a
 * Handler. onDestroyView cancels the timer, and onViewCreated creates the child fragments and
 * starts the first load.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.rides;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.base.MapBaseFragment;
import app.net.ApiClient;
import app.net.ApiResponse;
import preorders.FragmentPreorders;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.google.android.material.tabs.TabLayout;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetRides;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentRides extends MapBaseFragment {

    private ViewPager pager;
    private FrameLayout container;
    /**
     * Overwritten in onViewCreated before loadRides runs.
     */
    private boolean showTabs = true;
    private FragmentPreorders preordersFragment;
    private FragmentHistoryRides historyFragment;
    private Timer reloadTimer;

    public FragmentRides() {
    }

    private void loadRides() {
        if (!isAdded())
            return;

        // In tab mode, each load gives the pager a new adapter and restores the page index. For
        // example, if the history tab (index 1) is open, it stays open across reloads.
        if (showTabs) {
            final int item = pager.getCurrentItem();
            pager.setAdapter(new RidesPagerAdapter(getChildFragmentManager()));
            pager.setCurrentItem(item);
        }

        ApiClient.getRides(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(final ApiResponse response) {
                if (processResponse(response))
                    return;

                // Only the first data item is parsed. A null result skips the update but still
                // schedules the next reload below.
                final GsonResponseGetRides ridesResponse = response.getData(0, GsonResponseGetRides.class);

                if (ridesResponse != null) {
                    // preordersFragment exists only in tab mode, so preorders are passed only
                    // then, while history is always passed.
                    if (showTabs)
                        preordersFragment.setPreorders(ridesResponse.rides.preorders);
                    historyFragment.setRides(ridesResponse.rides.history);
                }

                // reload the rides again after 9 seconds while the fragment is attached
                final Handler handler = new Handler();
                // Each successful response schedules exactly one further reload. An error, or a
                // response consumed by processResponse, schedules nothing, so polling stops there.
                // Only the latest timer is kept, and onDestroyView cancels it; onViewCreated
                // starts the reloads again.
                if (reloadTimer != null)
                    reloadTimer.cancel();
                // TimerTask runs on the Timer's own thread. The handler, created on the thread
                // that runs onResponse, brings loadRides back to that thread.
                reloadTimer = new Timer();
                reloadTimer.schedule(new TimerTask() {
                    private void reload() {
                        loadRides();
                    }

                    @Override
                    public void run() {
                        // isAdded is checked when the timer fires, and loadRides checks it again
                        // when the posted task runs.
                        if (isAdded())
                            handler.post(() -> reload());
                    }
                }, 9000);
            }
        }, this::showError);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentRides, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        pager = view.findViewById(ViewIds.ridesPager);
        this.container = view.findViewById(ViewIds.ridesContainer);
        historyFragment = new FragmentHistoryRides();
        // Tabs are shown only when arguments exist and the flag is set; otherwise only the history
        // list is shown.
        showTabs = getArguments() != null && getArguments().getBoolean(getString(StringIds.keyShowPreorders));
        if (showTabs) {
            pager.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.GONE);
            ((TabLayout) view.findViewById(ViewIds.ridesTabs)).setupWithViewPager(pager);
            preordersFragment = new FragmentPreorders();
            pager.setAdapter(new RidesPagerAdapter(getChildFragmentManager()));
            pager.setSaveEnabled(false);
        }
        else {
            pager.setVisibility(View.GONE);
            this.container.setVisibility(View.VISIBLE);
            // Without tabs, the history fragment is added straight into the container as a child
            // fragment.
            getChildFragmentManager().beginTransaction().add(ViewIds.ridesContainer, historyFragment).commit();
        }

        loadRides();
    }

    @Override
    public void onDestroyView() {
        if (reloadTimer != null)
            reloadTimer.cancel();
        super.onDestroyView();
    }

    public class RidesPagerAdapter extends FragmentStatePagerAdapter {

        RidesPagerAdapter(final FragmentManager fm) {
            // With this behavior, only the fragment of the current page is resumed; the others
            // stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        // tab count
        @Override
        public int getCount() {
            return 2;
        }

        // tab fragment
        @Override
        public Fragment getItem(final int position) {
            // Returns the fragment instances made in onViewCreated rather than new ones. Any
            // position other than 0 or 1 throws.
            switch (position) {
                case 0:
                    return preordersFragment;
                case 1:
                    return historyFragment;
            }

            throw new RuntimeException("unknown tab fragment for #" + position);
        }

        // tab title
        @Override
        public CharSequence getPageTitle(final int position) {
            switch (position) {
                case 0:
                    return getString(StringIds.tabPreorders);
                case 1:
                    return getString(StringIds.tabHistory);
            }

            throw new RuntimeException("unknown tab title for #" + position);
        }
    }
}

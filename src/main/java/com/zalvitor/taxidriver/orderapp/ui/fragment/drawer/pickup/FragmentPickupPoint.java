/*
 * Lets the user search for a pickup or destination point, shows the matches in a list, and stores
 * the chosen point before leaving the screen. onViewCreated reads the destination flag from the
 * arguments, sets the icon and the "no point" row, and installs a debounced text watcher that
 * calls loadPoints. loadPoints sends the search text to ApiClient.getPoints, and the reply goes
 * through handleResponse and setList into the adapter. A list row or the "no point" row leads to
 * selectPoint, which writes to OrderViewModel or PreorderViewModel depending on isSpecialMode,
 * then pops back or navigates depending on getArgumentId.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup;

import app.net.ApiResponse;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.adapter.PickupPointAdapter;
import app.base.MainMapFragment;
import app.net.ApiClient;
import log.AppLog;
import viewmodel.OrderViewModel;
import viewmodel.PreorderViewModel;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePickupPoints;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.view.ClearableEditText;

public class FragmentPickupPoint extends MainMapFragment {

    private ClearableEditText searchField;
    private ListView listView;
    private PickupPointAdapter adapter;


    public FragmentPickupPoint() {
    }

    /**
     * requireArguments throws if the fragment was created without arguments, and a missing key
     * reads as false, which means pickup mode.
     */
    private boolean isDestinationMode() {
        return requireArguments().getBoolean(getString(StringIds.keyIsDestination));
    }


    /**
     * When processResponse returns true, the list is left as it was and setList is not called.
     */
    private void handleResponse(final ApiResponse response) {
        if (!processResponse(response))
            setList(response);
    }

    /**
     * The null point stores an empty destination; this row is visible only in destination mode
     * when the app does not force a destination.
     */
    private void onNoPointClick(View view) {
        selectPoint(null);
    }

    private void resetList() {
        adapter.clear();
    }

    /**
     * The item at the clicked position is cast to GsonWayPoint, so the adapter must hold only such
     * items.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPoint((GsonWayPoint) listView.getItemAtPosition(position));
    }

    /**
     * Example: in destination mode, opened from the order screen, the destination is set and the
     * back stack is popped; opened from anywhere else, the order screen is opened with the same
     * mode.
     */
    private void selectPoint(GsonWayPoint point) {
        // getString and requireArguments need an attached fragment, so a detached fragment only
        // logs and returns.
        if (!isAdded()) {
            AppLog.error("Fragment not added to select points");
            return;
        }

        searchField.clearFocus();
        searchField.requestLayout();

        // When the host is not ActivityMain, the point is neither stored nor used for navigation.
        if (getActivity() instanceof ActivityMain) {
            ActivityMain mainActivity = (ActivityMain) getActivity();
            if (isDestinationMode()) {
                if (isSpecialMode())
                    mainActivity.getViewModel(OrderViewModel.class).setDestination(point);
                else
                    mainActivity.getViewModel(PreorderViewModel.class).setDestination(point);

                if (getArgumentId() == ViewIds.orderScreen) {
                    mainActivity.navController.popBackStack();
                }
                else {
                    Bundle bundle = new Bundle();
                    // The mode is passed both in the bundle and as a separate argument to
                    // navigateWithBundle.
                    bundle.putInt(getString(StringIds.keyMode), getArgumentMode());
                    mainActivity.navigateWithBundle(ViewIds.orderScreen, bundle, getArgumentMode());
                }
            }
            else {
                if (isSpecialMode())
                    mainActivity.getViewModel(OrderViewModel.class).setPickup(point);
                else
                    mainActivity.getViewModel(PreorderViewModel.class).setPickup(point);
                // Pickup mode returns by popping the back stack when it was opened from the map or
                // order screen; from any other screen, navigateWithMessage is called with an empty
                // message.
                int argumentId = getArgumentId();
                if (argumentId == ViewIds.mapScreen || argumentId == ViewIds.orderScreen)
                    mainActivity.navController.popBackStack();
                else
                    mainActivity.navigateWithMessage(true, getArgumentMode(), "");
            }
        }
    }

    private void setList(final ApiResponse response) {
        AppLog.debug("setList");

        // When processResponseWithError returns true, the adapter is not touched.
        if (processResponseWithError(response, false))
            return;

        try {
            // Only the first data item of the response is parsed. Any exception in parsing or in
            // filling the adapter, such as a null point array, is logged and empties the list
            // instead of leaving old results in it.
            final GsonResponsePickupPoints points = response.getData(0, GsonResponsePickupPoints.class);

            adapter.setPointArray(points.getPickupPoints());
        }
        catch (final Exception e) {
            AppLog.logException(e, "setList");
            adapter.clear();
        }
    }

    /**
     * The debounced search calls this 500 ms after typing stops, by which time the fragment may be
     * detached; the isAdded guard covers that case.
     */
    public void loadPoints() {
        if (!isAdded()) {
            AppLog.error("Fragment not added to get points");
            return;
        }

        // The current search text is sent as is, and empty text is sent too. The destination flag
        // tells the request which kind of point is wanted.
        ApiClient.getPoints(searchField.getText().toString(), isDestinationMode(), response -> handleResponse(response), this::showError);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentPickupPoint, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View noPointView = view.findViewById(ViewIds.noPoint);
        // In pickup mode, or when a destination is forced, the point can only come from the list.
        noPointView.setVisibility(isDestinationMode() && !App.getInstance().isForcedDestination() ? View.VISIBLE : View.GONE);
        noPointView.setOnClickListener(v -> onNoPointClick(v));

        searchField = view.findViewById(ViewIds.searchField);
        listView = view.findViewById(ViewIds.pointsList);
        adapter = new PickupPointAdapter(this);
        listView.setAdapter(adapter);

        ImageView iconView = view.findViewById(ViewIds.pointIcon);

        if (isDestinationMode())
            iconView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), DrawableIds.icDestination));
        else
            iconView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), DrawableIds.icPickup));

        // Tapping the clear icon empties the list.
        searchField.setListener(() -> resetList());
        searchField.addTextChangedListener(new TextWatcher() {
            // A Handler made with no Looper argument uses the looper of the thread that creates it
            // (here the UI thread), so loadPoints runs on that thread.
            private final Handler handler = new Handler();
            private Runnable pendingSearch;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // search only on empty input or more than two characters, debounced by 500 ms
                if (s.length() == 0 || s.length() > 2) {
                    // Removing the pending search restarts the 500 ms wait. Typing "abcd" quickly
                    // therefore sends one request for "abcd" rather than one for "abc" and another
                    // for "abcd".
                    handler.removeCallbacks(pendingSearch);
                    pendingSearch = new Runnable() {
                        @Override
                        public void run() {
                            loadPoints();
                        }
                    };
                    handler.postDelayed(pendingSearch, 500);
                } else {
                    // With one or two characters no request is made, a pending one included, and
                    // the list is emptied.
                    handler.removeCallbacks(pendingSearch);
                    adapter.clear();
                }
            }
        });

        // setText fires afterTextChanged. A null or empty text, or one of three or more
        // characters, therefore schedules the first search, while one or two characters leave the
        // list empty.
        final String initialText = requireArguments().getString(getString(StringIds.keyData), null);
        searchField.setText(initialText);
        // The clear icon is shown and the cursor is placed at the end only when there is initial
        // text.
        if (!TextUtils.isEmpty(initialText)) {
            searchField.setClearIconVisible(true);
            searchField.setSelection(initialText.length());
        }

        listView.setOnItemClickListener((parent, view1, position, id) -> onItemClick(parent, view1, position, id));
        adapter.clear();
    }
}

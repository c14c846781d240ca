/*
 * Runs the pickup-selection screen on a polled map. Pickup-point lookups set the order view
 * model's pickup and marker list, and LiveData observers on that model update the address texts,
 * pin, overlay, list and confirm button. Car polls draw cars and show an ETA or description, and
 * the first poll with cars zooms the camera so all cars fit around the current centre. Two view
 * tags act as shared flags: a TRUE tag on the confirm button makes the next loadPickupPoints call
 * skip its lookup, and a non-null tag on the pickup address text marks that the car zoom is done.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup;

import app.adapter.WayPointListAdapter;
import app.base.PollingMapFragment;
import app.card.Card;
import app.card.CardDao;
import app.card.TblCard;
import info.InfoViewModel;
import listener.PickupListener;
import log.AppLog;
import app.net.ApiClient;
import app.net.ApiResponse;
import res.DimenIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import payment.model.PaymentMethodType;
import payment.model.RideParkingState;
import app.taxi.util.AppPrefs;
import app.taxi.util.CarMarkerManager;
import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.LatLngPoint;
import app.taxi.util.MarkerUtils;
import app.taxi.util.RecyclerClickListener;
import app.taxi.util.WidthAnimation;
import viewmodel.BitmapViewModel;
import viewmodel.BooleanViewModel;
import viewmodel.OrderViewModel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAddress;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCar;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePickupPoints;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePollCars;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class FragmentPickup extends PollingMapFragment implements PickupListener {

    /**
     * Type of the blank point set by onPickupModeChanged; the pickup observer treats R_START as a
     * reset of the list, the pin and the address width.
     */
    private static final RideParkingState initialWayPointType = RideParkingState.R_START;

    /**
     * Its tag also serves as a one-shot flag: Boolean.TRUE makes the next loadPickupPoints call
     * return early and set it back to FALSE.
     */
    private TextView confirmButton;
    private TextView fromAddressView;
    /**
     * A non-null tag means the camera was already zoomed around polled cars; onCarsPolled checks
     * this tag and sets it to "zoomed".
     */
    private TextView pickupAddressView;
    private View pinView;
    private RippleBackground rippleView;
    private RecyclerView pickupList;
    private View overlayView;

    private InfoViewModel infoViewModel;
    private ConstraintLayout carsLayout;

    private TextView infoText;
    private TextView statusText;

    /**
     * Package-private so AnimationTrackListener can set it while a width animation runs and clear
     * it when that animation ends; it is null when no animation is running.
     */
    WidthAnimation currentAnimation;

    /**
     * Builds a pickup marker centred on the point's location, with the info window near the top of
     * the icon, and passes the point along with the options to addPendingMarker.
     */
    private GoogleMapWrapper.MarkerWrapper createMarker(GsonWayPoint wayPoint) {
        return addPendingMarker(
                new GoogleMapWrapper.MarkerOptionsBuilder()
                        .setIcon(MarkerUtils.bitmapDescriptorFromResource(DrawableIds.pickupMarker))
                        .setVisible(true)
                        .setAnchor(0.5f, 0.5f)
                        .setInfoWindowAnchor(0.5f, 0.2f)
                        .setPosition(wayPoint.getAddress().getLocation().getLatLng()),
                wayPoint
        );
    }

    @Override
    protected void onCarsPolled(GsonResponsePollCars response) {
        // Cars are drawn on every poll, but the ETA text is refreshed only when no scheduled time
        // is set, because updateTimeText shows the scheduled-time text instead.
        drawCars(response.getCars());
        if (getOrderViewModel().getAdvanced().getValue().getTime() == null)
            updateEtaText(response);
        // Runs on the first poll that returns cars while the zoom flag is unset, and not again
        // until that flag is cleared.
        if (pickupAddressView.getTag() == null && response.hasCars()) {
            final GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder carBounds = CarMarkerManager.buildBounds(response.getCars());
            final GoogleMapWrapper.LatLngBoundsWrapper bounds = carBounds.build();
            confirmButton.setTag(Boolean.TRUE);//skips the next pickup point lookup
            LatLngPoint center = map.getCameraTarget();
            // Each offset is the larger distance from the camera centre to either bounds edge on
            // that axis, so the new box stays centred on the current target. Example: centre (10,
            // 20) with cars from (9.5, 19.8) to (10.2, 20.6) gives offsets 0.5 and 0.6 and a box
            // from (9.5, 19.4) to (10.5, 20.6).
            double latOffset = Math.max(Math.abs(bounds.getSouthwest().latitude - center.getLatitude()), Math.abs(bounds.getNortheast().latitude - center.getLatitude()));
            double lonOffset = Math.max(Math.abs(bounds.getSouthwest().longitude - center.getLongitude()), Math.abs(bounds.getNortheast().longitude - center.getLongitude()));
            GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder updateBounds = new GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder()
                    .include(center)
                    .include(new LatLngPoint(center.getLatitude() + latOffset, center.getLongitude() + lonOffset))
                    .include(new LatLngPoint(center.getLatitude() - latOffset, center.getLongitude() - lonOffset));
            AppLog.debug("movecam");
            map.moveCamera(GoogleMapWrapper.CameraUpdateHelper.newLatLngBounds(
                            updateBounds.build(),
                            0));
            // Set only after the camera move, so it records that this zoom has been done.
            pickupAddressView.setTag("zoomed");
        }
    }

    /**
     * Picks one status text. A non-empty server description wins and hides the cars layout.
     * Otherwise, no cars, or a first car without an estimated time, shows the no-cars text.
     * Otherwise the first car's estimate is shown in whole minutes.
     */
    public void updateEtaText(GsonResponsePollCars cars) {
        infoViewModel.setDescription(cars.getDescription());
        if (cars.getDescription() != null && cars.getDescription().length() > 0) {
            String description = cars.getDescription();
            statusText.setVisibility(View.VISIBLE);
            carsLayout.setOnClickListener(null);
            carsLayout.setVisibility(View.GONE);
            statusText.setText(description);
        } else if (cars.getCars().length == 0 || cars.getCars()[0].getDistance() == null || cars.getCars()[0].getDistance().getEstimatedTimeSec() == null) {
            statusText.setText(StringIds.noCars);
        } else {
            // toMinutes truncates, so 150 seconds shows as ~2 followed by the short minutes
            // string.
            long eta = cars.getCars()[0].getDistance().getEstimatedTimeSec();
            String etaString = String.format(Locale.getDefault(),
                    "~%d %s",
                    TimeUnit.SECONDS.toMinutes(eta),
                    statusText.getContext().getString(StringIds.minutesShort));
            statusText.setText(etaString);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it; all view lookups and wiring happen in
        // onViewCreated.
        View rootView = inflater.inflate(LayoutIds.fragmentPickup, container, false);
        return rootView;
    }

    /**
     * If the empty placeholder is hidden, a click swaps the card list for the placeholder; a click
     * while the placeholder is visible hides the whole card section.
     */
    private static void toggleCardSection(View rootView, View cardSection, View view) {
        View cardListEmpty = rootView.findViewById(ViewIds.cardListEmpty);
        if (cardListEmpty.getVisibility() == View.GONE) {
            View cardList = rootView.findViewById(ViewIds.cardList);
            cardList.setVisibility(View.GONE);
            cardListEmpty.setVisibility(View.VISIBLE);
        } else {
            cardSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoViewModel = new ViewModelProvider(requireActivity()).get(InfoViewModel.class);
        // requireNonNull throws if no advanced options were set before this view is created; the
        // stored value is then replaced by its clone.
        GsonAdvanced advanced = Objects.requireNonNull(getOrderViewModel().getAdvanced().getValue());
        getOrderViewModel().setAdvanced(advanced.clone());
        // Read before the fields below are reassigned, so it checks the tag of the previous view's
        // address text; on first creation the field is null and this is false. A recreated view
        // therefore keeps the zoomed state and does not zoom again on the next car poll.
        boolean locationSelected = pickupAddressView != null && pickupAddressView.getTag() != null;
        confirmButton = view.findViewById(ViewIds.confirmButton);
        fromAddressView = view.findViewById(ViewIds.addressPanel).findViewById(ViewIds.addressText);
        pickupAddressView = view.findViewById(ViewIds.pickupAddressText);
        pinView = view.findViewById(ViewIds.pin);
        rippleView = view.findViewById(ViewIds.ripple);
        pickupList = view.findViewById(ViewIds.pickupList);

        if (locationSelected)
            pickupAddressView.setTag("zoomed");
        pickupList.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        pickupList.setHasFixedSize(true);
        pickupList.addOnItemTouchListener(
                new RecyclerClickListener(getActivity(), pickupList, new RecyclerClickListener.ItemClickListener() {

                    // Marks the row, then publishes the point stored as that row marker's tag as
                    // the new pickup, which runs the pickup observers registered in this method.
                    @Override
                    public void onItemClick(View view, int position) {
                        WayPointListAdapter adapter = (WayPointListAdapter) pickupList.getAdapter();
                        selectListItem(position);
                        GsonWayPoint wayPoint = (GsonWayPoint) adapter.getPoint(position).getTag();
                        getOrderViewModel().setPickup(wayPoint);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );

        // Bound to this view, so a recreated view does not add another observer.
        getOrderViewModel().getMarkers()
                .observe(getViewLifecycleOwner(), new Observer<ArrayList>() {

                    @Override
                    public void onChanged(ArrayList arrayList) {
                        updatePickupList(arrayList);
                    }
                });

        // When the app is not restored, this observer is registered here as well as in onMapReady.
        if (!App.isRestored()) {
            observeWayPointMoves();
        }


        final View cardSection = view.findViewById(ViewIds.cardSection);
        // Runs only when AppPrefs.consumeFirstRun() returns true. If the card table is empty, it
        // first copies every row of the tblCard table into it, then wires the section button and
        // shows the card section.
        if (AppPrefs.consumeFirstRun()) {
            AppDatabase db = AppDatabase.getInstance(getActivity());
            CardDao cardDao = db.cardDao();

            if (cardDao.countCards() == 0) {
                List<TblCard> list = db.tblCardDao().getAllTblCards();
                // Cards whose startsWithP() is true become TAXICARD and all others BANKCARD; the
                // last constructor argument is left null.
                for (TblCard card : list)
                    cardDao.insertAll(
                            new Card(
                                    card.getToken(),
                                    card.getMask(),
                                    card.getExpDate(),
                                    card.startsWithP() ? PaymentMethodType.TAXICARD.name() : PaymentMethodType.BANKCARD.name(),
                                    null));
            }
            view.findViewById(ViewIds.cardSectionButton).setOnClickListener(view1 -> toggleCardSection(view, cardSection, view1));
            cardSection.setVisibility(View.VISIBLE);
        }

        statusText = view.findViewById(ViewIds.statusText);
        infoText = view.findViewById(ViewIds.infoText);
        carsLayout = view.findViewById(ViewIds.carsLayout);


        ActivityMain activity = (ActivityMain) getActivity();
        confirmButton.setOnClickListener((e) -> onConfirmClicked(activity, e));
        overlayView = view.findViewById(ViewIds.overlay);
        overlayView.setOnClickListener(this::onSelectAddressClicked);


        // Handles each pickup change. A null point only updates the confirm button. Valid and
        // restricted points fill both address texts, show the overlay and expand the address text.
        // R_START clears the list, collapses the address text, shows the overlay and hides the
        // pin. R_END stops tracking, clears the list selection and hides the overlay.
        getOrderViewModel().getPickup()
                .observe(getViewLifecycleOwner(), new Observer<GsonWayPoint>() {
                    @Override
                    public void onChanged(GsonWayPoint wayPoint) {
                        AppLog.debug("waypoint change: " + wayPoint + " " + activity.getConnectivityViewModel().getReady().getValue());
                        // Readiness is the connectivity view model's current value, read again on
                        // each change.
                        Boolean ready = activity.getConnectivityViewModel().getReady().getValue();
                        if (wayPoint == null) {
                            AppLog.warn("waypoint change: skip (point is null)");
                            updateConfirmButton(ready, null);
                            return;
                        }
                        switch (wayPoint.getType()) {

                            case P_VALID:
                            case P_RESTRICTED:
                                String address = ActivityMain.getWayPointAddress(wayPoint);
                                pickupAddressView.setText(address);
                                setOverlayHidden(false);
                                scheduleRevealAnimation(false);
                                fromAddressView.setText(address);
                                break;
                            case R_START:
                                updatePickupList(null);
                                scheduleRevealAnimation(true);
                                setOverlayHidden(false);
                                animatePinVisibility(true);

                                break;
                            case R_END:
                                updateTracking(false);
                                selectListItem(-1);
                                setOverlayHidden(true);
                                break;
                            default:
                                break;
                        }
                        updateConfirmButton(ready, wayPoint);
                    }
                });

        final View cardsButton = view.findViewById(ViewIds.cardsButton);
        cardsButton.setOnClickListener(btn -> onCardsButtonClicked(cardSection, activity, btn));


        // A non-null scheduled time replaces the status text; see updateTimeText.
        getOrderViewModel().getAdvanced()
                .observe(getViewLifecycleOwner(),
                        value -> updateTimeText(value));
        ImageView imageView = view.findViewById(ViewIds.bitmapImage);


        activity.getViewModel(BitmapViewModel.class)
                .getImage().observe(getViewLifecycleOwner(), new Observer<Bitmap>() {
                    @Override
                    public void onChanged(Bitmap bitmap) {
                        // Glide loads the latest bitmap into the image view, centre-cropped.
                        Glide.with(imageView)
                                .load(bitmap)
                                .centerCrop()
                                .into(imageView);
                    }
                });

        // Each readiness change may start polling and refreshes the overlay and confirm button
        // state.
        activity.getViewModel(BooleanViewModel.class)
                .getReady().observe(getViewLifecycleOwner(), (Boolean ready) -> {
                    updateReadyState(ready);
                });
    }


    private void updateReadyState(Boolean ready) {
        // Polling starts only once a position is known, but the overlay is enabled or disabled
        // with readiness in every case.
        if (lastPosition != null && ready) {
            startPolling();
        }
        overlayView.setEnabled(ready);
        updateConfirmButton(ready, getOrderViewModel().getPickup().getValue());
    }

    private void updateTimeText(GsonAdvanced advanced) {
        AppLog.debug("setOrderOption");
        if (advanced == null) {
            return;
        }
        // Clearing the time does not restore the ETA here; the next car poll does, because
        // onCarsPolled updates the ETA only when no time is set.
        if (advanced.getTime() != null) {
            statusText.setText(StringIds.scheduledTime);
        }
    }

    private void updateConfirmButton(Boolean ready, GsonWayPoint point) {
        // A null readiness counts as not ready; R_START, R_END and every other type keep the
        // button disabled.
        boolean enabled = Boolean.TRUE.equals(ready) && point != null &&
                (point.getType()
                        == RideParkingState.P_VALID ||
                        point.getType() == RideParkingState.P_RESTRICTED);
        MarkerUtils.setEnabledWithDefaultTint(confirmButton, enabled);
    }

    private static void onConfirmClicked(ActivityMain activity, View view) {
        activity.openRideSelection();
    }

    private static void onCardsButtonClicked(View cardSection, ActivityMain controllerActivity, View view) {
        // Ignored while the card section is shown, so the first-run card section must be dismissed
        // before the card screen can open.
        if (cardSection.getVisibility() != View.GONE)
            return;
        controllerActivity.navigateWithBundle(ViewIds.cardsDestination, null, ViewIds.pickupDestination);
    }


    private GsonWayPoint createWayPoint(RideParkingState type) {
        // The address is a new empty GsonAddress, so the point carries no location.
        return new GsonWayPoint(type, new GsonAddress());
    }

    @Override
    public boolean onMarkerClick(GoogleMapWrapper.MarkerWrapper markerWrapper) {
        // A car marker selects that car by its id as a string. Every marker click returns true,
        // which consumes the map's default handling.
        if (markerWrapper.getTag() instanceof GsonCar) {
            carMarkers.selectCar(String.valueOf(((GsonCar) markerWrapper.getTag()).getId()));
            return true;
        }
        if (markerWrapper.getTag() instanceof GsonWayPoint) {
            return true;
        }
        return true;
    }

    /**
     * Fetched through the host activity on each call; requireActivity throws if the fragment is
     * detached.
     */
    private OrderViewModel getOrderViewModel() {
        return ((ActivityMain) requireActivity()).getViewModel(OrderViewModel.class);
    }

    @Override
    public void onMapReady(GoogleMapWrapper googleMap) {
        super.onMapReady(googleMap);
        GsonWayPoint pickupPoint = getOrderViewModel().getPickup().getValue();
        // Without a pickup, the camera is placed by a location request when GPS is on, or else at
        // the app's cached location if one exists. With a pickup, the ripple under the pin
        // restarts.
        if (pickupPoint == null) {
            if (getHostActivity().isGpsEnabled()) {
                requestCurrentLocation();
            } else {
                AppLog.info("skip getting last known location due to disabled GPS");
                if (App.getInstance().getLocation() != null)
                    moveCamera(App.getInstance().getLocation().getLatLng());
            }
        } else {
            rippleView.startRippleAnimation();
        }

        map.setOnMarkerClick(this);
        observeWayPointMoves();
    }

    /**
     * Moves the camera to each valid or restricted pickup and sets the confirm-button flag first,
     * so the lookup that follows the move does not replace the chosen point. Other types and null
     * points only log.
     */
    private void observeWayPointMoves() {
        getOrderViewModel()
                .getPickup()
                .observe(getViewLifecycleOwner(),
                        new Observer<GsonWayPoint>() {

                            @Override
                            public void onChanged(final GsonWayPoint wayPoint) {
                                if (wayPoint == null) {
                                    AppLog.info("move skip due to null waypoint");
                                    return;
                                }
                                AppLog.info("point change: " + wayPoint);
                                switch (wayPoint.getType()) {

                                    case P_VALID:
                                    case P_RESTRICTED:
                                        // Pickup changes that arrive before onMapReady are
                                        // skipped, because there is no map to move yet.
                                        if (map == null)
                                        {
                                            AppLog.warn("move skip due to uninitialized map");
                                            return;
                                        }
                                        confirmButton.setTag(Boolean.TRUE);//skips the next pickup point lookup
                                        moveCamera(wayPoint.getAddress().getLocation().getLatLng());
                                        break;
                                    case R_START:
                                    case R_END:
                                    default:
                                        AppLog.info("move skip due to waypoint type: " + wayPoint.getRawType());
                                }
                            }

                        });
    }


    @Override
    public void loadPickupPoints() {
        super.loadPickupPoints();
        // This is the one-shot skip set before a programmatic camera move; setting it back to
        // FALSE lets the following call do a real lookup.
        if (Boolean.TRUE.equals(confirmButton.getTag())) {
            confirmButton.setTag(Boolean.FALSE);
            return;
        }
        ApiClient.getPickupPointsFromLocation(
                lastPosition,
                new Response.Listener<ApiResponse>() {
                    // Captures the position at request time, since lastPosition may change before
                    // the reply arrives.
                    private final LatLngPoint position = lastPosition;

                    @Override
                    public void onResponse(ApiResponse response) {
                        // When processResponse returns true, the reply is not used further.
                        if (processResponse(response))
                            return;
                        try {
                            if (!position.equals(map.getCameraTarget())) {//camera moved since the request
                                AppLog.debug("Skip setPickupPoints");
                                return;
                            }
                            // Parsed here and applied on the UI thread; any exception while
                            // checking or parsing is logged under setAddress and dropped.
                            GsonResponsePickupPoints points = response.getData(0, GsonResponsePickupPoints.class);
                            requireActivity().runOnUiThread(() -> setPickupPoints(points));
                        } catch (Exception e) {
                            AppLog.error(e, "setAddress");
                        }
                    }
                }, this::showError);
    }


    /**
     * Stops tracking, restarts polling, then applies the lookup. Only restricted points get
     * markers, valid points get none and other types are logged, while the first point of any type
     * becomes the pickup. Example: [valid A, restricted B] makes A the pickup and gives one
     * marker, for B.
     */
    private void setPickupPoints(GsonResponsePickupPoints points) {
        updateTracking(false);
        startPolling();
        AppLog.debug("setPickupPoints: " + (points.getPickupPoints().length == 1 ? "one" : "x " + points.getPickupPoints().length));
        List<GoogleMapWrapper.MarkerWrapper> list = new ArrayList<>();
        int i = 0;
        for (GsonWayPoint entry : points.getPickupPoints()) {
            switch (entry.getType()) {
                case P_VALID:
                    break;
                case P_RESTRICTED:
                    list.add(createMarker(entry));
                    break;
                default:
                    AppLog.warn("unhandled pickup point:" + entry);
            }
            if (i == 0) {
                getOrderViewModel().setPickup(entry);
            }
            i++;
        }
        // Scales the pin back in; the ripple resumes when that animation ends.
        animatePinVisibility(false);
        // With no points nothing was set as the pickup, so the address text collapses and confirm
        // is disabled directly.
        if (points.getPickupPoints().length == 0) {
            scheduleRevealAnimation(true);
            MarkerUtils.setEnabledWithDefaultTint(confirmButton, false);
        }


        // Publishing the markers runs the markers observer, which rebuilds the list through
        // updatePickupList.
        getOrderViewModel().setMarkers(list);

    }


    /**
     * Accepts null, as passed for R_START. When the adapter's item count is at most 3 the list
     * wraps its content. Above that, its height is fixed at three row heights, e.g. 56 px rows
     * give 168 px.
     */
    private void updatePickupList(List list) {

        final WayPointListAdapter adapter = new WayPointListAdapter(list);
        if (adapter.getItemCount() <= 3) {
            pickupList.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
        } else {
            int listItemHeight = getResources().getDimensionPixelSize(DimenIds.pickupItemHeight);
            int listHeight = listItemHeight * 3;
            pickupList.getLayoutParams().height = listHeight;
            // Runs once after the next layout, removing itself first, so the list shows from its
            // first row at the new height.
            pickupList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pickupList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    pickupList.scrollToPosition(0);
                }
            });
        }
        pickupList.setAdapter(adapter);
    }

    @Override
    public void onPickupModeChanged(int pickupMode) {
        // Only mode 1 resets the pickup, to an empty R_START point; other modes change nothing
        // here.
        if (pickupMode == 1) {
            getOrderViewModel().setPickup(createWayPoint(initialWayPointType));
        }
    }

    /**
     * Casts the current adapter, so one must have been set by updatePickupList; -1 clears the
     * selection.
     */
    private void selectListItem(int position) {
        ((WayPointListAdapter) pickupList.getAdapter()).setSelectedIndex(position);
    }

    private void onSelectAddressClicked(View view) {
        openAddressSearch();
    }

    /**
     * Opens the address search with the current address text as its message.
     */
    private void openAddressSearch() {
        ((ActivityMain) requireActivity()).navigateWithMessage(
                false,
                ViewIds.pickupDestination,
                fromAddressView.getText().toString());
    }

    private void setOverlayHidden(boolean hidden) {
        final int visibility = hidden ? View.GONE : View.VISIBLE;
        // Goes through runOnUiThread so that callers off the UI thread can use it; on the UI
        // thread it runs at once.
        requireActivity().runOnUiThread(
                () -> setOverlayVisibility(visibility)
        );
    }


    private void setOverlayVisibility(int visibility) {
        overlayView.setVisibility(visibility);
    }

    private void animatePinVisibility(boolean hidden) {
        ScaleAnimation animation;

        // Hiding scales the pin from full size to zero about its centre and stops the ripple at
        // once. Showing scales it from zero to full size and restarts the ripple when done, but
        // only if the fragment is still added.
        if (hidden) {
            animation = new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rippleView.stopRippleAnimation();
        } else {
            animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isAdded())
                        rippleView.startRippleAnimation();
                }
            });
        }
        animation.setDuration(400);
        // Keeps the end scale, so a hidden pin stays at zero size after the 400 ms run.
        animation.setFillAfter(true);
        pinView.startAnimation(animation);
    }

    private void startRevealAnimation(View view, boolean hidden, View pickupAddress) {
        // Cancelling first means at most one width animation runs through this path at a time.
        if (currentAnimation != null)
            currentAnimation.cancel();
        // The target width is 0 to collapse, or the measured width of the pickup address text to
        // expand; e.g. 240 px if that text measured 240.
        WidthAnimation animation = new WidthAnimation(view,
                hidden ? 0 : pickupAddress.getMeasuredWidth()
        );
        animation.setDuration(300);
        animation.setAnimationListener(new AnimationTrackListener(this, animation));
        view.startAnimation(animation);
    }

    /**
     * Delays the reveal by the running animation's duration hint, e.g. 300 ms for a plain 300 ms
     * width animation, or posts it with no delay when none is running.
     */
    private void scheduleRevealAnimation(boolean hidden) {

        View view = requireView().findViewById(ViewIds.addressText);
        View pickupAddress = requireView().findViewById(ViewIds.pickupAddressText);
        // wait for a running width animation to finish first
        long scheduledStart = currentAnimation == null ? 0 : currentAnimation.computeDurationHint();
        view.postDelayed(() -> startRevealAnimation(view, hidden, pickupAddress), scheduledStart);
    }
}

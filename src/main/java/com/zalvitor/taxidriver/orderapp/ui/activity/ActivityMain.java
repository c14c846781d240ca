/*
 * Runs the app's main screen: a navigation graph inside a drawer, a bottom sheet showing the live
 * ride, and a payment panel, all driven by LiveData from card, order, preorder, polling and bitmap
 * view models. onCreate starts card polling and the unactivated-card offer and inflates the
 * layout, then setupNavigation wires the drawer, the header, and the ride-polling and advert
 * observers; a restored instance state skips all of that and relaunches the splash screen instead.
 * Each polled booking status reaches showStatus, which on the UI thread chooses among the info
 * panel, the driver sheet and the payment panel, and through setPaymentVisible sets paymentEnabled
 * together with the payment panel's visibility. Payments go either to ApiClient.payment with a
 * stored card token or to PaymentService, with the pressed button disabled until the reply, error
 * or cancel callback handled here. The navigation helpers add back-stack and previous-destination
 * ids to their argument bundles before navigating.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import app.net.ApiClient;
import app.net.ApiResponse;
import app.net.RequestFactory;

import app.card.Card;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.IntegerIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;

import databinding.ActivityMainBinding;

import payment.model.ActionType;
import payment.model.NoticeType;
import payment.model.PaymentMethodType;
import payment.model.TaxiBookingStatus;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import location.LocationCallback;

import viewmodel.BitmapViewModel;
import viewmodel.OrderViewModel;
import viewmodel.PollingViewModel;
import viewmodel.PreorderViewModel;

import payment.CardViewModel;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import checkout.PaymentService;

import popup.PriceDetailsDialog;

import dialog.DialogUtils;

import app.taxi.util.AnalyticsLogger;
import app.taxi.util.AnalyticsTracker;
import app.taxi.util.AppPrefs;
import app.taxi.util.CardPollHandler;
import util.LoadingHelper;
import app.taxi.util.MarkerUtils;
import app.taxi.util.ServerEvents;

import log.AppLog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppSettings;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonBodyItem;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonHistoryDetail;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPolling;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPollingWoRoute;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPreorderDetail;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPrice;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonTaxiInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetAdvert;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetCoupons;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseHelp;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseUnactivatedTaxiCards;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * The fields below are shared by the observers and click handlers of this class. paymentEnabled
 * gates the two toggle methods, cardPollActive decides whether the card-poll observer keeps
 * listening, and binding and navController are public and are read by nearly every method here.
 */
public class ActivityMain extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Gates the payment and driver toggles. It is set by setPaymentFlag and setPaymentVisible.
     */
    private boolean paymentEnabled = false;
    /**
     * Starts true and is overwritten with the return value of pollNextCard, both after a card poll
     * is saved and when the user accepts the unactivated-cards dialog.
     */
    private boolean cardPollActive = true;
    /**
     * Assigned in onCreate after the restored-state check; methods here dereference it without a
     * null check, so they must not run after onCreate returned early.
     */
    public ActivityMainBinding binding;
    /**
     * Looked up from the nav host fragment once the content view is set; setupNavigation and every
     * navigate helper use it.
     */
    public NavController navController;
    /**
     * Started in onCreate with onVolleyError as its error handler. Its card-poll and
     * unactivated-card LiveData are observed there, and onPaymentStarted uses it to remove a card.
     */
    private CardViewModel cardViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any saved state means the activity is being recreated. Instead of restoring, it
        // relaunches SplashScreenActivity in a cleared new task and finishes before view models,
        // binding or navigation are set up, so no later step of onCreate runs.
        if (savedInstanceState != null) {
            Intent i = new Intent(getApplicationContext(), SplashScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
            return;
        }

        cardViewModel = getViewModel(CardViewModel.class);
        // The view model is started before its LiveData is observed, and request errors from it
        // reach onVolleyError, which also hides the loading overlay.
        cardViewModel.start(this, this::onVolleyError);
        // Handles one response per poll round. isPollActive gates the work, so a repeated value
        // that arrives while no poll is pending is dropped.
        cardViewModel.getCardPoll().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse response) {
                // Once pollNextCard has returned false, this observer passes itself to removeObserver and
                // ignores every later value.
                if (!cardPollActive) {
                    cardViewModel.getCardPoll().removeObserver(this);
                    return;
                }

                if (!cardViewModel.isPollActive()) {
                    return;
                }
                // The round is closed before the error check, so an error response also ends it
                // and a later duplicate is ignored.
                cardViewModel.setPollActive(false);
                if (hasResponseError(response)) {
                    return;
                }

                // On a parsed card poll the payment info is logged to both analytics trackers, the
                // card is saved, the poll state is reset, and pollNextCard starts the next pending
                // card; its result decides whether this observer stays attached.
                CardPollHandler.handleCardPoll(response, cardPoll -> {
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("payment_type", PaymentMethodType.TAXICARD.name());
                    AnalyticsTracker.getInstance().logFirebaseEvent("add_payment_info", eventBundle);
                    AnalyticsTracker.getInstance().logEvent("payment_info", eventBundle);
                    cardViewModel.saveCardPoll(ActivityMain.this, cardPoll);
                    cardViewModel.resetPoll();
                    cardPollActive = cardViewModel.pollNextCard(ActivityMain.this::onVolleyError);
                });
            }
        });

        // Offers unactivated cards to the user: when the server returns them with a message, an
        // accept dialog is shown, and accepting hands the cards to the view model and starts
        // polling with pollNextCard.
        cardViewModel.getUnactivatedCards().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse response) {
                // A null value, such as one posted before any request finished, is ignored without
                // removing the observer.
                if (response == null)
                    return;
                if (hasResponseErrorShown(response, false)) {
                    return;
                }
                GsonResponseUnactivatedTaxiCards unactivatedTaxiCards = response.getData(0, GsonResponseUnactivatedTaxiCards.class);
                // removeObserver(this) is reached only after the error check and parsing. An error response
                // returns before it, so this observer can still see a later value.
                cardViewModel.getUnactivatedCards().removeObserver(this);
                if (unactivatedTaxiCards == null) {
                    return;
                }

                // The dialog text comes from the response's message, not from the parsed card
                // data.
                GsonMessage msg = response.getMessage();
                String message = msg == null ? null : msg.message;

                // Without a message text no dialog is shown and the cards are never handed over or
                // polled, even when the card list parsed.
                if (message == null) {
                    return;
                }

                String title = msg.title;
                DialogUtils.showAcceptDialog(ActivityMain.this, title, message, (dialog, which) -> {
                    // The array is copied into a new ArrayList, so the view model receives a
                    // mutable list of its own rather than the fixed-size view from Arrays.asList.
                    cardViewModel.setPendingCards(new ArrayList<>(Arrays.asList(unactivatedTaxiCards.taxiCards)));

                    // The poll result is stored in cardPollActive, which the card-poll observer
                    // checks on every later value.
                    cardPollActive = cardViewModel.pollNextCard(ActivityMain.this::onVolleyError);
                    dialog.cancel();
                });
            }
        });

        // Both the order and the preorder view models get fresh GsonAdvanced objects for their
        // current and saved values before the layout and navigation are created.
        OrderViewModel orderViewModel = getViewModel(OrderViewModel.class);
        orderViewModel.setAdvanced(new GsonAdvanced());
        orderViewModel.setSavedAdvanced(new GsonAdvanced());
        PreorderViewModel preorderViewModel = getViewModel(PreorderViewModel.class);
        preorderViewModel.setAdvanced(new GsonAdvanced());
        preorderViewModel.setSavedAdvanced(new GsonAdvanced());
        // loadSettings copies the stored profile name into BitmapViewModel, which the drawer
        // header observes once the header has been laid out.
        loadSettings();

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The NavController can only be found after setContentView has attached the nav host
        // fragment, and setupNavigation below needs it.
        navController = Navigation.findNavController(this, ViewIds.navHostFragment);

        setupNavigation();

        // Insets for contentMain are handled by applyWindowInsets, which also resizes and pads
        // topBar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentMain, (view, windowInsets) -> applyWindowInsets(view, windowInsets));

        // Messages posted by ServerEvents are shown as dialogs while this activity is at least
        // started; showErrorMessage drops null messages and those arriving while the activity is
        // finishing.
        ServerEvents.getInstance().getErrors().observe(this, message -> showErrorMessage((String) message));

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first closes an open drawer at START. The activity finishes only when the
                // drawer is closed and popBackStack() returns false.
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                } else if (!navController.popBackStack()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The database instance is destroyed before the superclass teardown runs.
        AppDatabase.destroyInstance();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connectivity flag swaps toolbar and topBar and picks the status-bar colour.
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the M checks. Online
        // sets it and the other branch clears it. The observer of an earlier start is removed
        // first, so each start leaves a single one.
        getConnectivityViewModel().getReady().removeObservers(this);
        // Online shows the toolbar with a translucent light status bar; offline shows topBar with
        // the dark colour drawn by the window.
        getConnectivityViewModel().getReady().observe(this, online -> {
            if (online) {
                binding.toolbar.setVisibility(View.VISIBLE);
                binding.topBar.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, DimenIds.statusBarLight));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The current system UI flags are read back and only the light-status-bar bit
                    // is set, so other visibility flags are kept.
                    int flags = getWindow().getDecorView().getSystemUiVisibility();
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            } else {
                binding.toolbar.setVisibility(View.GONE);
                binding.topBar.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, DimenIds.statusBarDark));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Clearing with the inverted mask removes just the light-status-bar bit, which
                    // gives light icons on the dark bar.
                    int flags = getWindow().getDecorView().getSystemUiVisibility();
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            }
        });
    }

    private void setupNavigation() {
        // The toolbar must become the support action bar before the drawer toggle and NavigationUI
        // attach to it.
        setSupportActionBar(binding.toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, StyleIds.navigationDrawerOpen, StyleIds.navigationDrawerClose);
        binding.drawerLayout.addDrawerListener(toggle);

        // requireNonNull makes missing app settings fail here with a NullPointerException rather
        // than later.
        GsonAppSettings appSettings = App.getAppSettings();
        Objects.requireNonNull(appSettings);
        // This local shadows the field and only decides whether the payment menu item shows: it is
        // true when the settings hold at least one payment setting, e.g. an empty array hides the
        // item.
        boolean paymentEnabled = appSettings.getPaymentSettings() != null &&
                App.getAppSettings().getPaymentSettings().length > 0;

        MenuItem itemPayment = binding.navView.getMenu().findItem(ViewIds.navPayment);
        itemPayment.setVisible(paymentEnabled);

        GsonAppSettings settings = App.getAppSettings();
        Objects.requireNonNull(settings);
        // The preorder menu item shows unless the settings disable preorders.
        boolean preorderEnabled = !settings.isPreorderDisabled();

        MenuItem itemPreorder = binding.navView.getMenu().findItem(ViewIds.navPreorder);
        itemPreorder.setVisible(preorderEnabled);

        // syncState sets the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();

        binding.navView.setNavigationItemSelectedListener(this);
        // The action bar is first tied to the controller with the drawer; the toolbar is then
        // configured again with an AppBarConfiguration whose top-level set decides where the
        // drawer icon appears instead of Up.
        NavigationUI.setupActionBarWithNavController(this, navController, binding.drawerLayout);

        // The same set goes to the AppBarConfiguration builder and to onDestinationChanged. The drawer is
        // unlocked only on these destinations.
        List routesIdsList = Arrays.asList(ViewIds.navRideSelection, ViewIds.navHome, ViewIds.navLocationSearch, ViewIds.navAddressPicker, ViewIds.navRoutePreview, ViewIds.navCarSelect, ViewIds.navOrderSummary);
        Set<Integer> topLevelIds = new HashSet<>(routesIdsList);
        AppBarConfiguration appBarConfiguration =
                new AppBarConfiguration.Builder(topLevelIds)
                        .setDrawerLayout(binding.drawerLayout)
                        .build();
        NavigationUI.setupWithNavController(binding.toolbar, navController, appBarConfiguration);

        // The header is read on the first layout of the navigation view. The listener removes
        // itself at once, so the header click, name observer and avatar observer are attached only
        // once.
        binding.navView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                binding.navView.removeOnLayoutChangeListener(this);
                View headerView = binding.navView.getHeaderView(0);
                headerView.setOnClickListener(this::onMenuHeaderClick);
                TextView textViewName = headerView.findViewById(ViewIds.textHeaderName);

                BitmapViewModel bitmapViewModel = getViewModel(BitmapViewModel.class);

                bitmapViewModel.getName().observe(ActivityMain.this, new Observer<String>() {
                    @Override
                    public void onChanged(String string) {
                        textViewName.setText(string);
                    }
                });
                ImageView profileImage = headerView.findViewById(ViewIds.imageHeaderAvatar);
                // When the profile image file exists, the bitmap from App.getProfileBitmap seeds
                // the image LiveData before it is observed, so the avatar shows it as soon as the
                // observer is added.
                if (App.getProfileImageFile().exists()) {
                    bitmapViewModel.setImage(App.getProfileBitmap());
                }

                bitmapViewModel.getImage().observe(ActivityMain.this, new Observer<Bitmap>() {
                    @Override
                    public void onChanged(Bitmap bitmap) {
                        // Glide loads each new bitmap center-cropped into the avatar view; a later
                        // bitmap from updateProfileImage replaces it.
                        Glide.with(profileImage).load(bitmap).centerCrop().into(profileImage);
                    }
                });
            }

            private void onMenuHeaderClick(View view) {
                sendNavAnalytics("menu_profile_screen");
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                navController.navigate(ViewIds.navProfile);
            }
        });

        // Each destination change re-applies the drawer lock and may hide the status panels
        // through onDestinationChanged.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> onDestinationChanged(topLevelIds, controller, destination, arguments));

        PollingViewModel pollingViewModel = getViewModel(PollingViewModel.class);

        // Maps each booking status to the screen: a null poll hides all panels, PAYMENT_REQUEST
        // leaves the views unchanged, RATE returns to pickup and opens driver rating, and any
        // other status refreshes the driver sheet.
        pollingViewModel.getPolling().observe(ActivityMain.this, new Observer<GsonPolling>() {
            @Override
            public void onChanged(GsonPolling pollingWoRoute) {
                if (pollingWoRoute == null) {
                    showStatus(NoticeType.NONE);
                    return;
                }

                GsonTaxiInfo taxiInfo = pollingWoRoute.getTaxiInfo();
                GsonWayPoint[] stops;
                TaxiBookingStatus status = pollingWoRoute.getStatus();
                switch (status) {
                    case PAYMENT_REQUEST:
                        break;
                    // The panels are hidden and pickup reset first; the rating screen opens only
                    // when driver info exists, with the driver's image URL and name as arguments.
                    case RATE:
                        showStatus(NoticeType.NONE);
                        resetToPickup();
                        if (taxiInfo != null && taxiInfo.driverInfo != null) {
                            Bundle args = new Bundle();
                            args.putString("url", taxiInfo.driverInfo.imageUrl);
                            args.putString("name", taxiInfo.driverInfo.name);
                            navController.navigate(ViewIds.navRateDriver, args);
                        }
                        break;
                    default:
                        // Applying POLLING makes the bottom sheet and driver layout visible before
                        // their fields are refreshed from this poll.
                        showStatus(NoticeType.POLLING);
                        String phone = "";
                        if (taxiInfo != null) {
                            if (taxiInfo.carInfo != null) {
                                ((TextView) binding.layoutDriver.getRoot().findViewById(ViewIds.textCarPlate)).setText(taxiInfo.carInfo.plate);
                                ((TextView) binding.layoutDriver.getRoot().findViewById(ViewIds.textCarMake)).setText(taxiInfo.carInfo.make);
                                ImageView imageView = binding.layoutDriver.getRoot().findViewById(ViewIds.imageCar);
                                Glide.with(imageView).load(taxiInfo.carInfo.imageUrl).into(imageView);
                            }

                            if (taxiInfo.driverInfo != null) {
                                TextView textViewDriverName = binding.layoutDriver.getRoot().findViewById(ViewIds.textDriverName);
                                String name = taxiInfo.driverInfo.name;
                                if (name != null) {
                                    // Each run of whitespace becomes a line break, so a driver
                                    // name of three words shows on three lines.
                                    name = name.replaceAll("\\s+", "\n");
                                }
                                textViewDriverName.setText(name);
                                // The rating gets one decimal in the default locale, e.g. 4.75
                                // becomes 4.8, or 4,8 where the comma is the decimal mark.
                                String rating = String.format(Locale.getDefault(), "%.1f", taxiInfo.driverInfo.rating);
                                ((TextView) binding.layoutDriver.getRoot().findViewById(ViewIds.textDriverRating))
                                        .setText(rating);

                                ImageView imageView = binding.layoutDriver.getRoot().findViewById(ViewIds.imageDriver);
                                Glide.with(imageView).load(taxiInfo.driverInfo.imageUrl).into(imageView);
                            }
                        }

                        TextView textViewPickup = binding.layoutDriver.getRoot().findViewById(ViewIds.textPickupAddress);
                        // The first stop is the pickup address and is read without a length check,
                        // so this branch requires getStops to return at least one stop.
                        stops = pollingWoRoute.getStops();
                        textViewPickup.setText(stops[0].getAddress().getFormattedAddress().getAddress());

                        TextView textViewDestination = binding.layoutDriver.getRoot().findViewById(ViewIds.textDestinationAddress);
                        // The destination is the last stop, shown only with two or more stops;
                        // with a single stop the field is blanked so an address from an earlier
                        // poll does not stay.
                        if (stops.length > 1) {
                            textViewDestination.setText(stops[stops.length - 1].getAddress().getFormattedAddress().getAddress());
                        } else {
                            textViewDestination.setText("");
                        }

                        // Cancel is offered while SEARCHING or ALLOCATED whatever the hide flag
                        // says, and in any other state unless getHideCancel is true.
                        boolean showCancel = pollingWoRoute.getStatus() == TaxiBookingStatus.SEARCHING ||
                                pollingWoRoute.getStatus() == TaxiBookingStatus.ALLOCATED ||
                                !pollingWoRoute.getHideCancel();

                        // The distance to the user shows whenever cancel does, and also on
                        // ARRIVED.
                        boolean showDistToUser = showCancel ||
                                (pollingWoRoute.getStatus() == TaxiBookingStatus.ARRIVED);

                        // ETA needs a non-zero displayETA setting and an estimated time inside the
                        // distance to destination.
                        boolean showEta = (App.getAppSettings().getDisplayETA() != 0) &&
                                pollingWoRoute.getDistanceToDestination() != null &&
                                pollingWoRoute.getDistanceToDestination().getEstimatedTimeSec() != null;

                        setViewVisible(binding.layoutDriver.getRoot().findViewById(ViewIds.layoutDistanceToUser), showDistToUser);

                        setViewVisible(binding.layoutDriver.getRoot().findViewById(ViewIds.layoutEta), showEta);
                        if (showEta) {
                            TextView eta = binding.layoutDriver.getRoot().findViewById(ViewIds.textEta);
                            MarkerUtils.setEtaText(eta, pollingWoRoute.getDistanceToDestination());
                        }

                        if (showDistToUser) {
                            TextView distToUser = binding.layoutDriver.getRoot().findViewById(ViewIds.textDistanceToUser);
                            MarkerUtils.setEtaText(distToUser, pollingWoRoute.getDistanceToUser());
                        }

                        // The phone stays an empty string unless both taxi info and driver info
                        // are present.
                        if (pollingWoRoute.getTaxiInfo() != null && pollingWoRoute.getTaxiInfo().driverInfo != null) {
                            phone = pollingWoRoute.getTaxiInfo().driverInfo.phoneNumber.getNumber();
                        }
                        // The driver can only be called once a car is allocated or has arrived
                        boolean hasPhone = phone != null && !phone.isEmpty();
                        if (pollingWoRoute.getStatus() != TaxiBookingStatus.ALLOCATED &&
                                pollingWoRoute.getStatus() != TaxiBookingStatus.ARRIVED) {
                            hasPhone = false;
                        }

                        // The actions row shows when at least one of its buttons does, and the
                        // driver info is hidden only while SEARCHING.
                        setViewVisible(binding.layoutDriver.getRoot().findViewById(ViewIds.layoutDriverActions), hasPhone || showCancel);
                        setViewVisible(binding.layoutDriver.getRoot().findViewById(ViewIds.buttonCallDriver), hasPhone);

                        setViewVisible(binding.layoutDriver.getRoot().findViewById(ViewIds.buttonCancelOrder), showCancel);
                        setViewVisible(binding.layoutDriver.getRoot().findViewById(ViewIds.layoutDriverInfo), pollingWoRoute.getStatus() != TaxiBookingStatus.SEARCHING);

                        final TextView textViewPrice             = (TextView) binding.layoutDriver.getRoot().findViewById(ViewIds.textPrice);
                        final ConstraintLayout containerCoupon   = (ConstraintLayout) binding.layoutDriver.getRoot().findViewById(ViewIds.layoutCouponPrice);
                        final ImageView          btnPriceDetails = (ImageView) binding.layoutDriver.getRoot().findViewById(ViewIds.imagePriceDetails);
                        final TextView           textViewCouponPrice  = (TextView) binding.layoutDriver.getRoot().findViewById(ViewIds.textCouponPrice);
                        final TextView           textViewOriginalPrice  = (TextView) binding.layoutDriver.getRoot().findViewById(ViewIds.textOriginalPrice);

                        GsonPrice[] regularPrices = pollingWoRoute.getPrice();
                        GsonPrice[] discountPrices = pollingWoRoute.getDiscountPrice();

                        // A discount price takes over when hasPrice accepts the discount array:
                        // the plain price is hidden and the coupon container shows the discount
                        // price beside the original one.
                        if (RequestFactory.hasPrice(discountPrices)) {
                            textViewPrice.setVisibility(View.GONE);
                            containerCoupon.setVisibility(View.VISIBLE);

                            boolean hasCouponInfo = (pollingWoRoute.getPriceDetails() != null);
                            if (hasCouponInfo) {
                                btnPriceDetails.setVisibility(View.VISIBLE);
                                btnPriceDetails.setOnClickListener(v -> {
                                    showPriceDetails(pollingWoRoute, v);
                                });
                            } else {
                                btnPriceDetails.setVisibility(View.GONE);
                            }

                            textViewCouponPrice.setText(RequestFactory.formatPrice(discountPrices));
                            textViewOriginalPrice.setText(RequestFactory.formatPrice(regularPrices));

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                textViewOriginalPrice.setPaintFlags(textViewOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                        } else {
                            textViewPrice.setVisibility(View.VISIBLE);
                            containerCoupon.setVisibility(View.GONE);
                            textViewPrice.setText(RequestFactory.formatPrice(regularPrices));

                            // Both branches set up the details button the same way;
                            // showPriceDetails picks the discount or regular price itself.
                            boolean hasCouponInfo = (pollingWoRoute.getPriceDetails() != null);
                            if (hasCouponInfo) {
                                btnPriceDetails.setVisibility(View.VISIBLE);
                                btnPriceDetails.setOnClickListener(v -> {
                                    showPriceDetails(pollingWoRoute, v);
                                });
                            } else {
                                btnPriceDetails.setVisibility(View.GONE);
                            }
                        }

                        // The call listener is replaced on every poll and set to null when calling
                        // is not allowed, so a number from an earlier poll cannot be dialled.
                        View.OnClickListener callListener = null;
                        if (hasPhone) {
                            // phone is reassigned above, so it is copied into an effectively final
                            // local that the lambda can capture.
                            String phoneF = phone;
                            callListener = (view) -> {
                                try {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call. The server is then told the driver
                                    // was called, with an empty success handler, and any
                                    // exception, such as no app able to dial, is recorded instead
                                    // of crashing.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneF, null));
                                    startActivity(intent);

                                    ApiClient.saveDriverCalled(
                                            response -> {

                                            },
                                            ActivityMain.this::onVolleyError
                                    );
                                } catch (Exception e) {
                                    AnalyticsLogger.getInstance().recordException(e);
                                }
                            };
                        }
                        binding.layoutDriver.getRoot().findViewById(ViewIds.buttonCallDriver).setOnClickListener(callListener);

                        break;
                }
            }

        });

        // Shows the advert area only when an advert with a body list arrives. The loop keeps the
        // last LINK, TEXT and COMMENT content as image URL, title and text, and logs any other
        // type.
        pollingViewModel.getAdvert().observe(ActivityMain.this, new Observer<GsonResponseGetAdvert>() {
            @Override
            public void onChanged(GsonResponseGetAdvert advert) {
                boolean show = advert != null && advert.adverts != null;
                setViewVisible(binding.layoutDriver.getRoot().findViewById(ViewIds.layoutAdvert), show);

                if (!show) return;

                GsonBodyItem[] adverts = advert.adverts;

                String url = null;
                String title = null;
                String text = null;
                for (GsonBodyItem p : adverts) {
                    switch (p.getType()) {
                        case LINK:
                            url = p.content;
                            break;
                        case TEXT:
                            title = p.content;
                            break;
                        case COMMENT:
                            text = p.content;
                            break;
                        default:
                            AppLog.error("unknown type: " + p.getRawType());
                            break;
                    }
                }
                // Missing parts stay null, and showAdvert hides the matching view.
                showAdvert(url, title, text);
            }
        });

        // The cancel button's listener is set once here, unlike the call button's, which is
        // replaced on each poll.
        binding.layoutDriver.getRoot().findViewById(ViewIds.buttonCancelOrder).setOnClickListener(this::onCancelOrderClick);
    }

    /**
     * The discount price is chosen with the same hasPrice test the sheets use.
     */
    private void showPriceDetails(GsonPolling pollingData, View btnPriceDetails) {
        // Without price details the dialog object is created but not shown.
        PriceDetailsDialog priceDetailsDialog = new PriceDetailsDialog();
        if (pollingData.getPriceDetails() != null) {
            GsonPrice[] regularPrices  = pollingData.getPrice();
            GsonPrice[] discountPrices = pollingData.getDiscountPrice();

            GsonPrice[] price;
            if (RequestFactory.hasPrice(discountPrices)) {
                price = discountPrices;
            } else {
                price = regularPrices;
            }

            priceDetailsDialog.show(btnPriceDetails, pollingData.getPriceDetails(), RequestFactory.formatPrice(price));
        }
    }

    /**
     * True maps to VISIBLE and false to GONE, never INVISIBLE, and setVisibility is called only
     * when the state would change.
     */
    private void setViewVisible(View root, boolean visible) {
        if (root.getVisibility() != (visible ? View.VISIBLE : View.GONE))
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null for a null point; otherwise it follows the address, formatted address and
     * address string with no further null checks.
     */
    public static String getWayPointAddress(GsonWayPoint point) {
        if (point == null) {
            return null;
        }
        return point.getAddress().getFormattedAddress().getAddress();
    }

    /**
     * The order's panels are hidden and the pickup is cleared before navigating, so the pickup
     * screen starts empty.
     */
    public void resetToPickup() {
        AppLog.debug(tag, "resetToPickup");
        showStatus(NoticeType.NONE);
        OrderViewModel orderViewModel = getViewModel(OrderViewModel.class);
        orderViewModel.setPickup(null);
        navController.navigate(ViewIds.navPickup);
    }

    /**
     * The advert observer in setupNavigation redraws the advert area from the value stored here.
     */
    public void setAdvert(GsonResponseGetAdvert adverts) {
        PollingViewModel pollingViewModel = getViewModel(PollingViewModel.class);
        pollingViewModel.setAdvert(adverts);
    }

    /**
     * Only assigns the field; unlike setPaymentVisible it leaves the payment layout's visibility
     * unchanged.
     */
    public void setPaymentFlag(boolean paymentEnabled) {
        this.paymentEnabled = paymentEnabled;
    }

    /**
     * Runs each time POLLING is applied, so the toggle's click listener is set again on every poll
     * while the sheet behaviour is set up only once.
     */
    private void showPickupSheet() {
        setViewVisible(binding.layoutDriver.getRoot(), true);

        setupBottomSheet(binding.layoutDriver.getRoot());

        binding.layoutDriver.getRoot().findViewById(ViewIds.imageSheetToggle).setOnClickListener((view) -> toggleSheet(view));
    }

    private void setupBottomSheet(View root) {
        // The behaviour is set up only once per sheet content
        if (binding.bottomSheet.getTag() != root) {
            binding.bottomSheet.setTag(root);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // A one-element array holds the last icon state so the anonymous callback can update
            // it. The icon changes only on a real switch between expanded and collapsed, and
            // states such as dragging or settling leave it alone.
            int[] state = {BottomSheetBehavior.STATE_COLLAPSED};

            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    final ImageView imageView = root.findViewById(ViewIds.imageSheetToggle);
                    if (newState == BottomSheetBehavior.STATE_EXPANDED &&
                            newState != state[0]) {
                        state[0] = BottomSheetBehavior.STATE_EXPANDED;
                        imageView.setImageResource(DrawableIds.iconCollapse);
                    }

                    if (newState == BottomSheetBehavior.STATE_COLLAPSED &&
                            newState != state[0]) {
                        state[0] = BottomSheetBehavior.STATE_COLLAPSED;
                        imageView.setImageResource(DrawableIds.iconExpand);
                    }

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is delegated to the NavController, which returns false when there is nothing to
        // navigate up to.
        return navController.navigateUp();
    }

    /**
     * Fills the payment layout from the latest polling value and then switches the screen to
     * PAYMENT. It returns without changes when there is no poll or no usable regular price.
     */
    public void showPaymentSheet() {
        GsonPollingWoRoute pollingData = getViewModel(PollingViewModel.class).getPolling().getValue();
        if (pollingData == null) {
            return;
        }

        final TextView           textViewPrice = (TextView) binding.layoutPayment.getRoot().findViewById(ViewIds.textPrice);
        final ConstraintLayout containerCoupon     = (ConstraintLayout) binding.layoutPayment.getRoot().findViewById(ViewIds.layoutCouponPrice);
        final TextView           textViewCouponPrice = (TextView) binding.layoutPayment.getRoot().findViewById(ViewIds.textCouponPrice);
        final TextView           textViewOriginalPrice = (TextView) binding.layoutPayment.getRoot().findViewById(ViewIds.textOriginalPrice);

        GsonPrice[] regularPrices  = pollingData.getPrice();
        GsonPrice[] discountPrices = pollingData.getDiscountPrice();

        // A regular price is usable only when the array is non-empty and its first formatted
        // string has text; e.g. one price with an empty formatted string logs an error and the
        // sheet is not shown.
        if (regularPrices == null || regularPrices.length == 0 || regularPrices[0].getFormatted().length() == 0) {
            AppLog.error(tag, "startPayment price error");
            return;
        }

        if (RequestFactory.hasPrice(discountPrices)) {
            textViewPrice.setVisibility(View.GONE);
            containerCoupon.setVisibility(View.VISIBLE);

            textViewCouponPrice.setText(RequestFactory.formatPrice(discountPrices));
            textViewOriginalPrice.setText(RequestFactory.formatPrice(regularPrices));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textViewOriginalPrice.setPaintFlags(textViewOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            textViewPrice.setVisibility(View.VISIBLE);
            containerCoupon.setVisibility(View.GONE);
            textViewPrice.setText(RequestFactory.formatPrice(regularPrices));
        }

        Spinner spinner = (Spinner) binding.layoutPayment.getRoot().findViewById(ViewIds.spinnerCards);
        List<String> cards = new ArrayList<>();

        // Cards are read from the local database on the calling thread. Their order is the spinner
        // order, so spinner position i maps to paymentCards.get(i) in onPaySelected.
        final List<Card> paymentCards = AppDatabase.getInstance(this).cardDao().getAllCards();
        View layoutPayBtn = ( RelativeLayout ) binding.layoutPayment.getRoot().findViewById(ViewIds.layoutPayButton);
        View textNoPayCard = ( TextView ) binding.layoutPayment.getRoot().findViewById(ViewIds.textNoCard);
        View btnPay = binding.layoutPayment.getRoot().findViewById(ViewIds.buttonPay);
        // With no cards the spinner holds a single add-card entry and swallows every touch,
        // navigating to the payment screen on release; the pay button stays visible but is
        // disabled further down.
        if (paymentCards.isEmpty()) {
            layoutPayBtn.setVisibility(View.VISIBLE);
            textNoPayCard.setVisibility(View.INVISIBLE);
            btnPay.setVisibility(View.VISIBLE);

            cards.add(getString(StyleIds.addPaymentCard));
            ArrayAdapter<String> cardsAdapter = new ArrayAdapter<>(this, StringIds.spinnerItem, cards);
            cardsAdapter.setDropDownViewResource(StringIds.spinnerDropdownItem);
            spinner.setAdapter(cardsAdapter);

            // Without saved cards, touching the spinner opens the payment screen
            spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) navController.navigate(ViewIds.navPayment);
                    return true;
                }
            });
        } else {
            layoutPayBtn.setVisibility(View.VISIBLE);
            textNoPayCard.setVisibility(View.GONE);
            btnPay.setVisibility(View.VISIBLE);

            for(Card card : paymentCards) {
                cards.add(card.getMask());
            }

            ArrayAdapter<String> cardsAdapter = new ArrayAdapter<>(this, StringIds.spinnerItem, cards);
            cardsAdapter.setDropDownViewResource(StringIds.spinnerDropdownItem);
            spinner.setAdapter(cardsAdapter);

            // With cards, returning false lets the spinner handle touches normally and replaces a
            // navigating listener an earlier call may have set.
            spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        // The pay button is enabled only when a card exists, so a click cannot reach onPaySelected
        // with an empty list.
        MarkerUtils.setEnabledWithDefaultTint(btnPay, paymentCards.size() > 0);

        // The price arrays captured here are the ones onPaySelected uses, not those of a later
        // poll.
        btnPay.setOnClickListener(v -> onPaySelected(paymentCards, spinner, discountPrices, regularPrices, v));
        View cancelButton = binding.layoutPayment.getRoot().findViewById(ViewIds.buttonPaymentCancel);
        cancelButton.setOnClickListener(v -> onCancelPaymentClick(v));

        showStatus(NoticeType.PAYMENT);
    }

    /**
     * The button stays disabled until the reply or error arrives, so it cannot send a second
     * cancellation meanwhile.
     */
    private void onCancelPaymentClick(View view) {
        view.setEnabled(false);

        ApiClient.payment(
                RequestFactory.cancelledPaymentInfo(),
                response -> onPaymentResult(view, response),
                error -> onCancelPaymentError(view, error)
        );
    }

    /**
     * The button is re-enabled only if the activity is not finishing.
     */
    private void onCancelPaymentError(View view, VolleyError error) {
        onVolleyError(error);
        if (!isFinishing()) {
            view.setEnabled(true);
        }
    }

    /**
     * Same handling as a started payment, without the card-removal check.
     */
    private void onPaymentResult(View view, ApiResponse response) {
        handlePaymentResponse(view, response);
    }

    /**
     * The selected spinner position indexes the card list built in showPaymentSheet, in the same
     * order.
     */
    private void onPaySelected(List<Card> cards, Spinner spinner, GsonPrice[] discountPrices, GsonPrice[] regularPrices, View v) {
        v.setEnabled(false);
        int idx = spinner.getSelectedItemPosition();

        Card card = cards.get(idx);

        // A card whose type is null or differs from the string of
        // PaymentMethodType.orUnknown(BANKCARD_ADYEN) is paid through ApiClient.payment with its
        // stored token, mask and expiry; a matching card goes through startPaymentFlow.
        if (card.getType() == null || !card.getType().equals(PaymentMethodType.orUnknown(PaymentMethodType.BANKCARD_ADYEN).toString())) {
            ApiClient.payment(
                    RequestFactory.createPaymentInfo(card.getType(), card.getToken(), card.getMask(), card.getExp()),
                    response -> onPaymentStarted(v, card, response),
                    error -> onPaymentError(v, error)
            );

        } else {
            // The amount comes from the discount array when its first formatted entry has text,
            // otherwise from the regular array; e.g. a discount price with an empty formatted
            // string falls back to the regular prices.
            GsonPrice[] prices = discountPrices == null || discountPrices.length == 0 || discountPrices[0].getFormatted().length() == 0 ? regularPrices : discountPrices ;
            startPaymentFlow(prices, v);
        }
    }

    /**
     * After the shared response handling, the card is removed only when the response succeeded,
     * the server's action is REMOVE_CARD and the card type is ATTRIBUTING.
     */
    private void onPaymentStarted(View view, Card card, ApiResponse response) {
        boolean ok = handlePaymentResponse(view, response);
        boolean isRemoveTokenCmd = response.getPayment() != null
                && response.getPayment().getPaymentResult() != null
                && Objects.equals(response.getPayment().getPaymentResult().getAction(), "REMOVE_CARD");

        if (ok && isRemoveTokenCmd && PaymentMethodType.ATTRIBUTING.name().equals(card.getType())) {
            cardViewModel.removeCard(this, card.getToken());
        }
    }

    /**
     * The button is re-enabled only if the activity is not finishing, after the error is reported.
     */
    private void onPaymentError(View view, VolleyError error) {
        onVolleyError(error);
        if (!isFinishing())
            view.setEnabled(true);
    }

    /**
     * The view is enabled again before the error check, so the user can retry. On an OK status the
     * payment sheet is hidden and paymentEnabled cleared.
     */
    private boolean handlePaymentResponse(View view, ApiResponse response) {
        view.setEnabled(true);
        if (hasResponseError(response))
            return false;

        // A response with no error but a status that is not OK returns false and leaves the
        // payment sheet open.
        if (response.getStatus().isOk()) {
            setPaymentVisible(false);
            return true;
        }

        return false;
    }

    private void startPaymentFlow(GsonPrice[] prices, View view) {
        // The loading indicator is shown before the service starts; only failure and cancellation
        // are handled here, and both re-enable the button.
        LoadingHelper.show(this);
        // e.g. a price of 12.5 becomes Math.round(1250.0) = 1250 minor units; prices must not be
        // empty, since prices[0] is read unchecked.
        final PaymentService service = PaymentService.getInstance();
        // The amount is passed in minor currency units
        service.startPayment(this, (int) Math.round(prices[0].getPrice() * 100), false,
                error -> this.onPaymentFailed(view, error),
                () -> this.onPaymentCancelled(view)
        );
    }

    /**
     * onVolleyError also hides the loading indicator shown by startPaymentFlow.
     */
    private void onPaymentFailed(View view, VolleyError error) {
        if (!isFinishing())
            view.setEnabled(true);
        onVolleyError(error);
    }

    /**
     * Cancelling only re-enables the pay button; no error is reported.
     */
    private void onPaymentCancelled(View view) {
        if (!isFinishing())
            view.setEnabled(true);
    }

    private void onCancelOrderClick(View view) {
        showCancelOrderDialog();
    }

    /**
     * Also sets paymentEnabled, which gates togglePaymentView and toggleDriverView.
     */
    private void setPaymentVisible(boolean visible) {
        paymentEnabled = visible;
        setViewVisible(binding.layoutPayment.getRoot(), visible);
    }

    /**
     * The server supplies the cancellation prompt first. A missing message falls back to a local
     * string with an empty title, and only confirming the dialog sends the actual cancel request.
     */
    private void showCancelOrderDialog() {
        ApiClient.cancelOrderInfo(null, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response == null) return;
                GsonMessage msg = response.getMessage();
                String message = (msg == null) ? getString(StyleIds.cancelOrderMessage) : msg.message;
                String title = (msg == null) ? "" : msg.title;

                DialogUtils.showConfirmDialog(ActivityMain.this, title, message, (dialog, which) -> {
                    cancelOrder();
                    dialog.cancel();
                });
            }
        }, this::onVolleyError);
    }

    /**
     * A cancel counts as successful only with an OK status whose action is RESTART, which resets
     * to pickup; any other action is logged and shown as an error. Error and non-OK responses
     * return before any analytics event is logged.
     */
    private void cancelOrder() {
        ApiClient.cancelOrder(null, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (hasResponseError(response)) return;

                if (!response.getStatus().isOk())
                    return;

                // success is 1 or 0 and is sent to both trackers under different keys.
                long success = 0;
                if (ActionType.RESTART == response.getStatus().getAction()) {
                    success = 1;
                    resetToPickup();
                } else {
                    AppLog.error("wrong cancel action");
                    AnalyticsLogger.getInstance().log(response.toString());
                    showError("wrong cancel action " + response.getStatus().getRawAction());
                }

                Bundle firebaseParams = new Bundle();
                firebaseParams.putLong("success", success);
                AnalyticsTracker.getInstance().logFirebaseEvent("order_cancel", firebaseParams);

                Bundle eventParams = new Bundle();
                eventParams.putLong("fb_success", success);
                AnalyticsTracker.getInstance().logEvent("order_cancel", eventParams);
            }
        }, this::onVolleyError);
    }

    /**
     * Safe to call from any thread in the sense that the panel change is posted to the UI thread,
     * running at once when already on it.
     */
    public void showStatus(NoticeType status) {
        runOnUiThread(() -> applyStatus(status));
    }

    /**
     * NONE hides info, sheet and payment; POLLING shows the sheet with the driver layout; PAYMENT
     * hides sheet and info and shows payment; INFO only shows the info panel and leaves the others
     * as they were. Through setPaymentVisible, NONE, POLLING and PAYMENT also set paymentEnabled.
     */
    private void applyStatus(NoticeType status) {
        switch (status) {
            case NONE:
                setViewVisible(binding.layoutInfo.getRoot(), false);
                setViewVisible(binding.bottomSheet, false);
                setPaymentVisible(false);
                break;
            case POLLING:
                setViewVisible(binding.layoutInfo.getRoot(), false);
                setViewVisible(binding.bottomSheet, true);
                setPaymentVisible(false);
                showPickupSheet();
                break;
            case INFO:
                setViewVisible(binding.layoutInfo.getRoot(), true);
                break;
            case PAYMENT:
                setViewVisible(binding.bottomSheet, false);
                setViewVisible(binding.layoutInfo.getRoot(), false);
                setPaymentVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Any state other than collapsed, including expanded, dragging or settling, collapses the
     * sheet.
     */
    private void toggleSheet(View view) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.bottomSheet);
        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        else
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void showErrorMessage(String message) {
        if (message == null || isFinishing())
            return;

        DialogUtils.showMessage(this, message);
    }

    /**
     * Updates the avatar through the activity's BitmapViewModel, which the drawer header observes;
     * the lookup uses ViewModelProviders rather than getViewModel.
     */
    public static void updateProfileImage(ActivityMain activity, Bitmap bitmap) {
        BitmapViewModel bitmapViewModel = androidx.lifecycle.ViewModelProviders.of(activity).get(BitmapViewModel.class);
        bitmapViewModel.setImage(bitmap);
    }

    /**
     * The drawer is closed first, then the item id is dispatched; ids with no branch only close
     * the drawer, and returning false leaves the item unchecked.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        binding.drawerLayout.closeDrawer(GravityCompat.START);

        int id = item.getItemId();

        if (id == ViewIds.navPayment) {
            sendNavAnalytics("menu_payment_screen");
            navigateToPayment();
        } else if (id == ViewIds.navPreorder) {
            sendNavAnalytics("menu_preorder_screen");
            openPreorderScreen();
        } else if (id == ViewIds.navRides) {
            sendNavAnalytics("menu_rides_screen");
            openRides();
        } else if (id == ViewIds.navServiceArea) {
            sendNavAnalytics("menu_service_area_screen");
            navController.navigate(ViewIds.navServiceArea);
        } else if (id == ViewIds.navPromocodes) {
            sendNavAnalytics("menu_promocode_screen");
            openPromocodes();
        } else if (id == ViewIds.navHelp) {
            sendNavAnalytics("menu_help_screen");
            openHelp();
        }
        return false;
    }

    /**
     * Each drawer screen is logged twice: a screen_view event with the name, and a content-view
     * event whose fb_content is a JSON array string, e.g. menu_help_screen gives [{"view":
     * "menu_help_screen"}].
     */
    private void sendNavAnalytics(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        AnalyticsTracker.getInstance().logFirebaseEvent("screen_view", bundle);

        Bundle fbBundle = new Bundle();
        fbBundle.putString("fb_content", "[{\"view\": \"" + screenName + "\"}]");
        AnalyticsTracker.getInstance().logEvent("fb_mobile_content_view", fbBundle);
    }

    /**
     * Builds the help list from the server reply and opens it as an info list; the loading overlay
     * shows until the reply or error arrives.
     */
    private void openHelp() {
        showLoading();
        ApiClient.getHelp(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                hideLoading();
                if (hasResponseError(response)) return;
                if (!response.hasElements()) return;

                GsonResponseHelp gsonResponseHelp = response.getData(0, GsonResponseHelp.class);
                if (gsonResponseHelp == null)
                    return;

                // The terms URL is stored in preferences before the list is built, even when no
                // terms entry follows.
                AppPrefs.setHelpTermsUrl(gsonResponseHelp.url);

                List<GsonDescription> items = new ArrayList<>();

                // The FAQ group gets a local title and the server's FAQ items as sub-entries; it
                // is added only when faq is present.
                if (gsonResponseHelp.help.faq != null) {
                    GsonDescription faqs = new GsonDescription();
                    faqs.title = getString(StyleIds.helpFaqTitle);
                    faqs.subs = gsonResponseHelp.help.faq;
                    items.add(faqs);
                }

                GsonDescription terms = gsonResponseHelp.help.term;
                if (terms != null) {
                    items.add(terms);
                }

                // The contact entry has only a local title and is always last, so the list is
                // never empty.
                GsonDescription contact = new GsonDescription();
                contact.title = getString(StyleIds.helpContactTitle);
                items.add(contact);

                openInfoList(getString(StyleIds.helpTitle), items.toArray(new GsonDescription[0]));
            }
        }, this::onVolleyError);
    }

    /**
     * Every Volley error routed here also hides the loading overlay, so requests started after
     * showLoading do not leave it on screen when they fail.
     */
    @Override
    public void onVolleyError(VolleyError error) {
        super.onVolleyError(error);
        hideLoading();
    }

    private void openPromocodes() {
        showLoading();
        ApiClient.getCoupons(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                // hideLoading runs before the error check, so a failed reply also ends loading.
                hideLoading();
                if (hasResponseError(response)) return;
                if (!response.hasElements()) return;
                if (!response.getStatus().isOk()) return;

                // After an OK status with elements, the first element is parsed as coupons and its
                // coupon field is passed under the argData key.
                GsonResponseGetCoupons coupons = response.getData(0, GsonResponseGetCoupons.class);

                Bundle args = new Bundle();
                args.putSerializable(getString(StyleIds.argData), coupons.coupon);

                navController.navigate(ViewIds.navPromocodes, args);
            }
        }, this::onVolleyError);
    }

    /**
     * Both loading methods do nothing while finishing and switch the progress view and overlay
     * together.
     */
    public void showLoading() {
        if (isFinishing())
            return;
        binding.loadingProgress.setVisibility(View.VISIBLE);
        binding.loadingOverlay.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (isFinishing())
            return;
        binding.loadingProgress.setVisibility(View.GONE);
        binding.loadingOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 183 is handled here; other codes reach just the superclass.
        if (requestCode == 183) {
            // Location is requested only when GPS is enabled. On a fix, the pickup is cleared
            // before setGraph is called with mainGraph.
            if (isGpsEnabled())
                requestLocation(new LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        getViewModel(OrderViewModel.class).setPickup(null);
                        // setGraph restarts navigation at mainGraph's start destination and drops
                        // the current back stack.
                        navController.setGraph(IntegerIds.mainGraph);
                    }
                });
        }
    }

    public void openRides() {
        // The stored preorder position is cleared to an empty string before the rides screen
        // opens.
        AppPrefs.setPreorderPosition("");
        GsonAppSettings appSettings = App.getAppSettings();
        Objects.requireNonNull(appSettings);
        // With preorders disabled the rides screen gets that flag as false; otherwise it opens
        // with no arguments.
        if (appSettings.isPreorderDisabled()) {
            Bundle args = new Bundle();
            args.putBoolean(getString(StyleIds.argPreordersEnabled), false);
            navController.navigate(ViewIds.navRides, args);
        } else {
            navController.navigate(ViewIds.navRides);
        }
    }

    public void onPaymentsRequested() {
        navigateToPayment();
    }

    public void navigateToPayment() {
        // The current destination's id is passed as the back-stack id, and navigateWithBundle also
        // stores it as the previous destination; getCurrentDestination must not be null here.
        navigateWithBundle(ViewIds.navPaymentMethods, null, navController.getCurrentDestination().getId());
    }

    public void openPreorderScreen() {
        PreorderViewModel preorderViewModel = getViewModel(PreorderViewModel.class);
        // The preorder's advanced options are reset to a fresh object through the LiveData, and
        // the preorder screen is given its own id as back-stack id.
        preorderViewModel.getAdvanced().setValue(new GsonAdvanced());
        navigateWithBundle(ViewIds.navPreorder, null, ViewIds.navPreorder);
    }

    public void openHistoryDetail(GsonHistoryDetail historyItem) {
        Bundle args = new Bundle();
        args.putSerializable(getString(StyleIds.argData), historyItem);
        navController.navigate(ViewIds.navHistoryDetail, args);
    }

    /**
     * A null bundle is replaced by a new one; either way the back-stack id and the current
     * destination id are added as ints, so a caller's bundle is modified in place.
     */
    public void navigateWithBundle(int destination, Bundle args, int backStack) {
        if (args == null)
            args = new Bundle();

        args.putInt(getString(StyleIds.argBackStackId), backStack);
        args.putInt(getString(StyleIds.argPreviousDestination), navController.getCurrentDestination().getId());

        navController.navigate(destination, args);
    }

    /**
     * success picks the success or failure screen, the flag and message also travel as arguments,
     * and destination becomes the back-stack id.
     */
    public void navigateWithMessage(boolean success, int destination, String message) {
        Bundle args = new Bundle();
        args.putBoolean(getString(StyleIds.argSuccess), success);
        args.putString(getString(StyleIds.argData), message);
        navigateWithBundle(success ? ViewIds.navSuccess : ViewIds.navFailure, args, destination);
    }

    public void openDescription(GsonDescription description) {
        Bundle args = new Bundle();
        args.putString(getString(StyleIds.argTitle), description.title);
        args.putSerializable(getString(StyleIds.argData), description);
        navController.navigate(ViewIds.navDescription, args);
    }

    public void openPreorder(GsonPreorderDetail detail) {
        Bundle args = new Bundle();
        args.putSerializable(getString(StyleIds.argData), detail);
        navController.navigate(ViewIds.navPreorderDetail, args);
    }

    /**
     * Opens the success screen with an empty message and ride selection as the back-stack id.
     */
    public void openRideSelection() {
        navigateWithMessage(true, ViewIds.navRideSelection, "");
    }

    /**
     * The items array goes in as a Serializable argument under argData, with the label as the
     * title.
     */
    public void openInfoList(String label, GsonDescription[] items) {
        Bundle args = new Bundle();
        args.putString(getString(StyleIds.argTitle), label);
        args.putSerializable(getString(StyleIds.argData), items);

        navController.navigate(ViewIds.navInfoList, args);
    }

    /**
     * Each of image, title and text is hidden when its value is null or empty, so an advert with
     * only a title shows just the title.
     */
    public void showAdvert(String url, String title, String text) {
        ImageView imageViewAdvert = binding.layoutDriver.getRoot().findViewById(ViewIds.imageAdvert);
        TextView textViewTitle = binding.layoutDriver.getRoot().findViewById(ViewIds.textAdvertTitle);
        TextView textViewText = binding.layoutDriver.getRoot().findViewById(ViewIds.textAdvertText);
        if (TextUtils.isEmpty(url)) {
            imageViewAdvert.setVisibility(View.GONE);
        } else {
            imageViewAdvert.setVisibility(View.VISIBLE);
            Glide.with(imageViewAdvert).load(Uri.parse(url)).into(imageViewAdvert);
        }
        if (TextUtils.isEmpty(title)) {
            textViewTitle.setVisibility(View.GONE);
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(title);
        }

        if (TextUtils.isEmpty(text)) {
            textViewText.setVisibility(View.GONE);
        } else {
            textViewText.setVisibility(View.VISIBLE);
            textViewText.setText(text);
        }
    }

    /**
     * With paymentEnabled false the payment layout is forced to GONE; otherwise each call flips
     * it, and INVISIBLE counts as hidden and becomes VISIBLE.
     */
    public void togglePaymentView() {
        boolean visible = binding.layoutPayment.getRoot().getVisibility() == View.VISIBLE;
        binding.layoutPayment.getRoot().setVisibility(paymentEnabled ? (visible ? View.GONE : View.VISIBLE) : View.GONE);
    }

    /**
     * The driver layout follows the same rule and is also gated by paymentEnabled.
     */
    public void toggleDriverView() {
        boolean visible = binding.layoutDriver.getRoot().getVisibility() == View.VISIBLE;
        binding.layoutDriver.getRoot().setVisibility(paymentEnabled ? (visible ? View.GONE : View.VISIBLE) : View.GONE);
    }

    /**
     * The polling observer in setupNavigation reacts to the value stored here and redraws the
     * driver sheet.
     */
    public void updatePolling(GsonPolling pollingWoRoute) {
        PollingViewModel pollingViewModel = getViewModel(PollingViewModel.class);
        pollingViewModel.setPolling(pollingWoRoute);
    }

    /**
     * Called in onCreate before the header exists; the header's name observer picks the value up
     * later.
     */
    public void loadSettings() {
        BitmapViewModel bitmapViewModel = getViewModel(BitmapViewModel.class);
        bitmapViewModel.setName(AppPrefs.getProfileName());
    }

    /**
     * The drawer can open only on the destinations in topLevelIds and is locked closed elsewhere.
     */
    private void onDestinationChanged(Set topLevelIds, NavController controller, NavDestination destination, Bundle arguments) {
        if (topLevelIds.contains(destination.getId()))
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        else
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The status panels are hidden on entering any listed screen, including ones outside the
        // drawer set such as rides, support, help or service area.
        if (  destination.getId() == ViewIds.navPreorder
           || destination.getId() == ViewIds.navOrderSummary
           || destination.getId() == ViewIds.navRides
           || destination.getId() == ViewIds.navSupport
           || destination.getId() == ViewIds.navServiceArea
           || destination.getId() == ViewIds.navHelp
           || destination.getId() == ViewIds.navRideSelection
        ) {
            showStatus(NoticeType.NONE);
        }
    }

    /**
     * Installs a listener that puts the top inset into the top margin and, when insetBottom is
     * true, the bottom inset into the bottom margin, then requests insets so the listener runs
     * even if they were already dispatched.
     */
    public static void applyInsetMargins(View view, boolean insetBottom) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> applyBottomInsets(insetBottom, v, windowInsets));
        ViewCompat.requestApplyInsets(view);
    }

    private static WindowInsetsCompat applyBottomInsets(boolean insetBottom, View view, WindowInsetsCompat windowInsets) {
        ViewGroup.MarginLayoutParams layoutParams =
                ( ViewGroup.MarginLayoutParams ) view.getLayoutParams();
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        layoutParams.topMargin = windowInsets.getSystemWindowInsetTop();
        if (insetBottom) {
            layoutParams.bottomMargin = windowInsets.getSystemWindowInsetBottom();
        }
        // The returned insets are marked consumed, so the same system window insets are not
        // applied again below this view.
        return windowInsets.consumeSystemWindowInsets();
    }


    /**
     * contentMain's top margin and topBar's top padding take the same top inset. topBar's height
     * is actionBarSize in pixels plus that margin, e.g. 168 + 72 = 240 px.
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // contentMain's layout params must be MarginLayoutParams, as must topBar's below.
        ViewGroup.MarginLayoutParams mlp =
                ( ViewGroup.MarginLayoutParams ) v.getLayoutParams();
        mlp.topMargin = windowInsets.getSystemWindowInsetTop();

        ViewGroup.MarginLayoutParams mdlp =
                ( ViewGroup.MarginLayoutParams ) binding.topBar.getLayoutParams();

        binding.topBar.setPadding(0, windowInsets.getSystemWindowInsetTop(), 0,0);

        final TypedValue tv = new TypedValue();
        // If the theme does not resolve actionBarSize, topBar keeps its height and only its
        // padding changes.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            mdlp.height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()) + mlp.topMargin;
        }

        // Insets are consumed after contentMain and topBar have been adjusted.
        return windowInsets.consumeSystemWindowInsets();
    }
}

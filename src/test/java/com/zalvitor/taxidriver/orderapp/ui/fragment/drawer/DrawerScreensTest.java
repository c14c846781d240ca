/*
 * Drives the drawer's screens of ActivityMain against the server field inherited from AppTestBase,
 * for a user whose profile both the server and AppPrefs hold. Each test calls startMain, which
 * signs in and keeps the ActivityController in a field so the activity can be read again after it
 * is recreated. The test then reaches a screen through openProfile, openFromDrawer or direct
 * navigation. The helpers advance the main looper in 100 ms steps, and currentScreen finds the
 * shown fragment as the nav host's primary navigation fragment. Checks look at views, at the
 * server's stored user, coupons and comments, and at the activities the screen starts.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonSettings;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import app.res.StringIds;
import app.res.ViewIds;
import app.taxi.util.AppPrefs;
import viewmodel.BitmapViewModel;

public class DrawerScreensTest extends AppTestBase {
    /**
     * Device id from AppPrefs under which the server stores the user; tests read server.user(uid)
     * to see what saving or deleting did.
     */
    private String uid;
    /**
     * Set by startMain; chosenLanguageRecreatesTheScreenInIt reads the recreated activity from it,
     * since its local reference still points at the old one.
     */
    private ActivityController<ActivityMain> controller;

    /** A user who signed up earlier: the server knows them, the app kept their profile. */
    @Before
    public void signUp() throws Exception {
        uid = AppPrefs.getOrCreateUid();
        // These are the same names, mail and phone as the AppPrefs calls below, so the profile
        // form starts with no change and save begins disabled.
        server.registerUser(uid, new GsonUser("Ann", "Lee", "ann@mail.example", "+3611234567", null, new GsonSettings(false, false)));
        AppPrefs.setFirstName("Ann");
        AppPrefs.setLastName("Lee");
        AppPrefs.setMail("ann@mail.example");
        AppPrefs.setPhone("+3611234567");
    }

    /**
     * The photo pick goes through a full activity-for-result round trip: the click starts the
     * picker, the content resolver is given a PNG under a content URI, and that URI comes back as
     * the result's data.
     */
    @Test
    public void changedNameAndPhotoAreSavedAndShownInTheDrawer() {
        ActivityMain main = startMain();
        openProfile(main);
        EditText firstName = main.findViewById(ViewIds.firstNameInput);
        assertEquals("Ann", firstName.getText().toString());
        main.findViewById(ViewIds.pickImageButton).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed to PNG at quality 100 gives bytes the app can decode as an
        // image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Answers the very intent the pick click started, with RESULT_OK and the picked URI as
        // data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // a new photo alone can be saved
        assertTrue(main.findViewById(ViewIds.saveButton).isEnabled());
        firstName.setText("Anna");

        main.findViewById(ViewIds.saveButton).performClick();
        TextView headerName = main.binding.navView.getHeaderView(0).findViewById(ViewIds.textHeaderName);
        // The header joins first and last name with a space, so editing only the first name turns
        // it into "Anna Lee".
        waitFor(() -> "Anna Lee".contentEquals(headerName.getText()));
        // Once the header has updated, the server's copy, the photo file and the BitmapViewModel
        // image must all reflect the save.
        assertEquals("Anna", server.user(uid).getFirstName());
        assertNotNull(server.user(uid).getBase64image());
        assertTrue(App.getPhotoFile().exists());
        assertNotNull(main.getViewModel(BitmapViewModel.class).getImage().getValue());
    }

    /**
     * With business profiles on, the spinner lists two entries. Position 0 keeps the private form
     * filled in, while position 1 is a blank new profile with the business layout shown.
     */
    @Test
    public void businessProfilesOfferTheSavedProfileAndANewOne() {
        server.enableBusinessProfiles();
        ActivityMain main = startMain();
        openProfile(main);
        Spinner profiles = main.findViewById(ViewIds.profileSpinner);
        waitFor(() -> profiles.getVisibility() == View.VISIBLE);
        idle();
        assertEquals(2, profiles.getCount());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.privateUserLayout).getVisibility());

        profiles.setSelection(1);
        idle();
        assertEquals("", ((EditText) main.findViewById(ViewIds.firstNameInput)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.businessLayout).getVisibility());
    }

    /**
     * Save follows the last name. One letter leaves it disabled, a different four-letter name
     * counts as a change, and typing back the stored "Lee" makes the form equal to the profile
     * again.
     */
    @Test
    public void saveIsEnabledOnlyForAValidChange() {
        ActivityMain main = startMain();
        openProfile(main);
        EditText lastName = main.findViewById(ViewIds.lastNameInput);
        View save = main.findViewById(ViewIds.saveButton);
        assertFalse(save.isEnabled());

        lastName.setText("L");
        assertFalse(save.isEnabled());
        lastName.setText("Lane");
        assertTrue(save.isEnabled());
        lastName.setText("Lee");
        assertFalse(save.isEnabled());
    }

    /**
     * Deleting takes two dialogs: the first confirm opens a second one. Only the second one's
     * positive button removes the account, starts SplashScreenActivity and finishes the main
     * screen.
     */
    @Test
    public void deletedAccountStartsOverAtTheSplash() {
        ActivityMain main = startMain();
        openProfile(main);
        main.findViewById(ViewIds.deleteAccountButton).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();

        // The wait ends when a dialog other than the first confirm is the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(server.user(uid));
    }

    /**
     * A four-letter code keeps send disabled while five characters enable it. An unknown code
     * shows the error and editing hides it again. A known code adds one coupon titled from the
     * server's entry, and sending the same code a second time brings the error back.
     */
    @Test
    public void knownCodeAddsACouponAndUnknownOneShowsTheError() {
        server.addCouponCode("WELCOME5", "Welcome", "5 euros off", 1900000000L);
        ActivityMain main = startMain();
        openFromDrawer(main, ViewIds.navPromocodes);
        EditText code = main.findViewById(ViewIds.couponInput);
        View send = main.findViewById(ViewIds.sendButton);
        RecyclerView coupons = main.findViewById(ViewIds.recyclerList);
        assertEquals(0, coupons.getAdapter().getItemCount());

        code.setText("NOPE");
        assertFalse(send.isEnabled());
        code.setText("NOPE1");
        send.performClick();
        waitFor(() -> main.findViewById(ViewIds.couponError).getVisibility() == View.VISIBLE);

        code.setText("WELCOME5");
        // Editing the field hides the error as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(ViewIds.couponError).getVisibility());
        send.performClick();
        // The list is looked up again on each check rather than reusing the reference taken before
        // sending.
        waitFor(() -> ((RecyclerView) main.findViewById(ViewIds.recyclerList)).getAdapter().getItemCount() == 1);
        idle();
        RecyclerView list = main.findViewById(ViewIds.recyclerList);
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(ViewIds.title)).getText().toString());

        send.performClick();
        waitFor(() -> main.findViewById(ViewIds.couponError).getVisibility() == View.VISIBLE);
    }

    /**
     * The help list is two levels deep: the FAQ row opens the topics, and a topic row opens a page
     * with the topic as toolbar title. The comment reaches the server tagged with its topic,
     * element 1 of the stored record, and then the field is cleared and a toast confirms it.
     */
    @Test
    public void helpTopicOpensItsPageAndTakesAComment() {
        ActivityMain main = startMain();
        openFromDrawer(main, ViewIds.navHelp);
        clickRow(main, "FAQ");
        clickRow(main, "How can I pay?");

        assertEquals("How can I pay?", main.binding.toolbar.getTitle().toString());
        WebView page = main.findViewById(ViewIds.webView);
        assertEquals(server.url() + "terms", shadowOf(page).getLastLoadedUrl());
        EditText comment = main.findViewById(ViewIds.commentInput);
        comment.setText("Can I pay by card?");
        main.findViewById(ViewIds.sendButton).performClick();
        waitFor(() -> server.comments().size() == 1);
        assertEquals("PAY", server.comments().get(0)[1]);
        waitFor(() -> comment.getText().length() == 0);
        assertEquals(main.getString(StringIds.commentSent), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two service points on the server become two map markers in the order they were added, so the
     * second marker sits at the second point's longitude.
     */
    @Test
    public void servicePointsAppearOnTheMap() {
        server.addServicePoint("Budapest", 47.5, 19.04);
        server.addServicePoint("Debrecen", 47.53, 21.63);
        ActivityMain main = startMain();
        openFromDrawer(main, ViewIds.navServiceArea);

        Fragment area = currentScreen(main);
        // A one-element array lets the getMapAsync callback hand the map out of the lambda; it
        // stays null until the callback runs on the looper.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) area.getChildFragmentManager().findFragmentById(ViewIds.mapContainer)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 2);
        assertEquals(21.63, map[0].getMarkers().get(1).getPosition().longitude, 1e-9);
    }

    /**
     * Choosing another entry of the country spinner recreates the activity in another locale. The
     * recreated instance resolves R.string.save to the other translation and sends the user on to
     * the splash.
     */
    @Test
    public void chosenLanguageRecreatesTheScreenInIt() {
        ActivityMain main = startMain();
        openProfile(main);
        assertEquals("Save", ((TextView) main.findViewById(ViewIds.saveButton)).getText().toString());

        ((Spinner) main.findViewById(ViewIds.countrySpinner)).setSelection(1);
        try {
            idle();
        } catch (NullPointerException robolectricOnly) {
            // Robolectric's recreate goes on to onStart after onCreate finished the activity
            // (Android skips it), where ActivityMain reads the views it did not make.
        }
        // After recreate the controller holds the new instance, while main still refers to the old
        // one.
        ActivityMain recreated = controller.get();
        assertNotSame(main, recreated);
        assertEquals("Mentés", recreated.getString(R.string.save));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Navigates straight to the web page destination with the two bundle keys, without the drawer,
     * then checks both the activity title and the URL the WebView loaded.
     */
    @Test
    public void webPageShowsTheGivenPageAndTitle() {
        ActivityMain main = startMain();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_URL", server.url() + "terms");
        args.putString("BUNDLE_KEY_TITLE", "Terms");
        main.navController.navigate(R.id.webPageDestination, args);
        idle();

        assertEquals("Terms", main.getTitle().toString());
        assertEquals(server.url() + "terms", shadowOf((WebView) main.findViewById(ViewIds.webView)).getLastLoadedUrl());
    }

    /**
     * Tapping the drawer header is what opens the profile screen.
     */
    private void openProfile(ActivityMain main) {
        main.binding.navView.getHeaderView(0).performClick();
        idle();
    }

    /**
     * Fires the drawer menu item as if tapped. It then waits until the loading overlay is gone and
     * the new screen has a view, because callers look up its fields right after.
     */
    private void openFromDrawer(ActivityMain main, int item) {
        main.binding.navView.getMenu().performIdentifierAction(item, 0);
        waitFor(() -> main.binding.loadingOverlay.getVisibility() == View.GONE && currentScreen(main).getView() != null);
        idle();
    }

    /**
     * The row may only appear after the server answers, so the lookup repeats inside waitFor; the
     * array lets the lambda pass the found row out.
     */
    private void clickRow(ActivityMain main, String title) {
        View[] row = new View[1];
        waitFor(() -> (row[0] = findRow(main, title)) != null);
        row[0].performClick();
        idle();
    }

    /**
     * Only looks at rows the RecyclerView has laid out as children, so a row outside the laid-out
     * area is not found; a missing list gives null rather than an exception.
     */
    private static View findRow(ActivityMain main, String title) {
        RecyclerView list = main.findViewById(ViewIds.recyclerList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(ViewIds.title)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment currentScreen(ActivityMain main) {
        // The nav host's child fragment manager holds the screens, and its primary navigation
        // fragment is the one currently shown.
        return main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** ActivityMain after the app's routing and login calls. */
    private ActivityMain startMain() {
        // signIn from AppTestBase runs before the activity is built, so ActivityMain starts signed
        // in.
        signIn();
        controller = Robolectric.buildActivity(ActivityMain.class);
        controller.setup();
        ActivityMain main = controller.get();
        // One idle step lets the first screen run what it posted during setup.
        idle();
        return main;
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms and runs every task due by then, delayed ones
        // included, not only those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

/*
 * Drives the sign-in and profile flow through real activities against the AppServer: the splash
 * picks the next screen, the phone screen asks for an SMS code, the code screen checks it and
 * holds a countdown before a new code can be asked for, and a profile form registers the user.
 * Each screen is built with Robolectric from the intent the previous one started, and await runs
 * the main looper until a reply has shown up. The countdown is one per process and keeps its start
 * time in AppPrefs, so tests reset it and move that time to reach its edges.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.Supplier;

import app.res.ViewIds;
import app.taxi.util.AppPrefs;
import app.taxi.util.CountdownTimer;

public class ActivityCommonSigninAndProfileTest extends AppTestBase {
    /**
     * Full international form; the tests also split it as '+36' and the rest, matching what the
     * country picker fills in.
     */
    private static final String NUMBER = "+36301234567";

    @Before
    public void resetCountdown() throws Exception {
        // The countdown is one for the whole process: let a running one from an earlier test stop.
        CountdownTimer.getInstance().reset();
        Thread.sleep(1100);
    }

    @Test
    public void aNumberGetsACode() throws Exception {
        ActivityCommonSigninAndProfile signin = startApp();
        // The country button starts the picker, which is then built from that very intent so its
        // result can be handed back.
        signin.findViewById(ViewIds.countryButton).performClick();
        Intent pick = shadowOf(signin).getNextStartedActivity();
        ActivityPhoneNumbers picker = Robolectric.buildActivity(ActivityPhoneNumbers.class, pick).setup().get();
        ((SearchView) picker.findViewById(ViewIds.search)).setQuery("hung", false);
        ListView countries = picker.findViewById(ViewIds.list);
        // Filtering is not immediate, so the list is awaited until the query leaves exactly one
        // country.
        await(() -> countries.getAdapter().getCount() == 1);
        shadowOf(countries).performItemClick(0);
        // Hands the picker's result code back to the sign-in screen for the same intent, with null
        // data.
        shadowOf(signin).receiveResult(pick, shadowOf(picker).getResultCode(), null);

        EditText phone = signin.findViewById(ViewIds.phoneInput);
        assertEquals("+36", phone.getText().toString());
        assertNotNull(((ImageView) signin.findViewById(ViewIds.countryFlag)).getDrawable());
        // substring(3) of '+36301234567' is '301234567', so the field then holds the whole NUMBER.
        phone.append(NUMBER.substring(3));
        signin.findViewById(ViewIds.continueButton).performClick();

        TextView sentTo = await(() -> signin.findViewById(ViewIds.phoneText));
        assertEquals("We sent a code to " + NUMBER + ".", sentTo.getText().toString());
        // The server has made a code of four characters for the number, so the request reached it.
        assertEquals(4, server.smsCode(NUMBER).length());
    }

    @Test
    public void theRightCodeGoesOnAndAWrongOneShowsTheServersMessage() throws Exception {
        ActivityCommonSigninAndProfile signin = openSmsScreen();
        String code = server.smsCode(NUMBER);
        EditText otp = signin.findViewById(ViewIds.otpView);

        // A code sure to be wrong: '1111' if the real one is '0000', otherwise '0000'.
        otp.setText(code.equals("0000") ? "1111" : "0000");
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("Wrong code: check the last SMS.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, signin.findViewById(ViewIds.errorText).getVisibility());

        otp.setText(code);
        Intent next = await(() -> shadowOf(signin).getNextStartedActivity());
        assertEquals(ActivityCommonSigninAndProfile.class.getName(), next.getComponent().getClassName());
        // The sign-in screen starts itself again on the profile graph and finishes the current
        // instance.
        assertEquals(R.xml.profile_graph, next.getIntExtra("start_destination", 0));
        assertTrue(signin.isFinishing());
    }

    @Test
    public void aNewProfileIsRegisteredAndTheNextStartGoesToTheMainScreen() throws Exception {
        // Confirming the phone on the server and storing it locally makes the splash skip the code
        // step and open the profile form.
        String device = AppPrefs.getOrCreateUid();
        server.confirmPhone(device, NUMBER);
        AppPrefs.setPhone(NUMBER);
        Activity profile = startApp();

        ((EditText) profile.findViewById(ViewIds.firstNameInput)).setText("Anna");
        ((EditText) profile.findViewById(ViewIds.lastNameInput)).setText("Kovacs");
        ((EditText) profile.findViewById(ViewIds.emailInput)).setText("anna@example.com");
        profile.findViewById(ViewIds.pushSwitch).performClick();
        profile.findViewById(ViewIds.continueButton).performClick();

        Intent main = await(() -> shadowOf(profile).getNextStartedActivity());
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        // Reads back what the server stored for this device, so the form's data must have been
        // sent.
        GsonUser user = server.user(device);
        assertEquals("Anna Kovacs", user.getProfileName());
        assertEquals("anna@example.com", user.getEmail().getEmail());
        assertEquals(NUMBER, user.getPhoneNumber().getNumber());
        // A fresh start from the splash now goes straight to the main screen.
        assertEquals(ActivityMain.class.getName(), nextActivityOfSplash().getComponent().getClassName());
    }

    @Test
    public void aNumberWithoutItsCountryCodeIsRefused() throws Exception {
        ActivityCommonSigninAndProfile signin = startApp();
        View next = signin.findViewById(ViewIds.continueButton);
        // Continue starts hidden; performClick still runs its listener, which lets the bad number
        // be tried.
        assertEquals(View.GONE, next.getVisibility());

        EditText phone = signin.findViewById(ViewIds.phoneInput);
        phone.setText("0630123456");
        next.performClick();

        assertEquals(signin.getString(R.string.invalidPhone), phone.getError().toString());
        // No code exists for the number, so the refusal came before any request.
        assertNull(server.smsCode("0630123456"));
    }

    @Test
    public void aNewCodeCanBeAskedForAfterTheCountdown() throws Exception {
        ActivityCommonSigninAndProfile signin = openSmsScreen();
        TextView resend = signin.findViewById(ViewIds.resendButton);
        assertTrue(resend.getText().toString().startsWith("New code in 0:"));
        // Back waits for the countdown too.
        signin.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(signin.findViewById(ViewIds.otpView));

        // 1.2 s are left; a tap before the end asks for nothing.
        long start = System.currentTimeMillis() - 58_800;
        AppPrefs.setSmsCountdownStartTime(start);
        String first = server.smsCode(NUMBER);
        resend.performClick();
        await(() -> resend.getText().toString().equals("Send a new code"));
        // The code is unchanged, so the early tap sent no request.
        assertEquals(first, server.smsCode(NUMBER));

        // Sleeps until start + 60 000 ms, the end of the minute; max keeps the sleep at 0 if that
        // moment has passed, as Thread.sleep rejects negatives.
        Thread.sleep(Math.max(0, start + 60_000 - System.currentTimeMillis()));
        // An empty reply sends no code, and the link stays: a later tap asks again.
        server.emptyNextReply("getSmsCode");
        resend.performClick();
        // The countdown starts again once the server has sent the new code.
        await(() -> {
            // Tapping inside the loop asks again on every pass until a reply with a code arrives.
            resend.performClick();
            return resend.getText().toString().startsWith("New code in");
        });
    }

    @Test
    public void theCountdownReadsMinutesAndSecondsInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a half-hour offset: if the remaining time were formatted through the default
        // zone, the offset would show and the text would not start with '0:'.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            TextView resend = openSmsScreen().findViewById(ViewIds.resendButton);
            assertTrue(resend.getText().toString(), resend.getText().toString().startsWith("New code in 0:"));

            // Started again within the minute, the phone screen holds the number back.
            ActivityCommonSigninAndProfile signin = startApp();
            ((EditText) signin.findViewById(ViewIds.phoneInput)).setText(NUMBER);
            signin.findViewById(ViewIds.continueButton).performClick();
            // The toast must read '0:' in this zone too.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("New code in 0:"));
        } finally {
            // Restored in finally, as the default zone is shared by every later test in the
            // process.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aNewCodeWhileTheOldCountdownStillTicksCountsDownOnce() throws Exception {
        ActivityCommonSigninAndProfile signin = openSmsScreen();
        TextView resend = signin.findViewById(ViewIds.resendButton);
        // The phone's clock has gone past the minute while the countdown still ticks.
        AppPrefs.setSmsCountdownStartTime(System.currentTimeMillis() - 61_000);
        resend.performClick();
        // A start time above 0 shows that the new countdown has begun after the server's reply.
        await(() -> AppPrefs.getSmsCountdownStartTime() > 0);

        // About 5 s later one countdown shows 0:54 or 0:55; two would show 0:49 or less.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = resend.getText().toString();
        // Compared as strings: with the same prefix and two-digit seconds, '0:54' and '0:55' sort
        // at or above '0:52', and '0:49' below.
        assertTrue(shown, shown.compareTo("New code in 0:52") >= 0);
    }

    /** Starts the app at its splash screen and opens the screen the splash goes on to. */
    private ActivityCommonSigninAndProfile startApp() throws Exception {
        Intent next = nextActivityOfSplash();
        return Robolectric.buildActivity(ActivityCommonSigninAndProfile.class, next).setup().get();
    }

    private Intent nextActivityOfSplash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash moves on only after the server's replies, so its next intent is awaited.
        return await(() -> shadowOf(splash).getNextStartedActivity());
    }

    private ActivityCommonSigninAndProfile openSmsScreen() throws Exception {
        ActivityCommonSigninAndProfile signin = startApp();
        ((EditText) signin.findViewById(ViewIds.phoneInput)).setText(NUMBER);
        signin.findViewById(ViewIds.continueButton).performClick();
        await(() -> signin.findViewById(ViewIds.otpView));
        return signin;
    }

    /** Runs the main looper until found gives a value (not false): replies come on other threads. */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        // Up to 100 passes of 500 ms looper time and 50 ms real sleep, so about 50 s of clock
        // before it gives up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            T value = found.get();
            // Null and Boolean.FALSE mean keep waiting; any other value, such as a view, an
            // intent, a string or TRUE, is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}

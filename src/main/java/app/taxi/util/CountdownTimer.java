/*
 * A shared 60-second countdown whose start time is stored in AppPrefs, so getRemainingMillis can
 * rebuild it from the wall clock after this object is recreated. start and getRemainingMillis set
 * the remaining milliseconds and launch a single-thread executor if none is running. The executor
 * ticks once a second, posting the value to LiveData until it reaches zero, then clears the stored
 * start time and shuts itself down. A stored start time of 0 means no countdown.
 */
package app.taxi.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    private static final CountdownTimer INSTANCE = new CountdownTimer();
    private static int TICK_MS = 1000;
    private static int TOTAL_TICKS = 60;
    private final MutableLiveData remainingLiveData = new MutableLiveData();
    private int remainingMs;
    private boolean running = false;

    private CountdownTimer() {

    }

    public static CountdownTimer getInstance() {
        return INSTANCE;
    }

    /**
     * The milliseconds as minutes and seconds (m:ss), whatever the device's time zone.
     */
    public static String formatMinutesSeconds(long millis) {
        // Example: 125000 ms gives 2 minutes and 5 seconds, formatted as "2:05".
        return String.format(Locale.getDefault(), "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /**
     * Posts one step per call. After 1000 is posted as 0, the next call finds 0, so the executor
     * stops one tick after the last posted value. reset ends the countdown the same way.
     */
    private synchronized void tick(ScheduledExecutorService ses) {
        if (remainingMs > 0) {
            remainingMs -= TICK_MS;
            remainingLiveData.postValue(remainingMs);
        } else {
            running = false;
            AppPrefs.setSmsCountdownStartTime(0);
            ses.shutdown();
        }
    }

    private void startTicking() {
        running = true;

        final ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();

        // An initial delay of 0 makes the first tick run at once, so start posts 59000 right away.
        ses.scheduleAtFixedRate(
                () -> tick(ses),
                0,
                TICK_MS,
                TimeUnit.MILLISECONDS
        );
    }

    public synchronized long getRemainingMillis() {
        long startTime = AppPrefs.getSmsCountdownStartTime();
        if (startTime == 0) {//timer is either cleared or not started
            return 0;
        }

        long currTime = System.currentTimeMillis();
        // 60 × 1000 = 60000 ms total, minus the time elapsed since the stored start.
        long remainingMillis = (TOTAL_TICKS * TICK_MS) - (currTime - startTime);
        if (remainingMillis <= 0) {
            AppPrefs.setSmsCountdownStartTime(0);
            return 0;
        }

        // Rounds to whole ticks for the executor. Started 12400 ms ago gives 47600 ms remaining,
        // which rounds to 48 ticks, or 48000.
        remainingMs = (int) Math.round((double) remainingMillis / TICK_MS) * TICK_MS;
        if (!running) {
            startTicking();
        }
        return remainingMillis;
    }

    public LiveData getRemainingLiveData() {
        return remainingLiveData;
    }

    /**
     * A running executor counts the new countdown down, so only one ever ticks.
     */
    public synchronized void start() {
        remainingMs = TICK_MS * TOTAL_TICKS;
        long currentTime = System.currentTimeMillis();
        AppPrefs.setSmsCountdownStartTime(currentTime);

        if (!running) {
            startTicking();
        }
    }

    /**
     * The running executor sees 0 on its next tick and shuts down.
     */
    public synchronized void reset() {
        remainingMs = 0;
        AppPrefs.setSmsCountdownStartTime(0);
    }
}

/*
 * Timer task run on the Timer's background thread for PollingMapFragment. Each tick first checks
 * that the fragment is attached, then posts the car request to the main looper. The request falls
 * back to the map's camera target when no idle position has been saved.
 */
package app.base;

import android.os.Handler;
import android.os.Looper;

import app.net.ApiClient;

import java.util.TimerTask;

// polls the cars around the last camera position on the main thread
class PollTask extends TimerTask {
	final PollingMapFragment pollingFragment;
	PollTask(PollingMapFragment fragment) {
		pollingFragment = fragment;
	}
	@Override public void run() {
		if (!pollingFragment.isAdded()) { return; }
		new Handler(Looper.getMainLooper())
			.post(() -> requestCars());
	}
	private void requestCars() {
		ApiClient.pollCars(pollingFragment.lastPosition != null ? pollingFragment.lastPosition : pollingFragment.map.getCameraTarget(), 
										new PollResponseListener(this), 
										error -> pollingFragment.showError(error));
	}
}

/*
 * Volley success listener that forwards each poll response to the PollingMapFragment held by its
 * PollTask.
 */
package app.base;

import app.net.ApiResponse;

import com.android.volley.Response;

class PollResponseListener implements Response.Listener<ApiResponse> {
    final PollTask pollTask;

    PollResponseListener(PollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override public void onResponse(ApiResponse response) {
        pollTask.pollingFragment.onPollResponse(response);
    }
}

/*
 * Sends a SumUp token result through ApiClient and, for the reply, builds a text describing
 * success or error, prefixed with the caller's log id.
 */
package app.taxi.util;

import app.net.ApiClient;
import app.net.ApiResponse;

import com.android.volley.VolleyError;

public abstract class SumUpTokenCreator {
    private static void logTokenSuccess(String logId, ApiResponse response) {
        String logBuilder = logId +
                "onSumUpCreateTokenResult onResponse: " +
                "success, " +
                response.toString();
    }

    /**
     * Three cases: an error with a network response adds its message and the response body; an
     * error without a response adds only the message; a null error is noted as such.
     */
    private static void logTokenError(String logId, VolleyError error) {
        String logBuilder;
        if (error != null && error.networkResponse != null) {
            logBuilder = logId +
                    "onSumUpCreateTokenResult onResponse: " +
                    "error, " +
                    "\nGetMessage: " +
                    error.getMessage() +
                    "\nNetworkResponse data: " +
                    new String(error.networkResponse.data);
        } else if (error == null) {
            logBuilder = logId +
                    "onSumUpCreateTokenResult onResponse: " +
                    "error was null";
        } else {
            logBuilder = logId +
                    "onSumUpCreateTokenResult onResponse: " +
                    "error, " +
                    "\nGetMessage: " +
                    error.getMessage();
        }
    }

    /**
     * logId is captured by both callbacks, so each description names the caller that sent the
     * token.
     */
    public static void createToken(final String logId, String token) {
        ApiClient.sendSumUpTokenResult(
                token,
                response -> logTokenSuccess(logId, response),
                error -> logTokenError(logId, error)
        );
    }
}

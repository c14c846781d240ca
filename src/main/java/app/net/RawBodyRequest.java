/*
 * Volley POST request that sends a prebuilt string, such as ApiClient's compact JWS, as its UTF-8
 * body and passes the reply string to the listener.
 */
package app.net;

import com.android.volley.toolbox.StringRequest;

import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

// POST request that sends the given string as its raw body
class RawBodyRequest extends StringRequest {
    /**
     * Encoded once in the constructor; getBody returns this same array on every call, retries
     * included.
     */
    private byte[] body;

    public RawBodyRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
        super(Request.Method.POST, url, identityListener(listener), errorListener);
        this.body = body.getBytes(StandardCharsets.UTF_8);
    }

    private static Response.Listener<String> identityListener(Response.Listener<String> listener) {
        return listener;
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}

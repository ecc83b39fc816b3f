/*
 * A Volley request whose response bytes are decoded into a String and handed to a listener on
 * delivery. cancel clears the listener under a lock, so a delivery racing with cancel either runs
 * first or finds no listener.
 */
package com.kakao.adfit.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
    private Response.Listener<String> listener;
    private final Object lock = new Object();

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET.
        this(0, url, listener, errorListener);
    }

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    // Drops the listener so that no response is delivered afterwards.
    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    protected void deliverResponse(String response) {
        Response.Listener<String> listener;
        // Copying the reference under the lock lets the callback run without holding it.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header; Volley's parseCharset falls back to
            // ISO-8859-1 when none is named.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform does not know falls back to the platform default
            // charset.
            parsed = new String(response.data);
        }
        // The cache headers become the cache entry, so Volley can store and reuse this response.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}

package com.kakao.adfit.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

/**
 * Sends a string body as JSON encoded in UTF-8. Subclasses still supply the response parsing.
 */
public abstract class BodyRequest<T> extends Request<T> {
    private final String body;
    private Response.Listener<T> listener;
    private final Object lock = new Object();

    private static final String contentType = String.format(
        "application/json; charset=%s", "utf-8");

    public BodyRequest(int method, String url, String body, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    // Drops the listener so that no response is delivered afterwards.
    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    // Request body encoded as UTF-8.
    @Override
    public byte[] getBody() {
        try {
            // A null body yields null rather than an empty array.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e(
                "Unsupported Encoding while trying to get the bytes of %s using %s",
                body, "utf-8");
            // If the encoding is unsupported, the failure is logged and the request goes out as if
            // it had no body.
            return null;
        }
    }

    // Content type of the request body.
    @Override
    public String getBodyContentType() {
        return contentType;
    }

    /**
     * @deprecated Use {@link #getBody()}.
     */
    @Deprecated
    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    protected void deliverResponse(T response) {
        Response.Listener<T> listener;
        // The listener is read under the lock but called outside it. A concurrent cancel() either sees
        // delivery happen or clears the listener first, and the callback never runs while holding
        // the lock.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}

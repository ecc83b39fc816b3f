package com.sylafen.KimGiSa.network.api;

import android.os.Handler;
import android.os.Looper;

import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A call to the service API: a JSON body posted to API_SERVER + url(). The answer, or a
 * network failure (a response with no JSON), reaches the callback on the main thread.
 */
public abstract class NaviApiRequest {
    private static final int TIMEOUT_MS = 15000;

    private final JSONObject body = new JSONObject();

    /** The path of the API under the server, such as "/login". */
    protected abstract String url();

    protected final void putJsonObject(String key, Object value) {
        try {
            body.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final JSONObject body() {
        return body;
    }

    public void execute(final NaviApiCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        NetworkManager.executor().execute(new Runnable() {
            @Override
            public void run() {
                final NaviApiResponse response = request();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (response.isOK()) {
                            callback.onResponseOK(response);
                        } else if (!callback.onResponseFail(response)) {
                            response.toastMessage();
                        }
                    }
                });
            }
        });
    }

    private NaviApiResponse request() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UrlConfig.API_SERVER + url()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String connInfo = PushPreference.getInstance().getConnInfo();
            if (connInfo != null) conn.setRequestProperty("conn_info", connInfo);
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            InputStream is = conn.getResponseCode() / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
            if (is == null) return new NaviApiResponse();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = is.read(chunk)) > 0) buf.write(chunk, 0, n);
            is.close();
            return new NaviApiResponse(new JSONObject(buf.toString("UTF-8")));
        } catch (Exception e) {
            Logger.error(e);
            return new NaviApiResponse();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}

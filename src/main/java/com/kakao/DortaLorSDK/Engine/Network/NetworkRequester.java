package com.kakao.DortaLorSDK.Engine.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.KNNetworkListener;
import com.kakao.DortaLorSDK.Data.Interface.NetworkListener;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to an SDK gateway URL on a worker thread and hands the JSON reply to the
 * listener on the main thread. The bytes sent and received are counted in KNTrafficStats.
 */
public class NetworkRequester {
    private static final int TIMEOUT_MS = 10000;

    /** Hears the reply; it is not called when the request fails. */
    public interface DataReceiveListener {
        void requestCompleted(JSONObject responseData);
    }

    private interface Reply {
        void success(JSONObject result);

        void fail(String message);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkRequester(Context context) {
        this.context = context;
    }

    public void requestData(String url, JSONObject body, final NetworkListener listener) {
        request(url, body, new Reply() {
            public void success(JSONObject result) { if (listener != null) listener.Success(result); }
            public void fail(String message) { if (listener != null) listener.Failed(message); }
        });
    }

    public void requestData(String url, JSONObject body, final NetworkResponseListener listener) {
        request(url, body, new Reply() {
            public void success(JSONObject result) { if (listener != null) listener.onSuccess(result); }
            public void fail(String message) { if (listener != null) listener.onFail(); }
        });
    }

    public void requestData(String url, JSONObject body, final RequestCompletion listener) {
        request(url, body, new Reply() {
            public void success(JSONObject result) { if (listener != null) listener.requestCompletion(result); }
            public void fail(String message) { }
        });
    }

    public void requestData(String url, JSONObject body, final DataReceiveListener listener) {
        request(url, body, new Reply() {
            public void success(JSONObject result) { if (listener != null) listener.requestCompleted(result); }
            public void fail(String message) { }
        });
    }

    public void requestData(String url, JSONObject body, final KNNetworkListener listener) {
        request(url, body, new Reply() {
            public void success(JSONObject result) { if (listener != null) listener.Completion(null, result); }
            public void fail(String message) {
                if (listener != null) listener.Completion(new KNError(KNError.KNError_Code_C002, KNError.KNError_Msg_C002), null);
            }
        });
    }

    private void request(final String url, final JSONObject body, final Reply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject result = post(url, body);
                    mainHandler.post(new Runnable() {
                        public void run() { reply.success(result); }
                    });
                } catch (final Exception e) {
                    DebugUtils.error(e);
                    mainHandler.post(new Runnable() {
                        public void run() { reply.fail(String.valueOf(e.getMessage())); }
                    });
                }
            }
        }, "NetworkRequester").start();
    }

    private JSONObject post(String url, JSONObject body) throws Exception {
        byte[] out = (body != null ? body.toString() : "{}").getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();
            countSent(out.length);
            if (conn.getResponseCode() / 100 != 2) throw new Exception("HTTP " + conn.getResponseCode());
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = is.read(chunk)) > 0) buf.write(chunk, 0, n);
            is.close();
            countReceived(buf.size());
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private void countSent(long bytes) {
        KNSdkInstance sdk = KNSdkInstance.getInstance();
        if (sdk != null) sdk.getKNTrafficStats().sended(bytes);
    }

    private void countReceived(long bytes) {
        KNSdkInstance sdk = KNSdkInstance.getInstance();
        if (sdk != null) sdk.getKNTrafficStats().recevied(bytes);
    }
}

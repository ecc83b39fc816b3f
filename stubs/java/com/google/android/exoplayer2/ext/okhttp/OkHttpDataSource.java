/*
 * Stand-in for ExoPlayer's extension-okhttp (com.google.android.exoplayer:extension-okhttp), which
 * no registry here serves. It is NOT that library: only the members the project calls
 * (OkHttpDataSource.Factory(client), setUserAgent, setCacheControl) are written, and the HTTP work
 * is handed on to ExoPlayer's own served DefaultHttpDataSource. The client's connect and read
 * timeouts are carried over; the cache control goes out as a Cache-Control request header.
 */
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkHttpDataSource {

    private OkHttpDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory delegate = new DefaultHttpDataSource.Factory();
        private final Map<String, String> requestProperties = new HashMap<>();

        public Factory(Call.Factory callFactory) {
            if (callFactory instanceof OkHttpClient) {
                OkHttpClient client = (OkHttpClient) callFactory;
                if (client.connectTimeoutMillis() > 0) delegate.setConnectTimeoutMs(client.connectTimeoutMillis());
                if (client.readTimeoutMillis() > 0) delegate.setReadTimeoutMs(client.readTimeoutMillis());
                delegate.setAllowCrossProtocolRedirects(client.followSslRedirects());
            }
        }

        public Factory setUserAgent(String userAgent) {
            delegate.setUserAgent(userAgent);
            return this;
        }

        public Factory setCacheControl(CacheControl cacheControl) {
            String value = cacheControl == null ? "" : cacheControl.toString();
            if (value.isEmpty()) requestProperties.remove("Cache-Control");
            else requestProperties.put("Cache-Control", value);
            delegate.setDefaultRequestProperties(requestProperties);
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            requestProperties.clear();
            requestProperties.putAll(defaultRequestProperties);
            delegate.setDefaultRequestProperties(requestProperties);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return delegate.createDataSource();
        }
    }
}

// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.auth;

import com.kakao.sdk.auth.model.OAuthToken;

import java.util.concurrent.ConcurrentHashMap;

/** Holds the current token in memory, with a small key-value cache beside it. */
public class TokenManager {
    public static final TokenManager instance = new TokenManager();

    private volatile OAuthToken token;
    private final AppCache appCache = new AppCache();

    public OAuthToken getToken() {
        return token;
    }

    public void setToken(OAuthToken token) {
        this.token = token;
    }

    public void clear() {
        token = null;
    }

    public AppCache getAppCache() {
        return appCache;
    }

    public static class AppCache {
        private final ConcurrentHashMap<String, Long> values = new ConcurrentHashMap<>();

        public AppCache putLong(String key, long value) {
            values.put(key, value);
            return this;
        }

        public long getLong(String key, long defValue) {
            Long value = values.get(key);
            return value != null ? value : defValue;
        }

        public void apply() {
        }
    }
}

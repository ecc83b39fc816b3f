package net.daum.mf.common.net.impl;

import java.net.HttpCookie;
import java.util.List;

/** A cookie read from a Set-Cookie header (the platform's parser underneath). */
public class Cookie {
    private final HttpCookie cookie;

    private Cookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /** The header's first cookie, or null when the header holds none. */
    public static Cookie parseCookie(String setCookieHeader) {
        if (setCookieHeader == null) return null;
        try {
            List<HttpCookie> cookies = HttpCookie.parse(setCookieHeader);
            return cookies.isEmpty() ? null : new Cookie(cookies.get(0));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getName() {
        return cookie.getName();
    }

    public String getValue() {
        return cookie.getValue();
    }

    public String getDomain() {
        return cookie.getDomain();
    }

    public boolean isSecure() {
        return cookie.getSecure();
    }
}

package com.sylafen.KimGiSa.util;

import android.graphics.Point;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.sylafen.KimGiSa.application.GlobalApplication;

import java.util.ArrayList;

/** The cookies that the service's web pages read: set for a url before a web view loads it. */
public final class CookieUtil {
    private CookieUtil() {
    }

    /** Sets each "name=value" cookie for the url. */
    public static void setCookie(String url, ArrayList<String> cookies) {
        if (TextUtils.isEmpty(url) || cookies == null) return;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        cookieManager.flush();
    }

    /** The user's connection info and current KATEC position, which every page of the service reads. */
    public static void setNaviDefaultCookies(String url) {
        Point pos = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData.pos;
        setCookie(url, new CookieParamList(pos));
    }

    /** The default cookies and the voice whose page is shown (voiceId). */
    public static void setDlcCookies(String url, String voiceId) {
        setNaviDefaultCookies(url);
        ArrayList<String> cookies = new ArrayList<>();
        cookies.add("voiceId=" + voiceId);
        setCookie(url, cookies);
    }

    /** The cookies that a page hands to the url it opens: "a=1;b=2" in its cookie parameter. */
    public static void setOpenUrlParmCookies(String url, String cookieData) {
        setNaviDefaultCookies(url);
        if (TextUtils.isEmpty(cookieData)) return;
        ArrayList<String> cookies = new ArrayList<>();
        for (String cookie : cookieData.split(";")) {
            if (!TextUtils.isEmpty(cookie.trim())) cookies.add(cookie.trim());
        }
        setCookie(url, cookies);
    }
}

/*
 * Wraps the WebView CookieManager so that cookie reads and writes never throw to the caller. Every
 * call catches any Throwable and reports it to ErrorReporter unless isIgnorable matches. setCookie
 * writes and then flushes, so a stored cookie is persisted right away.
 */
package com.kakao.adfit.core

import android.util.AndroidRuntimeException
import android.webkit.CookieManager
import android.webkit.WebView
import com.kakao.adfit.f.ErrorReporter

internal object CookieHelper {

    fun enableThirdPartyCookies(webView: WebView) {
        try {
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        } catch (e: Throwable) {
            if (!isIgnorable(e)) {
                ErrorReporter.reportException(e)
            }
        }
    }

    /**
     * Returns null both when no cookie exists and when CookieManager fails.
     */
    fun getCookie(url: String): String? {
        return try {
            CookieManager.getInstance().getCookie(url)
        } catch (e: Throwable) {
            if (!isIgnorable(e)) {
                ErrorReporter.reportException(e)
            }
            null
        }
    }

    fun setCookie(url: String, cookie: String?) {
        // Returns early for a null cookie, because null != false is true, and for empty or
        // whitespace-only cookies.
        if (cookie?.isBlank() != false) {
            return
        }
        try {
            CookieManager.getInstance().setCookie(url, cookie)
            flush()
        } catch (e: Throwable) {
            if (!isIgnorable(e)) {
                ErrorReporter.reportException(e)
            }
        }
    }

    fun flush() {
        try {
            CookieManager.getInstance().flush()
        } catch (e: Throwable) {
            if (!isIgnorable(e)) {
                ErrorReporter.reportException(e)
            }
        }
    }

    /**
     * These three error types are swallowed without a report; every other throwable is reported.
     */
    private fun isIgnorable(e: Throwable): Boolean {
        return (
            e is AndroidRuntimeException
                || e is ClassNotFoundException
                || e is UnsatisfiedLinkError
            )
    }
}

package jsinterface

import android.webkit.JavascriptInterface
import analytics3.Analytics

/**
 * Bridge that CustomWebViewLayout adds as window.naviAppsFlyer: lets a web page report the same
 * install-attribution events as the app, each for the navi service.
 */
class AppsFlyerJsInterface(private val analytics: Analytics) {

    @JavascriptInterface
    fun sendActivate() = analytics.sendActivate(Analytics.ServiceType.NAVI)

    @JavascriptInterface
    fun sendDrivingStart() = analytics.sendDrivingStart(Analytics.ServiceType.NAVI)

    @JavascriptInterface
    fun sendDrivingEnd() = analytics.sendDrivingEnd(Analytics.ServiceType.NAVI)

    @JavascriptInterface
    fun sendSafeDrivingStart() = analytics.sendSafeDrivingStart(Analytics.ServiceType.NAVI)

    @JavascriptInterface
    fun sendSafeDrivingEnd() = analytics.sendSafeDrivingEnd(Analytics.ServiceType.NAVI)
}

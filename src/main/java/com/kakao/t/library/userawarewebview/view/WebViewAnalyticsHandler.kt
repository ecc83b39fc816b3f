package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import analytics.webview.WebviewLogData
import com.google.gson.Gson
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logTiara

/**
 * "webview://logSend?data=...": sends the page's log (its JSON names the page, section, action and
 * custom properties) as an action event.
 */
class WebViewAnalyticsHandler(
    private val analyticsAdapter: AnalyticsAdapter,
) : WebViewComponent {
    override val host: String = "logSend"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val data = uri.getQueryParameter("data") ?: return
        val log = Gson().fromJson(data, WebviewLogData::class.java) ?: return
        analyticsAdapter.logTiara(
            AnalyticsEvent.ActionEvent(
                tiaraActionName = log.actionName,
                metaData = log.customProps.orEmpty().associate { it.key to it.value },
                customPageName = log.page,
                sectionName = log.section,
            )
        )
    }
}

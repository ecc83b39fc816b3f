/*
 * Turns a view into the ad's landing button and can detach it again. The constructor sets
 * accessibility text, clickability, the click listener and an accessibility delegate. A click
 * opens the url through UrlOpener, then the caller's handler, then the in-app browser. execute()
 * removes the listener and delegate.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.view.View
import com.kakao.adfit.common.inappbrowser.activity.IABActivity
import com.kakao.adfit.core.AccessibilityHelper
import com.kakao.adfit.core.AdLog
import com.kakao.adfit.core.UrlOpener

internal class LandingClickListener(
    private val view: View,
    private val url: String?,
    private val landingHandler: (landingUrl: String) -> Boolean
) : OneShotAction(), View.OnClickListener {

    init {
        // An existing non-blank description is kept, and only a missing one is filled with the
        // ad-info string.
        if (view.contentDescription.isNullOrBlank()) {
            view.contentDescription = view.resources.getString(com.kakao.adfit.ads.R.string.fenvovo_ad_info_description)
        }
        view.isClickable = true
        view.setOnClickListener(this)
        view.accessibilityDelegate = AccessibilityHelper.blackBoxBtnDelegate
    }

    /**
     * Each opener is tried in order, and the first one that returns true ends the chain. Launch
     * failures of the browser activity are logged and not rethrown.
     */
    private fun openUrl(context: Context, url: String) {
        if (UrlOpener.open(context, url)) return

        if (landingHandler(url)) return

        // fall back to the in-app browser
        try {
            val intent = IABActivity.newIntent(context, url)
            context.startActivity(intent)
        } catch (e: Exception) {
            AdLog.error("Failed to start IABActivity. [error = $e]")
        }
    }

    /**
     * The content description and clickable flag set in init are left in place, and only the
     * listener and delegate are removed.
     */
    override fun execute() {
        view.setOnClickListener(null)
        view.accessibilityDelegate = null
    }

    override fun onClick(v: View) {
        // Clicks do nothing once isPending is false or when no url was given.
        if (isPending && url != null) {
            openUrl(v.context, url)
        }
    }
}

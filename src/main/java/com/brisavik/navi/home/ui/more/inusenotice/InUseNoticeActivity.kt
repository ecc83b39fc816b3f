/*
 * Hosts a Compose screen that shows in-use, notice or event content, with a Koin-supplied
 * InformViewModel whose page type comes from the launch intent. newIntent in the companion either
 * builds an intent for this activity or, when a content id is given, sends the user straight to a
 * web view for that notice or event instead. Every onResume after the first asks the view model to
 * refresh the content.
 */
package com.brisavik.navi.home.ui.more.inusenotice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import app.config.server.AppConfig
import app.design.typography.TDesignTheme
import app.home.inusenotice.InUseNoticeType
import app.inform.InUseNoticeScreen
import app.inform.InformViewModel
import app.resources4.StringResourceIds
import app.webview.WebViewType
import analytics2.AnalyticsLogger
import com.brisavik.navi.activity.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class InUseNoticeActivity : AppCompatActivity() {

    /**
     * The KEY_PAGE extra is read once, when the delegate is first accessed during setContent, and
     * is passed to the view model as its page type.
     */
    val viewModel: InformViewModel by viewModel { parametersOf(toPageType(intent?.getStringExtra(KEY_PAGE))) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    InUseNoticeScreen(viewModel, onBackPressed = { finish() })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 최초 onResume에서는 갱신 요청을 건너뜀
        if (!isFirstResume) {
            viewModel.requestUpdateInUseContent()
        }
        // Cleared after every resume, so only the very first call skips the refresh.
        isFirstResume = false
    }

    /**
     * Set when the activity is constructed, so it is true before the first onResume.
     */
    private var isFirstResume = true

    /**
     * A missing or unrecognised value falls back to IN_USE; for example, null or "PAGE_IN_USE"
     * both give IN_USE.
     */
    private fun toPageType(page: String?): InUseNoticeType =
        when (page) {
            PAGE_NOTICE -> InUseNoticeType.NOTICE
            PAGE_EVENT -> InUseNoticeType.EVENT
            else -> InUseNoticeType.IN_USE
        }

    companion object {
        const val KEY_PAGE = "KEY_PAGE"
        const val PAGE_IN_USE = "PAGE_IN_USE"
        const val PAGE_NOTICE = "PAGE_NOTICE"
        const val PAGE_EVENT = "PAGE_EVENT"

        fun newIntent(
            context: Context,
            startPageName: String? = null,
            contentId: String? = null,
        ): Intent? {
            // With a content id, only PAGE_NOTICE and PAGE_EVENT produce an intent, and it opens a
            // web view with the id appended; for example, id "7" gives NOTICE_URL + "?id=7". Any
            // other page name returns null, so callers must handle null.
            return if (contentId != null) {
                when (startPageName) {
                    PAGE_NOTICE ->
                        WebViewActivity.newIntent(
                            context = context,
                            type = WebViewType.NORMAL,
                            title = context.getString(StringResourceIds.more_notice),
                            url = AppConfig.NOTICE_URL + "?id=" + contentId,
                            screenType = AnalyticsLogger.ScreenType.WEBVIEW_NOTICE,
                        )
                    PAGE_EVENT ->
                        WebViewActivity.newIntent(
                            context = context,
                            type = WebViewType.NORMAL,
                            title = context.getString(StringResourceIds.more_event),
                            url = AppConfig.EVENT_URL + "?id=" + contentId,
                            screenType = AnalyticsLogger.ScreenType.WEBVIEW_EVENT,
                        )
                    else ->
                        null
                }
            } else {
                Intent(context, InUseNoticeActivity::class.java)
                    .apply {
                        // A null page name adds no extra, so the screen opens on IN_USE.
                        startPageName?.let { putExtra(KEY_PAGE, startPageName) }
                    }
            }
        }
    }
}

/*
 * Sends a clipboard analytics event when a paging refresh finishes for the keyword held in
 * clipboardLoggingTarget. It then clears the target, so each stored keyword is logged at most
 * once.
 */
package app.navi.home

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import analytics2.AnalyticsLogger
import analytics2.AnalyticsLogger.ClipboardActionResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ClipboardLogger : KoinComponent {
    val baseLogger: AnalyticsLogger by inject()

    /**
     * Keyword awaiting a result event; null means nothing is pending.
     */
    var clipboardLoggingTarget: String? = null

    fun checkClipBoardLoggingText(loadState: CombinedLoadStates, keyword: String) {
        // Any refresh state other than Error counts as a success.
        val success = loadState.refresh !is LoadState.Error
        if (clipboardLoggingTarget == keyword) {
            baseLogger.sendClipboardActionEvent(
                when (success) {
                    true -> ClipboardActionResult.SUCCESS
                    else -> ClipboardActionResult.SEARCH_FAIL
                },
                keyword,
            )
        }

        // Cleared whether or not the keyword matched, so any check drops the pending target.
        clipboardLoggingTarget = null
    }
}

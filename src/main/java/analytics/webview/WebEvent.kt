/*
 * Defines the closed set of commands and notifications a web view screen can receive, some as
 * data-free singletons and some carrying URLs, intents or callbacks, so a handler can match them
 * exhaustively with `when`.
 */
package analytics.webview

import android.content.Intent
import androidx.activity.result.ActivityResult

sealed class WebEvent {
    object CloseCurrent : WebEvent()
    /**
     * `landingUrl` defaults to null, so `CloseAll()` carries no landing URL.
     */
    data class CloseAll (val landingUrl: String? = null): WebEvent()
    data class DlcDownloadFailed (val errorMsg: String?): WebEvent()
    object Refresh : WebEvent()
    object GoBack : WebEvent()
    object GoForward : WebEvent()
    object Reload : WebEvent()
    /**
     * `onResult` may be null, letting an activity launch carry no result callback.
     */
    data class LaunchActivityForResult(val intent: Intent, val onResult:((ActivityResult) -> Unit)?) : WebEvent()
    data class OpenChildWebView(val url: String, val title:String, val isShowHeader:Boolean, val isAutoTitle:Boolean) : WebEvent()
    data class SetBackHandler(val callBackName:String) : WebEvent()
    object Stop : WebEvent()
    object Finish : WebEvent()
    object ShowDialog : WebEvent()
    data class SwipePage(val index: Int) : WebEvent()
    object Dismiss : WebEvent()
    data class WebviewState(val isActive:Boolean?) : WebEvent() {
        override fun toString(): String {
            // Replaces the generated data-class text, so logs show `onWebviewState(isActive=true)`
            // rather than `WebviewState(isActive=true)`.
            return "onWebviewState(isActive=$isActive)"
        }
    }
}

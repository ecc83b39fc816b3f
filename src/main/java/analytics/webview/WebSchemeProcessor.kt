/*
 * Handles a parsed NaviAction for an Activity's WebView and reports WebEvents through a callback.
 */
package analytics.webview

import android.app.Activity
import android.webkit.WebView

interface WebSchemeProcessor {
  fun process(
      context: Activity,
      webView: WebView,
      webViewScheme: NaviAction,
      actionCallback: (WebEvent) -> Unit): Boolean
}

/*
 * Holds a single callback that shows a web view, no-op by default.
 */
package app.checkpoint

data class WhyKakaoTBanner(
    val showWebView: () -> Unit = {}
)

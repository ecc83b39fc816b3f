package webview

import app.identity2.ScreenExitAction

/**
 * What the user-aware web view screen opens with: the first page, the toolbar title (null takes
 * the page's own title) and how the toolbar lets the user leave.
 */
data class UserAwareWebViewConfig(
    val firstPageUrl: String?,
    val toolbarTitle: String?,
    val toolbarStatus: ScreenExitAction,
    val shouldContainCarId: Boolean = false,
)

package webview

/**
 * The kinds of page WebViewActivity shows; it travels in the activity's bundle as "type".
 */
enum class WebViewType {
    NORMAL,
    INTRO_NOTICE,
    DLC_LIST,
    BROWSER,
    BROWSER_FULL,
    PUBLIC_TRANS
}

typealias WebViewMode = app.webview.NaviWebViewType

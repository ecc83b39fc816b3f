package app.webview

/**
 * How a web page opens from the navigator: with the title bar (NORMAL), as a browser with a bottom
 * bar (BROWSER) or full screen (BROWSER_FULL), or as one of the app's own pages.
 * NavigatorImpl maps each value onto the web view screen's WebViewType.
 */
enum class NaviWebViewType {
    NORMAL,
    BROWSER,
    BROWSER_FULL,
    DLC_LIST,
    INTRO_NOTICE,
    PUBLIC_TRANS
}

typealias WebViewMode = NaviWebViewType

typealias WebViewType = webview.WebViewType

package analytics.webview

/**
TitleBar에 대한 스타일
 */
enum class WebTitleBarStyle {
    /**
     * Unlike the other web enums, these constants carry no string value.
     */
    Normal,
    NavigationBar,
    NoTitleBar
}

package analytics.webview

/**
URL Open Target
 */
enum class WebOpenTarget(val value: String) {
    /**
     * The value strings use snake case, e.g. "new_page" for NewPage.
     */
    Browser("browser"),
    NewPage("new_page")
}

/*
 * Three close actions, each mapped to the string held in value.
 */
package analytics.webview

enum class WebCloseAction(val value: String) {
    Close("close"),
    CloseAll("closeAll"),
    None("none")
}

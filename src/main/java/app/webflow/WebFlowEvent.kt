/*
 * Defines a closed set of events for a web flow, with a singleton for the starting state and data
 * classes that carry a URL, close flags or an id.
 */
package app.webflow

sealed class WebFlowEvent {
    object Initial: WebFlowEvent()
    /**
     * The toString overrides replace the default data-class text with shorter labels, such as
     * "WebView(url=...)".
     */
    data class OpenWebView(val url: String): WebFlowEvent() {
        override fun toString(): String {
            return "WebView(url=$url)"
        }
    }
    data class DriverInstruction(val isCloseWebView: Boolean?): WebFlowEvent() {
        override fun toString(): String {
            return "DriverIns(isCloseWebView=$isCloseWebView)"
        }
    }
    data class UbiEvent(val type: String, val isCloseWebView: Boolean?): WebFlowEvent() {
        override fun toString(): String {
            return "UBI(type=$type, isCloseWebView=$isCloseWebView)"
        }
    }
    data class Cancellation(val id:String): WebFlowEvent() {
        override fun toString(): String {
            return "Cancellation(id=$id)"
        }
    }
}

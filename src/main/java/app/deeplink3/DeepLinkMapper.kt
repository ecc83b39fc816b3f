/*
 * Turns a deep-link DTO into a WebFlowEvent by its page. The first matching branch wins, and a
 * page whose required field is null or empty falls back to Initial.
 */
package app.deeplink3

import app.webflow.WebFlowEvent
import deeplink3.MelneNoDeepLinkDto

fun MelneNoDeepLinkDto.toMelneNoDeepLink(): WebFlowEvent = when {
    page == "cancellation" && !id.isNullOrEmpty() -> WebFlowEvent.Cancellation(id)
    page == "driver-insurance" -> WebFlowEvent.DriverInstruction(isCloseWebView)
    page == "ubi" && !type.isNullOrEmpty() -> WebFlowEvent.UbiEvent(type, isCloseWebView)
    page == "webview" && !url.isNullOrEmpty() -> WebFlowEvent.OpenWebView(url)
    else -> WebFlowEvent.Initial
}

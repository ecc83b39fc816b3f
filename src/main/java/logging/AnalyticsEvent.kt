package logging

/**
 * 분석 로그 이벤트. AnalyticsAdapter.log가 받아 각 로거(Tiara 등)로 보낸다.
 */
sealed class AnalyticsEvent {
    /**
     * A click or impression named by [tiaraActionName]. Without [customPageName] the adapter logs it
     * under the last screen resumed.
     */
    data class ActionEvent(
        val tiaraActionName: String,
        val commonTiaraParams: Map<String, Any> = emptyMap(),
        val metaData: Map<String, Any> = emptyMap(),
        val actionType: ActionType = ActionType.CLICK,
        val customPageName: String? = null,
        val sectionName: String? = null,
    ) : AnalyticsEvent()

    /**
     * An event for the Appsflyer logger: its [eventName] and values.
     */
    data class Appsflyer(
        val eventName: String,
        val values: Map<String, Any?> = emptyMap(),
    ) : AnalyticsEvent()

    companion object {
        /** A Tiara click named [actionName], under [page] when given, else the last screen resumed. */
        fun Tiara(actionName: String, customProps: Map<String, Any> = emptyMap(), page: String? = null): AnalyticsEvent =
            ActionEvent(actionName, customProps, customPageName = page)

        /** A Tiara click named [actionName] under the last screen resumed. */
        fun Action(actionName: String, customProps: Map<String, Any> = emptyMap()): AnalyticsEvent =
            ActionEvent(actionName, customProps)
    }
}

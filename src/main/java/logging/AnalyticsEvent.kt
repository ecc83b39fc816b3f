package logging

/**
 * 분석 로그 이벤트. AnalyticsAdapter.log가 받아 각 로거(Tiara 등)로 보낸다.
 */
sealed class AnalyticsEvent {
    /**
     * A click or impression named by [actionName]. Without [customPageName] the adapter logs it
     * under the last screen resumed.
     */
    data class ActionEvent(
        val actionName: String,
        val customProps: Map<String, Any> = emptyMap(),
        val eventMetas: Map<String, Any> = emptyMap(),
        val actionType: ActionType = ActionType.CLICK,
        val customPageName: String? = null,
        val sectionName: String? = null,
    ) : AnalyticsEvent()
}

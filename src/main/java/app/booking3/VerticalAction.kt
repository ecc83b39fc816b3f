package app.booking3

import androidx.compose.ui.graphics.Color

/**
 * The buttons at the bottom of the booking detail screen; the first two are shown.
 */
data class VerticalAction(val mainActions: List<MainAction>) {

    data class MainAction(val info: ActionKind2, val state: ActionState)

    sealed class ActionState {
        /** Not ready yet: drawn as a spinner with no click. */
        data object Pending : ActionState()

        data class EnabledButtonState(
            val enable: Boolean = true,
            val action: () -> Unit = {},
        ) : ActionState()
    }

    enum class ActionKind2(
        val isHighlight: Boolean = false,
        val customBgColor: Color? = null,
        val customTextColor: Color? = null,
    ) {
        CHECK_ARRIVE_TIME,
        START_NAVI,
        STOP_CHARGING,
        RE_VERIFY_ELECTRO_PASS,
        RE_QR_SCAN,
        WRITE_REVIEW,
        RESERVE_AGENT,
        CALL_AGENT,
        CHECK_EXIT_INFO,
        GO_TO_PARKING_HOME,
    }
}

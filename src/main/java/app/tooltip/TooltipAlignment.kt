/*
 * Models tooltip anchor placement as four closed families of three cases each; edge cases carry a
 * Dp padding, while every Center is a data object with none.
 */
package app.tooltip

import androidx.compose.ui.unit.Dp

sealed class TooltipAlignment {
    /**
     * Start and End are data classes, so two values with equal padding compare equal.
     */
    sealed class HorizontalAlignment : TooltipAlignment() {
        data class Start(
            val padding: Dp,
        ) : HorizontalAlignment()

        data object Center : HorizontalAlignment()

        data class End(
            val padding: Dp,
        ) : HorizontalAlignment()
    }

    sealed class VerticalAlignment : TooltipAlignment() {
        data class Top(
            val padding: Dp,
        ) : VerticalAlignment()

        data object Center : VerticalAlignment()

        data class Bottom(
            val padding: Dp,
        ) : VerticalAlignment()
    }

    /**
     * Has the same three cases as VerticalAlignment but is a distinct type, so an exhaustive when
     * over TooltipAlignment must handle both.
     */
    sealed class AlternateVerticalAlignment : TooltipAlignment() {
        data class Top(
            val padding: Dp,
        ) : AlternateVerticalAlignment()

        data object Center : AlternateVerticalAlignment()

        data class Bottom(
            val padding: Dp,
        ) : AlternateVerticalAlignment()
    }

    /**
     * Likewise distinct from HorizontalAlignment despite matching cases.
     */
    sealed class AlternateHorizontalAlignment : TooltipAlignment() {
        data class Start(
            val padding: Dp,
        ) : AlternateHorizontalAlignment()

        data object Center : AlternateHorizontalAlignment()

        data class End(
            val padding: Dp,
        ) : AlternateHorizontalAlignment()
    }
}

/*
 * Models the car icon's display state as three cases: one with address and goal text, one without
 * text, and a fixed empty default. Every case exposes width, height, vertical offset and
 * isInsValid, so callers can size and place the icon without checking which case they have.
 */
package nav.caricon

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 차량 아이콘 상태
 */
sealed class CarIconState {
    abstract val carIconWidthDp: Float
    abstract val carIconHeightDp: Float
    abstract val carIconOffsetY: Dp
    abstract val isInsValid: Boolean

    data class CarIconContent(
        override val carIconWidthDp: Float,
        override val carIconHeightDp: Float,
        override val carIconOffsetY: Dp,
        override val isInsValid: Boolean,
        val currAddr: String,
        val currRoadAddr: String,
        val goalPoiName: String,
        val isFixedDirection: Boolean
    ) : CarIconState()

    /**
     * Carries the same sizing fields as CarIconContent and keeps isFixedDirection, but holds no
     * address or goal text.
     */
    data class CarIconInvalid(
        override val carIconWidthDp: Float,
        override val carIconHeightDp: Float,
        override val carIconOffsetY: Dp,
        override val isInsValid: Boolean,
        val isFixedDirection: Boolean
    ) : CarIconState()

    /**
     * Sizing here is fixed at 60 by 60 with zero offset and isInsValid false, and toString returns
     * "Empty" instead of the object's name.
     */
    data object CarIconEmpty : CarIconState() {
        override fun toString(): String = "Empty"
        override val carIconWidthDp: Float = 60f
        override val carIconHeightDp: Float = 60f
        override val carIconOffsetY: Dp = 0.dp
        override val isInsValid: Boolean = false
    }
}

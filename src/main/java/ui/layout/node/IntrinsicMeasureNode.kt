/*
 * Gives a layout node default intrinsic min and max width and height by passing HorizontalAnchor
 * helpers an adapter that calls the node's own measure. Each of the four queries builds a fresh
 * MeasureBlock and hands it, the current IntrinsicMeasureScope, the measurable and the fixed
 * dimension to the matching helper. An implementer only has to provide node and measure; the
 * intrinsic queries come for free.
 */
package ui.layout.node

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import compose.layout.MeasureScopeLayoutKt

interface IntrinsicMeasureNode : AaModeSettings {
    fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        return HorizontalAnchor.maxHeight(
            object : HorizontalAnchor.MeasureBlock {
                override fun MeasureScopeLayoutKt.measure(
                    measurable: Measurable,
                    constraints: Long
                ): MeasureResult =
                    this@IntrinsicMeasureNode.run { measure(measurable, constraints) }
            },
            this,
            measurable,
            width
        )
    }

    fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        // For width queries the known height is the dimension passed on, mirroring how the height
        // queries pass the width.
        return HorizontalAnchor.maxWidth(
            object : HorizontalAnchor.MeasureBlock {
                override fun MeasureScopeLayoutKt.measure(
                    measurable: Measurable,
                    constraints: Long
                ): MeasureResult =
                    this@IntrinsicMeasureNode.run { measure(measurable, constraints) }
            },
            this,
            measurable,
            height
        )
    }

    fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        return HorizontalAnchor.minHeight(
            object : HorizontalAnchor.MeasureBlock {
                override fun MeasureScopeLayoutKt.measure(
                    measurable: Measurable,
                    constraints: Long
                ): MeasureResult =
                    this@IntrinsicMeasureNode.run { measure(measurable, constraints) }
            },
            this,
            measurable,
            width
        )
    }

    fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        return HorizontalAnchor.minWidth(
            object : HorizontalAnchor.MeasureBlock {
                override fun MeasureScopeLayoutKt.measure(
                    measurable: Measurable,
                    constraints: Long
                ): MeasureResult =
                    this@IntrinsicMeasureNode.run { measure(measurable, constraints) }
            },
            this,
            measurable,
            height
        )
    }

    override val node: Modifier.Node

    /**
     * The one measure step every implementer writes; all four intrinsic queries reach it through
     * their MeasureBlock, with constraints given as a raw Long.
     */
    fun MeasureScopeLayoutKt.measure(
        measurable: Measurable,
        constraints: Long
    ): MeasureResult
}

/*
 * Converts a requested line width to a pixel width. METER lines go through dpToPx; other types
 * scale the width by pixelWidth through densityScaleLarge; either result is floored at the shared,
 * settable minLineWidth.
 */
package app.camera

import app.download2.DisplayHelper
import app.route.model.DistanceUnit

/**
 * 라인 타입에 따른 라인 폭 계산.
 */
object LineWidthCalculator {
    public var minLineWidth: Float = 1.0f

    fun computeLineWidth(
        dipUtils: DisplayHelper,
        pixelWidth: Float,
        lineType: DistanceUnit,
        widthType: Float
    ): Float {
        return if (lineType == DistanceUnit.METER) {
            kotlin.math.max(dipUtils.dpToPx(widthType), minLineWidth)
        } else {
            kotlin.math.max(dipUtils.densityScaleLarge(widthType * pixelWidth), minLineWidth)
        }
    }
}

package ui.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape as FoundationRoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Creates a [FoundationRoundedCornerShape] with a [corner] cut applied to all four corners.
 *
 * The same value [corner] will be used for all four corners.
 *
 * @param corner [CornerSize] that defines the shape of the corners.
 */
fun RoundedCornerShape(corner: CornerSize) = FoundationRoundedCornerShape(corner, corner, corner, corner)

/**
 * Creates a [FoundationRoundedCornerShape] with [CornerSize] cut in [Dp] applied to the corners.
 *
 * @param topStart a [Dp] that defines the shape of the top-start corner.
 * @param topEnd a [Dp] that defines the shape of the top-end corner.
 * @param bottomEnd a [Dp] that defines the shape of the bottom-end corner.
 * @param bottomStart a [Dp] that defines the shape of the bottom-start corner.
 */
fun RoundedCornerShape(
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp
) = FoundationRoundedCornerShape(
    CornerSize(topStart),
    CornerSize(topEnd),
    CornerSize(bottomEnd),
    CornerSize(bottomStart)
)

/**
 * Creates a [FoundationRoundedCornerShape] with a [size] cut applied to all four corners.
 * The same value [size] will be used for all four corners.
 *
 * @param size a [Dp] that defines the shape for all four corners.
 */
fun RoundedCornerShape(size: Dp) = RoundedCornerShape(CornerSize(size))

/**
 * Creates a [FoundationRoundedCornerShape] with [CornerSize] cut in percents applied to the corners.
 *
 * @param topStartPercent Int that defines the shape of the top-start corner.
 * @param topEndPercent Int that defines the shape of the top-end corner.
 * @param bottomEndPercent Int that defines the shape of the bottom-end corner.
 * @param bottomStartPercent Int that defines the shape of the bottom-start corner.
 */
fun RoundedCornerShape(
    topStartPercent: Int = 0,
    topEndPercent: Int = 0,
    bottomEndPercent: Int = 0,
    bottomStartPercent: Int = 0
) = FoundationRoundedCornerShape(
    CornerSize(topStartPercent),
    CornerSize(topEndPercent),
    CornerSize(bottomEndPercent),
    CornerSize(bottomStartPercent)
)

/**
 * Creates a [FoundationRoundedCornerShape] with a [percent] cut applied to all four corners.
 * The same value [percent] will be used for all four corners.
 *
 * @param percent Int that defines the shape for all four corners.
 */
fun RoundedCornerShape(percent: Int) = RoundedCornerShape(CornerSize(percent))

/**
 * Creates a [FoundationRoundedCornerShape] with [CornerSize] cut in pixels applied to the corners.
 *
 * @param topStart [Float] that defines the shape of the top-start corner.
 * @param topEnd [Float] that defines the shape of the top-end corner.
 * @param bottomEnd [Float] that defines the shape of the bottom-end corner.
 * @param bottomStart [Float] that defines the shape of the bottom-start corner.
 */
fun RoundedCornerShape(
    topStart: Float = 0.0f,
    topEnd: Float = 0.0f,
    bottomEnd: Float = 0.0f,
    bottomStart: Float = 0.0f
) = FoundationRoundedCornerShape(
    CornerSize(topStart),
    CornerSize(topEnd),
    CornerSize(bottomEnd),
    CornerSize(bottomStart)
)

/**
 * Creates a [FoundationRoundedCornerShape] with a [size] cut applied to all four corners in pixels.
 * The same value [size] will be used for all four corners.
 *
 * @param size [Float] that defines the shape for all four corners.
 */
fun RoundedCornerShape(size: Float) = RoundedCornerShape(CornerSize(size))

/** Shape with all four corners cut at 50 percent. */
val circleShape = RoundedCornerShape(50)

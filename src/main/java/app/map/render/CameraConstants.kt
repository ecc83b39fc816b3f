/*
 * Holds camera and frustum parameters for map rendering, layered on the loader bookkeeping
 * inherited from LoaderState. Most sizes are derived once, in declaration order, from the base
 * size and the screen metrics of the display helper. The base size feeds the scaled and half
 * sizes, and these, with the stroke width and screen margin, give the field-of-view height, near
 * plane and frustum width. Writing a var later does not recompute the values already derived from
 * it.
 */
package app.map.render

import android.graphics.Rect
import app.download2.DisplayHelper
import app.geom.FloatPoint
import app.map.camera2.CameraMoveCallback
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

open class CameraConstants(
    rawData: Float, dipUtils: DisplayHelper
) : LoaderState() {
    val dipUtils: DisplayHelper
    val nearOffset = 2f
    val unitScale = 1f //单位缩放

    val baseSize: Float = rawData
    /**
     * Scaled by 1.8 only when the base size is strictly above 0.8, so base 1.0 gives 1.8 while 0.8
     * stays 0.8.
     */
    var scaledSize: Float = when (baseSize - 0.8f > 0) {
        true -> baseSize * 1.8f
        false -> baseSize
    } //缩放尺寸

    val edgeRatio: Float = 0.0625f
    var halfSize: Float = baseSize * 0.125f
    /**
     * Density 3 gives a width of 1 and density 2 gives 1.5.
     */
    var strokeWidth: Float = 3f / dipUtils.density //线宽

    var zoomFactor: Float =
        1f //缩放倍数

    private val screenPoint: FloatPoint = FloatPoint(0f, 0f)
    private val screenOffset: FloatPoint = FloatPoint(0f, 0f)

    val pointRange: Pair<Float, Float> = Pair(
        1080.0f,
        1680.0f
    )
    val pointRangeLarge =
        Pair(
            1920.0f,
            840.0f
        )
    val rawRange: Pair<Float, Float> = Pair(1f, 1f)
    /**
     * Shorter and longer screen sides, whatever the orientation.
     */
    val minScreen: Float = min(dipUtils.screenWidth, dipUtils.screenHeight).toFloat()
    var maxScreen: Float = max(dipUtils.screenWidth, dipUtils.screenHeight).toFloat()
    var marginOffset: Float = 1f
    /**
     * Reads marginOffset while it is still 1. With margin 10 at density 2 and scaled size 1.8,
     * this gives (20 + 1) × 1.8 = 37.8.
     */
    val diffScreenHeight = (Math.round(dipUtils.screenMargin * dipUtils.density) + marginOffset) * scaledSize

    /**
     * Stroke width is capped at 1. At density 2 the stroke is 1.5, so view size equals half size.
     */
    var viewSize = halfSize * min(strokeWidth, 1f)
    var fovHeight: Float = dipUtils.pxToDp(maxScreen * diffScreenHeight)
    var fovAngle: Float = 20f //视场角
    /**
     * Tangent of half the initial 20 degrees, about 0.176. As a val it ignores later changes to
     * fovAngle.
     */
    val frustumDepth: Float = tan(((Math.toRadians(fovAngle / 2.0))).toFloat())

    var nearPlane: Float = fovHeight //近平面距离
    val maxDistance = 8000000f //最大距离

    var tiltAngle: Float = 0f //俯仰角
    private var cachedState: CameraMoveCallback? = null
    /**
     * Drops the cached move callback reference.
     */
    fun clearCachedState() {
        cachedState = null
    }

    val cameraPosition = FloatPoint(0f, 0f)
    val cameraTarget = FloatPoint(0f, 0f)

    var frustumWidth: Float = fovHeight * viewSize
    /**
     * Works out to 1, up to float rounding, when width and near plane are non-zero and finite. A
     * zero width gives 0/0, which is NaN.
     */
    val frustumAspect: Float = frustumWidth / (frustumWidth / nearPlane * nearPlane)

    var baseWidth = 0f

    val visibleRect = Rect()

    /**
     * Each derived field is a [smaller, larger] pair, built once from the point coordinates at
     * construction and never refreshed.
     */
    data class FrustumTrapezoid(
        val topPoint: Array<FloatPoint>,
        val bottomPoint: Array<FloatPoint>
    ) {
        var topX = minMax(topPoint[0].x, topPoint[1].x)
        var topY = minMax(topPoint[0].y, topPoint[1].y)
        val leftXY = minMax(topPoint[0].y, bottomPoint[0].y)
        var bottomX = minMax(bottomPoint[0].x, bottomPoint[1].x)
        var bottomY = minMax(bottomPoint[0].y, bottomPoint[1].y)
        // Top x 3 and 1 with bottom x 5 and 2 give topX [1, 3], bottomX [2, 5], this pair [1, 2]
        // and bottomMaxRightMax [3, 5].
        val topMinRightMax = minMax(topX.first(), bottomX.first())
        val topMaxRightMin = minMax(topY.first(), bottomY.first())
        val bottomMaxRightMax = minMax(topX.last(), bottomX.last())
        val bottomMinRightMin = minMax(topY.last(), bottomY.last())
        val middleHorizontal = minMax(topX.last(), bottomX.first())
        val middleVertical = minMax(topX.first(), bottomX.last())
        val middleY = minMax(topY.last(), bottomY.first())
        val middleYY = minMax(topY.first(), bottomY.last())

        val minmaxX = minMax(topPoint[1].x, bottomPoint[1].x)
        val minmaxXX = minMax(topPoint[0].x, bottomPoint[0].x)
        val minmaxY = minMax(topPoint[0].y, topPoint[1].y)
        val minmaxYY = minMax(bottomPoint[0].y, bottomPoint[1].y)
        val minRight = minMax(minmaxX.first(), minmaxXX.last())
        val maxLeft = minMax(minmaxY.first(), minmaxYY.last())

        // Compares the point arrays by content, since default data class equality would compare
        // arrays by identity. The derived pairs do not take part.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FrustumTrapezoid

            if (!topPoint.contentEquals(other.topPoint)) return false
            if (!bottomPoint.contentEquals(other.bottomPoint)) return false

            return true
        }

        // Combines content hashes with 31 so the hash stays consistent with equals.
        override fun hashCode(): Int {
            var result = topPoint.contentHashCode()
            result = 31 * result + bottomPoint.contentHashCode()
            return result
        }

        companion object {
            // Returns the two values ordered as [smaller, larger]
            fun minMax(min: Float, max: Float): Array<Float> {
                return arrayOf(min(min, max), max(min, max))
            }
        }

    }

    val cornerPoints: Array<FloatPoint> =
        arrayOf(FloatPoint(0f, 0f), FloatPoint(0f, 0f))

    /**
     * All points start at the origin, so every derived pair is [0, 0].
     */
    val frustum: FrustumTrapezoid = FrustumTrapezoid(
        arrayOf(FloatPoint(0f, 0f), FloatPoint(0f, 0f)),
        arrayOf(FloatPoint(0f, 0f), FloatPoint(0f, 0f))
    )

    private val frustumBuffer: FrustumTrapezoid = FrustumTrapezoid(
        arrayOf(FloatPoint(0f, 0f), FloatPoint(0f, 0f)),
        arrayOf(FloatPoint(0f, 0f), FloatPoint(0f, 0f))
    )

    val topPoints: MutableList<FloatPoint> = mutableListOf(
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f)
    )
    val bottomPoints: MutableList<FloatPoint> = mutableListOf(
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f)
    )
    val sidePoints: MutableList<FloatPoint> = mutableListOf(
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f),
        FloatPoint(0f, 0f)
    )

    private val zeroPair: Pair<Float, Float> = 0f to 0f

    init {
        this.dipUtils = dipUtils
    }
}

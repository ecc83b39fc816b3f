/*
 * Draws a hexagon, either filled or as an inset outline, into a square bitmap twice the radius
 * wide and hands it to the button's setBackgroundBitmap. The two path builders share the same
 * corner math. Both bitmaps use the paint from getBeehivePaint, whose corner effect rounds the
 * hexagon's corners. The border variant shrinks its path so that a stroke centred on it stays
 * inside the bitmap.
 */
package app.util4

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.widget.ImageButton
import kotlin.math.cos
import kotlin.math.sin

object BeehiveBackground {

    // Hexagon with its six corners on a circle of the given radius, centred in a (2 * radius) square
    fun getBeehiveFillPath(beehiveRadius: Float): Path {
        val startAngle = -22.5
        // Six equal steps of pi/3 radians place the corners: the loop adds five after the start
        // corner, and close() draws the sixth edge.
        val angleStep = 2 * Math.PI / 6.0
        // The centre sits at (radius, radius); for radius 50, the corners lie 50 from (50, 50)
        // inside a 100 by 100 bitmap.
        val cn = beehiveRadius.toDouble()
        val path = Path()
        path.reset()
        path.moveTo(
            (cn + beehiveRadius * cos(startAngle)).toFloat(),
            (cn + beehiveRadius * sin(startAngle)).toFloat()
        )
        for (i in 1 until 6) {
            val dx = cn + beehiveRadius * cos(startAngle + i * angleStep)
            val dy = cn + beehiveRadius * sin(startAngle + i * angleStep)
            path.lineTo(dx.toFloat(), dy.toFloat())
        }
        path.close()
        return path
    }

    fun getBeehivePaint(beehiveRadius: Float, color: Int, paintStyle: Paint.Style): Paint {
        // Corners are rounded with a radius of one fifth of the hexagon's radius, for example 10
        // for radius 50.
        val cp = CornerPathEffect(beehiveRadius * 0.2f)
        val p = Paint()
        p.isAntiAlias = true
        p.color = color
        p.pathEffect = cp

        p.style = paintStyle

        return p
    }

    private fun createFillBitmap(beehiveRadius: Float, beehiveColor: Int): Bitmap {
        // The radius is truncated before doubling, so radius 50.7 gives a 100-pixel bitmap.
        val beehiveSize = beehiveRadius.toInt() * 2
        val input = Bitmap.createBitmap(beehiveSize,
            beehiveSize, Bitmap.Config.ARGB_8888)

        val create= Canvas(input)
        create.drawPath(getBeehiveFillPath(beehiveRadius), getBeehivePaint(beehiveRadius, beehiveColor, Paint.Style.FILL))

        return input
    }

    // Same hexagon, shrunk by half the border width so the stroke stays inside the bitmap
    private fun createBorderPath(beehiveRadius: Float, beehiveBorderWidth: Float): Path {
        val startAngle = -22.5
        val angleStep = 2 * Math.PI / 6.0
        val cn = beehiveRadius.toDouble()
        // Example: radius 50 and border 4 give r 48, and the 4-wide stroke spans 46 to 50 from the
        // centre.
        val r = (beehiveRadius - beehiveBorderWidth / 2).toDouble()
        val path = Path()
        path.reset()
        path.moveTo(
            (cn + r * cos(startAngle)).toFloat(),
            (cn + r * sin(startAngle)).toFloat()
        )
        for (i in 1 until 6) {
            val dx = cn + r * cos(startAngle + i * angleStep)
            val dy = cn + r * sin(startAngle + i * angleStep)
            path.lineTo(dx.toFloat(), dy.toFloat())
        }
        path.close()
        return path
    }

    private fun createBorderBitmap(
        beehiveRadius: Float, beehiveBorderWidth: Float, beehiveColor: Int
    ): Bitmap {
        val beehiveSize = beehiveRadius.toInt() * 2
        val borderBitmap = Bitmap.createBitmap(beehiveSize, beehiveSize, Bitmap.Config.ARGB_8888)
        Canvas(borderBitmap).apply {
            // The stroke width is set after getBeehivePaint returns, because that paint keeps the
            // default width.
            drawPath(createBorderPath(beehiveRadius, beehiveBorderWidth), getBeehivePaint(beehiveRadius, beehiveColor, Paint.Style.STROKE).apply { strokeWidth = beehiveBorderWidth })
        }
        return borderBitmap
    }

    fun setButtonBeehiveBackground(
        resources: Resources,
        button: ImageButton,
        beehiveRadius: Float,
        beehiveColor: Int
    ) {
        // The fill bitmap is rebuilt on every call.
        button.setBackgroundBitmap(createFillBitmap(beehiveRadius, beehiveColor))
    }

    fun setButtonBeehiveBorderTypeBackground(resources: Resources, button: ImageButton,
                                             beehiveRadius: Float, beehiveBorderWidth: Float,
                                             beehiveColor: Int) {
        button.setBackgroundBitmap(createBorderBitmap(beehiveRadius, beehiveBorderWidth, beehiveColor))
    }
}

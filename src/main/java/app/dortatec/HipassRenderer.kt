/*
 * Renders a row of hipass lane tiles for a list of codes into one bitmap, and builds matching
 * car-app Lane objects from the same list. A code of zero becomes a normal-lane drawable tile 28dp
 * wide. Any other code becomes a 40dp tile with an arrow and the code's number. Each tile is drawn
 * on its own bitmap, then the tiles are copied left to right onto a 48dp-high result. Every size
 * is scaled once at construction by the display density.
 */
package app.dortatec

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import androidx.appcompat.content.res.AppCompatResources
import androidx.car.app.CarContext
import androidx.car.app.navigation.model.Lane
import androidx.car.app.navigation.model.LaneDirection
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.jalvalin.dpToPx
import app.navi.res.AaDrawableIds
import app.res.theme.ColorRes

class HipassRenderer(val carContext: CarContext) {

    // preset
    private val density = carContext.resources.displayMetrics.density
    /**
     * Equals codeHeight, so with bitmapTop at 0 each tile fills the full height of the result.
     */
    private val hipassHeight = 48f.dpToPx(density)
    private val codeWidth = 40f.dpToPx(density)
    private val codeHeight = 48f.dpToPx(density)
    private val normalWidth = 28f.dpToPx(density)
    private val textSize = 24f.dpToPx(density)
    private val strokeWidth = 1f.dpToPx(density)
    /**
     * A 3dp dash followed by a 2dp gap, used only for the divider line in drawCode.
     */
    private val dashIntervals = floatArrayOf(3f.dpToPx(density), 2f.dpToPx(density))
    private val bitmapTop = 0f

    // bitmaps
    private val arrowSize = (16f.dpToPx(density)).toInt()
    /**
     * Drawables are rasterized once here. If a drawable is missing, the field is null and its
     * drawing is skipped.
     */
    private val arrowBitmap = AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_hipass_arrow)?.toBitmap(arrowSize, arrowSize)
    private val normalLaneBitmap = AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_hipass_normal_lane)?.toBitmap(normalWidth.toInt(), codeHeight.toInt())

    /**
     * Draws at the canvas origin. When hasLine is set, it adds a dashed vertical divider at x 39dp
     * from y 5dp to 43dp. createHipassBitmap always passes false.
     */
    private fun drawCode(canvas: Canvas, code: Int, hasLine: Boolean) {
        val bitmapRect = RectF(0f, 0f, codeWidth, codeHeight)

        val textPaint = Paint()
        textPaint.textSize = textSize
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = ContextCompat.getColor(carContext, ColorRes.white)

        val dashPaint = Paint()
        dashPaint.color = ContextCompat.getColor(carContext, ColorRes.white)
        dashPaint.strokeWidth = strokeWidth
        dashPaint.isAntiAlias = true
        dashPaint.style = Paint.Style.STROKE
        dashPaint.pathEffect = DashPathEffect(dashIntervals, 0f)

        // draw
        arrowBitmap?.let {
            canvas.drawBitmap(it, 12f.dpToPx(density), 5f.dpToPx(density), null)
        }

        // The text is centred at half the tile width (20dp) with its baseline at 40dp, below the
        // arrow drawn from y 5dp.
        canvas.drawText(code.toString(), bitmapRect.width() / 2, 40f.dpToPx(density), textPaint)

        if (hasLine) {
            val path = Path()
            path.moveTo(39f.dpToPx(density), 5f.dpToPx(density))
            path.lineTo(39f.dpToPx(density), 43f.dpToPx(density))

            canvas.drawPath(path, dashPaint)
        }
    }

    private fun drawNormalLane(canvas: Canvas) {
        normalLaneBitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
    }

    /**
     * For codes [0, 3, 5], the tiles are 28, 40 and 40dp wide. The result is 108dp by 48dp, with
     * tiles starting at 0, 28 and 68dp. An empty list leaves totalWidth at 0, which
     * Bitmap.createBitmap rejects with an exception.
     */
    fun createHipassBitmap(hipassCodes: List<Int>): Bitmap {
        var totalWidth = 0
        val bitmaps = mutableListOf<Bitmap>()

        // A single Canvas is reused, and setBitmap points it at each new tile before drawing.
        val tempCanvas = Canvas()
        hipassCodes.forEach { code ->
            if (code == 0) {        // 일반 차로
                val bitmap = Bitmap.createBitmap(normalWidth.toInt(), codeHeight.toInt(), Bitmap.Config.ARGB_8888)
                tempCanvas.setBitmap(bitmap)
                drawNormalLane(tempCanvas)
                bitmaps.add(bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(codeWidth.toInt(), codeHeight.toInt(), Bitmap.Config.ARGB_8888)
                tempCanvas.setBitmap(bitmap)
                drawCode(tempCanvas, code, false)
                bitmaps.add(bitmap)
            }
        }

        bitmaps.forEach {
            totalWidth += it.width
        }

        val resultCanvas = Canvas()
        val resultBitmap = Bitmap.createBitmap(totalWidth, hipassHeight.toInt(), Bitmap.Config.ARGB_8888)
        resultCanvas.setBitmap(resultBitmap)

        var left = 0
        bitmaps.forEach {
            resultCanvas.drawBitmap(it, left.toFloat(), bitmapTop, null)
            left += it.width
        }

        return resultBitmap
    }

    /**
     * Any positive code gets LaneDirection.create(2, true); zero and negative codes get create(1,
     * false). A negative code is drawn as a numbered tile by createHipassBitmap but still receives
     * the second direction here.
     */
    fun createHipassLaneData(hipassCodes: List<Int>): List<Lane> {
        val laneList = mutableListOf<Lane>()

        hipassCodes.forEach { code ->
            laneList.add(
                Lane.Builder()
                    .addDirection(if (code > 0) LaneDirection.create(2, true) else LaneDirection.create(1, false))
                    .build()
            )
        }

        return laneList
    }

}

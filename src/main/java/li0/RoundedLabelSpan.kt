/*
 * Replaces a span's characters with a fixed label drawn as text inside a rounded outline of the
 * same color. Every size is measured once at construction, so getSize and draw share one box. draw
 * ignores the text it is passed and paints the constructor's label instead.
 */
package li0

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundedLabelSpan(
    private val context: Context,
    private val textSize: Int,
    private val text: String,
    private val color: Int
) : ReplacementSpan() {

    private val strokeWidth: Int = context.dpToPx(1f)
    private val textPaint: Paint = Paint().apply {
        this.textSize = this@RoundedLabelSpan.textSize.toFloat()
        isAntiAlias = true
        color = this@RoundedLabelSpan.color
    }

    private val borderPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = this@RoundedLabelSpan.color
        style = Paint.Style.STROKE
        strokeWidth = this@RoundedLabelSpan.strokeWidth.toFloat()
    }

    /**
     * The box is the font's top-to-bottom height plus 4dp, and the label width plus 10dp, which
     * leaves 5dp on each side. The radius is half the height, so the ends are fully round.
     */
    private val textHeight = textPaint.fontMetricsInt.bottom - textPaint.fontMetricsInt.top
    private val height = textHeight + context.dpToPx(4f)
    private val textWidth: Float = textPaint.measureText(text)
    private val width: Int = (textWidth + context.dpToPx(10f)).toInt()
    private val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
    private val radius = height / 2f

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        // Puts the box bottom at the line bottom minus the host paint's descent, then shifts it
        // down and right by stroke offsets.
        val translationHeight = (bottom - height) - (paint.fontMetricsInt?.descent ?: 0)
        canvas.translate(x + strokeWidth / 2, (translationHeight + strokeWidth).toFloat())
        canvas.drawRoundRect(bounds, radius, radius, borderPaint)
        canvas.drawText(
            this.text,
            context.dpToPx(5f).toFloat(),
            (height - strokeWidth - context.dpToPx(4f)).toFloat(),
            textPaint
        )
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reserves the box width plus 5dp and one stroke width, which leaves a gap after the
        // label.
        return width + context.dpToPx(5f) + strokeWidth
    }

    companion object
}

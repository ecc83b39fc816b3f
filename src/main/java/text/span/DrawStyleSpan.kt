/*
 * Applies a Compose DrawStyle to spanned text by copying it onto the platform TextPaint,
 * translating Compose cap and join values to their Paint equivalents.
 */
package text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class DrawStyleSpan(val drawStyle: DrawStyle) : CharacterStyle(), UpdateAppearance {
	/**
	 * Any cap outside the three listed falls back to BUTT, as toJoin falls back to MITER.
	 */
	private fun toCap(cap: StrokeCap) = when (cap) {
		StrokeCap.Butt -> Paint.Cap.BUTT
		StrokeCap.Round -> Paint.Cap.ROUND
		StrokeCap.Square -> Paint.Cap.SQUARE
		else -> Paint.Cap.BUTT
	}

	private fun toJoin(join: StrokeJoin) = when (join) {
		StrokeJoin.Miter -> Paint.Join.MITER
		StrokeJoin.Round -> Paint.Join.ROUND
		StrokeJoin.Bevel -> Paint.Join.BEVEL
		else -> Paint.Join.MITER
	}

	override fun updateDrawState(textPaint: TextPaint?) {
		// A null paint is ignored.
		textPaint?.apply {
			(drawStyle as? Stroke)?.let { stroke ->
				style = Paint.Style.STROKE
				strokeWidth = stroke.width
				strokeMiter = stroke.miter
				strokeJoin = toJoin(stroke.join)
				strokeCap = toCap(stroke.cap)
				pathEffect = stroke.pathEffect?.asAndroidPathEffect()
			} ?: run {
				if (drawStyle == Fill) {
					style = Paint.Style.FILL
				}
			}
		}
	}
}

/*
 * Paints a rounded rectangle with a blurred colored shadow layer. The rectangle is inset by
 * shadowRadius on each side so the blur fits inside the view's bounds.
 */
package vertical.common.compose

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * Workaround for pre-P devices
 */
class ShadowView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    var mainColor: Int = 0
    var shadowColor: Int = 0
    var borderRadius: Float = 0f
    var shadowRadius: Float = 1f

    init {
        clipToOutline = false
        // Before Android P, hardware acceleration does not draw Paint shadow layers on shapes, so
        // a software layer is required.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = mainColor
        paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        canvas.drawRoundRect(shadowRadius, shadowRadius, measuredWidth - shadowRadius, measuredHeight - shadowRadius, borderRadius, borderRadius, paint)
    }
}

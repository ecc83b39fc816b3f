package com.brisavik.navi.home.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.resources4.StyleableRes

// 텍스트에 외곽선(Outline)을 그려주는 Widget
class OutlineTextView : AppCompatTextView {

    private var defaultOutlineWidth : Float = 0.0f

    // 이 변수를 판단해서 그리는 중의 invalid 신호에 invalid 를 진행할지 안할지 결정
    private var drawingOutline : Boolean = false

    private var outlineColor : Int = 0

    private var outlineWidth : Float = 0.0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        // Attr 가져오는부분
        if (attrs != null) {
            val typedAttr = context.obtainStyledAttributes(attrs, StyleableRes.OutlineTextView)

            // Defaults to the text color, so the outline is invisible unless outlineColor is
            // given. A width of 0 disables it.
            outlineColor = typedAttr.getColor(StyleableRes.OutlineTextView_outlineColor, currentTextColor)
            outlineWidth = typedAttr.getDimension(StyleableRes.OutlineTextView_outlineWidth, defaultOutlineWidth)

            typedAttr.recycle()
        } else {
            outlineColor = currentTextColor
            outlineWidth = defaultOutlineWidth
        }

        // Initialize
        setOutlineWidth(0, outlineWidth)
    }

    // outline 을 그리는 중 setTextColor 로 발생하는 invalidate 는 무시
    override fun invalidate() {
        // Without this, setTextColor inside onDraw would schedule another draw on every frame.
        if (drawingOutline) return

        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // outlineWidth > 0 일때만 적용한다
        if (outlineWidth > 0.0f) {
            drawingOutline = true

            // 우선 paint style 을 FILL 로 설정
            paint.style = Paint.Style.FILL

            // 기본 텍스트를 그려줌. fill 된 (글자안의 색이 채워진) 형태로 캔버스에 그려짐
            super.onDraw(canvas)

            // 기존 Color 를 저장하고... 그리자
            val textColor = currentTextColor

            // The stroke is centered on the glyph edge and drawn over the fill. With width 4px,
            // 2px lies inside the letters.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = outlineWidth
            setTextColor(outlineColor)

            // Outline 만 그려줌. stroke 형태로 캔버스에 그려짐
            super.onDraw(canvas)

            // 원래 텍스트 색상으로 원상복구
            setTextColor(textColor)

            drawingOutline = false
        } else {
            // Outline 이 없으면 기본 텍스트만 그림
            super.onDraw(canvas)
        }
    }

    fun setOutlineColor(color: Int) {
        this.outlineColor = color
    }

    fun setOutlineWidth(unit: Int, width: Float) {
        // For example, COMPLEX_UNIT_DIP with width 2 at density 3 gives 6px.
        this.outlineWidth = TypedValue.applyDimension(unit, width, context.resources.displayMetrics)
    }
}

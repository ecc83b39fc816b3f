/*
 * An ImageView whose measured size follows an aspect ratio held by an AspectRatioMeasurer. The
 * ratio is set directly or from a width and height through setSize. onMeasure lets the helper
 * adjust the incoming specs, then passes the helper's results on to ImageView's own measuring.
 */
package com.kakao.adfit.ads.media.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.kakao.adfit.core.AspectRatioMeasurer

class ImageMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private val aspectRatioHelper = AspectRatioMeasurer(this)

    var aspectRatio: Float
        get() = aspectRatioHelper.aspectRatio
        set(value) { aspectRatioHelper.setAspectRatio(value) }

    fun setSize(width: Int, height: Int) {
        aspectRatioHelper.setAspectRatio(width, height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        aspectRatioHelper.onMeasure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(aspectRatioHelper.measuredWidth, aspectRatioHelper.measuredHeight)
    }
}

/*
 * Holds an image asset's declared size and its current drawable, and notifies the listener only
 * when a different drawable is set.
 */
package com.kakao.adfit.nativead

import android.graphics.drawable.Drawable

internal class ImageAdDrawable(private val view: ImageAdListener, image: NativeAd2.ImageAsset) :
    DrawableProvider {
    private var drawable: Drawable? = null

    override val width = image.width

    override val height = image.height

    fun setDrawable(value: Drawable?) {
        if (drawable != value) {
            drawable = value
            view.updateImageAdImage()
        }
    }

    override fun getDrawable(): Drawable? = drawable
}

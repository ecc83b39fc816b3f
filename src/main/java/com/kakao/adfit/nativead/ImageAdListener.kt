/*
 * Callback for image ad updates; updateImageAd refreshes the image, then the size.
 */
package com.kakao.adfit.nativead

interface ImageAdListener {

    fun updateImageAdImage()

    fun updateImageAdSize()

    fun updateImageAd() {
        updateImageAdImage()
        updateImageAdSize()
    }
}

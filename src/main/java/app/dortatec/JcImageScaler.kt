/*
 * Scales a LocatedJcImage's bitmap to a fixed 1200 by 733 size multiplied by the display density.
 * It returns null when there is no image.
 */
package app.dortatec

import android.graphics.Bitmap
import androidx.car.app.CarContext
import app.navigation.model.LocatedJcImage

class JcImageScaler(val carContext: CarContext) {
    // preset
    private val jcImageWidth = 1200
    private val jcImageHeight = 733

    /**
     * 자동차 디스플레이에 맞게 기존 비트맵 크기변형
     * @param sourceBitmap : 크기 변형시킬 원본
     * @return 자동차 디스플레이에 맞는 비트맵
     */
    private fun scaleBitmap(sourceBitmap: Bitmap?, density: Float): Bitmap? {
        if (sourceBitmap == null) return null

        // A density of 1.5 gives 1800 by 1099, because 1099.5 is truncated by toInt.
        val newWidth = (jcImageWidth * density).toInt()
        val newHeight = (jcImageHeight * density).toInt()

        // If scaling throws, the unscaled source is returned. Passing false turns off bilinear
        // filtering.
        return try {
            Bitmap.createScaledBitmap(sourceBitmap, newWidth, newHeight, false)
        } catch (e: Exception) {
            sourceBitmap
        }
    }

    fun createJcImage(jc: LocatedJcImage?): Bitmap? {
        return scaleBitmap(jc?.image, carContext.resources.displayMetrics.density)
    }
}

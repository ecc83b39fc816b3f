/*
 * Models the car marker as either Empty or Data holding one Style. Every Style shares GPS
 * validity, a target size, a Dp vertical offset and an IntPoint map offset. The three Style
 * subclasses differ only in where the image comes from: drawable resource ids, ready bitmaps, or a
 * URL.
 */
package app.map

import android.graphics.Bitmap
import androidx.compose.ui.unit.Dp
import app.geom.IntPoint

//TODO 코드정리
sealed class CarIcon2 {
    data class Data(val carIconRes: Style) : CarIcon2() {
        sealed class Style {
            abstract val isGpsValid: Boolean
            abstract val targetSize: TargetSize
            abstract val carIconOffsetY: Dp
            abstract val mapCarIconOffset: IntPoint

            /**
             * Keeps an on and an off resource id. needToResize defaults to true, so a caller must
             * pass false explicitly to opt out.
             */
            data class DrawableStyle(
                override val isGpsValid: Boolean,
                override val targetSize: TargetSize,
                override val carIconOffsetY: Dp,
                override val mapCarIconOffset: IntPoint,
                val icResOn: Int,
                val icResOff: Int,
                val needToResize: Boolean = true,
            ) : Style()

            data class BitmapStyle(
                override val isGpsValid: Boolean,
                override val targetSize: TargetSize,
                override val carIconOffsetY: Dp,
                override val mapCarIconOffset: IntPoint,
                val bitmapOn: Bitmap,
                val bitmapOff: Bitmap,
            ) : Style()

            /**
             * Only this style needs a Type2, which adds a DEFAULT or PROFILE tag next to the URL.
             */
            data class UrlStyle(
                override val isGpsValid: Boolean,
                override val targetSize: TargetSize,
                override val carIconOffsetY: Dp,
                override val mapCarIconOffset: IntPoint,
                val url: String,
                val type: Type2
            ) : Style() {
                enum class Type2 {
                    DEFAULT, PROFILE
                }
            }
        }
    }
    /**
     * Carries no Style, so no size or offset can be read from it.
     */
    data object Empty : CarIcon2()

}

package image.util

import android.graphics.Bitmap
import android.os.Build

object BitmapUtils {

    // A config a software Canvas can draw into: the bitmap's own, unless it is missing or a hardware one.
    fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
        val config = bitmap.config
        if (config == null) return Bitmap.Config.ARGB_8888
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE) return Bitmap.Config.ARGB_8888
        return config
    }
}

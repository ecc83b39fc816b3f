/*
 * Creates a 1×1 alpha-only bitmap and a Canvas that draws into it.
 */
package camera

import android.graphics.Bitmap
import android.graphics.Canvas

class ScratchCanvas {
    var bitmap: Bitmap
    var canvas: Canvas
    init{
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        canvas = Canvas(bitmap)
    }
}

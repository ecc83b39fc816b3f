package app.webview2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView

fun WebView.captureBitmap(): Bitmap {
    // Zero specs mean UNSPECIFIED, so the view measures to its full content size, and is laid
    // out to it so that the whole content is drawn.
    measure(0, 0)
    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565)
    draw(Canvas(bitmap))
    return bitmap
}

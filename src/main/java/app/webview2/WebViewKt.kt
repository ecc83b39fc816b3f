package app.webview2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView

fun WebView.captureBitmap(): Bitmap {
    // Zero specs mean UNSPECIFIED, so the view measures to its full content size.
    measure(0, 0)
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565)
    draw(Canvas(bitmap))
    return bitmap
}

package app.download2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.car3.SimulNavigator

object ViewBitmapCapture {

    fun captureViewBitmap(view: View, mapLevel: Int): Bitmap? {
        var cachedBitmap: Bitmap? = null
        try {
            val mapManager = SimulNavigator.mapManager
            // A bitmap from the map manager is returned as is, and the view is not measured.
            cachedBitmap = mapManager?.getBitmap(mapLevel, false)
            if (cachedBitmap == null) {
                // Set the Measure specs of the view, a 0 value of the max will
                // make the measure spec unspecified
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ), View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                // Layout the View with the generated measure specs.
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                // Get the measured view Width/Height specs (some views might have sized using en em or dp)
                // View본래의 사이즈를 얻는다.
                val width = View.MeasureSpec.getSize(view.measuredWidth)
                val height = View.MeasureSpec.getSize(view.measuredHeight)
                // Create a new Bitmap, draw the view onto it and return the bitmap.
                // 비트맵 사이즈도 0보다 커야 생성된다.
                if (width == 0 || height == 0) {
                    // 사이즈가 없는 경우는 뷰의 드로잉 캐시에서 캐시된 이미지만 획득한다.
                    view.isDrawingCacheEnabled = true
                    view.buildDrawingCache(true)
                    cachedBitmap = view.getDrawingCache(true)
                } else {
                    // ARGB_4444 uses 2 bytes per pixel, so a 200x100 view needs 40,000 bytes.
                    cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                }
                if (cachedBitmap != null) {
                    val canvas = Canvas();
                    if(canvas.saveCount < 0){
                        canvas.restoreToCount(1)
                    }
                    canvas.setBitmap(cachedBitmap)
                    view.draw(canvas);
                } else {
                    // Ensures a non-null result when neither the drawing cache nor createBitmap
                    // produced one.
                    cachedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444); // 1x1 pixel bitmap
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            cachedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)
        } catch (err: Error) {
            err.printStackTrace()
            cachedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)
        }
        return cachedBitmap;

    }

}

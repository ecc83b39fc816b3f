/*
 * Records a log message in the controller's currentStyle text and in DebugLog, on a context taken
 * from a small dispatcher pool. With logging enabled, messages build up as newline-terminated
 * lines; otherwise each message replaces the text. When debug and the log view are enabled, the
 * newest six lines are drawn on a 250x250 image and shown through the renderer's canvas overlay.
 * When debug is off, a BottomSheetState is posted to the main looper instead.
 */
package app.map.camera2

import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import app.dispatch.DispatcherPools
import app.download2.LogViewFlags
import app.download2.StaticHolder
import app.geom.DebugLog
import app.image.PaletteImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class LogOverlayLauncher(private val logEnabled: Boolean, private val controller: MapViewController, private val msg: String) {
    suspend fun run() {
        val scope = CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher)
        withContext(scope.coroutineContext){
            if (logEnabled) {
                controller.currentStyle = controller.currentStyle + (msg + "\n")
                DebugLog.log(true, (msg + "\n"), controller.key)
            } else {
                controller.currentStyle = msg
                DebugLog.log(false, msg, controller.key)
            }
            if (controller.localDipUtils.isDebugEnabled()) {
                if (LogViewFlags.isLogViewEnabled()) {
                    val bgImage = PaletteImage(250, 250, true)
                    val canvas = bgImage.canvas
                    if (canvas != null) {
                        // Accumulated text ends in a newline, so split leaves an empty last
                        // element. For example, "a\nb\n" gives three entries, and the empty one is
                        // the newest of them.
                        val logList = ArrayList<String>(controller.currentStyle.split("\n"))
                        val bound = Rect()
                        canvas.drawColor(Color.parseColor("#aa333333"))
                        var y = 0f
                        // 最新的6条，最新的在最上方
                        val logLineList = ArrayList<String>()
                        var index = 0
                        // Walking the reversed list keeps the first six entries, which are the
                        // newest, with the newest first; older entries are only counted.
                        for (item in logList.asReversed()) {
                            if (index < 6) {
                                logLineList.add(item)
                            }
                            index++
                        }
                        index =0
                        for (message in logLineList) {
                            // Labels count down from size minus 1; for example, 10 entries give
                            // labels [9] through [4].
                            val title = "[" + (logList.size - 1 - index) + "] " + message
                            controller.renderer?.paint?.apply {
                                var start = 0
                                // Wraps the title to the canvas width, or 800 if there is no
                                // canvas. breakText gives how many characters fit, y moves down by
                                // the measured height before drawing so that the text sits above
                                // the baseline, and a 2-pixel gap follows each piece.
                                while (start < title.length) {
                                    val end =
                                        start + breakText(title.substring(start), true, bgImage.canvas?.width?.toFloat() ?: 800f,  null)
                                    getTextBounds(title, start, end, bound)
                                    y += bound.height()
                                    canvas.drawText(title.substring(start, end), 5f, y, this)
                                    y += 2
                                    start = end
                                }
                            }
                            index++
                        }
                        bgImage.setDrawPosition(400f,50f)
                        // The message's hash code serves as both id values, so equal messages
                        // share an image id.
                        bgImage.setId(msg.hashCode(), msg.hashCode())
                        var canvasLogInfo = bgImage.getMakeInfo()
                        canvasLogInfo?.let {info ->
                            controller.renderer?.canvasOverlay?.apply {
                                // The overlay's y is half the image height plus 32.
                                setDrawPosition(400f, info.height / 2f + 32)
                            }
                            controller.renderer?.canvasOverlay?.updateImage(info, bgImage.getImageId())
                        }
                    }
                }
            } else {
                Handler(Looper.getMainLooper()).post(BottomSheetState(null, controller))
            }
        }
    }

    companion object {
        fun handleEvent(holder: StaticHolder, controller: MapViewController) {
        }
    }
}

/*
 * Runs on the main looper and drives a MiniMapSnapShot through message codes while tracking a busy
 * flag. Code 0 marks the handler busy and is then handled as a parse message in the same call.
 * Codes 1 and 152 clear the flag, and 151 releases the current snapshot.
 */
package handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.snapshot.MiniMapSnapShot
import mapview.overlay.RouteMapOverlay
import java.util.concurrent.atomic.AtomicBoolean

class MessageHandler: Handler(Looper.getMainLooper()) {
    val msgWhatParse = 2

    val busy = AtomicBoolean(false)

    var task: MiniMapSnapShot? = null

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                busy.set(true)
                // Rewriting what and recursing makes the same message run the parse branch at
                // once, without re-posting it.
                msg.what = msgWhatParse
                handleMessage(msg)
            }

            1 -> busy.set(false)

            msgWhatParse -> {
                if(! busy.get()) {
                    busy.set(true);
                }
                // A non-overlay obj or a null context leaves the task untouched.
                val overlay = msg.obj as? RouteMapOverlay
                if(overlay?.context != null) {
                    // Reuse the current snapshot while the context stays the same, otherwise start a new one
                    when (task?.mapImage?.context == overlay.context) {
                        true -> task?.updateSnapShot(overlay, this)
                        else -> {
                            task?.release()
                            task = MiniMapSnapShot(overlay, this)
                        }
                    }
                }
            }

            // The reference is kept, so the next parse message still compares against this task's
            // context.
            151 -> task?.release()
            152 -> busy.set(false)
        }
    }
}

/*
 * Fans recorder errors and states out to registered listeners: recorderStateListener converts
 * recorder events and delivers them on the calling thread, while processException routes file
 * policy errors through the handler.
 */
package blackbox

import android.os.Handler
import android.os.Looper
import app.camera.recorder.Logger2
import com.dortalor.blackbox.filepolicy.FilePolicyError
import java.util.concurrent.CopyOnWriteArrayList

internal class RecorderEventHub(private val handler: Handler) {

  /**
   * A copy-on-write list lets listeners be added or removed while a notification loop is
   * iterating.
   */
  private val listeners: MutableList<RecorderListener> = CopyOnWriteArrayList()
  val recorderStateListener: app.recorder.RecorderListener =
    object : app.recorder.RecorderListener {
      override fun onError(error: app.recorder.RecorderError) {
        notifyError(error.toBlackBoxError())
      }

      override fun onState(state: app.recorder.RecorderState) {
        notifyState(state.toBlackBoxState())
      }
    }

  // Handler가 Main Looper면 바로 전달하고, 아니면 Handler로 전달
  private fun postError(error: RecorderError) {
    // When the handler runs on the main looper the error is delivered synchronously on the calling
    // thread, even if that is not the main thread.
    if (handler.looper == Looper.getMainLooper()) {
      notifyError(error)
    } else {
      handler.post {
        notifyError(error)
      }
    }
  }

  private fun notifyError(error: RecorderError) {
    Logger2.e("BLACKBOXE[$error]")
    listeners.forEach { it.onError(error) }
  }

  private fun notifyState(state: RecorderState) {
    Logger2.d("BLACKBOX[$state]")
    listeners.forEach { it.onState(state) }
  }

  fun addStateListener(listener: RecorderListener) {
    listeners += listener
  }

  fun processException(e: FilePolicyError) {
    postError(e.toBlackBoxError())
  }

  /**
   * Clears listeners only; recorderStateListener stays usable but then reaches nobody.
   */
  fun release() {
    listeners.clear()
  }

  fun removeStateListener(listener: RecorderListener) {
    listeners -= listener
  }
}

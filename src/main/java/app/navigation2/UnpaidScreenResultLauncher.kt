/*
 * Opens the unpaid screen through a launcher built once per instance and routes its Boolean result
 * to the callback given to the latest show call.
 */
package app.navigation2

import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AppHolder

class UnpaidScreenResultLauncher(private val activity: AppCompatActivity) {
  private val launcher = AppHolder.delegate.payment.getUnPaidScreenResultLauncher(activity, ResultCallback())
  private var onResult: ((it: Boolean) -> Unit)? = null

  // Hands the screen result to the pending callback once, then clears it.
  private inner class ResultCallback : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
      onResult?.invoke(it)
      onResult = null
    }
  }
  fun show(
    verticalCode: String,
    unpaidId: Long? = null,
    result: (it: Boolean) -> Unit
  ) {
    // Stored before launching so the result finds it. A second show before a result arrives
    // replaces the earlier callback, which is then never called.
    this.onResult = result
    launcher.launch(
      AppHolder.delegate.payment.getUnPaidIntent(
        activity,
        verticalCode,
        unpaidId,
      )
    )
  }
}

/*
 * Lets each launch carry its own result callback by storing it in the invoker shared with the
 * registered launcher.
 */
package app.common2

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

class ActivityResultDelegate<I, O>(
    private val launcher: ActivityResultLauncher<I>,
    private var callbackInvoker: CallbackInvoker<O>,
) {
    fun launch(input: I, callback: ((O) -> Unit)? = null) {
        launch(input, null, callback)
    }

    fun launch(input: I, options: ActivityOptionsCompat?, callback: ((O) -> Unit)? = null) {
        // Set before launching; a later launch replaces it.
        callbackInvoker.callback = callback
        launcher.launch(input, options)
    }
}

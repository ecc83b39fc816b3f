/*
 * Removes a global layout listener from a view's tree observer when the Compose effect that added
 * it is disposed.
 */
package app.toast

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

class GlobalLayoutListenerHandle(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {

    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}

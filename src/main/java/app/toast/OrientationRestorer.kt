/*
 * Puts a saved requested orientation back on an activity when a Compose effect is disposed.
 */
package app.toast

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult

class OrientationRestorer(
    private val activity: Activity?,
    private val previousOrientation: Int?
) : DisposableEffectResult {
    override fun dispose() {
        // If either value is null, nothing is restored.
        activity?.let {
            previousOrientation?.let {
                activity.requestedOrientation = previousOrientation
            }
        }
    }
}

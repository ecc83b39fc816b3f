/*
 * Ends the effect that LogTiara registers, using the same observer, params and resumed state the
 * composable created.
 */
package analytics.tiara

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import logging.AnalyticsAdapter
import analytics.tiara.params.TiaraEventParams

// Detaches the observer and reports a pause for screens still marked as resumed.
class TiaraObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val tiara: TiaraEventParams,
    private val resumed: MutableState<Boolean>,
    private val analyticsAdapter: AnalyticsAdapter
) : DisposableEffectResult {
    override fun dispose() {
        // Removed first so no later lifecycle event can log again.
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Leaving composition while resumed would otherwise leave a resume with no matching pause.
        // After ON_PAUSE the flag is false, so no duplicate pause is sent.
        if (resumed.value) {
            tiara.supportingScreenTypes.forEach {
                analyticsAdapter.pauseScreen(tiara.screenName, it, tiara.usage)
            }
        }
    }
}

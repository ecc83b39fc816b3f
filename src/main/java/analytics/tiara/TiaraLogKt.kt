/*
 * Logs screen resume and pause events to the analytics adapter, once for each supporting screen
 * type, when the lifecycle owner hits ON_RESUME or ON_PAUSE. The resumed flag is shared with
 * TiaraObserverDisposable so that disposal knows whether a pause is still owed.
 */
package analytics.tiara

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import logging.AnalyticsAdapter
import analytics.tiara.params.TiaraEventParams

@Composable
fun LogTiara(
    analyticsAdapter: AnalyticsAdapter,
    tiara: TiaraEventParams,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // Remembered across recompositions so the disposable reads the latest value when the effect
    // ends.
    val resumed = remember { mutableStateOf(false) }

    // Keyed on owner and params, so a change to either disposes the old observer (sending any owed
    // pause) before a new one is registered.
    DisposableEffect(lifecycleOwner, tiara) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                tiara.supportingScreenTypes.forEach {
                    analyticsAdapter.resumeScreen(
                        screenName = tiara.screenName,
                        screenType = it,
                        pageViewCustomProperties = tiara.pageViewCustomProperties,
                        pageViewMeta = tiara.pageViewMeta,
                        experiment = tiara.experiment,
                        sectionName = tiara.sectionName
                    )
                }
                resumed.value = true
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                tiara.supportingScreenTypes.forEach {
                    analyticsAdapter.pauseScreen(tiara.screenName, it, tiara.usage)
                }
                resumed.value = false
            }
        }

        // Adding an observer to an already resumed lifecycle replays ON_RESUME, so the resume is
        // logged at once.
        lifecycleOwner.lifecycle.addObserver(observer)

        TiaraObserverDisposable(
            lifecycleOwner = lifecycleOwner,
            observer = observer,
            tiara = tiara,
            resumed = resumed,
            analyticsAdapter = analyticsAdapter
        )
    }
}

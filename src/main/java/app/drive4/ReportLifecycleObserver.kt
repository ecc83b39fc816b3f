/*
 * Lifecycle observer that sends screen analytics. On each resume it requests a health check,
 * records the start time and tracks an entry event. On each pause it tracks the dwell time and the
 * scroll count. The startTime state is shared by both callbacks, so each pause measures from the
 * latest resume.
 */
package app.drive4

import androidx.compose.runtime.MutableState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import navi.health.popup.HealthCheckViewModel

internal class ReportLifecycleObserver(
    private val healthCheckViewModel: HealthCheckViewModel,
    private val startTime: MutableState<Long>,
    private val trackEvent: (String, String?, String?) -> Unit,
    private val onResumed: () -> Unit,
    private val scrollCount: () -> Int,
    private val onPaused: () -> Unit
) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Time spent on the screen since the last resume, in milliseconds
        val temp = (System.currentTimeMillis() - startTime.value).toString()
        trackEvent("\ub098\uc758\uc6b4\uc804\uae30\ub85d_\ud648_\uccb4\ub958\uc2dc\uac04", temp, null)
        // Sends the same elapsed time again, along with the scroll count read at pause time.
        trackEvent("\ub098\uc758\uc6b4\uc804\uae30\ub85d_\ud648_\uc2a4\ud06c\ub864\ub2e4\uc6b4", temp, scrollCount().toString())
        onPaused()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        healthCheckViewModel.requestHealthCheck()
        startTime.value = System.currentTimeMillis()
        trackEvent("\ub098\uc758\uc6b4\uc804\uae30\ub85d_\ud648", null, null)
        onResumed()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}

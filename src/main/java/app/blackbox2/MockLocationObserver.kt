/*
 * Watches the navigation engine for mock-location reports while the drive screen is visible. On
 * create, it starts a coroutine in the activity's lifecycle scope that shows a GPS-abuse toast for
 * each true value, then asks the engine to start receiving locations. On destroy, it stops that
 * receiver, so the two engine calls come as a pair.
 */
package app.blackbox2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import app.blackbox.DriveEvent
import app.common3.NaviEngine
import com.brisavik.navi.drive.DriveActivity
import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class MockLocationObserver(
    private val activity: DriveActivity,
    private val viewModel: DriveViewModel,
    private val sdkRepository: NaviEngine
) : DefaultLifecycleObserver, KoinComponent {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The coroutine belongs to the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        activity.lifecycle.coroutineScope.launch {
            // While started, show a toast each time a mock location is reported
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection restarts each time the activity returns to STARTED, and false values
                // are dropped, so each true report raises its own toast.
                sdkRepository.isMockLocationFlow
                    .filter { it }
                    .collect {
                        viewModel.showToast(DriveEvent.GPSAbusingEvent)
                    }
            }
        }

        sdkRepository.requestLocationReceiver()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This undoes the receiver request made in onCreate.
        sdkRepository.stopLocationReceiver()
        super.onDestroy(owner)
    }
}

/*
 * Each time the screen resumes, the navigation engine's GPS settings status is checked and, if the
 * platform reports a fixable settings problem, the system resolution dialog is started for the
 * activity. The other lifecycle callbacks only call the defaults.
 */
package app.blackbox2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common3.NaviEngine
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.brisavik.navi.drive.DriveActivity
import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.util.concurrent.CancellationException

class DriveActivityObserver(
    private val activity: DriveActivity,
    private val viewModel: DriveViewModel,
    private val sdkRepository: NaviEngine,
) : DefaultLifecycleObserver, KoinComponent {

    companion object {
        /**
         * The activity's result handling must match this request code to receive the user's answer
         * from the GPS settings dialog.
         */
        const val REQUEST_CHECK_GPS_SETTINGS = 7777
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This runs on every resume, so coming back from the dialog checks the settings again.
        activity.lifecycleScope.launch {
            try {
                val status: Status = sdkRepository.checkGpsSetting()
                // A resolution can be started only when a pending intent exists.
                if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && status.hasResolution()) {
                    status.startResolutionForResult(
                        activity, REQUEST_CHECK_GPS_SETTINGS
                    )
                }
            } catch (ex: CancellationException) {
                // Rethrown so that scope cancellation is not swallowed by the catch-all below.
                throw ex
            } catch (ex: Throwable) {
                ex.printStackTrace()
                Timber.e(ex)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }


}

/*
 * Ties a bound remote service to the activity's lifecycle. onStart checks the network setting and
 * the carrier, and on a match starts and binds the service. onCreate collects location guidance
 * from the view model, converts each matched position with CoordinateConverter2 and forwards it.
 * onDestroy requests a final upload, then stops and unbinds. isLguNetwork gates every call, and
 * calls made before onServiceConnected are dropped because dmcService is still null.
 */
package app.dmc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alvivo.lguplus.dmc.DMCService
import com.alvivo.lguplus.dmc.IDMCServiceInterface
import app.navi.settings2.NaviSettingRepository
import app.navi.route.CoordinateConverter2
import app.navi.route.NaviSettings
import app.drive.theme2.TeleCompanyDetector
import drive.viewmodel.DriveViewModel
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DmcServiceBinder(
    private val activity: AppCompatActivity,
    private val viewModel: DriveViewModel,
) : DefaultLifecycleObserver, KoinComponent {
    /**
     * Set only by onStart while unbound; while false, every send and the onDestroy teardown are
     * skipped.
     */
    private var isLguNetwork = false
    /**
     * Stops later onStart calls from binding again; only unbindDmcService clears it.
     */
    private var bound = false
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every call uses ?. so
     * it does nothing then.
     */
    private var dmcService: IDMCServiceInterface? = null

    private val networkState by inject<NaviSettingRepository>()

    /**
     * Also skipped during simulated driving; exceptions are printed, not rethrown.
     */
    private fun uploadLast() {
        if (!isLguNetwork || NaviSettings.isSimulDrive()) return
        try {
            dmcService?.lastUpload()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendGpsInfo(longitude: Double, latitude: Double) {
        if (!isLguNetwork || NaviSettings.isSimulDrive()) return
        try {
            dmcService?.setGPSInfo(longitude, latitude)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindDmcService() {
        val intent = Intent(activity, DMCService::class.java)
            .apply {
                // Hands the service a directory under the app's files dir, e.g. filesDir + "/" +
                // "DMC".
                putExtra(EXTRA_PATH, activity.filesDir.path + File.separator + DMC_PATH)
            }
        activity.startService(intent)
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        // Set as soon as the bind is requested, before the connection callback arrives.
        bound = true
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            dmcService = IDMCServiceInterface.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            dmcService = null
        }
    }

    private fun unbindDmcService() {
        // Stopping is needed as well as unbinding because the service was also started with
        // startService.
        activity.stopService(Intent(activity, DMCService::class.java))
        activity.unbindService(serviceConnection)
        bound = false
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Runs in lifecycleScope, so collection ends when that scope is cancelled; positions are
        // truncated to Int before conversion.
        viewModel.locationGuide.onEach { tItsGuideBase ->
            val information = CoordinateConverter2.convertKATECToWGS84(
                tItsGuideBase.gpsMatched.pos.x.toInt(),
                tItsGuideBase.gpsMatched.pos.y.toInt())
            sendGpsInfo(information.x, information.y)
        }.launchIn(activity.lifecycleScope)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isLguNetwork) {
            // The upload is requested while still bound, before the service is stopped and
            // unbound.
            uploadLast()
            unbindDmcService()
            isLguNetwork = false
        }

        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Only an unbound binder rechecks the network, so once bound, later starts keep the
        // earlier result.
        when (bound) {
            false -> {
                isLguNetwork =
                    networkState.isNW && TeleCompanyDetector.getTeleCompany(activity) === TeleCompanyDetector.TeleCompany.LGU
                if (isLguNetwork) {
                    bindDmcService()
                }
            }

            else -> {}
        }
    }

    companion object {
        const val DMC_PATH = "DMC"
        const val EXTRA_PATH = "PATH"
    }
}

/*
 * Collects GPS fixes from the drive view model's location stream into a batch and uploads it
 * through UploadGpsLogUseCase. While driving, the batch is tagged "route" with trip time and
 * distance; in other states it is tagged "safety" with zeros. Uploads happen when more than 30
 * seconds have passed since the last send, or when forced by the end of the location stream or a
 * GoSafety event. Nothing is collected until onCreate runs for the observed lifecycle owner.
 */
package app.blackbox2

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common3.NaviEngine
import app.config.server.AppConfig
import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction2
import app.drive.theme2.TeleCompanyDetector
import app.location5.UploadGpsLogUseCase
import app.navigation6.GpsData
import app.route7.GPSLog
import app.route7.GPSLogParams
import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import java.util.Locale

class GpsLogUploader(
    private val sdkRepository: NaviEngine,
    private val driveViewModel: DriveViewModel,
    private val uploadGpsLogUseCase: UploadGpsLogUseCase,
    private val applicationContext: Context
) : DefaultLifecycleObserver {

    /**
     * Pending batch, shared by both coroutines launched in onCreate and emptied whenever an upload
     * starts.
     */
    private val gpsLogs = ArrayList<GPSLog>()
    /**
     * Set at construction, so the first unforced upload waits until more than 30 s after the
     * uploader is created.
     */
    private var lastSendTime: Long = System.currentTimeMillis()

    /**
     * Copies gpsLogs so the clear in sendGpsLogs does not empty the list inside the params; a null
     * trip sends 0 for time and distance.
     */
    private fun createTripInfo(isDrive: Boolean): GPSLogParams {
        return if (isDrive) {
            val trip = sdkRepository.trip

            GPSLogParams(
                "route",
                trip?.elapsedTime() ?: 0,
                trip?.elapsedDist() ?: 0,
                ArrayList(gpsLogs)
            )
        } else {
            GPSLogParams(
                "safety",
                0,
                0,
                ArrayList(gpsLogs)
            )
        }
    }

    private fun toLogEntry(location: GpsData): GPSLog {
        // Tick is the entry's index in the current batch: the first fix after a clear gets 0, the
        // third gets 2.
        val timePoint = gpsLogs.size
        // Uses the device locale, so the decimal separator in "%f,%f" can vary; each value has six
        // decimals.
        val geo = String.format(
            Locale.getDefault(),
            "%f,%f",
            location.posWgs84.lat,
            location.posWgs84.lng
        )
        val speed = location.speed.toDouble()
        val accuracy = location.hdop
        val angleValue = location.angle
        // Angles of zero or less are sent as 0.
        val angle = if (angleValue > 0) angleValue else 0
        val altitude = location.altitude

        return GPSLog(
            tick = timePoint,
            coord = geo,
            speed = speed,
            hdop = accuracy,
            angle = angle,
            altitude = altitude
        )
    }

    private fun isLguCarrier(context: Context): Boolean {
        val isLgu = TeleCompanyDetector.getTeleCompany(context) == TeleCompanyDetector.TeleCompany.LGU
        return isLgu && AppConfig.U_PLUS_FLAVOR
    }

    private suspend fun sendGpsLogs(gpsLocation: GpsData?, forceSend: Boolean) {
        // Fixes arriving while either gate fails are dropped, not kept for later.
        if (!isLguCarrier(applicationContext)) return
        val uiMode = driveViewModel.stateType.value
        if (uiMode is DriveUIModel.Type2.None) return

        val isDrive = uiMode is DriveUIModel.Type2.Drive

        val currentTime = System.currentTimeMillis()
        val timeElapsed = currentTime - lastSendTime

        gpsLocation?.let {
            gpsLogs.add(toLogEntry(it))
        }

        // An empty forced send returns here without moving lastSendTime.
        if (gpsLogs.size <= 0) return

        // Upload at most once every 30 seconds unless a send is forced
        if (forceSend || timeElapsed > 30000) {
            // Set before the upload, so the next 30 s window starts even when this upload fails.
            lastSendTime = currentTime

            val tripInfo = createTripInfo(isDrive)
            // The batch is cleared before the upload, so failed entries are dropped,
            // not retried, and the list cannot grow without bound.
            gpsLogs.clear()
            try {
                uploadGpsLogUseCase(tripInfo).await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        owner.lifecycleScope.launch {
            launch {
                try {
                    // Buffering lets fixes keep arriving while the collector is suspended on an
                    // upload.
                    driveViewModel.locationGuide.buffer().collect {
                        val gpsData = it.gpsOrigin
                        sendGpsLogs(gpsData, false)
                    }
                } finally {
                    // Flushes what remains when the scope is cancelled; NonCancellable lets the
                    // upload suspend despite the cancellation.
                    withContext(NonCancellable) {
                        sendGpsLogs(null, true)
                    }
                }
            }

            launch {
                // Entering safety mode forces an immediate upload of the current batch.
                driveViewModel.event.filter { it is ScreenAction2.GoSafety }.collect {
                    sendGpsLogs(null, true)
                }
            }
        }
    }
}

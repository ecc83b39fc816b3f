/*
 * Implements Notifier by turning start and stop requests into one-time WorkManager jobs for
 * DriveForegroundServiceWorker. Each request packs an action code into Data, plus a title and
 * content for start. enqueueWork then prunes finished work and appends the request to the unique
 * chain named KEY_SERVICE_WORKER. Because of APPEND, a stop enqueued after a start runs only after
 * the start's job completes. clear cancels that whole chain.
 */
package drive.worker

import android.content.Context
import androidx.work.Data
import com.brisavik.navi.drive.service.component.worker.DriveForegroundServiceWorker
import com.brisavik.navi.drive.service.core.DriveForegroundService
import app.cruise.DriveGuideLogger
import drive.notice.Notifier
import timber.log.Timber
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

class DriveWorkerHandler(
    private val applicationContext: Context,
    private val driveLogger: DriveGuideLogger
) : Notifier {

    override fun start(title: String, content: String) {
        Timber.tag("godgod").d("DriveForegroundServiceWorkerHandler.start()")
        driveLogger.sendLog("DriveForegroundWorkerHandler - start() title = $title")


        val data: Data = Data.Builder()
            .putInt("action", DriveForegroundService.ACTION_START_WORKMANAGER)
            .putString("title", title)
            .putString("content", content)
            .build()

        enqueueWork(applicationContext, data)
    }

    override fun stop() {
        Timber.tag("godgod").d("DriveForegroundServiceWorkerHandler.stop()")
        driveLogger.sendLog("DriveForegroundWorkerHandler - stop()")


        // Stop sends only the action key, so no title or content reaches the worker for stops.
        val data: Data = Data.Builder()
            .putInt("action", DriveForegroundService.ACTION_STOP_WORKMANAGER)
            .build()

        enqueueWork(applicationContext, data)
    }

    override fun clear() {
        // Cancels pending and running work in the chain, including any appended start or stop
        // requests.
        WorkManager.getInstance(applicationContext).cancelUniqueWork(KEY_SERVICE_WORKER)
    }

    private fun enqueueWork(context: Context, data: Data) {
        // Removes records of finished work before the new request is added.
        WorkManager.getInstance(context).pruneWork()
        val workRequest =
            OneTimeWorkRequest.Builder(DriveForegroundServiceWorker::class.java)
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork(KEY_SERVICE_WORKER, ExistingWorkPolicy.APPEND, workRequest)
    }

    companion object {
        /**
         * The same name is used for enqueueing and cancelling, which links both to one chain.
         */
        const val KEY_SERVICE_WORKER = "service_worker"
    }

}

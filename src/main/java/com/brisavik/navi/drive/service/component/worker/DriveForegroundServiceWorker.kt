/*
 * Runs a WorkManager job that starts or stops DriveForegroundService, depending on an integer
 * action in the worker's input data. The same input data carries the title and content strings. If
 * either is missing, a string resource is used instead. These strings feed both this worker's own
 * foreground notification and the service it starts. Stopping goes through
 * DriveForegroundService.stop(), which suspends inside doWork. Any exception is logged and
 * recorded, and the work ends as failed.
 */
package com.brisavik.navi.drive.service.component.worker

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.brisavik.navi.drive.service.core.DriveForegroundService
import app.cruise.DriveGuideLogger
import notification2.createForegroundServiceNotification
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import drive.viewmodel.StringResources
import timber.log.Timber

class DriveForegroundServiceWorker(
    private val context: Context,
    private val workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters), KoinComponent {

    /**
     * Resolved lazily from Koin the first time a log is sent.
     */
    private val logger by inject<DriveGuideLogger>()

    /**
     * Builds the notification WorkManager shows while this worker runs in the foreground. A
     * missing title or content key falls back to the matching resource string.
     */
    private fun createNotification(
        context: Context,
        workerParameters: WorkerParameters
    ): Notification {
        logger.sendLog("DriveForegroundServiceWorker.createNotification() START")
        val title =
            workerParameters.inputData.getString(DriveForegroundService.KEY_TITLE)
                ?: context.getString(StringResources.noti_drive_title)
        val content =
            workerParameters.inputData.getString(DriveForegroundService.KEY_CONTENT)
                ?: context.getString(StringResources.noti_safety_drive_content)

        val notification = createForegroundServiceNotification(
            context = context,
            title = title,
            content = content
        )
        logger.sendLog("DriveForegroundServiceWorker.createNotification() END")
        return notification
    }

    /**
     * From Android 12 (S) on, the location foreground service type is passed as well. The id is
     * 4000, so this notification never collides with the service's own id 3000.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        ForegroundInfo(DriveForegroundService.WORKMANAGER_FOREGROUND_SERVICE_ID, createNotification(context, workerParameters), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    } else {
        ForegroundInfo(DriveForegroundService.WORKMANAGER_FOREGROUND_SERVICE_ID, createNotification(context, workerParameters))
    }

    override suspend fun doWork(): Result {
        Timber.tag("godgod").d("DriveForegroundServiceWorker doWork()")
        logger.sendLog("DriveForegroundServiceWorker.doWork()")
        return try {
            // A missing action reads as 0, which matches neither branch, so the work succeeds
            // without starting or stopping anything.
            val action = workerParameters.inputData.getInt(DriveForegroundService.KEY_ACTION, 0)
            when (action) {
                DriveForegroundService.ACTION_START_WORKMANAGER -> {
                    Timber.tag("godgod").d("DriveForegroundServiceWorker doWork  ACTION_START")
                    logger.sendLog("DriveForegroundServiceWorker.doWork() ACTION_START")
                    val title = workerParameters.inputData.getString(DriveForegroundService.KEY_TITLE)
                        ?: context.getString(StringResources.noti_drive_title)
                    val content =
                        workerParameters.inputData.getString(DriveForegroundService.KEY_CONTENT)
                            ?: context.getString(StringResources.noti_safety_drive_content)
                    // Title and content are resolved exactly as in createNotification, so the
                    // service shows the same texts as this worker.
                    DriveForegroundService.start(context, title, content)
                }

                DriveForegroundService.ACTION_STOP_WORKMANAGER -> {
                    Timber.tag("godgod").d("DriveForegroundServiceWorker doWork  ACTION_STOP")
                    logger.sendLog("DriveForegroundServiceWorker.doWork() ACTION_STOP")
                    // Suspends until every service instance currently collecting stop requests has
                    // received this one. With no instance collecting, the request is dropped and
                    // the call returns.
                    DriveForegroundService.stop()
                }
            }
            // Reached for both known actions and for unknown ones alike.
            Result.success()
        } catch (e: Exception) {
            Timber.tag("godgod").d("DriveForegroundServiceWorker doWork Exception")
            logger.sendLog("DriveForegroundServiceWorker.doWork() Exception")
            // The caught exception itself is recorded, unlike the service, which records its own
            // exception types.
            logger.sendRecordException(e)
            Result.failure()
        }
    }
}

/*
 * Keeps the A/B config current after startup. Initialization downloads and applies the datafile
 * once, then enqueues a unique WorkManager periodic job for UpdateDatafileWorker whose input holds
 * the URL and file name. On request, a FileObserver on the app's files directory reapplies the
 * cached datafile whenever the file with the cache's name is modified, and then posts a
 * notification event. Every schedule uses one work name per package and file, so a new schedule
 * replaces the old one and stopUpdate cancels it.
 */
package app.abtest

import android.content.Context
import android.os.FileObserver
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.datafile.DatafileDownloader
import com.kakao.tiara.ab.DeployType
import app.notification3.NotificationCenter
import app.notification3.NotificationEvent
import com.kakao.tiara.ab.android.config.worker.UpdateDatafileWorker
import experiment.config.ConfigProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DatafileUpdater(
    context: Context,
    serviceId: String,
    deploy: DeployType,
    datafileFallback: String?,
    private val notificationCenter: NotificationCenter
) : AbTestBase(context, serviceId, deploy, datafileFallback) {

    /**
     * Null until an initialize call asks for immediate updates, and reset to null by stopUpdate.
     */
    private var fileObserver: FileObserver? = null
    /**
     * Because the enqueue calls use REPLACE, this single name makes each new schedule replace the
     * previous one for the same package and datafile.
     */
    private val workName = context.packageName + "-" + getFileName2() + "-work"

    private fun startFileObserver(context: Context) {
        val parent = context.filesDir.path
        fileObserver = CacheFileObserver(parent, notificationCenter)
        fileObserver?.startWatching()
    }

    private fun schedulePeriodicUpdate(context: Context, periodMilliseconds: Long) {
        val data = Data.Builder()
            .putAll(mapOf("url" to getUrl(), "fileName" to getFileName2()))
            .build()

        // With no initial delay the first run may start right after enqueueing, since
        // syncInitialize downloads nothing itself.
        val updateRequest = PeriodicWorkRequest.Builder(UpdateDatafileWorker::class.java, periodMilliseconds, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

        val workManager = WorkManager.getInstance(context)
        workManager.enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.REPLACE, updateRequest)
    }

    private fun scheduleDelayedUpdate(context: Context, periodMilliseconds: Long, initialDelayMilliseconds: Long) {
        val data = Data.Builder()
            .putAll(mapOf("url" to getUrl(), "fileName" to getFileName2()))
            .build()

        val updateRequest = PeriodicWorkRequest.Builder(UpdateDatafileWorker::class.java, periodMilliseconds, TimeUnit.MILLISECONDS)
            .setInitialDelay(initialDelayMilliseconds, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

        val workManager = WorkManager.getInstance(context)
        workManager.enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.REPLACE, updateRequest)
    }

    private fun cancelScheduledUpdate(context: Context) {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork(workName)
    }

    /**
     * Unlike DatafileInitializer, a repeated call returns without invoking asyncCallback.
     */
    fun asyncInitialize(context: Context, periodMilliseconds: Long, immediateUpdate: Boolean, asyncCallback: (ConfigProvider) -> Unit) {
        if (tryMarkInitialized()) {
            return
        }

        GlobalScope.launch(DatafileDownloader.networkDispatcher) {
            val datafile = fetchDatafile()
            datafile?.let {
                getDatafileCache().save(it)
                applyDatafile(it)
            }

            if (immediateUpdate) {
                startFileObserver(context)
            }

            // The datafile was just fetched, so the first scheduled update waits one full period.
            scheduleDelayedUpdate(context, periodMilliseconds, periodMilliseconds)

            asyncCallback(this@DatafileUpdater)
        }

    }

    /**
     * Leaves the initialized flag set, so later initialize calls return at once and do not
     * reschedule.
     */
    fun stopUpdate(context: Context) {
        // Cancels the scheduled work and stops a started file observer.
        cancelScheduledUpdate(context)
        fileObserver?.stopWatching()
        fileObserver = null
    }

    fun syncInitialize(context: Context, periodMilliseconds: Long, isUpdateDatafileImmediately: Boolean) {
        if (tryMarkInitialized()) {
            return
        }

        if (isUpdateDatafileImmediately) {
            startFileObserver(context)
        }

        schedulePeriodicUpdate(context, periodMilliseconds)
    }

    inner class CacheFileObserver(
        path: String,
        private val notificationCenter: NotificationCenter
    ) : FileObserver(path, FileObserver.MODIFY) {

        private val notifier = NotificationEvent()

        /**
         * The path is relative to the watched files directory and is compared with the cache's
         * file name, so events for other files are ignored. If the cache read returns null or
         * cannot be parsed, the config stays as it was, but the notification is still posted.
         */
        override fun onEvent(event: Int, path: String?) {
            if (path != getDatafileCache().fileName) {
                return
            }
            val datafile = getDatafileCache().getDatafile()
            datafile?.let {
                applyDatafile(it)
                logger.debug("config cache file updated - $it")
            }

            notificationCenter.notify(notifier)
        }


    }


}

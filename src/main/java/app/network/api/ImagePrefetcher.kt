/*
 * Schedules background image downloads through WorkManager, with one one-time request for each
 * non-null URL. The method called picks the worker class: ImageFetchWorker or
 * CoilImageFetchWorker. Each URL is also the unique work name under the KEEP policy. A URL already
 * queued or running is therefore not queued again, even when the earlier request came from the
 * other method.
 */
package app.network.api

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brisavik.navi.data.source.remote.service.CoilImageFetchWorker
import com.brisavik.navi.data.source.remote.service.ImageFetchWorker

class ImagePrefetcher(private val context: Context) {
    /**
     * enqueue image fetch works to work manager
     */
    fun preFetchImagesOnPicasso(vararg images: String?) {
        WorkManager.getInstance(context).run {
            // Null entries are dropped, so a call with no arguments or only nulls enqueues
            // nothing.
            images.filterNotNull().forEach { url ->
                val request = OneTimeWorkRequest.Builder(ImageFetchWorker::class.java)
                    .setInputData(Data.Builder().also { it.put("url", url) }.build())
                    .build()
                // For example, if "a" is still pending, a second request for "a" is ignored rather
                // than replacing the first.
                enqueueUniqueWork(url, ExistingWorkPolicy.KEEP, request)
            }
        }
    }

    fun preFetchImagesOnCoil(vararg images: String?) {
        WorkManager.getInstance(context).run {
            images.filterNotNull().forEach { url ->
                val request = OneTimeWorkRequest.Builder(CoilImageFetchWorker::class.java)
                    .setInputData(Data.Builder().also { it.put("url", url) }.build())
                    .build()
                enqueueUniqueWork(url, ExistingWorkPolicy.KEEP, request)
            }
        }
    }
}

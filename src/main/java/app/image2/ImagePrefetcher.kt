/*
 * Schedules background image downloads: each non-null name passed in becomes a one-time
 * ImageFetchWorker request carrying the name as its "url" input, enqueued on the app's WorkManager
 * instance under a unique name.
 */
package app.image2

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.brisavik.navi.renewal.data.ImageFetchWorker

class ImagePrefetcher(
    private val context: Context
) {
    fun preFetchImages(vararg images: String?) {
        val workManager = WorkManager.getInstance(context)

        // Null entries are dropped silently, and an empty or all-null call enqueues nothing.
        images.filterNotNull()
            .forEach { fileName ->
                val imageFetchWorker = OneTimeWorkRequestBuilder<ImageFetchWorker>()
                    .setInputData(
                        workDataOf("url" to fileName)
                    )
                    .build()

                // The url doubles as the unique work name, so an image already queued is not fetched twice
                workManager.enqueueUniqueWork(
                    fileName,
                    ExistingWorkPolicy.KEEP,
                    imageFetchWorker
                )
            }
    }
}

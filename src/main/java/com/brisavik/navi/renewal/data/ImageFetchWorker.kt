/*
 * Runs as a WorkManager job that fetches the image at the input URL through Picasso, without
 * keeping the result in memory. doWork suspends until Picasso reports back. ImageFetchCallback
 * then resumes the suspended coroutine with a success or failure result.
 */
package com.brisavik.navi.renewal.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.squareup.picasso.Callback

class ImageFetchWorker(
    context: Context,
    private val workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    companion object {
        const val DATA_URL = "url"
    }

    override suspend fun doWork(): Result =
        suspendCancellableCoroutine { continuation ->
            val url = workerParameters.inputData.getString(DATA_URL)
            // NO_STORE keeps the fetched image out of Picasso's memory cache.
            Picasso.get()
                .load(url)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .fetch(ImageFetchCallback(continuation))
        }

    class ImageFetchCallback(
        private val continuation: CancellableContinuation<Result>,
    ) : Callback {

        //실패
        override fun onError(e: Exception?) {
            // Resumes only while the coroutine is still waiting, so a cancelled worker is left
            // alone.
            if (continuation.isActive) {
                continuation.resume(Result.failure(), null)
            }
        }

        //성공
        override fun onSuccess() {
            if (continuation.isActive) {
                continuation.resume(Result.success(), null)
            }
        }
    }
}

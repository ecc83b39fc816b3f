/*
 * Prefetches one image with Picasso as a WorkManager job. The URL comes from input data under
 * DATA_URL. doWork suspends until Picasso's fetch callback resumes it with success or failure. The
 * memory cache is bypassed for storing.
 */
package com.brisavik.navi.data.source.remote.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class ImageFetchWorker(
    context: Context,
    private val workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork() = suspendCancellableCoroutine<Result> { continuation ->

        val data = workerParams.inputData.getString(DATA_URL)
        Picasso.get()
            .load(data)
            .memoryPolicy(MemoryPolicy.NO_STORE)
            .fetch(ImageFetchTarget(continuation))
    }

    class ImageFetchTarget(
        private val continuation: CancellableContinuation<Result>,
    ) : Callback {
        override fun onSuccess() {
            // The isActive check skips resuming a continuation that is already cancelled or
            // resumed, since a second resume would throw.
            if (continuation.isActive) {
                continuation.resume(Result.success(), null)
            }
        }

        override fun onError(e: Exception?) {
            if (continuation.isActive) {
                continuation.resume(Result.failure(), null)
            }
        }

    }

    companion object {
        /**
         * Same key name as the Coil worker, so callers can fill input data the same way for either
         * worker.
         */
        const val DATA_URL = "url"
    }

}

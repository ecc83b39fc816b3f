/*
 * Loads one image with Coil inside a WorkManager job. The URL comes from the worker's input data
 * under DATA_URL. doWork suspends until the nested target reports success or error, and that
 * callback turns the load outcome into the worker's Result.
 */
package com.brisavik.navi.data.source.remote.service

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import coil.Coil
import coil.request.ImageRequest
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import ui.image.target.ImageTarget

class CoilImageFetchWorker(
    context: Context,
    private val workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    private val appContext = context
    /**
     * Taken from the Coil singleton for this context, so requests share its caches and
     * configuration.
     */
    private val imageLoader = Coil.imageLoader(context)

    override suspend fun doWork() = suspendCancellableCoroutine<Result> { continuation ->

        val data = workerParams.inputData.getString(DATA_URL)
        val request = ImageRequest.Builder(appContext)
            .data(data)
            .target(
                CoilImageFetchTarget(
                    successContinuation = continuation,
                    errorContinuation = continuation,
                ),
            )
            .build()

        // enqueue returns at once; the coroutine stays suspended until onSuccess or onError
        // resumes it.
        imageLoader.enqueue(request)
    }

    class CoilImageFetchTarget(
        private val successContinuation: CancellableContinuation<Result>,
        private val errorContinuation: CancellableContinuation<Result>,
    ) : ImageTarget {

        /**
         * The placeholder is ignored; only the final outcome matters to the worker.
         */
        override fun onStart(placeholder: Drawable?) {
        }

        override fun onSuccess(result: Drawable) {
            successContinuation.resume(Result.success())
        }

        override fun onError(error: Drawable?) {
            errorContinuation.resume(Result.failure())
        }
    }

    companion object {
        /**
         * Input-data key that callers must fill with the image address.
         */
        const val DATA_URL = "url"
    }

}

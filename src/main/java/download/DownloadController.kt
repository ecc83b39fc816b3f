/*
 * Runs one local map download through SimulNavigator, keeping its handle and a state that the
 * listener adapter updates as events arrive. Invoking the controller starts or resumes the
 * download.
 */
package download

import app.car3.SimulNavigator
import app.error2.ErrorDetails
import app.geom.DownloadHandle

class DownloadController {
    /**
     * Null when no download exists; the adapter clears it on finish.
     */
    internal var downloadTask: DownloadHandle? = null

    internal var downloadState: DownloadState = DownloadState.NONE

    fun clearDBFile(completion: ((ErrorDetails?) -> Unit)? = null) {
        SimulNavigator.clearDBFile(aCompletion = ClearDbCallback(completion))
    }

    fun clearDownloadListener() {
        downloadTask?.onStop()
        downloadTask = null
        downloadState = DownloadState.NONE
    }

    fun downloadPause() {
        downloadTask?.onPause()
    }

    fun downloadStop() {
        downloadTask?.onStop()
    }

    operator fun invoke(downloadStateListener: DownloadListener) {
        // An existing handle is restarted, not replaced; only a null handle starts a new download.
        downloadTask?.onStart() ?: run {
            downloadTask = SimulNavigator.localMapDownload(
                DownloadListenerAdapter(downloadStateListener, controller = this),
                false
            )
        }
    }

    fun isDownloading(): Boolean = downloadState == DownloadState.ON_PROGRESS

    interface DownloadListener {
        fun onProgress(percent: Float)

        fun onFinish(fileSize: Long)

        fun onError(error: ErrorDetails)
    }
}

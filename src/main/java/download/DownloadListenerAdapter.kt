/*
 * Forwards download engine events to the app listener and records them on the controller: progress
 * sets ON_PROGRESS, finish clears the handle and resets to NONE, and error sets ON_ERROR but keeps
 * the handle.
 */
package download

import app.error2.ErrorDetails
import app.geom.DownloadStateListener
import app.geom.ProcessType

internal class DownloadListenerAdapter(
    private val downloadListener: DownloadController.DownloadListener,
    private val controller: DownloadController
) : DownloadStateListener {
    override fun onProgress(
        fileName: String,
        percent: Float,
        processType: ProcessType,
        fileSize: Long
    ) {
        downloadListener.onProgress(percent)
        // State changes after the listener call, so the first onProgress callback still sees the
        // earlier state.
        controller.downloadState = DownloadState.ON_PROGRESS
    }

    override fun onFinish(fileSize: Long) {
        downloadListener.onFinish(fileSize)
        controller.downloadTask = null
        controller.downloadState = DownloadState.NONE
    }

    override fun onError(error: ErrorDetails) {
        downloadListener.onError(error)
        controller.downloadState = DownloadState.ON_ERROR
    }
}

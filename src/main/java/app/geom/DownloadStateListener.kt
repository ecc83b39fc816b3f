package app.geom

import app.error2.ErrorDetails

interface DownloadStateListener {
    fun onProgress(fileName: String, percent: Float, processType: ProcessType, fileSize: Long)

    fun onFinish(fileSize: Long)

    fun onError(error: ErrorDetails)
}

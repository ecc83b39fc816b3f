/*
 * Drives map downloads through the injected DownloadController and exposes the state to the
 * screen. Download progress is posted to a LiveData as a Float, but only when its two-decimal
 * rounded form changes. The final outcome goes to the optional resultListener callback rather than
 * to LiveData. Clearing the database file resets progress and repeats until the controller reports
 * success or code "C112". The controller's download listener is dropped once a clear succeeds and
 * when the ViewModel is cleared.
 */
package com.brisavik.navi.home.ui.more.map

import app.livedata.updatePost
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.drive.common.FileUtils2
import app.error2.ErrorDetails
import app.livedata.LiveDataHelper
import download.DownloadController
import java.text.DecimalFormat
import org.koin.core.component.KoinComponent

class MapDownloadViewModel(
    private val mapDownloadUseCase: DownloadController
) : ViewModel(), KoinComponent, LiveDataHelper {

    val eventShowDeleteCacheDoneDialog: LiveData<ErrorDetails> = MutableLiveData()


    val eventMapDownloadProgress: LiveData<Float> = MutableLiveData<Float>().apply { value = 0F }

    fun isDownloading(): Boolean {
        return mapDownloadUseCase.isDownloading()
    }

    /**
     * Progress is reset before each attempt. A null result or code "C112" ends the clear, removes
     * the listener and posts that value to the dialog event. Any other error starts the whole
     * clear again.
     */
    fun clearDBFile() {
        updatePost(eventMapDownloadProgress, 0F)
        mapDownloadUseCase.clearDBFile {
            when {
                it == null || it.code == "C112" -> {
                    clearDownloadListener()
                    updatePost(eventShowDeleteCacheDoneDialog, it)
                }

                else -> clearDBFile()
            }
        }
    }


    fun clearDownloadListener() {
        mapDownloadUseCase.clearDownloadListener()
    }

    fun hasFreeSpaceForMap(): Boolean {
        // The space value is divided by 1024 twice and then truncated, so 500.9 fails and 501.0
        // passes.
        val freeRAM = FileUtils2.availableSpace.toFloat() / 1024 / 1024
        return freeRAM.toInt() > 500
    }

    override fun onCleared() {
        mapDownloadUseCase.clearDownloadListener()
        super.onCleared()
    }

    fun pauseDownload() {
        mapDownloadUseCase.downloadPause()
    }

    fun startMapDownload() {
        mapDownloadUseCase.invoke(object : DownloadController.DownloadListener {
            override fun onError(error: ErrorDetails) {
                resultListener?.invoke(DownloadResult.Fail(error))
            }

            override fun onFinish(fileSize: Long) {
                resultListener?.invoke(DownloadResult.Success(fileSize))
            }

            override fun onProgress(percent: Float) {
                // Updates are skipped unless the text rounded to two decimals changes. For
                // example, 12.341 and then 12.343 both format as "12.34", so the second is not
                // posted, while 12.347 becomes "12.35" and is posted.
                val df = DecimalFormat("##.##")
                val oldProgress = df.format(eventMapDownloadProgress.value)
                val newProgress = df.format(percent).toString()
                if(oldProgress != newProgress) {
                    updatePost(eventMapDownloadProgress, percent)
                }
            }
        })
    }

    fun stopDownload() {
        updatePost(eventMapDownloadProgress, 0F)
        mapDownloadUseCase.downloadStop()
    }

    /**
     * This is invoked from onError and onFinish; while it is null those results are dropped.
     */
    var resultListener: ((DownloadResult) -> Unit)? = null

    sealed class DownloadResult {
        data class Fail(val error: ErrorDetails) : DownloadResult()
        data class Success(val totalSize: Long) : DownloadResult()
        data object Cancel : DownloadResult()
    }
}

/*
 * Runs the finishing step of one file download in a lazily started coroutine kept in
 * task.mergeJob. The body holds a lock on the shared network dispatcher and exits at once when
 * task.state is 2. Otherwise it reports download progress as the first 30 percent of this file's
 * share. When the download reaches 100 percent and task.state is 0, it downloads the merged data
 * and maps that progress onto the remaining 70 percent. On completion it records the entry and
 * either starts the next pending entry or finishes the whole task.
 */
package app.download2

import app.car3.KNGetDownloadFileSize
import app.car3.KNSavedProcess
import app.car3.KNUpdateDownloadPoint
import app.car3.SimulNavigator
import app.config6.ServerConfig
import app.dispatch.DispatcherPools
import app.geom.DownloadStateListener
import app.geom.ProcessType
import app.map4.MergedCompressData
import app.transfer.DownloadProgress
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

class DownloadStarter(
    private val task: MapDownloader,
    private val dispatcher: CoroutineDispatcher,
    private val info: DownloadProgress?,
    private val startProgress: Float,
    private val listener: DownloadStateListener,
    private val offset: Long,
    private val fileIndex: Int,
    private val queue: DownloadInfo,
    private val request: ServerConfig
) {

    /**
     * 入口方法，以懒启动方式创建下载任务后再启动
     */
    fun start() {
        // The job is assigned to task.mergeJob before start is called, so the body can find and
        // cancel its own job.
        task.mergeJob = CoroutineScope(dispatcher).async(dispatcher, start = CoroutineStart.LAZY) {
            val lock = DispatcherPools.NetworkDispatchers.pooledDispatcher

            // Serializes these bodies for every starter that locks the same pooled dispatcher
            // object.
            synchronized(lock) {
                if (task.state == 2) {
                    // With a job present, the body cancels it and returns Unit; otherwise it
                    // returns null.
                    task.mergeJob?.let { it.cancel(); return@async Unit }
                    return@async null
                }

                // 进度不为 0 时，更新任务进度
                var laterProgress = 0f
                if (info != null && info.percent != 0f) {
                    try {
                        // Only 30 percent of the file's share comes from downloading; percent 50,
                        // startProgress 1 and task.progress 10 give 50 × 0.3 × 1 + 10 = 25.
                        laterProgress = info.percent * 0.3f * startProgress + task.progress
                        task.elapsedTime = info.totalSize
                        listener.onProgress(info.name, laterProgress,
                            ProcessType.FileDownload, offset + task.elapsedTime)
                        KNSavedProcess(task.progress, 0L, 0L, fileIndex.toLong())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // 处理下载完成逻辑
                info?.let { downloadProgress ->
                    if (task.state == 0 && downloadProgress.percent == 100f) {
                        val finalProgress = task.progress
                        // The byte offset is saved before elapsedTime is cleared, so the total
                        // covers this file's bytes.
                        KNSavedProcess(finalProgress, 0L, offset + task.elapsedTime, fileIndex.toLong())
                        task.elapsedTime = 0L

                        // 获取当前文件大小
                        val currentSpeed = KNGetDownloadFileSize(fileIndex)
                        val fileName = downloadProgress.name

                        // 处理合并数据下载
                        (downloadProgress.compressData as? MergedCompressData)?.let { mergedData ->
                            var progressCache = 0f
                            // An error is passed to the listener and ends that callback without
                            // touching progress.
                            task.downloadMergedData(mergedData) { error, progress, _ ->
                                if (error != null) {
                                    listener.onError(error)
                                    return@downloadMergedData
                                }

                                // 只有进度变化时才更新
                                if (progressCache != progress) {
                                    // 更新最终进度
                                    val updatedProgress = laterProgress + 0.7f * progress * startProgress
                                    // The merge fills the other 70 percent; laterProgress 25,
                                    // progress 50 and startProgress 1 give 25 + 35 = 60.
                                    val positionProgress = updatedProgress
                                    task.progress = positionProgress
                                    KNSavedProcess(task.progress, 0L, 0L, fileIndex.toLong())

                                    listener.onProgress(fileName, task.progress, ProcessType.Unzip, currentSpeed.toLong())
                                    // Caching the last value skips callbacks that repeat the same
                                    // progress.
                                    progressCache = progress

                                    if (progress == 100f) {
                                        // 任务完成后，清理队列并启动下一个任务
                                        task.entries.add(queue)
                                        // Removes the head of pendingEntries; any that remain are
                                        // started with the same request and listener.
                                        task.pendingEntries.poll()
                                        if (task.pendingEntries.isNotEmpty()) {
                                            task.downloadNext(request, listener)
                                        } else {
                                            // With nothing pending, the stop, update, save and
                                            // enqueue steps run once before task.onStop.
                                            SimulNavigator.mapManager?.engine?.currentState?.stop()

                                            KNUpdateDownloadPoint(task.entries)
                                            KNSavedProcess(100f, 0L, 0L, fileIndex.toLong())
                                            task.knMapLoader.currentState?.enqueue(fileIndex, listener, -1L, task.forceLocal)
                                            task.onStop()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The async result is info, which may be null.
                info
            }
        }
        task.mergeJob?.start()
    }
}

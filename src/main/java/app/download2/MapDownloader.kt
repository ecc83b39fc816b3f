/*
 * Downloads map data entry by entry and writes it into the map database. onStart checks the
 * configuration and whether the database download is already complete, then starts or resumes
 * downloadJob. downloadNext takes the head of pendingEntries, requests its route and runs a
 * DownloadStarter. downloadMergedData first inflates merged data and then unzips it, storing each
 * zip entry through readZipEntry. The shared state flag ties these together: the unzip loop polls
 * it, so onPause and reset can hold or end an unzip already in progress, and reset also cancels
 * jobs and requests and drops caches.
 */
package app.download2

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.Serializable
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking
import app.map4.MergedCompressData
import app.map4.ReloadMapDataDefault
import app.dispatch.DispatcherPools
import app.car3.SimulNavigator
import app.car3.KNGetDownloadFileSize
import app.car3.KNUpdateDownloadPoint
import app.car3.isDbDownloadFinish
import app.config6.ServerConfig
import app.http.HttpRequest
import app.error2.ErrorDetails
import app.geom.DownloadHandle
import app.geom.DownloadStateListener

/**
 * MapDownloader
 * @param  knMapLoader  ReloadMapDataDefault
 */
class MapDownloader(val knMapLoader: ReloadMapDataDefault) : DownloadHandle {
    /**
     * The unzip loop in unpackData reads this, while onPause, onStart and reset write it, possibly
     * from other threads; volatile makes each write visible to the loop.
     */
    @Volatile
    var state = STOP
    var callback: DownloadStateListener? = null
    /**
     * Passed on to enqueue and to SimulNavigator.localMapDownload when a download is finished or
     * restarted.
     */
    var forceLocal = false
    /** Set by NaviSdk.localMapDownload; held for the map-DB swap after the download. */
    var isAutoSwap = false
    /**
     * When this equals 100.0f, downloadNext enqueues the finished index and stops instead of
     * requesting another entry; reset sets it back to 0.
     */
    var progress: Float = 0f
    /**
     * Must be set before downloadNext, which divides 1 by it to get each entry's share: with 4
     * entries, each start progress is 0.25f.
     */
    var totalEntries = 0
    var elapsedTime: Long = 0
    /**
     * downloadNext only peeks at the head; it does not remove entries from this queue.
     */
    val pendingEntries = LinkedList<DownloadInfo>()
    val entries = arrayListOf<DownloadInfo>()
    var downloadJob: Deferred<Unit>? = null
    var mergeJob: Deferred<*>? = null
    var requestHolder: NetworkClientInfo? = null
    /**
     * Maps type to record key to record fields. readZipEntry fills each type lazily with
     * readCache; while this is null, no md5 or version lookup happens.
     */
    var entryCache: HashMap<String, HashMap<Int, HashMap<String, Serializable>>?>? = null
    @Volatile
    var buffer = ByteArray(1)

    /**
     * The unzip path uses only totalSize, which sums the unzipped byte counts of the entries read
     * so far; unpackData sets the other fields to null or 0.
     */
    internal data class ReadSizeInfo(
        var totalSize: Long = 0L,
        val fileLength: Int,
        val readSize: ReadSizeInfo?,
        val zis: ZipInputStream?,
        val mergedCompressData: MergedCompressData?,
        val aCompletion: ((Float) -> Unit)?
    )

    /**
     * Only sets the flag; the unzip loop then keeps polling without reading entries until onStart
     * or reset changes it.
     */
    @Synchronized
    override fun onPause() {
        state = PAUSE
    }

    @Synchronized
    override fun onStart() {
        // 서버 컨피그에서 리다이렉트 인덱스를 가져옴
        val config = SimulNavigator.configuration
        // A missing configuration counts the same as an unparsable URL, so both end in the C104
        // error below.
        val redirectIndex =
            if (config == null) {
                -1
            } else {
                RedirectUrlParser.parseRedirectIndex(
                    config,
                    config.mapFullUrl
                )
            }
        if (redirectIndex == -1) {
            // 에러 처리
            this.callback?.onError(ErrorDetails("C104", "SDK Configuration initialize Failed"))
            return
        }
        // DB에서 다운로드가 완료되었는지 여부를 체크
        if (isDbDownloadFinish(redirectIndex.toLong()) && knMapLoader.currentState?.isReady() == true) {
            // DB에서 다운로드 완료된 타임스탬프로 완료 콜백 호출
            this.callback?.onFinish(knMapLoader.currentState?.getTimestamp(redirectIndex) ?: 0L)
            // The download is already complete and the loader is ready, so this reports the stored
            // timestamp and starts no job.
            return
        }
        // 일시정지 상태였다면 download job을 재개
        if (state == PAUSE && downloadJob != null) {
            // Resume path: a job that has not started is started; a job that has already completed
            // cannot run again.
            state = RUNNING
            downloadJob?.let { job ->
                if (!job.isActive) {
                    // start() returns false for a job that is already started or completed; only
                    // the completed case triggers a full restart.
                    if (!job.start() && job.isCompleted) {
                        callback?.also {
                            // reset clears callback, so the listener captured as it is what
                            // reaches localMapDownload.
                            reset()
                            SimulNavigator.localMapDownload(it, forceLocal)
                        }
                    }
                }
            }
        } else {
            // Keeps the previous count if the queue is empty, so downloadNext's share is never
            // taken from a zero size here.
            if (pendingEntries.isNotEmpty()) totalEntries = pendingEntries.size
            state = RUNNING
            // A null job also yields a non-true result; in that case the let block does nothing.
            if (downloadJob?.start() != true) {
                downloadJob?.let { job ->
                    if (!job.isActive && job.isCompleted) {
                        callback?.also {
                            reset()
                            SimulNavigator.localMapDownload(it, forceLocal)
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    override fun onStop() {
        elapsedTime = 0L
        callback = null
        // The engine state is flushed before reset clears the jobs and caches.
        SimulNavigator.mapManager?.engine?.currentState?.flush()
        this.reset()
    }

    /**
     * download scheduler reset
     */
    fun reset() {
        elapsedTime = 0
        callback = null
        // The navigator-wide job is cancelled here, separately from this object's own downloadJob
        // below.
        SimulNavigator.downloadJob?.also {
            it.cancelChildren()
            it.cancel()
        }
        SimulNavigator.downloadJob = null
        // Setting STOP makes a running unzip loop exit on its next pass.
        state = STOP
        // The HTTP request is marked STOP, and the call is cancelled only if it was already
        // executed.
        requestHolder?.also {
            it.client.also { httpRequest ->
                if (httpRequest.state != HttpRequest.PauseState.STOP) {
                    httpRequest.state = HttpRequest.PauseState.STOP
                    if (httpRequest.requestCall?.isExecuted == true) {
                        httpRequest.requestCall?.cancel()
                    }
                }
            }
            it.job?.cancel()
            it.job = null
        }
        // The inner per-type maps are cleared before the outer map, and then the reference is
        // dropped.
        entryCache?.also { map ->
            map.keys.forEach { key ->
                map[key]?.clear()
            }
            map.clear()
        }
        entryCache = null
        mergeJob?.also {
            it.cancelChildren()
        }
        downloadJob?.also { it.cancelChildren() }
        downloadJob?.cancel()
        mergeJob?.cancel()
        requestHolder = null
        downloadJob = null
        mergeJob = null
        progress = 0f
        pendingEntries.clear()
        // Releases the large inflate buffer.
        buffer = ByteArray(1)
    }

    /**
     * download next map
     * @param  aConfig  ServerConfig - redirectUrl
     * @param  listener DownloadStateListener
     */
    fun downloadNext(
        aConfig: ServerConfig,
        listener: DownloadStateListener
    ) {
        // 펜딩 엔트리 중 다음 다운로드 정보 항목 확인
        val next = pendingEntries.peek() ?: return

        KNUpdateDownloadPoint(entries)
        // The same redirect index drives the file-size lookup, the finish enqueue and the route
        // request.
        val idx = RedirectUrlParser.parseRedirectIndex(aConfig, aConfig.mapFullUrl)

        // 다운로드 건수 기준으로 퍼센트 계산
        val percentage = 1f / totalEntries
        // The stored download size is handed to DownloadStarter as its offset.
        val totalSize = KNGetDownloadFileSize(idx)
        if (progress == 100.0f) {
            knMapLoader.currentState?.enqueue(
                idx,
                listener,
                0L,
                forceLocal
            )
            this.onStop()
            return
        }

        // On error, the listener is told and nothing more happens. Otherwise DownloadStarter runs
        // inside runBlocking on the buffered network dispatcher, which blocks this callback's
        // thread until start returns.
        requestHolder = knMapLoader.requestRoute(idx, next) { error, currentPos ->
            error?.let {
                listener.onError(it)
            } ?: run {
                val dispatcher = DispatcherPools.NetworkDispatchers.bufferedDispatcher
                runBlocking(dispatcher) {
                    DownloadStarter(
                        this@MapDownloader,
                        dispatcher = dispatcher,
                        info = currentPos,
                        startProgress = percentage,
                        listener = listener,
                        offset = totalSize,
                        fileIndex = idx,
                        queue = next,
                        request = aConfig
                    ).start()
                }
            }
        }
        return
    }

    /**
     * MergedCompressData 데이터 safelyUnZip 메소드
     * @param  aMergedData    MergedCompressData
     * @param  aCompletion    콜백
     */
    internal fun downloadMergedData(
        aMergedData: MergedCompressData,
        aCompletion: (ErrorDetails?, Float, Long) -> Unit
    ) {
        try {
            // Inflate runs first (type 1) with no progress callback, and its output is unzipped
            // (type 0) with aCompletion. A failure is reported with progress -1.0f and size -1L.
            unpackData(
                    unpackData(aMergedData.byteArray, INFLATE_METHOD, aMergedData,  null),
                    ZIP_METHOD,
                    aMergedData,
                    aCompletion
            )
        } catch (e: Error) {
            e.printStackTrace()
            aCompletion(ErrorDetails("C000", "Error : " + e.localizedMessage), -1.0f, -1L)
        } catch (e: IOException) {
            e.printStackTrace()
            aCompletion(ErrorDetails("C000", "IO Exception : " + e.localizedMessage), -1.0f, -1L)
        }

    }

    /**
     * zip 엔트리 하나를 읽어 DB에 반영하고 진행률을 알림
     */
    @Throws(IOException::class)
    internal fun readZipEntry(fileLength: Int, readSize: ReadSizeInfo, zipIS: ZipInputStream,
                     mergedData: MergedCompressData, unzipStatus : AtomicBoolean,
                     aCompletion: ((ErrorDetails?, Float, Long) -> Unit)?) {
        // 다음 엔트리
        var zipEntry: ZipEntry?
        try {
            // A truncated stream is treated like the end of the archive.
            zipEntry = zipIS.nextEntry
        } catch (exception: EOFException) {
            exception.printStackTrace()
            zipEntry = null
        }
        // At the end of the archive, this stops the caller's loop, closes the stream and reports
        // 100% with the total bytes read.
        when (zipEntry) {
            null -> {
                unzipStatus.set(false)
                zipIS.close()
                aCompletion?.invoke(null, 100.0f, readSize.totalSize)
            }
            else -> {
                // Paths need at least three parts. For example, "map/poly/12/345.mesh" gives
                // indexStr "12" and index 345, so idx = 12 * 1,000,000 + 345 = 12,000,345.
                val nameArr = zipEntry.name.split("/".toRegex())

                if (nameArr.size > 2) {
                    val indexStr = nameArr[nameArr.size - 2]
                    val index = nameArr[nameArr.size - 1].replace(".mesh".toRegex(), "").toLongOrNull()
                    var idx = -1
                    if (index != null) {
                        val getIndex = (
                            indexStr.toIntOrNull()?.let {
                                (it
                                    .times(
                                        (1E6).toInt()
                                    )
                                    .plus(index)).toInt()
                            }
                            )
                        if (getIndex != null) {
                            idx = getIndex.toInt()
                        }

                        // The second path part picks the table. For "text", the third part chooses
                        // Korean or English. Any other value gives a blank type, and the entry is
                        // skipped without its bytes being read.
                        val type = when (nameArr[1]) {
                            "poly" -> "geometry"
                            "text" -> {
                                if (nameArr[2].contains("ko")) {
                                    "text_ko"
                                } else {
                                    "text_en"
                                }
                            }
                            "en" -> "text_en"
                            "ko" -> "text_ko"
                            else -> ""
                        }
                        val mapManager = SimulNavigator.mapManager
                        if (mapManager != null) {
                            if (type.isNotBlank()) {
                                var md5: String? = null
                                var version: Int? = null
                                // Each type's records are loaded once per cache lifetime, and the
                                // md5 and version stored for idx are taken from them.
                                entryCache?.also { cache ->
                                    if (cache.containsKey(type).not()) {
                                        cache[type] = mapManager.engine.currentState?.readCache(type)
                                    }
                                    cache[type]?.also dbEntry@ { dataList ->
                                        if (dataList.containsKey(idx).not()) return@dbEntry
                                        dataList[idx]?.also { dbData ->
                                            md5 = dbData["md5"] as? String
                                            version = dbData["version"] as? Int
                                        }
                                    }
                                }

                                // The entry's bytes are read fully. Progress is cumulative
                                // unzipped bytes over the compressed archive length: 2,000,000 of
                                // 8,000,000 gives 25%.
                                val byteArray = zipIS.readBytes()
                                zipIS.closeEntry()
                                val adder = byteArray.size

                                readSize.totalSize = readSize.totalSize + adder

                                val percent: Float = when (adder) {
                                    -1 -> 100.0f
                                    else -> 100.0f * (readSize.totalSize.toFloat() / fileLength.toFloat())
                                }
                                // An entry whose stored version already equals mapVer is not
                                // written. For idx > 0, a matching md5 only bumps the version;
                                // otherwise the whole record is put.
                                if (version == null || version != mergedData.mapVer) {
                                    if (idx > 0 && type.isNotBlank()) {
                                        if (md5 != null && md5.equals(mergedData.md5, ignoreCase = false)) {
                                            mapManager.engine.currentState?.updateRecord(
                                                type,
                                                idx,
                                                mergedData.mapVer
                                            )
                                        } else {
                                            val map = mapOf(
                                                "key" to idx,
                                                "version" to mergedData.mapVer,
                                                "data" to byteArray,
                                                "md5" to mergedData.md5,
                                                "length" to 0
                                            )

                                            mapManager.engine.currentState?.putRecord(
                                                type,
                                                idx,
                                                map
                                            ) {
                                                // putRecord reports through its own callback, which
                                                // may carry an error.
                                                aCompletion?.invoke(
                                                    it,
                                                    percent,
                                                    readSize.totalSize
                                                )
                                            }
                                        }
                                    }
                                }
                                // Progress is reported for every entry of a known type, even when
                                // putRecord has also reported.
                                aCompletion?.invoke(null, percent, readSize.totalSize)
                            }
                        }
                    }
                }
                // Runs for skipped entries too, so the next call starts at the following entry.
                zipIS.closeEntry()
            }
        }
    }

    /**
     * type 0은 zip 해제(엔트리별 DB 반영), 1은 inflate 결과 바이트를 반환
     */
    @Throws(IOException::class)
    internal fun unpackData(data: ByteArray, type: Int,
                   mergedData: MergedCompressData,
                   aCompletion: ((ErrorDetails?, Float, Long) -> Unit)?): ByteArray {
        // Type 0 unzips into the database, type 1 returns the inflated bytes, and any other type
        // returns a one-byte array.
        return when (type) {
            0 -> {
                buffer = ByteArray(1)
                val zipIS = ZipInputStream(data.inputStream())
                // The compressed archive length is the denominator for the progress percent.
                val fileLength = data.size
                val unzipStatus = AtomicBoolean(true)
                val readSizeInfo = ReadSizeInfo(
                    fileLength = 0,
                    readSize = null,
                    zis = null,
                    mergedCompressData = null,
                    aCompletion = null
                )
                // Each RUNNING pass reads one entry. PAUSE spins without reading, and STOP ends
                // the loop at once.
                while (unzipStatus.get()) {
                    when (state) {
                        PAUSE -> {
                            continue
                        }
                        STOP -> {
                            unzipStatus.set(false)
                            break
                        }

                        else -> {
                            // A failure in one entry is printed and reported as an error, and the
                            // loop ends.
                            try {
                                // Success does not end the loop; only readZipEntry reaching the
                                // archive end, an exception or a STOP state ends it.
                                readZipEntry(
                                    fileLength,
                                    readSizeInfo,
                                    zipIS,
                                    mergedData,
                                    unzipStatus,
                                    aCompletion
                                )

                            } catch (e: Exception) {
                                e.printStackTrace()
                                unzipStatus.set(false)
                                aCompletion?.invoke(ErrorDetails("C000", "Unzip Exception : " + e.localizedMessage), -1.0f, -1L)
                            }
                        }
                    }
                }
                zipIS.close()
                // downloadMergedData ignores what the zip pass returns.
                ByteArray(1)
            }
            1 -> {
                // end() in the finally block frees the inflater's native memory on every path.
                val decompressor = Inflater()
                try {
                    decompressor.setInput(data)
                    // Inflated output is read in 25 MiB (26,214,400 byte) chunks; inflate returns
                    // how many bytes it wrote.
                    buffer = ByteArray(25 * 1024 * 1024)
                    val output = ByteArrayOutputStream()
                    while (!decompressor.finished()) {
                        val realSize = decompressor.inflate(buffer)
                        // If inflate writes nothing and needs input or a dictionary, it can make
                        // no progress, so this throws instead of looping forever.
                        if (realSize == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                            throw IOException("Unexpected end of deflate data")
                        }
                        output.write(buffer, 0, realSize)
                    }
                    output.toByteArray()
                } catch (e: DataFormatException) {
                    // The format error is wrapped so that downloadMergedData's IOException handler
                    // reports it.
                    throw IOException(e)
                } finally {
                    decompressor.end()
                }
            }
            else -> ByteArray(1)
        }
    }

    companion object {
        /**
         * Pass types for unpackData; downloadMergedData uses INFLATE_METHOD first and then
         * ZIP_METHOD.
         */
        private const val ZIP_METHOD = 0 // 0 is ZipInputStream
        private const val INFLATE_METHOD = 1 // 1 is Inflater
        /**
         * Values of state. A new instance starts at STOP, and only onStart moves it to RUNNING.
         */
        private const val RUNNING = 0
        private const val PAUSE = 1
        private const val STOP = 2
    }

}

/*
 * Streams a Source as an octet-stream request body of unknown length. Each chunk of up to 320
 * bytes is written and flushed as soon as it is read, so the server receives data while it is
 * still being produced. Each chunk can also be copied to a PCM file in the cache directory. A
 * one-time debug trace records how long the first 64,000 bytes took.
 */
package com.kakao.i.http

import android.os.SystemClock
import app.launch.createCacheFile
import app.launch.closeQuietly
import com.kakao.i.TelteVio
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.Source
import okio.buffer
import okio.sink
import timber.log.Timber

class StreamBody(
    private val src: Source,
    private var useBackBuffer: Boolean,
    private val createFileBackup: Boolean
) : RequestBody() {

    override fun contentType(): MediaType? = "application/octet-stream".toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        val buf = Buffer()
        val buffer = ByteArray(320)

        val start = SystemClock.elapsedRealtime()

        // If the backup file cannot be created, the failure is logged and streaming continues
        // without it.
        val backup = if (createFileBackup) {
            try {
                val file = createCacheFile("speech", "pcm")
                Timber.tag("StreamBody").d("PCM backup is created : ${file.absolutePath}")
                file.sink().buffer()
            } catch (e: Exception) {
                Timber.tag("StreamBody").w(e, "Failed to create PCM backup")
                null
            }
        } else null

        try {
            var length: Long
            var flushedPrerollSize = 0L
            while (src.read(buf, buffer.size.toLong()).also { length = it } != -1L) {
                buf.read(buffer, 0, length.toInt())
                sink.write(buffer, 0, length.toInt())
                sink.flush()
                flushedPrerollSize += length

                // Trace once when the back buffer has been flushed
                if (useBackBuffer && flushedPrerollSize >= 64_000L) {
                    useBackBuffer = false
                    val elapsed = SystemClock.elapsedRealtime() - start
                    val flushedTimestamp = System.currentTimeMillis() - elapsed
                    TelteVio.getAgent().addDebugTrace("elapsedPrerollFlushed", flushedTimestamp, elapsed)
                }

                backup?.write(buffer, 0, length.toInt())
            }
        } catch (ie: IllegalStateException) {
            // Once the agent has stopped, the error is swallowed and the body simply ends;
            // otherwise the IllegalStateException propagates.
            if (!TelteVio.getAgent().getStopped()) {
                throw ie
            }
            Timber.tag("StreamBody").d("Be patient. This will go away soon... $ie")
        } finally {
            backup.closeQuietly()
        }
    }

    companion object
}

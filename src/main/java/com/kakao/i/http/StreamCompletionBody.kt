/*
 * Request body that serialises one Event as a JSON RequestBody and writes it in flushed chunks of
 * up to 320 bytes. The Event is obtained from EventSupplier only when the body is written. The
 * completed flag makes every write after the first produce no bytes.
 */
package com.kakao.i.http

import androidx.annotation.Keep
import app.launch.closeQuietly
import app.launch.toJson
import com.kakao.i.TelteVio
import com.kakao.i.message.Event
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Buffer
import okio.source
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets

class StreamCompletionBody(private val supplier: EventSupplier) : RequestBody() {
    init {
        Timber.tag("StreamCompletionBody").d("StreamCompletionBody created")
    }

    @Keep
    interface EventSupplier {
        fun supplyEvent(): Event
    }

    private var completed = false

    override fun contentType(): MediaType? = "application/json".toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        // A second writeTo, e.g. on a retried request, sends an empty body instead of the event
        // again.
        if (completed) return
        completed = true
        val event = supplier.supplyEvent()
        val requestJson = com.kakao.i.message.RequestBody(event).toJson()
        Timber.tag("StreamCompletionBody").d("requestJson $requestJson")
        val source = ByteArrayInputStream(requestJson.toByteArray()).source()
        val buf = Buffer()
        val buffer = ByteArray(320)
        try {
            var length: Long
            // Each chunk is logged as UTF-8 text before it is written and flushed.
            while (source.read(buf, buffer.size.toLong()).also { length = it } != -1L) {
                buf.read(buffer, 0, length.toInt())
                Timber.tag("StreamCompletionBody")
                    .d("write : $length  ${String(buffer, 0, length.toInt(), StandardCharsets.UTF_8)}")
                sink.write(buffer, 0, length.toInt())
                sink.flush()
            }
        } catch (ie: IllegalStateException) {
            Timber.tag("StreamCompletionBody").e(ie, "write error")
            // As in StreamBody, the exception is swallowed only once the agent has stopped, after
            // it has been logged as an error.
            if (!TelteVio.getAgent().getStopped()) {
                throw ie
            }
            Timber.tag("StreamCompletionBody").d("Be patient. This will go away soon... $ie")
        } finally {
            source.closeQuietly()
        }
    }

    companion object
}

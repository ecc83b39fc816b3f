/*
 * Counts the bytes passing through a forwarded Okio source and, after each read, stores the
 * running total (plus a percentage when the total length is known) in a DownloadProgress object
 * and calls the listener. partInfo is updated when present, otherwise globalInfo. In debug mode,
 * each read's bytes are also added to Counters.delta and to a per-URL total in
 * Counters.timesByKey.
 */
package app.download

import app.car3.KN_DEBUG_MODE
import app.stats.Counters
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

class ProgressSource(delegate: BufferedSource, private val progressBody: ProgressResponseBody) : ForwardingSource(delegate) {

    private var bytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead0 = super.read(sink, byteCount)
        // A result of -1 means end of stream and adds nothing.
        bytesRead += if (bytesRead0 != -1L) bytesRead0 else 0L

        if (KN_DEBUG_MODE()) {
            Counters.delta += if (bytesRead0 == -1L) 0L else bytesRead0
            progressBody.url?.also { url ->
                if ((if (bytesRead0 == -1L) 0L else bytesRead0) > 0L) {
                    // The first positive read for a URL creates its entry, and later reads add to
                    // it.
                    Counters.timesByKey[url]?.also { prev ->
                        Counters.timesByKey[url] = (prev as Long) + if (bytesRead0 == -1L) 0L else bytesRead0
                    } ?: Counters.timesByKey.put(url, if (bytesRead0 == -1L) 0L else bytesRead0)
                }
            }
        }

        // With no usable total length (zero or below), every read is reported, including the final
        // -1 read, and only bytesRead is updated.
        if (progressBody.totalLength <= 0L) {
            if (progressBody.partInfo != null) {
                progressBody.partInfo.bytesRead = bytesRead
                progressBody.progressListener?.invoke(null, progressBody.partInfo)
            } else {
                progressBody.globalInfo.bytesRead = bytesRead
                progressBody.progressListener?.invoke(null, progressBody.globalInfo)
            }
        } else {
            // End of stream leaves percent at 100. Example: a total of 1000 and 500 bytes read
            // gives 50.
            var percent = 100f
            if (bytesRead0 != -1L) {
                val loaded = bytesRead.toFloat()
                val total = progressBody.totalLength.toFloat()
                percent = loaded / total * 100f
            }
            // Only values from 0 to 99 are reported, so 99.5 (995 of 1000) and the end-of-stream
            // 100 produce no callback.
            if (percent in 0F..99F) {
                if (progressBody.partInfo != null) {
                    progressBody.partInfo.bytesRead = bytesRead
                    progressBody.partInfo.percent = percent
                    progressBody.progressListener?.invoke(null, progressBody.partInfo)
                } else {
                    progressBody.globalInfo.bytesRead = bytesRead
                    progressBody.globalInfo.percent = percent
                    progressBody.progressListener?.invoke(null, progressBody.globalInfo)
                }
            }
        }
        return bytesRead0
    }
}

/*
 * Passes multipart body data to a media player through a temporary file. putCache writes a
 * MultipartStream body into a new CacheEntry file, closes its sink, and then stores the entry in a
 * shared LRU cache under a content id. open takes that id from the URI's scheme-specific part with
 * the "cid:" prefix removed, and read pulls bytes from the matching entry's source. Closing a
 * source, at end of data or on eviction, deletes its file.
 */
package com.kakao.i.master

import android.net.Uri
import androidx.collection.LruCache
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.kakao.i.TelteVio
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import org.apache.commons.fileupload.MultipartStream
import org.apache.commons.io.FileUtils
import timber.log.Timber

class FileStreamDataSource(

) : BaseDataSource(true) {

    private lateinit var contentId: String
    private lateinit var uri: Uri
    private var bytesRead: Int = 0

    override fun getUri(): Uri {
        return uri
    }

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        contentId = uri.schemeSpecificPart.removePrefix("cid:")

        LOG.d("OPEN $contentId")

        transferInitializing(dataSpec)

        transferStarted(dataSpec)

        // The length is reported as unknown, so the player keeps reading until read returns EOF.
        return C.LENGTH_UNSET.toLong()
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // The cache is looked up twice, and each get also marks the entry as most recently used.
        val source = cache.get(contentId)?.source
        val cacheEntry = cache.get(contentId)?.sink

        // Data only counts once the writer has closed its sink
        val bytesRead = when {
            // If no entry is stored yet, read returns 0 bytes rather than the end of data.
            source == null -> 0
            // A source closed earlier, at the end of a read or on eviction, gives EOF at once, so
            // opening the same id again reads nothing.
            !source.isOpen -> EOF
            else -> {
                val readLength = source.read(buffer, offset, readLength)
                when {
                    cacheEntry?.isClosed ?: false -> readLength
                    else -> 0
                }
            }
        }
        if (bytesRead < 0) {
            LOG.d("READ PIPE END (${this.bytesRead}) : $contentId")
            // Closing the source also deletes the backing file, while the entry itself stays in
            // the cache.
            source?.close()
        } else {
            this.bytesRead += bytesRead
        }
        return bytesRead
    }

    override fun close() {
        LOG.d("CLOSE $contentId")

        transferEnded()
    }

    companion object {

        val LOG: Timber.Tree get() = Timber.tag("FileStreamDataSource")
        private const val EOF = -1

        /**
         * The cache holds at most 100 entries, and the least recently used one is evicted first.
         */
        val cache: LruCache<String, CacheEntry> = object : LruCache<String, CacheEntry>(100) {
            override fun entryRemoved(evicted: Boolean, key: String, oldValue: CacheEntry, newValue: CacheEntry?) {
                // The same instance can be put again under its key, and this check stops the entry
                // still in use from being closed.
                if (oldValue !== newValue) {
                    oldValue.source.close()
                }
            }
        }

        fun putCache(stream: MultipartStream, contentId: String): Int {
            LOG.d("WRITE PIPE START : $contentId")
            val cacheEntry = CacheEntry()
            val bytesRead = cacheEntry.writeBody(stream)
            cache.put(contentId, cacheEntry)
            LOG.d("WRITE PIPE END ($bytesRead) $contentId")
            return bytesRead
        }

        class CacheEntry {

            /**
             * Each entry gets a new file with a random name in the audio folder of the external
             * cache; it is deleted and then touched so it starts empty.
             */
            val file = File(File(TelteVio.getContext().externalCacheDir, "audio"), UUID.randomUUID().toString()).apply {
                FileUtils.deleteQuietly(this)
                runCatching { FileUtils.touch(this) }
            }

            // okio's BufferedSink and BufferedSource are sealed, so these two wrap them and forward the calls used here.
            inner class TrackingSink(private val delegate: BufferedSink) {
                var isClosed: Boolean = false
                    private set

                fun outputStream() = delegate.outputStream()

                fun flush() = delegate.flush()

                fun close() {
                    isClosed = true
                    delegate.close()
                }
            }

            inner class CountingSource(private val delegate: BufferedSource) {

                val isOpen: Boolean get() = delegate.isOpen

                private var bytesRead: Long = 0
                fun read(sink: ByteArray, offset: Int, byteCount: Int): Int {
                    val bytesRead = delegate.read(sink, offset, byteCount)
                    // Only non-negative results are added, so a -1 result does not lower the
                    // count.
                    this.bytesRead += Math.max(bytesRead, 0)
                    // End of stream is reported only after the whole written file has been read
                    return when {
                        // For example, with a 1000-byte file, a closed sink and 1000 bytes
                        // counted, the delegate's -1 is passed on as the end; before that, -1
                        // becomes 0.
                        this@CacheEntry.sink.isClosed && this.bytesRead == file.length() -> bytesRead
                        bytesRead < 0 -> 0
                        else -> bytesRead
                    }
                }

                fun close() {
                    delegate.close()
                    FileUtils.deleteQuietly(file)
                }
            }

            val sink = TrackingSink(file.sink().buffer())
            val source: CountingSource = file.source().buffer().apply {
                // Any blocking read on this source waits at most 8 seconds.
                timeout().timeout(8, TimeUnit.SECONDS)
            }.let { CountingSource(it) }

            /**
             * Returns the byte count from readBodyData. If it fails, both ends are closed, the
             * file is deleted and the error is rethrown before anything is cached.
             */
            fun writeBody(stream: MultipartStream): Int {
                val bytesRead = try {
                    stream.readBodyData(sink.outputStream())
                } catch (e: Exception) {
                    sink.close()
                    source.close()
                    throw e
                }
                // Flushing first puts every byte in the file before isClosed becomes true.
                sink.flush()
                sink.close()
                return bytesRead
            }
        }
    }
}

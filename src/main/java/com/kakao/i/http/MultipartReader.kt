/*
 * Reads a multipart response body part by part using commons-fileupload's MultipartStream, which
 * is created on the first advance() call with the boundary taken from the body's Content-Type.
 * Callers call advance(), then readHeaders(), then readBody() or cachePart(), and repeat while
 * advance() returns true.
 */
package com.kakao.i.http

import com.kakao.i.master.FileStreamDataSource
import okhttp3.Headers
import okhttp3.ResponseBody
import org.apache.commons.fileupload.FileItemFactory
import org.apache.commons.fileupload.FileUploadBase
import org.apache.commons.fileupload.MultipartStream
import java.io.ByteArrayOutputStream
import java.io.IOException

class MultipartReader @Throws(IOException::class) constructor(
    private val body: ResponseBody
) {
    private var stream: MultipartStream? = null

    init {
        checkMultipart(body)
    }

    @Throws(IOException::class)
    fun cachePart(contentId: String): Int {
        // Before the first advance() there is no stream, so -1 is returned.
        return stream?.let { FileStreamDataSource.putCache(it, contentId) } ?: -1
    }

    fun readHeaders(): Headers = parseHeaders(stream?.readHeaders())

    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    fun readBody(): String {
        val baos = ByteArrayOutputStream()
        stream?.readBodyData(baos)
        return baos.toString("UTF-8")
    }

    @Throws(IOException::class)
    fun advance(): Boolean = stream?.readBoundary() ?: body.run {
        MultipartStream(byteStream(), BoundaryParser.getBoundary(contentType().toString()) ?: ByteArray(0), 512, null)
            .also {
                stream = it
            }.skipPreamble()
    }

    // Only used to reach the protected boundary parsing of FileUploadBase
    private object BoundaryParser : FileUploadBase() {
        override fun getFileItemFactory(): FileItemFactory = TODO()

        override fun setFileItemFactory(factory: FileItemFactory?) =
            TODO()

        public override fun getBoundary(contentType: String?): ByteArray? = super.getBoundary(contentType)
    }

    companion object {

        @Throws(IOException::class)
        private fun checkMultipart(body: ResponseBody) {
            if (body.contentType()?.type != "multipart") throw IOException("Content-Type is not matched with 'multipart/*'")
        }

        /**
         * Splits on LF or CRLF and drops the trailing blank lines that end a header block, e.g.
         * "A: 1\r\nB: 2\r\n\r\n" yields lines A and B; null or all-blank input gives empty
         * Headers.
         */
        private fun parseHeaders(lenientHeaders: String?): Headers = Headers.Builder().apply {
            lenientHeaders?.split("\\r?\\n".toRegex())
                ?.run {
                    indexOfLast { it.isNotEmpty() }
                        .takeIf { it != -1 }
                        ?.let { take(it + 1) }
                        ?: emptyList()
                }
                ?.forEach(::add)
        }.build()
    }
}

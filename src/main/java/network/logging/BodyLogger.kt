/*
 * Turns OkHttp request and response bodies into BodyLogEntry summaries for logging. Both
 * extensions return early for a missing body, a Content-Encoding other than identity or gzip, or a
 * declared length over 5120 bytes. Responses are then loaded into the source's buffer and read
 * from clones; gzip bodies are inflated from a clone. Request bodies are written into a fresh
 * Buffer. A shared check samples the start of the bytes, and only printable bodies are decoded
 * with the content type's charset, defaulting to UTF-8.
 */
package network.logging

import com.kakao.t.library.network.interceptor.logging.model.BodyLogEntry
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource

/**
 * True only when the header exists and is neither value, compared ignoring case: "br" gives true,
 * "GZIP" gives false, and no header gives false.
 */
private fun Headers.isEncodedBody(): Boolean {
    return this["Content-Encoding"]?.let { value ->
        !value.equals("identity", ignoreCase = true) &&
                !value.equals("gzip", ignoreCase = true)
    } ?: false
}

private fun okio.Buffer.isPrintableBody(): Boolean {
    return try {
        val prefix = Buffer()
        // Samples at most 64 bytes; copyTo leaves the source buffer unread, so callers can still
        // read the full body afterwards.
        val byteCount = minOf(size, 64)
        copyTo(prefix, 0, byteCount)

        // Checks up to 16 code points; a control character that is not whitespace, such as NUL,
        // marks the body binary, while tab and newline pass.
        repeat(16) {
            if (prefix.exhausted()) {
                return@repeat
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }

        true
    } catch (e: EOFException) {
        false
    }
}

fun Response.getBodyLogEntry(): BodyLogEntry {
    val responseBody = body
        ?: return BodyLogEntry(msg = "body not exists")

    val contentLength = responseBody.contentLength()

    // For example, a HEAD response or a 204 or 304 promises no body, giving an empty message.
    if (!promisesBody()) {
        return BodyLogEntry(msg = "")
    }

    if (headers.isEncodedBody()) {
        return BodyLogEntry(msg = "encoded body omitted")
    }

    // An unknown length (-1) passes this check, so such bodies are still buffered and logged.
    if (responseBody.contentLength() > 5120L) {
        return BodyLogEntry(msg = "${responseBody.contentLength()}-byte body omitted - body too long")
    }

    val source = responseBody.source()
    // Loads the whole body into the source's buffer without consuming it, so the response returned
    // to the caller is still readable.
    source.request(Long.MAX_VALUE)
    var buffer = source.buffer
    var gzippedLength: Long? = null
    if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
        gzippedLength = buffer.size
        // Inflates a clone so the buffered gzip bytes stay intact; buffer now holds the plain
        // bytes and gzippedLength the compressed size.
        GzipSource(buffer.clone()).use { gzippedResponseBody ->
            buffer = Buffer().apply {
                writeAll(gzippedResponseBody)
            }
        }
    }

    val contentType = responseBody.contentType()
    val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8

    // Check if it is printable
    if (!buffer.isPrintableBody()) {
        return BodyLogEntry(msg = "binary ${buffer.size}-byte body omitted")
    }

    // A declared length of 0 skips the text; -1 still reads it.
    val bodyText = if (contentLength != 0L) {
        buffer.clone().readString(charset)
    } else {
        null
    }

    // For example, 300 plain bytes from 120 compressed ones give "300-byte, 120-gzipped-byte
    // body".
    val size = if (gzippedLength != null) {
        "${buffer.size}-byte, $gzippedLength-gzipped-byte body"
    } else {
        "${buffer.size}-byte body"
    }
    return if (bodyText == null) {
        BodyLogEntry(msg = size)
    } else {
        BodyLogEntry(msg = size, body = bodyText)
    }
}

fun Request.getBodyLogEntry(): BodyLogEntry {
    val requestBody = body ?: return BodyLogEntry(msg = "body not exist")

    if (headers.isEncodedBody()) {
        return BodyLogEntry(msg = "encoded body omitted")
    }

    // Such bodies cannot be written twice, so writing them here would use them up before the real
    // call.
    if (requestBody.isDuplex() || requestBody.isOneShot()) {
        return BodyLogEntry(msg = "duplex or one-shot request body omitted")
    }

    if (requestBody.contentLength() > 5120L) {
        return BodyLogEntry(msg = "${requestBody.contentLength()}-byte body omitted - body too long")
    }

    val buffer = Buffer()
    requestBody.writeTo(buffer)

    val contentType = requestBody.contentType()
    val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8

    return if (buffer.isPrintableBody()) {
        val body = buffer.readString(charset)
        BodyLogEntry(
            msg = "${requestBody.contentLength()}-byte body",
            body = body,
        )
    } else {
        BodyLogEntry(msg = "binary ${requestBody.contentLength()}-byte body omitted")
    }
}

/*
 * Builds log descriptions of OkHttp requests, responses and URLs. The body functions first screen
 * out bodies that can't or shouldn't be printed (missing, encoded other than gzip, duplex,
 * one-shot or binary), then decode the text in the Content-Type charset, UTF-8 by default.
 * Response bodies are read from a buffered copy so the caller can still consume them, and gzip
 * content is inflated only for the log. URL redaction strips credentials and masks query values.
 */
package app.api5

import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import timber.log.Timber

val headersForLog = listOf<String>(
    "authorization",
    "x-unicorn-country",
    "x-unicorn-deviceinfo",
    "x-unicorn-version",
)

/** Content-Encoding header 값으로 인코딩되었는지 체크한다. */
private fun isEncodedContent(headers: Headers): Boolean {
    // A missing header counts as not encoded; gzip is allowed through because the response path
    // inflates it, so only values such as "br" return true.
    val contentEncoding = headers["Content-Encoding"] ?: return false

    return !contentEncoding.equals("identity", ignoreCase = true) &&
        !contentEncoding.equals("gzip", ignoreCase = true)
}

private fun isPrintableBody(buffer: Buffer): Boolean { return try {
    val prefix = Buffer()
    // Only a copy of at most the first 64 bytes is inspected, so the caller's buffer keeps all its
    // bytes.
    val byteCount = buffer.size.coerceAtMost(64)
    buffer.copyTo(prefix, 0, byteCount)
    for (i in 0 until 16) {
        if (prefix.exhausted()) {
            break
        }
        val codePoint: Int = prefix.readUtf8CodePoint()
        // Up to 16 code points are checked: tab or newline pass, but a control character such as
        // 0x00 marks the body as binary.
        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
            return false
        }
    }
    true
} catch (_: EOFException) {
    // A multi-byte character cut off at the 64-byte limit ends up here.
    false // Truncated UTF-8 sequence.
} }

fun Request.getBodyLogEntry(): BodyLogEntry2 {
    val body = body
        ?: return BodyLogEntry2("body not exist")

    if (isEncodedContent(headers))
        return BodyLogEntry2("encoded body omitted")

    // Checked before writeTo, because writing the body is what would consume it.
    if (body.isDuplex())
        return BodyLogEntry2("duplex request body omitted")

    // A one-shot body can be written only once, and that write belongs to the call.
    if (body.isOneShot())
        return BodyLogEntry2("one-shot request body omitted")

    val buffer = Buffer()
    body.writeTo(buffer)

    val contentType = body.contentType()
    val charset: Charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

    if (isPrintableBody(buffer)) {
        // The limit is 307200 bytes; an unknown length of -1 also passes and is printed.
        return if (body.contentLength() < 300 * 1024) {
            val string = buffer.readString(charset)
            BodyLogEntry2(
                "${body.contentLength()}-byte body",
                /*body*/ string
            )
        } else {
            BodyLogEntry2("${body.contentLength()}-byte body omitted - body too long")
        }
    } else {
        return BodyLogEntry2("binary ${body.contentLength()}-byte body omitted")
    }
}

fun HttpUrl.redactSensitiveInfo(): HttpUrl {
    return newBuilder()
        .run {
            username("")
                .password("")
                .query(null)
        }
        .also {
            // 원래 쿼리의 파라미터 이름만 남기고 값은 *** 로 가린다
            if (query != null) {
                try {
                    @Suppress("NAME_SHADOWING")
                    it.run {
                        queryParameterNames.forEach { name ->
                            addEncodedQueryParameter(name, "***")
                        }
                    }
                } catch (t: Throwable) {
                    // On failure, the URL is still built, with credentials and query already
                    // cleared.
                    Timber.w(t)
                }
            }
        }
        .build()
}

fun Response.getBodyLogEntry(): BodyLogEntry2 {
    val body = body
        ?: return BodyLogEntry2("body not exists")

    val contentLength = body.contentLength()

    // Content-Length is the size of Encoded (e.g. gzip-encoded) contents
    if (!promisesBody())
        // Covers responses that carry no body, such as HEAD or 204.
        return BodyLogEntry2("")

    if (isEncodedContent(headers))
        return BodyLogEntry2("encoded body omitted")

    val source = body.source()
    // Peeks the whole body into the source's own buffer without consuming it, so the app's later
    // read still sees every byte.
    source.request(Long.MAX_VALUE) // Buffer the entire body.
    var buffer = source.buffer

    var gzippedLength: Long? = null
    if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
        gzippedLength = buffer.size
        // Inflates a clone so the shared buffer keeps its gzip bytes; gzippedLength keeps the
        // compressed size for the message, e.g. "1200-byte, 300-gzipped-byte body".
        GzipSource(buffer.clone()).use { gzippedResponseBody ->
            buffer = Buffer()
            buffer.writeAll(gzippedResponseBody)
        }
    }

    val contentType = body.contentType()
    val charset: Charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

    if (!isPrintableBody(buffer)) {
        // This response has a body that is totally binary (e.g. a protobuf) - there is no helpful value in
        // logging the contents.
        return BodyLogEntry2("binary ${buffer.size}-byte body omitted")
    } else {
        // more detailed body string
        val string = if (contentLength != 0L) buffer.clone().readString(charset) else null

        val sizeBasedMsg = if (gzippedLength != null) {
            "${buffer.size}-byte, $gzippedLength-gzipped-byte body"
        } else {
            "${buffer.size}-byte body"
        }

        return string?.let {
            BodyLogEntry2(sizeBasedMsg, it)
        } ?: BodyLogEntry2(sizeBasedMsg)
    }
}

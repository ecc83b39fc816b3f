package com.kakao.i.http

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

/** The voice server's multipart answers, read part by part as TelteVioClient does. */
class MultipartReaderTest {

    @Test
    fun eachPartGivesItsHeadersAndBodyUntilTheClosingBoundary() {
        val text = "preamble\r\n--b1\r\nContent-Type: application/json\r\nContent-ID: directive\r\n\r\n{\"a\":1}" +
            "\r\n--b1\r\nContent-Type: text/plain\r\n\r\n안녕\r\n--b1--\r\n"
        val reader = MultipartReader(text.toResponseBody("multipart/related; boundary=b1".toMediaType()))

        assertTrue(reader.advance())
        val headers = reader.readHeaders()
        assertEquals(listOf("application/json", "directive"), listOf(headers["Content-Type"], headers["Content-ID"]))
        assertEquals("{\"a\":1}", reader.readBody())
        assertTrue(reader.advance())
        assertEquals("text/plain", reader.readHeaders()["Content-Type"])
        assertEquals("안녕", reader.readBody())
        assertFalse(reader.advance())
    }

    @Test(expected = IOException::class)
    fun anAnswerThatIsNotMultipartIsRefused() {
        MultipartReader("{}".toResponseBody("application/json".toMediaType()))
    }
}

package com.brisavik.navi.vertical.valet.presentation.util.api

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

/** How the valet screens turn a failed call into the message they show. */
@RunWith(RobolectricTestRunner::class)
class ValetApiExceptionTest {

    @After
    fun tearDown() = stopKoin()

    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun httpFailuresMapToTheirKindAndOthersKeepTheirStatus() {
        assertTrue(ValetApiException.parse(httpError(401, "{}")) is ValetApiException.UnauthorizedException)
        assertTrue(ValetApiException.parse(httpError(403, "{}")) is ValetApiException.ForbiddenException)
        assertTrue(ValetApiException.parse(httpError(404, "{}")) is ValetApiException.NotFoundException)
        val other = ValetApiException.parse(httpError(502, "<html>"))
        assertEquals(502, (other as ValetApiException.ServerErrException).code)
        // Without a message from the server the screen shows the general one.
        assertEquals(ValetApiException.BASE_ERROR_MESSAGE, other.msg)
    }

    @Test
    fun aConnectionFailureShowsTheNetworkMessage() {
        val e = ValetApiException.parse(SocketTimeoutException())
        assertTrue(e is ValetApiException.NetworkErrException)
        assertEquals(ValetApiException.BASE_NETWORK_ERROR_MESSAGE, e.msg)
    }

    @Test
    fun anyOtherFailureIsUnexpectedAndKeepsItsCause() {
        val cause = IllegalStateException("boom")
        val e = ValetApiException.parse(cause)
        assertTrue(e is ValetApiException.UnexpectedException)
        assertSame(cause, e.cause)
        assertEquals(ValetApiException.BASE_ERROR_MESSAGE, e.msg)
    }
}

package app.api5

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The app's API client sends every call through RetryInterceptor; here it meets a server on this
// machine that answers each request with the next code and a body.
@RunWith(RobolectricTestRunner::class)
class RetryInterceptorTest {

    private val codes = ArrayDeque<Int>()
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val body = "answer".toByteArray()
            exchange.sendResponseHeaders(codes.removeFirst(), body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    private fun send(interceptor: RetryInterceptor): Pair<Int, String> =
        OkHttpClient.Builder().addInterceptor(interceptor).build()
            .newCall(Request.Builder().url("http://localhost:${server.address.port}/").build())
            .execute()
            .use { it.code to it.body!!.string() }

    @Test
    fun aRequestIsSentAgainOnceTheTokenIsRefreshed() {
        codes += listOf(401, 200)

        assertEquals(200 to "answer", send(RetryInterceptor(true, { true }, {})))
    }

    @Test
    fun aServiceUnavailableAnswerWithoutRetriesKeepsItsBody() {
        codes += 503

        assertEquals(503 to "answer", send(RetryInterceptor(false, null, {})))
    }
}

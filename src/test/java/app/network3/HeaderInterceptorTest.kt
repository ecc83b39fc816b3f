package app.network3

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// The headers that the T SDK's gateway client puts on each request from its header providers.
class HeaderInterceptorTest {

    private class Header(override val name: String, private val value: String?) : HeaderProvider {
        override suspend fun getValue(request: Request): String? = value
    }

    private fun send(request: Request, vararg providers: HeaderProvider): Request {
        var sent: Request? = null
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(providers.toSet()))
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("No Content")
                    .body("".toResponseBody(null)).build()
            }
            .build()
            .newCall(request)
            .execute()
            .close()
        return sent!!
    }

    @Test
    fun eachProviderWithAValueAddsItsHeader() {
        val sent = send(
            Request.Builder().url("https://gateway.example/api").build(),
            Header("X-TAUTH-ACCESS-TOKEN", "token"), Header("X-ADID", null), Header("X-Unicorn-TimeZone", "Asia/Seoul")
        )

        assertEquals("token", sent.header("X-TAUTH-ACCESS-TOKEN"))
        assertEquals("Asia/Seoul", sent.header("X-Unicorn-TimeZone"))
        assertNull(sent.header("X-ADID"))
    }

    @Test
    fun aProvidersValueReplacesTheRequestsOwnHeader() {
        val sent = send(
            Request.Builder().url("https://gateway.example/api").header("Accept-Language", "en").build(),
            Header("Accept-Language", "ko, ko-KR")
        )

        assertEquals(listOf("ko, ko-KR"), sent.headers("Accept-Language"))
    }
}

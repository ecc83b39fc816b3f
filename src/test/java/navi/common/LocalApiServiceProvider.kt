package navi.common

import app.api5.ApiServiceProvider
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Test helper. The app's API client trusts only a keystore whose resource the tree lacks and whose type and
 * password stay hidden, so every screen that builds it stops at its start. Tests of those screens hand Koin this
 * provider in its place: its calls never leave the test, each is answered with [code] and [body], or with the code that
 * [codeFor] and the body that [bodyFor] give for the request's path (null: [code], [body]).
 */
class LocalApiServiceProvider(
    private val code: Int,
    private val body: String,
    private val bodyFor: (path: String) -> String? = { null },
    private val codeFor: (path: String) -> Int? = { null },
) : ApiServiceProvider {
    override var needRetryGeneralError: Boolean? = null
    override var keepAliveDurationSec: Long? = null
    override var convertFactories: List<Converter.Factory>? = emptyList()

    override val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(codeFor(chain.request().url.encodedPath) ?: code).message("local")
                .body((bodyFor(chain.request().url.encodedPath) ?: body).toResponseBody("application/json".toMediaType())).build()
        }.build()
        Retrofit.Builder().client(client).baseUrl("http://localhost/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync()).build()
    }

    override fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)

    companion object {
        /** Call after the Application's start: from then on every API call of the app is answered locally. */
        fun answerApiLocally(
            code: Int = 503, body: String = "{}", codeFor: (path: String) -> Int? = { null }, bodyFor: (path: String) -> String? = { null },
        ) = loadKoinModules(module { factory<ApiServiceProvider> { LocalApiServiceProvider(code, body, bodyFor, codeFor) } })
    }
}

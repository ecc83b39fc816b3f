/*
 * Builds the gateway's Retrofit client: OkHttp with the auth interceptor, 60-second default
 * timeouts and a per-request timeout interceptor, then Gson converters and two call adapters.
 * AuthSession creates one provider for each setAuth, optionally sets a demo base URL, calls
 * initRetrofit and stores the result in retrofit. apiService is then created lazily from that
 * retrofit.
 */
package api.gateway

import android.text.TextUtils
import app.geo3.GatewayErrorHandler
import app.location6.GatewayRequestBody
import app.retrofit.ContextCallAdapterFactory
import com.google.gson.Gson
import com.brisavik.location.library.utils.GsonFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import qz.LocationSdk
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class GatewayApiProvider() {
    private var baseUrl: String? = null
    var retrofit: Retrofit? = null

    val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
    val READ_TIMEOUT = "READ_TIMEOUT"
    val WRITE_TIMEOUT = "WRITE_TIMEOUT"

    // 인터셉터 함수
    var timeoutInterceptor: Interceptor = Interceptor {
        applyTimeouts(it)
    }

    private fun applyTimeouts(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var connectTimeoutMillis = chain.connectTimeoutMillis()
        var readTimeoutMillis = chain.readTimeoutMillis()
        var writeTimeoutMillis = chain.writeTimeoutMillis()

        val connectTimeoutStr = request.header(CONNECT_TIMEOUT)
        val readTimeoutStr = request.header(READ_TIMEOUT)
        val writeTimeoutStr = request.header(WRITE_TIMEOUT)

        // A missing or empty header keeps the client default, and a non-numeric value makes
        // Integer.valueOf throw NumberFormatException. A header of "500" gives 500 ms for that
        // call only.
        if (!TextUtils.isEmpty(connectTimeoutStr)) {
            connectTimeoutMillis = Integer.valueOf(connectTimeoutStr.toString())
        }
        if (!TextUtils.isEmpty(readTimeoutStr)) {
            readTimeoutMillis = Integer.valueOf(readTimeoutStr.toString())
        }
        if (!TextUtils.isEmpty(writeTimeoutStr)) {
            writeTimeoutMillis = Integer.valueOf(writeTimeoutStr.toString())
        }

        return chain.withConnectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .proceed(request)
    }

    /**
     * lazy caches its first result, so if retrofit is still null on first access, this stays null
     * even after retrofit is set.
     */
    val apiService: GatewayApiService? by lazy {
        retrofit?.create(GatewayApiService::class.java)
    }

    public fun initRetrofit(authToken: String, serviceId: String, isSandboxServer: Boolean): Retrofit {
        // A demo URL set earlier through setDemourl is kept; otherwise the sandbox flag picks one
        // of two fixed hosts.
        if(baseUrl == null) {
            baseUrl = if (isSandboxServer) "https://loc-sdk-gw-api-cbt.gateway.example" else "https://loc-sdk-gw-api.gateway.example"
        }

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(AuthTokenInterceptor(authToken, serviceId))

        // Timeout configuration
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        
        // This runs after the auth interceptor, so it sees the request with the auth headers
        // already added and overrides the 60-second defaults only for that call.
        httpClient.addInterceptor(timeoutInterceptor)

        val gson = GsonFactory.get()
        // Retrofit asks factories in the order they were added, so the request converter and
        // ContextCallAdapterFactory are asked before the Gson and RxJava2 factories.
        return Retrofit.Builder()
            .client(httpClient.build())
            .baseUrl(baseUrl!!)
            .addConverterFactory(GsonRequestConverterFactory(gson))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ContextCallAdapterFactory(GatewayErrorHandler(LocationSdk.applicationContext)))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build()
    }
    
    public fun setDemourl(demoUrl: String) {
        this.baseUrl = demoUrl
    }

    class GsonRequestConverterFactory(val gson: Gson) : Converter.Factory() {

        private val jsonRequestConverter: Converter<GatewayRequestBody, String> =
            Converter<GatewayRequestBody, String> { value -> serialize(value) }

        private fun serialize(value: GatewayRequestBody): String {
            return gson.toJson(value)
        }

        override fun stringConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit,
        ): Converter<*, String>? {
            // This matches only GatewayRequestBody itself or one of its supertypes, and writes the
            // value as JSON for query, path or header parameters. Returning null lets Retrofit try
            // later factories and then fall back to toString().
            return if (type is Class<*> && type.isAssignableFrom(GatewayRequestBody::class.java)) {
                jsonRequestConverter
            } else null
        }
    }
}

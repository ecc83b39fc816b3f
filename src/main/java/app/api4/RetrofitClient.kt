/*
 * Builds the Retrofit stack behind ApiService: an OkHttp client with 10-second timeouts, Gson
 * conversion and two call adapters. initRetrofit only returns the new Retrofit and does not store
 * it, so a caller must assign retrofit before apiService is first read.
 */
package app.api4

import app.geo3.GatewayErrorHandler
import app.location6.GatewayRequestBody
import app.retrofit.ContextCallAdapterFactory
import com.google.gson.Gson
import com.brisavik.location.library.utils.GsonFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import qz.LocationSdk
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient() {

    // API 서비스 인스턴스
    val apiService: ApiService? by lazy {
        // Evaluated once, on the first read of apiService. If retrofit is still null at that
        // moment, apiService stays null for the life of this object, even after retrofit is set.
        retrofit?.create(ApiService::class.java)
    }

    var retrofit: Retrofit? = null

    fun initRetrofit(baseUrl: String): Retrofit {
        // OkHttp 클라이언트 설정 (타임아웃 등)
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)

        val gson = GsonFactory.get()

        // Factories are consulted in the order they are added. The string converter handles only
        // GatewayRequestBody parameters and leaves the rest to Gson. ContextCallAdapterFactory
        // gets the first chance to adapt each return type before RxJava2, whose createAsync runs
        // calls asynchronously.
        val retrofitInstance = Retrofit.Builder()
            .client(client.build())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonStringConverterFactory(gson))
            .addConverterFactory(GsonConverterFactory.create(gson))

            .addCallAdapterFactory(ContextCallAdapterFactory(GatewayErrorHandler(LocationSdk.applicationContext)))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())

            .build()
        return retrofitInstance
    }

    class GsonStringConverterFactory(val gson: Gson) : retrofit2.Converter.Factory() {
        private val converter =
            retrofit2.Converter<GatewayRequestBody, String> { gatewayRequestBody ->
                gson.toJson(gatewayRequestBody)
            }

        override fun stringConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): retrofit2.Converter<*, String>? {
            // Matches a plain class that GatewayRequestBody can be assigned to, meaning that class
            // or a supertype. Generic types fall through to null.
            return if (type is Class<*> && type.isAssignableFrom(GatewayRequestBody::class.java))
                converter
            else null
        }

    }

}

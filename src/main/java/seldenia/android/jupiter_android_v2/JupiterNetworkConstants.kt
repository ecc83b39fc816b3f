/*
 * Builds a Retrofit instance for a given base URL, with a Gson converter and an OkHttp client
 * whose connect, read and write timeouts are all five seconds. Each call creates a new client.
 */
package seldenia.android.jupiter_android_v2

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val TIMEOUT_VALUE_POST = 5
const val TIMEOUT_VALUE_PUT = 5L

object JupiterNetworkConstants {
    fun genRetrofit(url: String): Retrofit {
        val httpClient = OkHttpClient.Builder().apply {
            connectTimeout(TIMEOUT_VALUE_POST.toLong(), TimeUnit.SECONDS)
            readTimeout(TIMEOUT_VALUE_POST.toLong(), TimeUnit.SECONDS)
            writeTimeout(TIMEOUT_VALUE_POST.toLong(), TimeUnit.SECONDS)
        }.build()

        // Retrofit rejects a base URL that does not end in "/".
        val build: Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()

        return build
    }
}

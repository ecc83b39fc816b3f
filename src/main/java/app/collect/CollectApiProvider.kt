/*
 * Builds a single top-level CollectApi from Retrofit with a default OkHttp client and fixed base
 * URL.
 */
package app.collect

import okhttp3.OkHttpClient
import retrofit2.Retrofit

val api: CollectApi = Retrofit.Builder()
    .baseUrl("https://collect-host.example/collect/v1/")
    .client(OkHttpClient.Builder().build())
    .build()
    .create(CollectApi::class.java)

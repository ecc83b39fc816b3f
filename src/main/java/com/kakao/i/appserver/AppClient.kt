/*
 * Builds the OkHttp client and the Retrofit instance behind the API interfaces. The Builder
 * collects a context, a server URL and extra interceptors, and build() hands itself to the private
 * constructor. createApi then turns an interface such as AppApi into an implementation that parses
 * bodies with Gson and adapts calls through RxCallAdapterFactory. The companion holds process-wide
 * state: default subscribe and finally actions, which can only be set together, and an
 * errorSubject for ApiException values.
 */
package com.kakao.i.appserver

import android.content.Context

import androidx.annotation.Keep

import com.kakao.i.http.AuthVerifyInterceptor
import com.kakao.i.http.OkHttpClientFactory

import io.reactivex.subjects.PublishSubject

import io.reactivex.functions.Action

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
class AppClient private constructor(builder: Builder) {

    /**
     * Property initializers run in declaration order, and retrofit needs the finished client. If
     * the two lines were swapped, null would reach the non-null client parameter.
     */
    private val client = createClient(builder)
    private val retrofit = createRetrofit(builder.serverUrl, client)

    private fun createClient(builder: Builder): OkHttpClient {
        // Application interceptors run in the order they are added. AuthHeaderInterceptor comes
        // first, then the builder's interceptors, and AuthVerifyInterceptor is innermost. Network
        // interceptors always run after all application interceptors, whatever order they are
        // listed in.
        val clientBuilder = OkHttpClientFactory.createClientBuilder(builder.context).apply {
            connectTimeout(8, TimeUnit.SECONDS)
            writeTimeout(8, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            addInterceptor(AuthHeaderInterceptor())
            builder.interceptors.forEach {
                addInterceptor(it)
            }
            builder.networkInterceptors.forEach {
                addNetworkInterceptor(it)
            }
            addInterceptor(AuthVerifyInterceptor())
        }
        return clientBuilder.build()
    }

    private fun createRetrofit(baseUrlStr: String, client: OkHttpClient): Retrofit {
        // Retrofit rejects a base URL whose path does not end in a slash, so a URL ending in /api
        // becomes /api/.
        val baseUrl = if (!baseUrlStr.endsWith("/")) "$baseUrlStr/" else baseUrlStr
        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(RxCallAdapterFactory.create())
            client(client)
        }.build()
    }

    @Keep
    fun <T> createApi(apiClass: Class<T>): T {
        return retrofit.create(apiClass)
    }

    fun isIdle(): Boolean {
        // Counts both executing and queued calls. For example, 2 running plus 1 queued gives 3,
        // which is not idle.
        return (client.dispatcher.runningCallsCount() + client.dispatcher.queuedCallsCount()) == 0
    }

    @Keep
    class Builder(internal val context: Context, internal val serverUrl: String) {

        internal val interceptors: MutableList<Interceptor> = mutableListOf()
        internal val networkInterceptors: MutableList<Interceptor> = mutableListOf()

        fun addInterceptor(interceptor: Interceptor): Builder = apply {
            interceptors += interceptor
        }

        fun addNetworkInterceptor(interceptor: Interceptor): Builder = apply {
            networkInterceptors += interceptor
        }

        fun build(): AppClient {
            return AppClient(this)
        }

    }

    companion object {

        const val READ_TIMEOUT = 30L

        const val KAKAO_I_UPDATE_REQUIRED = 481
        const val KAKAO_I_AGREEMENT_REQUIRED = 482
        const val KAKAO_I_NOT_FOUND_USER = 483
        const val KAKAO_I_DEVICE_NOT_FOUND = 484
        const val KAKAO_I_INVALID_AIID = 485

        @JvmStatic
        var defaultDoOnSubscribeAction: Action? = null
            private set

        @JvmStatic
        var defaultDoFinallyAction: Action? = null
            private set

        @JvmStatic
        fun setDefaultActions(
            doOnSubscribeAction: Action?,
            doFinallyAction: Action?
        ) {
            defaultDoOnSubscribeAction = doOnSubscribeAction
            defaultDoFinallyAction = doFinallyAction
        }

        /**
         * A PublishSubject replays nothing, so subscribers receive only errors emitted after they
         * subscribe.
         */
        @JvmStatic
        val errorSubject = PublishSubject.create<ApiException>()

    }

}

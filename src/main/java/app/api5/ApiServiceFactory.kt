/*
 * Builds one OkHttp client and Retrofit instance for the configured endpoint, with TLS trust
 * limited to certificates from a bundled keystore resource. Everything is wired in init: the trust
 * manager and SSL context are created lazily on first use there, then interceptors are added in a
 * fixed order (common and token headers, retry, optional body logging, optional Crashlytics
 * logging, Sentry breadcrumbs), so each later one sees headers set by earlier ones. Token headers
 * are read from the info provider each time they are added, so refreshed tokens are picked up.
 * Services come from createService on the finished Retrofit.
 */
package app.api5

import android.content.Context
import app.res3.NaviResourceIds
import app.api5.StringObfuscator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.brisavik.navi.network.gson.SerializableAsNullConverter
import io.sentry.Sentry
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import timber.log.Timber

/**
 * Retrofit2 기반 서비스  팩토리
 *
 * @param configuration API 주소 데이터
 * @param mandatoryInfoProvider    인증 토큰/디바이스 정보
 * @param keepAliveDurationSec 응답 최대 대기 시간 및 connection 유지 시간, 기본값 = 응답 10s / connection 5s
 * @param needRetryGeneralError 일반적인 에러 상황에 대해서도 재시작처리를 할지 지정
 * @param convertFactories 컨버팅 필요한 경우 명시적 지원
 */
internal class ApiServiceFactory(
    private val context: Context,
    private val configuration: ApiRequestConfig,
    private val mandatoryInfoProvider: ClientInfoProvider,
    keepAliveDurationSec: Long? = null,
    needRetryGeneralError: Boolean = true,
    enableCrashlyticsLogging: Boolean = true,
    private var convertFactories: List<Converter.Factory> = emptyList(),
    private val tokenRefreshAction: (suspend () -> Boolean)? = null
) {
    companion object {
        const val DEFALUT_KEEP_ALIVE_DURATION_SEC = 5L
    }

    /**
     * The factory is initialised with only this keystore, so server certificates must chain to an
     * entry in it; the system's default trusted certificates are not used.
     */
    private val trustManager: X509TrustManager by lazy {
        // Load keystore from raw resource
        val keyStore = KeyStore.getInstance(StringObfuscator.unobfuscate("5f5645"))
        context.resources.openRawResource(NaviResourceIds.navi_kakao_c).use {
            val trustStorePassword = StringObfuscator.unobfuscate("7c99fce75271e51d66fbebdf19e7e3751ce15fd2b0071f")
            keyStore.load(it, trustStorePassword.toCharArray())
        }

        // Create an X509TrustManager using the default trust manager factory
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        val trustManagers = trustManagerFactory.trustManagers
        // Throws IllegalStateException unless exactly one X509 trust manager comes back; since
        // this runs inside init, construction fails.
        check(trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
            "Unexpected default trust managers: " + trustManagers
        }

        return@lazy trustManagers[0] as X509TrustManager
    }

    /**
     * Null key managers mean no client certificate is offered; null randomness uses the platform
     * default.
     */
    private val sslContext: SSLContext by lazy {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf<TrustManager?>(trustManager), null)
        context
    }

    private val okHttpClient : OkHttpClient
    val retrofit : Retrofit

    /**
     * tToken wins: kakaoToken is sent only when tToken is null, and neither header is added when
     * both are null.
     */
    private fun addTokenHeaders(builder: Request.Builder) {
        mandatoryInfoProvider.tToken?.let {
            builder.addHeader("x-tauth-access-token", it)
        } ?: mandatoryInfoProvider.kakaoToken?.let {
            builder.addHeader("x-kakaot-access-token", it)
        }
    }

    init {
        okHttpClient = OkHttpClient.Builder().apply {
            // At most 5 idle connections are kept; with keepAliveDurationSec null they idle for 5
            // s and reads time out at 10 s, with 30 both are 30 s.
            connectionPool(ConnectionPool(5,
                    keepAliveDurationSec ?: DEFALUT_KEEP_ALIVE_DURATION_SEC, TimeUnit.SECONDS))
            sslSocketFactory(sslContext.socketFactory, trustManager)
            readTimeout(keepAliveDurationSec ?: 10, TimeUnit.SECONDS)

            // Added first, so the retry and logging interceptors after it receive the request
            // already carrying these headers.
            addInterceptor(Interceptor{ chain ->
                chain.request().newBuilder()
                    .addHeader("x-unicorn-version", mandatoryInfoProvider.version)
                    .addHeader("x-unicorn-adid", mandatoryInfoProvider.adId)
                    .addHeader("x-dortalor-device", mandatoryInfoProvider.device)
                    .addHeader("x-dortalor-client", mandatoryInfoProvider.client)
                    .also { addTokenHeaders(it) }.build()
                    .let { chain.proceed(it) }
            })

            // refreshTokenHeader is passed as a callback so the retry step can rewrite token
            // headers on a request it rebuilds.
            addInterceptor(RetryInterceptor(needRetryGeneralError, tokenRefreshAction, ::refreshTokenHeader))

            // Full body logging only when the configuration enables it.
            if (configuration.enableLog) {
                addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }
            if (enableCrashlyticsLogging) {
                addInterceptor(createLoggingInterceptor())
            }

            // Added last, so it is the innermost application interceptor and records the request
            // with all headers already set.
            addInterceptor(LoggingInterceptor { logEntity ->
                Sentry.addBreadcrumb(logEntity.toSentryBreadcrumb())
            })
        }.build()

        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        val factoryGson2 = GsonBuilder()
                .registerTypeAdapterFactory(SerializableAsNullConverter())
                .setLenient()
                .create()

        retrofit = Retrofit.Builder().apply {
            client(okHttpClient)

            // 베이스 주소
            baseUrl(configuration.type.endpoint)

            // Scalar < raw
            // Gson < Json 파싱
            // 우선순위에 따른 변환
            addConverterFactory(ScalarsConverterFactory.create())
            // Retrofit uses the first factory that offers a converter for a type, so scalars
            // handle plain strings and primitives before Gson, and convertFactories come after
            // both.
            addConverterFactory(GsonConverterFactory.create(factoryGson2))

            convertFactories.forEach { addConverterFactory(it) }
        }.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync()).build()
    }

    /**
     * Sends BASIC request and response lines to Crashlytics with URLs shortened; any exception
     * while logging is only reported to Timber, so it never fails the request.
     */
    private fun createLoggingInterceptor(): Interceptor {
        // melneno/tracking/ 요청(complete 제외)은 URL을 마지막 / 이전까지만,
        // 그 외 ? 가 포함된 URL은 ? 이전까지만 남긴다
        return HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {

            override fun log(message: String) {
                try {
                    FirebaseCrashlytics.getInstance().log(
                        message.run {
                            if(contains("melneno/tracking/") && ! message.contains("complete")) {
                                substring(0, lastIndexOf("/"))
                            } else if (contains("?")) {
                                substring(0, indexOf("?"))
                            } else {
                                this
                            }
                        }
                    )
                } catch (ex: Exception) {
                    Timber.tag("ApiServiceFactory").w("HttpLoggingInterceptor log exception:${ex.stackTraceToString()}")
                }

            }
        }).setLevel(
            HttpLoggingInterceptor.Level.BASIC
        )
    }

    /**
     * Both token headers are removed before re-adding so a rebuilt request never carries a stale
     * or second token; if both tokens are now null, none is sent.
     */
    internal fun refreshTokenHeader(builder: Request.Builder) {
        builder.removeHeader("x-tauth-access-token")
        builder.removeHeader("x-kakaot-access-token")
        addTokenHeaders(builder)
    }

    /**
     * 서비스 생성 유틸리티
     */
    fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)
}

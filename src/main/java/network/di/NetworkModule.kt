/*
 * Builds a Koin module for an OkHttp client that trusts only the certificates in a BKS keystore
 * read from a raw resource. The trust manager feeds a TLS SSLContext, and the client combines that
 * with a disk cache, a connection pool and a traffic-stats socket factory. Every binding except
 * the error adapter is a factory, so each resolution reloads the keystore and builds new objects.
 * The error adapter needs a Gson binding in the same Koin graph.
 */
package network.di

import org.koin.core.module.Module

import di.ExportType
import di.ModuleProvider
import rm.baseOkHttpClient
import app.network.KakaoIds as RawResourceIds
import app.network.TrafficStatsSocketFactory
import app.security.KeyStoreConfig
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.kakao.t.library.network.dto.ErrorDto
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

object NetworkModule : ModuleProvider {

    override val exportTypes: List<ExportType> = listOf()
    override val module: Module = module {

        // KeyStore
        factory<X509TrustManager> {
            val keyStore = KeyStore.getInstance(KeyStoreConfig.BKS)
            androidContext().resources.openRawResource(RawResourceIds.kakao_c).use { inputStream ->
                keyStore.load(inputStream, KeyStoreConfig.am_i_safe_now_kakaoteam.toCharArray())
            }

            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            // The keystore must produce exactly one trust manager, and it must be an
            // X509TrustManager; anything else fails with an error.
            with(trustManagerFactory.trustManagers) {
                (singleOrNull() as? X509TrustManager)
                    ?: error("Unexpected default trust managers: $this")
            }
        }

        factory<SSLContext> {
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers means no client certificate is offered, and a null SecureRandom
            // uses the default source.
            sslContext.init(
                null,
                arrayOf(get<X509TrustManager>()),
                null
            )
            sslContext
        }

        factory<Cache> {
            File(androidContext().cacheDir, "okhttp_cache").let {
                // The result of mkdirs is ignored, so an existing cache directory is reused.
                it.mkdirs()
                // 10 MiB
                Cache(it, 10485760L)
            }
        }

        factory<OkHttpClient>(baseOkHttpClient) {
            // The pool keeps at most 5 idle connections, each for 5 seconds.
            OkHttpClient.Builder()
                .connectionPool(ConnectionPool(5, 5L, TimeUnit.SECONDS))
                .sslSocketFactory(get<SSLContext>().socketFactory, get<X509TrustManager>())
                .cache(get())
                .socketFactory(TrafficStatsSocketFactory())
                .build()
        }

        // Held as a single, so the Gson adapter lookup happens once and the adapter is shared.
        single<TypeAdapter<ErrorDto>> {
            get<Gson>().getAdapter(ErrorDto::class.java)
        }

    }

}

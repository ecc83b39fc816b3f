/*
 * Shared HTTP helpers: matching service hosts by domain suffix, building the user-agent string,
 * adding common headers to OkHttp request builders, wrapping objects as JSON bodies and probing a
 * TCP connection. addCommonHeaders reads its values from TelteVio's config, suite, preferences and
 * session each time it is called. The KA value is kept in sdkKa across calls once it has been
 * found.
 */
package com.kakao.i.http

import android.os.Build
import app.launch.closeQuietly
import app.launch.toJson
import com.kakao.i.TelteVio
import com.kakao.i.kapi.KakaoSdkHelper
import com.kakao.i.util.StringUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.security.MessageDigest
import java.util.Locale

object HttpUtils {
    private val ANCHOR_DOMAINS = arrayOf(
        ".service.example",
        ".service-alt.example",
        ".portal.example",
        ".portal-alt.example",
        ".corp.example",
        ".cdn.example",
        ".portal-cdn.example"
    )
    private val JSON_MEDIA_TYPE = "application/json".toMediaTypeOrNull()

    private var sdkKa: String? = null

    /**
     * Hashes the UTF-8 bytes and prints each byte as two lowercase hex digits, so the result is
     * always 64 characters long.
     */
    private fun String.sha256Hex(): String {
        return MessageDigest.getInstance("SHA-256").digest(toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    fun isServiceHost(host: String?): Boolean {
        return StringUtils.endsWithAny(host, *ANCHOR_DOMAINS)
    }

    fun isServiceUrl(url: String): Boolean {
        return try {
            // A malformed URL throws here and is reported as false rather than passed on.
            URL(url).host
                .run(::isServiceHost)
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun buildUserAgent(model: String, modelVersion: String, aiid: String, sdkType: String): String {
        // The version name is cut at its first hyphen, so "2.3.1-beta" is reported as "2.3.1".
        return TelteVio.getSuite()
            .packageInfo
            .let { info ->
                Locale.getDefault().let { locale ->
                    String.format(
                        locale,
                        "KVS/%s (Linux; Android %d %s; %s/%s; AIID %s) %s/%s/%s SDK/%s",
                        "1.0",
                        Build.VERSION.SDK_INT,
                        Build.VERSION.RELEASE,
                        model,
                        modelVersion,
                        StringUtils.defaultIfBlank(aiid, "-"),
                        info.packageName,
                        info.versionName.let { it.substringBefore('-') },
                        info.versionCode,
                        sdkType + TelteVio.SDK_VERSION
                    )
                }
            }
    }

    fun addCommonHeaders(builder: Request.Builder, needAuth: Boolean): Request.Builder {
        val userAgent = TelteVio.getDefaultUserAgent()

        builder.header("TelteVio-Agent", userAgent)
            .header("Accept-Language", Locale.getDefault().let { it.language + "_" + it.country })
            .header("X-ADID", TelteVio.getSuite().systemInfo.advertisingId)

        // X-Anchor carries the SHA-256 hex of the configured anchor key, or of the stored
        // REG_APP_ID preference when that key is blank; if both are blank the header is left out.
        TelteVio.getConfig()
            .anchorKey
            .run { if (StringUtils.isBlank(this)) TelteVio.getSuite().getPreferences().get("REG_APP_ID", "") else this }
            ?.takeIf { it.isNotBlank() }
            ?.apply { builder.header("X-Anchor", sha256Hex()) }

        if (needAuth) {
            // token can be null
            val token = TelteVio.getAccessToken() ?: ""
            // Anonymous sessions use the XBearer scheme; a missing token still sends the header,
            // as "Bearer " with nothing after it.
            val authType = if (TelteVio.isAnonymousUser()) "XBearer" else "Bearer"
            builder.header("Authorization", "$authType $token")
                .header("TelteVio-User", "AU " + TelteVio.getAppUserId())
        }

        // The KA value is looked up only while sdkKa is blank, so one success is reused by every
        // later call; a failed lookup is logged and tried again on the next request.
        try {
            if (StringUtils.isBlank(sdkKa)) {
                sdkKa = KakaoSdkHelper.getSdkKA(TelteVio.getContext())
            }
        } catch (e: Throwable) {
            Timber.tag("HttpUtils").w("Kakao SDK not initialized")
        }
        if (StringUtils.isNotBlank(sdkKa)) {
            builder.header("KA", sdkKa!!)
        }

        return builder
    }

    @JvmStatic
    fun toJsonBody(src: Any): RequestBody = src.toJson().toRequestBody(JSON_MEDIA_TYPE)

    @JvmStatic
    @Throws(IOException::class)
    fun canConnect(urlString: String, connectTimeout: Int): Boolean {
        val url = URL(urlString)
        // URL reports -1 when no port is written, so the scheme's default is used, e.g. 443 for
        // https.
        val port = if (url.port == -1) url.defaultPort else url.port

        // Returns true only on success; a refused or timed-out connection throws IOException from
        // connect, and the socket is closed either way.
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(url.host, port), connectTimeout)
        } finally {
            socket.closeQuietly()
        }
        return true
    }
}

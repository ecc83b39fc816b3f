/*
 * Obtains an authorization code, trades it for tokens, and looks up the app id behind an access
 * token, all over HTTP against the URLs of a KakaoSdkPhase. The code comes either from a direct
 * GET whose redirect response carries it in the Location header, or from a web view activity that
 * returns the final redirect URL through a ResultReceiver. The code is then posted to the access
 * token URL, and the JSON reply is split into access and refresh tokens. Each public method wraps
 * one blocking step in a Single, maps it through a small parser object and delivers on the main
 * thread, and instances come only from with().
 */
package com.kakao.i.kapi

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.ResultReceiver
import androidx.core.os.bundleOf
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import app.launch.mask
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class TelteVioAuthenticator private constructor(
    private val phase: KakaoSdkPhase,
    clientBuilder: OkHttpClient.Builder?
) {

    /**
     * Set by with() right after construction; building a URI or form body before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appKey: String

    /**
     * Redirects stay unfollowed so the in-house request gets the redirect response itself, whose
     * Location header LocationCodeExtractor reads.
     */
    private val httpClient: OkHttpClient =
        (clientBuilder ?: OkHttpClient.Builder())
            .followRedirects(false)
            .followSslRedirects(false)
            .build()

    private fun buildAuthCodeUri(): Uri {
        val builder = Uri.parse(phase.authCodeUrl).buildUpon()
        return builder.appendQueryParameter("client_id", appKey)
            .appendQueryParameter("redirect_uri", getRedirectUri())
            .appendQueryParameter("response_type", "code")
            .build()
    }

    private fun getRedirectUri(): String {
        // The same string goes into the authorization request and the token form, so both sides
        // see a matching redirect_uri.
        return "kakao$appKey://oauth"
    }

    fun issueTokenByAuthCode(
        context: Context,
        authCode: String
    ): Single<Pair<String, String>> {
        // Because of subscribeOn, the blocking execute() runs on a new thread; anything it throws
        // inside create() reaches subscribers as onError.
        return Single.create<Response> {
            postAccessTokenRequest(authCode, context, it)
        }
            .map(TokenPairParser)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun requestAuthCodeInHouse(
        context: Context,
        refreshToken: String?
    ): Single<String> {
        Timber.tag(TAG).d("requestAuthCodeInHouse() : ${refreshToken?.mask()}")
        // The raw redirect response is emitted first, and the map step pulls the code out of it.
        return Single.create<Response> {
            fetchAuthCodeInHouse(refreshToken, context, it)
        }
            .map(LocationCodeExtractor(context))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun requestAuthCode(
        context: Context,
        refreshToken: String?
    ): Single<String> {
        // Subscribing on the main thread makes launchAuthCodeWebView build its Handler there, so
        // the receiver's callbacks arrive on that thread's looper and startActivity runs there
        // too.
        return Single.create<String> {
            launchAuthCodeWebView(refreshToken, context, it)
        }
            .map(AuthCodeExtractor)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchAuthCodeInHouse(
        refreshToken: String?,
        context: Context,
        emitter: SingleEmitter<Response>
    ) {
        val authCodeUri = buildAuthCodeUri()
        val request = Request.Builder()
            .url(authCodeUri.toString())
            .addHeader("RT", refreshToken ?: "")
            .addHeader("ka", KakaoSdkHelper.getSdkKA(context))
            .get()
            .build()
        emitter.onSuccess(httpClient.newCall(request).execute())
    }

    /**
     * A function object, so it can go straight into map(); the context is kept only to read the KA
     * value for logging.
     */
    private class LocationCodeExtractor(private val context: Context) : (Response) -> String {

        override fun invoke(response: Response): String {
            // use() closes the response once the code is read or the error is thrown.
            response.use {
                Timber.tag(TAG).d("headers : ${response.headers}")
                Timber.tag(TAG).d("body : ${response.body}")
                Timber.tag(TAG).d("ka : ${KakaoSdkHelper.getSdkKA(context)}")
                val code = Uri.parse(it.header("Location")).getQueryParameter("code")
                // A missing or blank code fails the Single instead of emitting an empty string.
                if (code.isNullOrBlank())
                    throw Exception("cannot find AuthCode")
                return code
            }
        }
    }

    /**
     * The receiver is written to a parcel, rewound, and read back as a plain ResultReceiver that
     * forwards send() calls to the original through its binder. The activity thus gets a
     * base-class instance and never needs the RedirectResultReceiver class.
     */
    private fun copyResultReceiver(actualReceiver: ResultReceiver): ResultReceiver {
        val parcel = Parcel.obtain()
        actualReceiver.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        val receiver = ResultReceiver.CREATOR.createFromParcel(parcel)
        return receiver.also { parcel.recycle() }
    }

    class RedirectResultReceiver(
        private val emitter: SingleEmitter<String>,
        handler: Handler
    ) : ResultReceiver(handler) {

        /**
         * Code 0 carries the redirect URL and code 1 an error; any other code is ignored and
         * leaves the Single waiting.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            when (resultCode) {
                0 -> {
                    resultData?.getString("key.redirect.url")?.let {
                        // Returning here skips the empty-URL error below once a URL has been
                        // emitted.
                        return emitter.onSuccess(it)
                    }
                    Exception("result_success: empty redirect url")
                        .also {
                            Timber.tag(TAG).e(it, "error on RESULT_SUCCESS")
                            // tryOnError does not throw when the Single has already finished or
                            // been disposed.
                            emitter.tryOnError(it)
                        }
                }
                1 -> {
                    Exception("result_error: unknown error")
                        .also {
                            Timber.tag(TAG).e(it, "error on RESULT_ERROR")
                            emitter.tryOnError(it)
                        }
                }
            }
        }
    }

    private fun launchAuthCodeWebView(
        refreshToken: String?,
        context: Context,
        emitter: SingleEmitter<String>
    ) {
        Timber.tag(TAG).d("requestAuthCode() = ${refreshToken?.mask()}")

        // 웹뷰 결과처리를 위한 ResultReceiver 생성
        val receiver = RedirectResultReceiver(emitter, Handler())

        // 웹 실행
        val authCodeUri = buildAuthCodeUri()
        // The activity gets the start URL, the KA value, the RT header bundle (its value may be
        // null) and the copied receiver.
        val intent = KakaoWebViewActivity.newIntent(context).apply {
            putExtra("key.url", authCodeUri.toString())
            putExtra("EXTRA_KA", KakaoSdkHelper.getSdkKA(context))
            putExtra(
                "key.extra.headers",
                bundleOf("RT" to refreshToken)
            )
            putExtra(
                "key.result.receiver",
                copyResultReceiver(receiver)
            )
        }

        context.startActivity(intent)
    }

    fun issueAccessToken(
        context: Context,
        authCode: String
    ): Single<String> {
        // Only the access token is kept; the refresh token from the pair is dropped.
        return issueTokenByAuthCode(context, authCode).flatMap(PairFirstMapper)
    }

    private object PairFirstMapper : (Pair<String, String>) -> SingleSource<out String> {
        override fun invoke(it: Pair<String, String>): SingleSource<out String> {
            return Single.just(it.first)
        }
    }

    private object AuthCodeExtractor : (String) -> String {
        override fun invoke(it: String): String {
            Timber.tag(TAG).d("auth code redirect url: $it")
            return it.let { Uri.parse(it).getQueryParameter("code") }
                ?: throw Exception("cannot find AuthCode")
        }
    }

    private fun postAccessTokenRequest(
        authCode: String,
        context: Context,
        emitter: SingleEmitter<Response>
    ) {
        // A standard authorization_code grant form; redirect_uri has to match the one used when
        // requesting the code.
        val body = FormBody.Builder()
            .add("client_id", appKey)
            .add("code", authCode)
            .add("grant_type", "authorization_code")
            .add("android_key_hash", "S2FrYW9JIE1hc3RlciBLZXkg")
            .add("redirect_uri", getRedirectUri())
            .build()

        val request = Request.Builder()
            .url(phase.accessTokenUrl)
            .post(body)
            .addHeader("ka", KakaoSdkHelper.getSdkKA(context))
            .build()
        emitter.onSuccess(httpClient.newCall(request).execute())
    }

    private object TokenPairParser : (Response) -> Pair<String, String> {

        override fun invoke(response: Response): Pair<String, String> {
            Timber.tag(TAG).d("headers : ${response.headers}")
            Timber.tag(TAG).d("body : ${response.body}")
            return extract(response)
        }

        private fun extract(response: Response): Pair<String, String> {
            return response.use {
                // The body is read once as a string, because a response body can be consumed only
                // once, and that string is then parsed for each field.
                val body = it.body?.string() ?: throw Exception("cannot issue access token")
                // getString throws JSONException when the key is absent, and a blank value is
                // rejected just below.
                val accessToken = JSONObject(body)
                    .getString("access_token")
                    .ifBlank { throw Exception("cannot issue access token") }
                val refreshToken = JSONObject(body)
                    .getString("refresh_token")
                    .ifBlank { throw Exception("cannot issue access token") }
                Timber.tag(TAG).d("extract() : ${accessToken.mask()}, \$${refreshToken.mask()}")
                accessToken to refreshToken
            }
        }
    }

    fun getAppUserId(accessToken: String): Single<Long> {
        return Single.create<Response> {
            requestAccessTokenInfo(accessToken, it)
        }
            .map(AppUserIdParser)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun requestAccessTokenInfo(accessToken: String, emitter: SingleEmitter<Response>) {
        val url = phase.accessTokenInfoUrl
        // toHttpUrl throws IllegalArgumentException for a malformed URL; newBuilder().build()
        // leaves the URL as it was.
        val httpUrl = url.toHttpUrl().newBuilder()
            .build()
        val request = Request.Builder()
            .url(httpUrl)
            .addHeader("Authorization", "Bearer $accessToken")
            .get()
            .build()
        emitter.onSuccess(httpClient.newCall(request).execute())
    }

    private object AppUserIdParser : (Response) -> Long {

        override fun invoke(response: Response): Long {
            Timber.tag(TAG).d("headers : ${response.headers}")
            Timber.tag(TAG).d("body : ${response.body}")
            val body = response.body!!.string()
            // getLong throws when "app_id" is absent; a value such as 0 or -1 fails the check
            // below.
            val appUserId = JSONObject(body).getLong("app_id")

            if (appUserId <= 0)
                throw java.lang.Exception("invalid appUserId")

            return appUserId
        }
    }

    companion object {

        private const val TAG = "kapi-bob"

        @JvmOverloads
        fun with(phase: String, clientBuilder: OkHttpClient.Builder? = null): TelteVioAuthenticator {
            // The only way to get an instance; appKey is copied from the resolved phase before the
            // object is returned.
            return TelteVioAuthenticator(KakaoSdkPhase.of(phase), clientBuilder)
                .also {
                    it.appKey = it.phase.appKey
                }
        }
    }
}

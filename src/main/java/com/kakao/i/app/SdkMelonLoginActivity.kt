/*
 * Runs a web-based login, sign-up or agreement page and turns the page's custom "app" scheme
 * navigations into activity results. Each companion factory builds an intent with a title, a start
 * URL and a header map under the keys "EXTRA_TITLE", "EXTRA_URL" and "EXTRA_HEADERS". The
 * WebViewClient then watches navigations. A "close" URL finishes the activity with a result code,
 * a "complete" URL calls completeAccountLink, and an "open" URL hands a link to another app. Order
 * matters: a successful "complete" seen before a successful "close" changes the close result from
 * 1 to 4.
 */
package com.kakao.i.app

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.kakao.i.TelteVio
import com.kakao.i.R
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.MelonApiResult
import com.kakao.i.kapi.KakaoSdkPhase
import com.kakao.i.util.StringUtils
import io.reactivex.rxkotlin.subscribeBy
import java.nio.charset.Charset
import timber.log.Timber

class SdkMelonLoginActivity : BaseWebViewActivity() {

    /**
     * Only a complete?result=success navigation sets this, and nothing resets it. A later
     * close?result=success reads it to choose result code 4 over 1.
     */
    private var linkCompleted = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun WebView.setupWebView() {
        settings.apply {
            // Compatibility mode lets a secure page load some insecure subresources instead of
            // blocking all of them.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
        }
        webChromeClient = this@SdkMelonLoginActivity.webChromeClientFrom
        webViewClient = object : WebViewClient() {

            // Only the String overload is overridden. The framework's default request-based
            // overload delegates to it, so this still sees navigations on newer API levels.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("Load URL %s", url)
                val parsed = Uri.parse(url)
                if (StringUtils.equalsIgnoreCase("app", parsed.scheme)) {
                    val host = parsed.host
                    val result = parsed.getQueryParameter("result")
                    if (StringUtils.equalsIgnoreCase("close", host)) {
                        // The result value is matched case-sensitively, so "Success" is not
                        // matched here and falls through to the unknown-result log below.
                        when (result) {
                            "success" -> {
                                if (!linkCompleted) {
                                    setResult(1)
                                } else {
                                    setResult(4)
                                }
                                finish()
                                return true
                            }
                            "fail" -> {
                                setResult(3)
                                finish()
                                return true
                            }
                            "cancel" -> {
                                setResult(2)
                                finish()
                                return true
                            }
                        }
                        // An unknown or missing result still closes the activity but sets no
                        // result, so the caller receives the platform default code.
                        Timber.e(IllegalArgumentException("unknown result : $result"))
                        finish()
                        return true
                    } else if (StringUtils.equalsIgnoreCase("complete", host)) {
                        when (result) {
                            "success" -> {
                                // The flag is set before the request is made, so a failed link
                                // call still makes a later successful close report 4.
                                linkCompleted = true
                                // The call is subscribed with only an error handler, so a
                                // successful reply changes nothing here and the page stays open
                                // for a later "close" navigation.
                                api.completeAccountLink(SdkSettingActivity.getPath("melon"))
                                    .subscribeBy(
                                        onError = { cause ->
                                            Timber.e(cause)
                                            if (ApiException.isCode(cause, ApiException.LOST_LINK)) {
                                                // Only the LOST_LINK error shows a toast. All other
                                                // errors are only logged.
                                                Toast.makeText(this@SdkMelonLoginActivity, R.string.teltevio_sdk_lost_link_try_relink, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    )
                                // Returning true keeps the WebView from trying to load the
                                // app-scheme URL itself.
                                return true
                            }
                            else -> {
                                // An unknown "complete" result is logged but does not finish the
                                // activity.
                                Timber.e(IllegalArgumentException("unknown result : $result"))
                                return true
                            }
                        }
                    } else if (StringUtils.equalsIgnoreCase("open", host)) {
                        val intentUrl = parsed.getQueryParameter("url")
                        // A missing or empty "url" parameter skips this block and reaches return
                        // false, so the WebView handles the app-scheme URL itself.
                        if (StringUtils.isNotEmpty(intentUrl)) {
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl)))
                            } catch (e: ActivityNotFoundException) {
                                // When no app can handle the link, the error is only logged and
                                // the page stays where it was.
                                Timber.e(e)
                            }
                            return true
                        }
                    }
                }
                // Non-app schemes and unrecognised hosts return false, so the WebView loads them
                // normally.
                return false
            }
        }
    }

    override fun shouldInterceptBack(): Boolean {
        return false
    }

    companion object {

        fun newLoginIntent(context: Context, result: MelonApiResult): Intent {
            return Intent(context, SdkMelonLoginActivity::class.java).apply {
                putExtra("EXTRA_TITLE", context.getString(R.string.teltevio_sdk_melon_login))
                putExtra(
                    "EXTRA_URL",
                    Uri.parse(result.redirectUrl)
                        .buildUpon()
                        .appendQueryParameter("cpId", result.cpId)
                        .build()
                        .toString()
                )

                putExtra(
                    "EXTRA_HEADERS",
                    HashMap<String, String>().apply {
                        put("ticket", result.ticket)
                        put("callback", result.callbackUrl)
                    }
                )
            }
        }

        fun newSignUpIntent(
            context: Context,
            result: MelonApiResult,
            refreshToken: String
        ): Intent {
            // This builder holds only a query, so its query string becomes
            // "ticket=…&callback=…&requestType=HEY_KAKAO_AGREE", with each value URL-encoded.
            val state = Uri.Builder()
                .appendQueryParameter("ticket", result.ticket)
                .appendQueryParameter("callback", result.callbackUrl)
                .appendQueryParameter("requestType", "HEY_KAKAO_AGREE")

            return Intent(context, SdkMelonLoginActivity::class.java).apply {
                putExtra("EXTRA_TITLE", context.getString(R.string.teltevio_sdk_melon_login_with_kaccount))
                // The base authorization URL depends on the phase reported by TelteVio.
                putExtra("EXTRA_URL", Uri.parse(KakaoSdkPhase.of(TelteVio.getKakaoSdkPhase()).authCodeUrl)
                    .buildUpon()
                    .appendQueryParameter("client_id", result.apiKey)
                    .appendQueryParameter("redirect_uri", result.redirectUrl)
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("encode_state", "true")
                    .appendQueryParameter(
                        "state",
                        result.cpId + "_" + Base64.encodeToString(
                            state.build()
                                .query!!
                                .toByteArray(Charset.forName("utf-8")), Base64.NO_WRAP
                        )
                    )
                    .build()
                    .toString())
                putExtra("EXTRA_HEADERS", HashMap<String, String>().apply {
                    // This flow sends only the refresh token as a header, under the name "RT".
                    put("RT", refreshToken)
                })
            }
        }

        /**
         * Builds the same start URL as newLoginIntent, and also adds appUserId as a decimal string
         * to the ticket and callback headers.
         */
        fun newAgreementIntent(context: Context, result: MelonApiResult, appUserId: Long): Intent {
            return Intent(context, SdkMelonLoginActivity::class.java).apply {
                putExtra("EXTRA_TITLE", context.getString(R.string.teltevio_sdk_melon_agreement))
                putExtra("EXTRA_URL", Uri.parse(result.redirectUrl)
                    .buildUpon()
                    .appendQueryParameter("cpId", result.cpId)
                    .build()
                    .toString())
                putExtra("EXTRA_HEADERS", HashMap<String, String>().apply {
                    put("appUserId", appUserId.toString())
                    put("ticket", result.ticket)
                    put("callback", result.callbackUrl)
                })
            }
        }
    }
}

/*
 * Decides how ad URLs leave the app and holds the SDK's private preferences. getPrefs returns the
 * private preference file, and on the first call per process it may copy values in from the
 * default preferences; getSdkId, getRwbTime and openRwbUrl all read through it. The link and
 * load-error paths parse a string to a Uri and check whether it is plain http that the app's
 * cleartext policy blocks. Only then do they hand the Uri to an external browser. openRwbUrl
 * instead uses the single default browser, at most once per day.
 */
package com.kakao.adfit.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.preference.PreferenceManager
import android.security.NetworkSecurityPolicy
import android.text.format.DateUtils
import android.webkit.WebViewClient
import com.kakao.adfit.errors.ErrorReporter
import java.util.UUID
import kotlin.jvm.JvmStatic

internal object UrlOpener {
    /**
     * Lives only in memory, so each new process runs the copy check in getPrefs again.
     */
    private var initialized = false

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences {
        val prefs = context.getSharedPreferences("com.kakao.adfit.preference", Context.MODE_PRIVATE)

        // 최초 1회 실행한다.
        if (!initialized) {
            // PreferenceManager.getDefaultSharedPreferences 로 시작했을때
            if (!hasPrefKeys(prefs)) {
                // The copy runs only when the private file lacks ADID or LIMITED and the default
                // file has both; the default file is never modified.
                val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                if (hasPrefKeys(defaultPrefs)) {
                    // Missing values fall back to an empty ad ID, limited true and cached time 0.
                    val editor = prefs.edit()
                        .putString(
                            PreferenceKey.ADID,
                            defaultPrefs.getString(PreferenceKey.ADID, "")
                        )
                        .putBoolean(
                            PreferenceKey.LIMITED,
                            defaultPrefs.getBoolean(PreferenceKey.LIMITED, true)
                        )
                        .putLong(
                            PreferenceKey.AD_ID_CACHED_TIME,
                            defaultPrefs.getLong(PreferenceKey.AD_ID_CACHED_TIME, 0
                            )
                        )
                    // SDK_ID and RWB_TIME are copied only when present, so no placeholder values
                    // are written for them.
                    if (defaultPrefs.contains(PreferenceKey.SDK_ID)) {
                        editor.putString(
                            PreferenceKey.SDK_ID,
                            defaultPrefs.getString(PreferenceKey.SDK_ID, "")
                        )
                    }
                    if (defaultPrefs.contains(PreferenceKey.RWB_TIME)) {
                        editor.putLong(
                            PreferenceKey.RWB_TIME,
                            defaultPrefs.getLong(PreferenceKey.RWB_TIME, 0)
                        )
                    }
                    editor.apply()
                }
            }
            initialized = true
        }
        return prefs
    }

    private class PreferenceKey {
        companion object {
            const val ADID = "fenvovo_adid"
            const val LIMITED = "fenvovo_limited"
            const val AD_ID_CACHED_TIME = "fenvovo_cached_time"
            const val SDK_ID = "fenvovo-sdkid"
            const val RWB_TIME = "fenvovo-rwbdt"
        }
    }

    /**
     * Launches only when exactly one activity handles ACTION_VIEW for the URL, and pins the intent
     * to that package. With zero or several handlers, or on any error, it returns false without
     * launching.
     */
    private fun startDefaultBrowser(context: Context, url: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).setData(url)
        try {
            val query = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (query.size == 1) {
                val packageName = query.first().activityInfo.packageName
                intent.setPackage(packageName)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                AdLog.debug("Start Default Browser: $packageName")
                context.startActivity(intent)
                return true
            }
        } catch (t: Throwable) {
            // ignored
        }
        return false
    }

    /**
     * Unlike startDefaultBrowser, any number of handlers is accepted and the system picks one, so
     * a chooser may appear.
     */
    private fun startExternalBrowser(context: Context, url: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).setData(url)
        try {
            val query = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            if (query.isNotEmpty()) {
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                AdLog.debug("Start External Browser")
                context.startActivity(intent)
                return true
            }
        } catch (t: Throwable) {
            // ignored
        }
        return false
    }

    /**
     * Returns false when no external browser is needed, which leaves the load to the caller.
     */
    fun openUri(context: Context, uri: Uri): Boolean {
        if (needsExternalBrowser(context, uri)) {
            return startExternalBrowser(context, uri)
        }
        return false
    }

    fun openUrl(context: Context, url: String): Boolean {
        val uri = parseUri(url) ?: return false
        return openUri(context, uri)
    }

    /**
     * A null or blank stored ID is replaced by a random UUID, which is saved so later calls return
     * the same value.
     */
    fun getSdkId(context: Context): String {
        val prefs = getPrefs(context)
        val sdkId = prefs.getString(PreferenceKey.SDK_ID, null)
        return if (sdkId.isNullOrBlank()) {
            UUID.randomUUID().toString()
                .also { prefs.edit().putString(PreferenceKey.SDK_ID, it).apply() }
        } else {
            sdkId
        }
    }

    fun openExternal(context: Context, url: String): Boolean {
        val uri = parseUri(url) ?: return false
        return startExternalBrowser(context, uri)
    }

    /**
     * Returns 0 when nothing is stored, so openRwbUrl treats the first check as due.
     */
    fun getRwbTime(context: Context): Long {
        val prefs = getPrefs(context)
        return prefs.getLong(PreferenceKey.RWB_TIME, 0)
    }

    private fun parseUri(url: String) = try {
        Uri.parse(url)
    } catch (e: Exception) {
        null
    }

    private fun hasPrefKeys(prefs: SharedPreferences): Boolean {
        return prefs.contains(PreferenceKey.ADID) && prefs.contains(PreferenceKey.LIMITED)
    }

    /**
     * A URI without a host counts as allowed, so needsExternalBrowser returns false for it.
     */
    private fun isCleartextAllowed(uri: Uri): Boolean {
        val policy = NetworkSecurityPolicy.getInstance()
        val host = uri.host ?: return true
        return policy.isCleartextTrafficPermitted(host)
    }

    /**
     * Only ERROR_UNKNOWN with a description can match. The regex dot matches any character and
     * case is ignored, so "net::ERR_CLEARTEXT_NOT_PERMITTED" and "Cleartext not permitted" both
     * match.
     */
    private fun isCleartextErrorCode(errorCode: Int, description: String?): Boolean {
        if (errorCode == WebViewClient.ERROR_UNKNOWN && description != null) {
            if (description == "ERR_CLEARTEXT_NOT_PERMITTED") return true
            if (description.contains(Regex("cleartext.not.permitted", RegexOption.IGNORE_CASE)))
                return true
        }
        return false
    }

    /**
     * The scheme is lowercased, so "HTTP" counts and https never does; the check also needs a
     * target SDK of 26 or higher and a policy that denies cleartext to the host.
     */
    fun needsExternalBrowser(context: Context, uri: Uri): Boolean {
        return uri.scheme?.lowercase() == "http"
                && context.applicationInfo.targetSdkVersion >= 26 // >= O
                && !isCleartextAllowed(uri)
    }

    /**
     * There is no target SDK check here: an http URL counts as a failure if the WebView error
     * looks like a cleartext block or the policy denies its host.
     */
    fun isCleartextFailure(errorCode: Int, description: String?, failingUrl: Uri): Boolean {
        return failingUrl.scheme?.lowercase() == "http"
                && (isCleartextErrorCode(errorCode, description) || !isCleartextAllowed(failingUrl))
    }

    fun handleLoadError(context: Context, errorCode: Int, description: String?, url: String): Boolean {
        val failingUri = parseUri(url) ?: return false
        return handleLoadErrorUri(context, errorCode, description, failingUri)
    }

    fun handleLoadErrorUri(context: Context, errorCode: Int, description: String?, failingUrl: Uri): Boolean {
        if (isCleartextFailure(errorCode, description, failingUrl)) {
            return startExternalBrowser(context, failingUrl)
        }
        return false
    }

    /**
     * RWB 를 처리한다.
     *
     * @param context Context.
     * @param landingUrl RWB 확인용 URL.
     * @return 처리여부. 기본 브라우저가 실행되었다면 `true`, 그 외 `false`.
     */
    fun openRwbUrl(context: Context, landingUrl: String): Boolean {
        try {
            val prevRwbTime = getRwbTime(context)
            // If the stored time was two hours ago, the difference is under DAY_IN_MILLIS and the
            // method returns false. A stored 0 always passes, and a future stored time gives a
            // negative difference, which also returns false.
            if ((System.currentTimeMillis() - prevRwbTime) < DateUtils.DAY_IN_MILLIS) {
                return false
            }
            val landingUri = Uri.parse(landingUrl)
            // URLs without rwb=1 return false and leave the stored time untouched.
            if (landingUri.getQueryParameter("rwb") == "1") {
                val editor = getPrefs(context).edit()
                // The time is stored before launching, so a failed launch still uses up the day.
                editor.putLong(PreferenceKey.RWB_TIME, System.currentTimeMillis()).apply()
                if (startDefaultBrowser(context, landingUri)) {
                    return true
                }
            }
        } catch (t: Throwable) {
            ErrorReporter.report(t)
        }
        return false
    }

    /**
     * URL scheme 체크
     *
     * @param url URL
     * @return scheme이 없거나 javascript, data, file 을 포함하면 `true`, 그 외 `false`.
     */
    fun isSafeUrl(url: String): Boolean {
        // A parse failure yields a null scheme, which counts as true.
        val uri = parseUri(url)
        // Whitespace is stripped first, so "java script" still matches; matching ignores case and
        // accepts substrings.
        val scheme = uri?.scheme?.replace(Regex("\\s+"), "")
        return scheme.isNullOrEmpty()
            || scheme.contains("javascript", true)
            || scheme.contains("data", true)
            || scheme.contains("file", true)
    }
}

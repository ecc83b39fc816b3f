/*
 * Builds and fires intents for dialing, calling, opening apps, store pages, URIs and an
 * address-request web page. It also answers whether packages or intents can be resolved on the
 * device. startApp and startUri swallow every exception, and startMarket catches only a missing
 * market handler before its web fallback. getFIYIntent stores the signed-in user's access token as
 * a cookie for its URL before it returns the web view intent, so the page sees the cookie when it
 * loads. The isIntentAvailable overload taking a string parses it as a URI and defers to the
 * Intent overload.
 */
package app.util4

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager

import com.kakao.sdk.auth.AuthApiClient
import com.brisavik.navi.activity.WebViewActivity

import analytics2.AnalyticsLogger
import app.config.server.AppConfig
import app.res2.StringIds
import webview.WebViewType

object AppLauncher {
    val KAKAO_DRIVER_APP = "com.kakao.wheel"
    val PLAY_STORE_PREFIX = "https://play.google.com/store/apps/"

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    fun getTelDialIntent(tel: String): Intent {
        return Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
    }

    /**
     * ACTION_CALL places the call directly, which needs the CALL_PHONE permission; without it
     * startActivity throws a SecurityException.
     */
    fun getCallIntent(tel: String): Intent {
        return Intent(Intent.ACTION_CALL, Uri.parse("tel:$tel"))
    }

    fun getFIYIntent(context: Context, searchKey: String?): Intent {

        // keyword= comes last so that the encoded search key can be appended straight onto the
        // string.
        var url = String.format("%s?deviceModel=%s&serviceName=%s&agentType=%s&osVersion=%s&appVersion=%s&type=%s&keyword=", AppConfig.ADD_POI_URL,
            Build.MODEL, "dortalor", "MA", Build.VERSION.RELEASE, AppVersion.appVersionName, "WGS84"
        )

        // A null search key leaves the URL ending in an empty keyword=; for example, "a b" is
        // appended as "a%20b".
        if (searchKey != null) {
            url = url + Uri.encode(searchKey)
        }
        // If there is no token, the cookie is still set, with an empty value.
        val token = AuthApiClient.instance.tokenManagerProvider.manager.getToken()
        var accessToken = token?.accessToken
        // Both cookies are scoped to url, so the web view page receives the token and the flag
        // when it loads.
        CookieManager.getInstance().setCookie(url, "_gmakaat=${accessToken ?: ""}")
        CookieManager.getInstance().setCookie(url, "_gmathi=Y")

        return WebViewActivity.newIntent(
            context, WebViewType.NORMAL, context.getString(
                StringIds.label_more_addr_request), url, AnalyticsLogger.ScreenType.WEBVIEW_REQUEST_POI,
            1);
    }


    /**
     * Returns true at the first name the package manager knows and skips names that are not
     * installed; an empty list gives false.
     */
    fun isInstalledApplication(context: Context, vararg packageNames: String?): Boolean {
        val pm: PackageManager = context.packageManager

        for (aPackage in packageNames) {
            try {
                pm.getApplicationInfo(aPackage, PackageManager.GET_META_DATA)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return false
    }

    fun isIntentAvailable(context: Context, action: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action))
        return isIntentAvailable(context, intent)
    }

    fun startApp(context: Context, packageName: String) {
        // Any exception from resolving or starting is swallowed, so on failure the call does
        // nothing.
        try {
            val intent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun startMarket(context: Context?, packageName: String) {
        // A null context returns without doing anything.
        if (context == null) {
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=$packageName")
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${PLAY_STORE_PREFIX}details?id=$packageName")))
        }
    }

    fun startUri(context: Context, uri: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach; a null or empty list means false.
        val list: List<ResolveInfo>? = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return !(list == null || list.isEmpty())
    }

    fun isInstalledApplication(context: Context, scheme: Uri) : Boolean {
        val intent = Intent(Intent.ACTION_VIEW, scheme)
        // Flag 0 also counts activities without CATEGORY_DEFAULT, so this can report true where
        // isIntentAvailable reports false.
        val list = context.packageManager.queryIntentActivities(intent, 0)
        return !list.isEmpty()
    }
}

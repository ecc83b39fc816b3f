/*
 * Stateless helpers that build and start Android intents: an address-request web page, call and
 * dial intents, checks for whether any activity resolves an intent, and launchers for apps, URIs
 * and store pages. startApp and startUri swallow every Exception, while startMarket falls back to
 * the Play Store web page.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import analytics2.AnalyticsLogger
import app.config.server.AppConfig
import app.res2.StringIds
import app.util4.AppVersion
import com.kakao.sdk.auth.AuthApiClient
import com.brisavik.navi.activity.WebViewActivity
import webview.WebViewType

object IntentLauncher {
    val KAKAO_DRIVER_APP = "com.kakao.wheel"
    val PLAY_STORE_PREFIX = "https://play.google.com/store/apps/"

    /**
     * Fills the query with device model, OS release and app version plus fixed service values,
     * sets two cookies scoped to that URL, then wraps it in a WebViewActivity intent titled by
     * label_more_addr_request.
     */
    fun getFIYIntent(context: Context, searchKey: String?): Intent {
        val DeviceModel = Build.MODEL
        val OsVer = Build.VERSION.RELEASE
        val appVersion = AppVersion.appVersionName
        // The keyword parameter is kept last and empty so searchKey can be appended encoded; a null
        // searchKey leaves it empty.
        var url = "%s?deviceModel=%s&serviceName=%s&agentType=%s&osVersion=%s&appVersion=%s&type=%s&keyword=".format(
            AppConfig.ADD_POI_URL, DeviceModel, "dortalor", "MA", OsVer, appVersion, "WGS84"
        )
        if (searchKey != null) {
            url += Uri.encode(searchKey)
        }
        // With no stored token this is null, and interpolation then writes the text null into the
        // cookie.
        val pair = AuthApiClient.instance.tokenManagerProvider.manager.token?.accessToken
        // Hand the current access token to the web page through cookies
        CookieManager.getInstance().run {
            setCookie(url, "_gmakaat=$pair")
            setCookie(url, "_gmathi=Y")
        }
        return WebViewActivity.newIntent(
            context,
            WebViewType.NORMAL,
            context.getString(StringIds.label_more_addr_request),
            url,
            AnalyticsLogger.ScreenType.WEBVIEW_REQUEST_POI,
            1
        )
    }

    /**
     * ACTION_CALL places the call at once and needs the CALL_PHONE permission, whereas the dial
     * intent below only fills in the dialer.
     */
    fun getCallIntent(tel: String): Intent {
        return Intent(Intent.ACTION_CALL, Uri.parse("tel:$tel"))
    }

    fun getTelDialIntent(tel: String): Intent {
        return Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
    }

    fun isInstalledApplication(context: Context, scheme: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, scheme)
        // Flags 0 applies no default-category filter, so this can match more activities than
        // isIntentAvailable with MATCH_DEFAULT_ONLY.
        val list = context.packageManager.queryIntentActivities(intent, 0)
        return !list.isEmpty()
    }

    fun isIntentAvailable(context: Context, action: String?): Boolean {
        // The string is parsed as the data URI of a VIEW intent, not used as the intent action.
        return isIntentAvailable(context, Intent(Intent.ACTION_VIEW, Uri.parse(action)))
    }

    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list?.let { it.size > 0 } ?: false
    }

    fun startApp(context: Context, packageName: String) {
        try {
            context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
        } catch (ignored: Exception) {
        }
    }

    fun startUri(context: Context, uri: String?) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (ignored: Exception) {
        }
    }

    fun startMarket(context: Context?, packageName: String) {
        context ?: return
        try {
            val marketLaunch = Intent(Intent.ACTION_VIEW)
            marketLaunch.data = Uri.parse("market://details?id=$packageName")
            context.startActivity(marketLaunch)
        } catch (e: ActivityNotFoundException) {
            // Reached when nothing handles the market scheme; the https page opens in any browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_PREFIX + "details?id=" + packageName)))
        }
    }
}

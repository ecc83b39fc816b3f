/*
 * Writes and reads WebView cookies through the platform CookieManager. Default cookies come from a
 * CompositeConfig fetched through Koin and turned into "key=value" strings. setNaviDefaultCookies
 * writes them to a page's origin, and setDlcCookies writes them with a dlcid entry added.
 * setOpenUrlParmCookies writes each key of a JSON object, and stCookie writes one cookie unless it
 * is already there. getCookieList reads the cookie header back as a list.
 */
package app.util4

import android.content.Context
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import app.config.server.AppConfig
import app.data.CompositeConfig
import app.util4.ViewUtils as SoundUtils
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * Description : CookieManager helper for WebKit
 */

object CookieHelper : KoinComponent {
    /**
     * Resolved on first use of cookieStore, not when the object is initialised.
     */
    private val cookieStoreLazy = lazy { getKoin().get<CompositeConfig>() }
    private val cookieStore get() = cookieStoreLazy.value

    private fun hasCookie(domain: String?, cookie: String): Boolean {
        val cookieString = getCookieString(domain)
        // Presence is a plain substring test against the whole cookie header of the domain.
        return cookieString != null && cookieString.contains(cookie)
    }

    @Suppress("DEPRECATION")
    private fun applyCookie(
        context: Context?,
        domain: String?,
        cookie: String?,
        webView: WebView?
    ) {
        if (domain == null) {
            return
        }
        val cookieManager = CookieManager.getInstance() ?: return
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled for the given WebView before the cookie is written.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        cookieManager.setCookie(domain, cookie)

    }

    fun clearCookies(context: Context) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * An exception stops the loop and is only logged; cookies written before it stay set.
     */
    fun setCookie(domain: String?, cookies: List<String>){
        try {
            for(cookieData in cookies) {
                CookieManager.getInstance().setCookie(domain, cookieData)
            }

        } catch (e: Exception) {
            Timber.d(e)
        }
    }


    /**
     * With replace set, the cookie is always written; otherwise it is skipped when hasCookie
     * already finds the same string.
     */
    fun stCookie(
        context: Context,
        domain: String,
        cookie: String,
        webView: WebView,
        replace: Boolean
    ) {
        if (replace) {
            // allow to write ; no need to check
        } else {
            if (!hasCookie(domain, cookie)) {
                // not present ; allow write
            } else {
                return
            }
        }
        applyCookie(context, domain, cookie, webView)
    }

    /**
     * Returns the cookies of the domain, split at ';' with blanks removed
     * @param domain domain URL
     */
    fun getCookieList(domain: String): java.util.ArrayList<String>? {
        val cookieString = getCookieString(domain)
        val cookie = java.util.ArrayList<String>()

        if (cookieString == null) {
            return null
        } else {
            val parts = cookieString.split(";".toRegex())

            // Trailing empty parts are dropped but empty parts in the middle are kept. For
            // example, "a=1; b=2;" splits to ["a=1", " b=2", ""], the last non-empty index is 1,
            // and two parts remain.
            val lastNonEmptyIndex = parts.indexOfLast { it.isNotEmpty() }

            val valuableCookieString = if (lastNonEmptyIndex == -1) {
                emptyList()
            } else {
                parts.take(lastNonEmptyIndex + 1)
            }

            for(deleteBlank in valuableCookieString){
                // Removes every space, including any inside a value, so " b=2" becomes "b=2".
                cookie.add(deleteBlank.replace(" ",""))
            }
        }
        return cookie
    }


    private fun getCookieString(domain: String?): String? {
        val cookieManager = CookieManager.getInstance()
        return if (cookieManager != null && domain != null) cookieManager.getCookie(domain) else null
    }

    private fun extractOrigin(url: String?): String? {
        return try {
            val uri = URL(url)
            "${uri.protocol}://${uri.host}"
        } catch (ex: MalformedURLException) {
            null
        }
    }

    fun setDlcCookies(url: String?, _id: String) {
        var dlcId = _id
        // The getter builds a new list on each access, so adding dlcid here does not change the
        // stored defaults.
        val list = webviewCookieList

        if(AppConfig.SOUND_URL.equals(url) && SoundUtils.isSndDefaultKoreanWoman(_id)){
            // For this URL and id the cookie is written with an empty value, as "dlcid=".
            dlcId = ""
        }
        val dlcCookie = "dlcid=$dlcId"
        list.add(dlcCookie)
        setCookie(url, list)
    }

    /**
     * url의 origin에 기본 웹뷰 쿠키 주입
     * @param url 쿠키를 설정할 페이지 url
     */
    fun setNaviDefaultCookies(url: String?) {
        // A null URL or an unparsable one gives a null origin, and then nothing is written.
        val cookie = url?.let { extractOrigin(it) }
        if(!TextUtils.isEmpty(cookie)){
            val list = webviewCookieList
            setCookie(cookie, list)
        }
    }


    fun setOpenUrlParmCookies(url: String?, cookie: String?) {
        if(TextUtils.isEmpty(cookie)) return

        val jsonCookie = try {
            JSONObject(cookie)
        } catch (e: JSONException){
            // Input that is not a JSON object is ignored without writing anything.
            return
        }

        val cookieIt = jsonCookie.keys()

        while (cookieIt.hasNext()){
            val cookieKey = cookieIt.next().toString()
            // Each value is taken with optString and written to the URL exactly as passed, not to
            // its origin.
            CookieManager.getInstance().setCookie(url, cookieKey + "=" +jsonCookie.optString(cookieKey))
            Timber.d("===== cookie : $cookieKey")
        }
    }

    private val webviewCookieList: MutableList<String>
        get() {
            val map = cookieStore.getWebviewCookies()
            val list = mutableListOf<String>()
            for ((key, value) in map)
                list.add("$key=$value")

            return list
        }

}

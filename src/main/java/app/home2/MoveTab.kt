/*
 * Each entry pairs a tab move with the action string that validation matches against a URI host.
 * The strings come from NavigateAction, KakaoSDKSchemeAction or WebViewSchemeAction, or are
 * written here as literals.
 */
package app.home2

import android.net.Uri
import com.sylafen.KimGiSa.constants.KakaoSDKSchemeAction
import com.sylafen.KimGiSa.constants.WebViewSchemeAction

enum class MoveTab(val action: String) {

    NAVIGATE(NavigateAction.NAVIGATE.getAction()),

    SDK_NAVIGATE(KakaoSDKSchemeAction.NAVIGATE.getAction()),

    WEB_VIEW_NAVIGATE(WebViewSchemeAction.WV_NAVIGATE.getAction()),

    SAFE_NAVIGATE("safeNavigate"),

    PUSH(NavigateAction.PUSH.getAction()),

    SHARE_POI(NavigateAction.SHARE_POI.getAction()),

    MOVE_NAVI_MAIN("moveNaviMain"),

    MOVE_HOME_TAB("moveHomeTab"),

    MOVE_SEARCH("moveSearch"),

    MOVE_SEARCH_CATEGORY("moveSearchCategory"),

    MOVE_ROUTE("moveRoute"),

    DOWNLOAD_TAG(NavigateAction.DOWNLOAD_TAG.getAction()),

    SHARE_MESSAGE(NavigateAction.SHARE_MESSAGE.getAction()),

    SEARCH_POI(NavigateAction.SEARCH_POI.getAction()),

    SHOW_DOWNLOAD_DLC(NavigateAction.SHOW_DOWNLOAD_DLC.getAction()),

    SHOW_DLC_WITH_TYPE(NavigateAction.SHOW_DLC_WITH_TYPE.getAction()),

    EVENT(NavigateAction.EVENT.getAction()),

    NOTICE(NavigateAction.NOTICE.getAction()),

    WIDGET(NavigateAction.WIDGET.getAction()),

    SEARCH_AROUND(NavigateAction.SEARCH_AROUND.getAction()),

    CAR_INFO(NavigateAction.CAR_INFO.getAction()),

    PUSH_SETTING(NavigateAction.PUSH_SETTING.getAction()),

    TELTEVIO_SETTING(NavigateAction.TELTEVIO_SETTING.getAction()),

    NEW_PLACE_REPORT(NavigateAction.NEW_PLACE_REPORT.getAction()),

    ERROR_REPORT(NavigateAction.ERROR_REPORT.getAction()),

    WEBVIEW(NavigateAction.WEBVIEW.getAction());

    /**
     * Checks only the host and ignores case, scheme, path and query. For MOVE_SEARCH, a host of
     * moveSearch or MOVESEARCH gives true. A Uri with no host gives false instead of throwing.
     */
    fun validation(uri: Uri): Boolean {
        val host = uri.host
        return host?.equals(action, ignoreCase = true) ?: false
    }
}

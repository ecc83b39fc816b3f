/*
 * Routes action-link Uris to in-app screens, vertical plugins or external activities, and reports
 * page views and clicks of those links to analytics. process chooses the route, while isValid and
 * isSupportedActionLink share one support test. Every impression and click event uses the link's
 * "ref" query parameter, or "NONE", as the referer added to the caller's params. listImpression
 * records the ref values already reported per list name in a companion map shared by all
 * instances, so each ref is reported once per list until removeListName clears it.
 */
package ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import analytics2.AnalyticsLogger
import androidx.core.net.toUri
import app.action.ActionLink
import app.torravan.ApiContainer
import app.torravan.VerticalPluginHub
import app.navigation.ScreenNavigator
import com.google.gson.JsonObject
import com.brisavik.navi.home.ui.main.MainActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.IntentLauncher

internal class ActionLinkHandler : ActionLink, KoinComponent {
    private val navigator: ScreenNavigator by inject()

    companion object {
        // Keyed by list name. Each update replaces the value with a new copied list instead of
        // mutating the stored one.
        private var impressedLists: MutableMap<String, List<String>> = mutableMapOf()
        const val NAVI_SERVICE_NAME = "common"
    }

    /**
     * The host check runs first, so a link on the own host never reaches the plugin or external
     * branches.
     */
    override fun process(context: Context, actionLink: Uri) {
        if (actionLink.host == NAVI_SERVICE_NAME) { // 자체 딥링크 호스트
            ActionLinkRoute.processScheme(actionLink, context, navigator)
        } else if (VerticalPluginHub.isSupportedDeepLink(actionLink)) {
            val activity = appInfo.appInfoApi.foregroundActivity()
            // The plugin hub handles the link directly only over MainActivity; from any other
            // foreground screen the link goes home as data.
            if (activity is MainActivity) {
                VerticalPluginHub.processDeepLink(context, actionLink)
            } else {
                navigator.moveHome(null, data = actionLink)
            }
        } else {
            val intent = Intent(Intent.ACTION_VIEW, actionLink)
            // If no activity can handle the ACTION_VIEW intent, the link is dropped with no error.
            if (IntentLauncher.isIntentAvailable(context, intent)) {
                context.startActivity(intent)
            }
        }
    }


    private val analytics: AnalyticsLogger by inject()
    private val appInfo: ApiContainer by inject()
    override fun isValid(linkStr: String?): Boolean {
        // Null or empty input returns false without parsing a Uri.
        return if (linkStr.isNullOrEmpty()) false else isSupportedActionLink(linkStr.toUri())
    }

    override fun impression(
        inventory: String,
        actionLink: Uri,
        customParams: Map<String, String>?,
    ) {
        // A missing "ref" parameter and a failed query parse both become "NONE".
        val referer = actionLink.getSafeQueryParameter("ref") ?: "NONE"
        val params = customParams?.toMutableMap() ?: mutableMapOf()
        // This overwrites any "referer" key the caller already put in customParams.
        params["referer"] = referer
        analytics.sendActionLinkPageView(inventory, params)
    }

    override fun impression(
        inventory: String,
        referer: String,
        customParams: Map<String, String>?,
    ) {
        val params = customParams?.toMutableMap() ?: mutableMapOf()
        params["referer"] = referer
        analytics.sendActionLinkPageView(inventory, params)
    }

    override fun clickEvent(
        inventory: String,
        actionLink: Uri,
        customParams: Map<String, String>?,
    ) {
        val referer = actionLink.getSafeQueryParameter("ref") ?: "NONE"
        val params = customParams?.toMutableMap() ?: mutableMapOf()
        params["referer"] = referer
        analytics.sendActionLinkClick(inventory, params)
    }

    override fun listImpression(
        listName: String,
        inventory: String,
        actionLink: Uri,
        customParams: Map<String, String>?,
    ) {
        // For example, two calls with list "home" and ref=a send one page view; links without ref
        // all share "NONE" and count as one item.
        val refId = actionLink.getSafeQueryParameter("ref") ?: "NONE"
        val list = impressedLists[listName]
        if (list != null) {
            if (list.contains(refId)) {
                // Impressed already
                // Do nothing
            } else {
                val newList = list.toMutableList()
                newList.add(refId)
                impressedLists[listName] = newList

                // The ref value becomes the referer, matching what the Uri overload would send.
                impression(inventory, refId, customParams)
            }
        } else {
            // Create a new list
            impressedLists[listName] = mutableListOf(refId)

            // Impress item
            impression(inventory, refId, customParams)
        }
    }

    override fun removeListName(listName: String) {
        impressedLists.remove(listName)
    }

    override fun buildDataStr(map: Map<String, String>): String {
        val jsonObject = JsonObject()
        // Keys follow the map's iteration order, and each value is added as a JSON string, so
        // {a=1} becomes {"a":"1"}.
        map.keys.forEach { jsonObject.addProperty(it, map[it]) }
        return jsonObject.toString()
    }

    override fun isSupportedActionLink(actionLink: Uri): Boolean =
        ActionLinkRoute.isSupported(actionLink) || VerticalPluginHub.isSupportedDeepLink(actionLink)

}

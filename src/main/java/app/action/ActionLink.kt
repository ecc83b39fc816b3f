package app.action

import android.content.Context
import android.net.Uri

/**
 * 액션 링크(앱 딥링크)의 처리와 노출/클릭 로깅. ad.ActionLinkHandler가 구현한다.
 */
interface ActionLink {
    fun process(context: Context, actionLink: Uri)

    fun isValid(linkStr: String?): Boolean

    fun impression(inventory: String, actionLink: Uri, customParams: Map<String, String>? = null)

    fun impression(inventory: String, referer: String, customParams: Map<String, String>? = null)

    fun clickEvent(inventory: String, actionLink: Uri, customParams: Map<String, String>? = null)

    fun listImpression(listName: String, inventory: String, actionLink: Uri, customParams: Map<String, String>? = null)

    fun removeListName(listName: String)

    fun buildDataStr(map: Map<String, String>): String

    fun isSupportedActionLink(actionLink: Uri): Boolean
}

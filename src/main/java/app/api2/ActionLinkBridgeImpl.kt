package app.api2

import android.content.Context
import android.net.Uri
import app.page.DeepLinkHandler
import app.action.ActionLink
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * ActionLink 처리 브릿지 구현체
 *
 * 액션 링크 및 이벤트 처리 담당
 */
internal class ActionLinkBridgeImpl : DeepLinkHandler, KoinComponent {
    // Koin 인젝션 - 기본 lazy 모드 사용
    val actionLink: ActionLink by inject()

    /**
     * A click records the event first and then processes the link. Impression only records, and
     * process only acts without recording.
     */
    override fun click(context: Context, inventory: String, link: Uri) {
        actionLink.clickEvent(inventory, link)
        actionLink.process(context, link)
    }

    override fun impression(inventory: String, link: Uri) {
        actionLink.impression(inventory, link)
    }

    override fun process(context: Context, link: Uri) {
        actionLink.process(context, link)
    }
}

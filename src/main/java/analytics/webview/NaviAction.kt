/*
 * Defines a closed set of action values: singleton objects for actions without arguments, and data
 * classes for actions that carry their arguments, such as a Uri, an Intent, coordinates or a
 * callback name. The base class is sealed, so a Kotlin when used as an expression over NaviAction
 * can be exhaustive without an else branch. Adding a subclass then makes such matches fail to
 * compile until the new case is handled.
 */
package analytics.webview

import android.content.Intent
import android.net.Uri

sealed class NaviAction {
    data class ActionLink(val uri: Uri): NaviAction()
    data class NaviSwipePageTo(val idx: Int): NaviAction()
    /**
     * The coordinates travel as two plain Ints, with coordType given separately as a string; the
     * data class compares all nine fields for equality.
     */
    data class NaviOpenDestinationInfo(
        val poiId: String,
        val guideId: Int,
        val name: String,
        val coordType: String,
        val addr: String,
        val rnAddr: String,
        val tel: String,
        val x: Int,
        val y: Int
    ): NaviAction()
    /**
     * Object cases are single shared instances, so an is check and an == check match the same
     * value.
     */
    object NoAction : NaviAction()

    data class Tel(val number: String): NaviAction()

    object NaviClose : NaviAction()
    object CommonCarResult : NaviAction()

    object CommonRefreshToken : NaviAction()
    object CommonGoBack : NaviAction()

    object CommonReload : NaviAction()

    object CommonLocation : NaviAction()

    object CommonRequestAppUserId : NaviAction()

    data class NaviLogSend(val data: WebviewLogData): NaviAction()

    object NaviCloseAll : NaviAction()
    data class NaviOpenUrl(
        val pageUrl: String,
        val where: WebOpenTarget,
        val action: WebCloseAction,
        val title: String,
        val cookie: String,
        val service: String,
        val orientation: Int,
        val type: WebTitleBarStyle
    ) : NaviAction()
    /**
     * Only url is required; by default title is null, showHeader is true and close is false.
     */
    data class CommonOpen(
        val url: String,
        val title: String? = null,
        val showHeader: Boolean = true,
        val close: Boolean = false
    ) : NaviAction()

    /**
     * The nullable Boolean gives three distinct states: true, false and null.
     */
    data class WebviewState(val isActive: Boolean?) : NaviAction()

    object CommonUnsetBackHandler : NaviAction()

    object CommonClose : NaviAction()
    object CommonRequestAppKey : NaviAction()

    object NaviRestartApp : NaviAction()
    object CommonSnapshot : NaviAction()
    data class NaviGoAroundFirstCategory(
        val x: Int,
        val y: Int,
        val radiousKm: Int,
        val cateCode: Int,
        val jsonStr: String
    ) : NaviAction()
    data class NaviOnFinish(val succeeded: String, val msg: String): NaviAction()
    data class CommonSetBackHandler(val callBack:String): NaviAction()

    data class NaviDownloadDlc(val id: String): NaviAction()

    data class NaviDeleteDlcCache(val type: String): NaviAction()

    data class NaviNavigate(val uri: Uri) : NaviAction()

    data class NaviCopyToClipboard(val content: String) : NaviAction()

    data class NaviPlayOrStopDlc(val url: String) : NaviAction()

    data class NaviShareToText(val url: String) : NaviAction()

    object CommonRestartApp : NaviAction()
    data class ReqIntent(val intent: Intent, val checkExistPackage: Boolean): NaviAction()

    data class CommonPayment(val action: PaymentResult) : NaviAction()

    data class CommonPlaySound(
        val type: String
    ): NaviAction()

    data class CommonIdentityVerification(
        val purpose: String
    ): NaviAction()

    /**
     * autoPayCardKey may be null, while method and isSkippable must always be supplied.
     */
    data class CommonAuthKeyPad(
        val method: String,
        val autoPayCardKey: String?,
        val isSkippable: Boolean,
    ): NaviAction()

    data class CommonCarOwner(
        val code: String
    ) : NaviAction()

    data class CommonCarAction(
        val value: String
    ) : NaviAction()

    object CommonShareImage : NaviAction()

    object CommonRefreshTauthToken : NaviAction()

}

package app.identity2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config3.ServiceUrlConfig
import app.koin2.KoinHolder
import com.kakao.app.platformcore.paymentmethod.PaymentMethodManageActivity
import com.kakao.t.library.userawarewebview.UserAwareWebViewActivity
import com.kakao.t.platformcore.pin.PinActivity

/**
 * Builds the intents of the platform screens: the PIN screen, the payment-method screen, web pages
 * and the store page of an app.
 */
object IntentFactory {

    fun pin(context: Context, pinType: PinType): Intent = PinActivity.getIntent(context, pinType)

    /**
     * The payment-method screen reads the provider type from its "type" extra.
     */
    fun paymentMethodManage(context: Context, type: String?): Intent =
        Intent(context, PaymentMethodManageActivity::class.java).apply {
            if (type != null) putExtra("type", type)
        }

    fun userawareWebview(
        context: Context,
        url: String,
        exitAction: ScreenExitAction = ScreenExitAction.BACK_BUTTON,
        title: String? = null,
    ): Intent = Intent(context, UserAwareWebViewActivity::class.java)
        .putExtra("url", url)
        .putExtra("toolbarTitle", title)
        .putExtra("toolbarStatus", exitAction)

    /**
     * The phone registration page comes from the server as a URL and opens in the web view.
     */
    fun phoneRegister(context: Context, url: String): Intent =
        userawareWebview(context, url, ScreenExitAction.CLOSE_BUTTON)

    /**
     * The notice page: the web view shows the notice whose id is the path of its "notice" link.
     */
    fun notice(context: Context, noticeId: String): Intent =
        Intent(context, UserAwareWebViewActivity::class.java)
            .setData(Uri.Builder().scheme("app").authority("notice").appendPath(noticeId).build())

    /**
     * The T point web page in the web view, on one of its pages (as the mall page, "charge" opens
     * the charge page under it).
     */
    fun tPoint(context: Context, page: String): Intent =
        userawareWebview(context, "${KoinHolder.getKoin().get<ServiceUrlConfig>().tPointWebUrl}/$page")

    /**
     * Connecting and disconnecting the T point account both happen on the T point web page, whose
     * domain already follows the server stage; the SDK and stage flags pick no other page.
     */
    fun tPointAccountConnect(context: Context, isSdk: Boolean, isProductionStage: Boolean): Intent =
        userawareWebview(context, KoinHolder.getKoin().get<ServiceUrlConfig>().tPointWebUrl)

    fun tPointAccountDisconnect(context: Context, isSdk: Boolean, isProductionStage: Boolean): Intent =
        userawareWebview(context, KoinHolder.getKoin().get<ServiceUrlConfig>().tPointWebUrl)

    fun playStore(context: Context, packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
}

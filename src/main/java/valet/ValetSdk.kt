/*
 * Serves as the valet feature's entry point, which the host app sets up by calling initialize with
 * a delegate before any code reads that delegate. Notification clicks are parsed into a push, and
 * its type picks a page route, falling back to the booking's valet page when the needed field is
 * absent. Deep links, push messages and plain starts go straight to the deep link handler, push
 * handler or page router. The delegate gives back host services such as networking, sound,
 * notifications, booking screen checks and analytics.
 */
package valet

import android.content.Context
import app.coupon.PaymentType
import app.res.values.ValetModules
import org.koin.core.module.Module
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import valet.deeplink.DeepLinkHandler
import app.logging2.AppLogger
import valet.model.ValetPush.ValetPushType
import valet.navigation.ValetPageRouter
import valet.model.NotificationInfo
import valet.model.SoundType
import valet.push.ValetPushHandler
import tracking.AnalyticsTracker

object ValetSdk {
    const val deepLinkHost = "valet"
    const val verticalCode = "VALET"
    /**
     * With a supervisor job, one failed child coroutine does not cancel its siblings or the scope.
     */
    private val supervisorJob = SupervisorJob()
    val coroutineScope = CoroutineScope(Dispatchers.IO + supervisorJob)

    val SUPPORTED_PAYMENT_METHODS = listOf(
        PaymentType.CARD,
        PaymentType.TPOINT
    )

    /**
     * A getter, so each read calls getValetModules again instead of caching a list.
     */
    val koinModule: List<Module>
        get() = ValetModules.getValetModules()

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException; only initialize
     * can assign it.
     */
    lateinit var delegate: ValetDelegate
        private set

    fun initialize(delegate: ValetDelegate) {
        this.delegate = delegate
    }

    fun actionClickNotification(context: Context, payload: String) {
        AppLogger.i("actionClickNotification payload:$payload")
        // A payload that yields no push ends the call with no navigation.
        val valetPush = ValetPushHandler.getValetPush(payload) ?: return
        AppLogger.i("actionClickNotification valetPush.type:${valetPush.type} bookingId:${valetPush.bookingId}")
        when (valetPush.type) {
            ValetPushType.CANCEL_REGISTER,
            ValetPushType.FAIL -> {
                ValetPageRouter.goToFailPage(context)
            }

            ValetPushType.REGISTER -> {
                // With a plate number the register page opens; without one, the valet page for the
                // booking opens instead.
                valetPush.plateNumber?.let {
                    ValetPageRouter.goToRegisterPage(context, it, true)
                } ?: ValetPageRouter.startValetPage(context, valetPush.bookingId)
            }

            ValetPushType.RESERVATION -> {
                // Same fallback as register: a product id opens the reservation page, otherwise
                // the booking's valet page.
                valetPush.productId?.let {
                    ValetPageRouter.goToReservationPage(context, it, true)
                } ?: ValetPageRouter.startValetPage(context, valetPush.bookingId)
            }

            else -> {
                // Any push type not listed above opens the valet page for its booking id, which
                // may be null.
                ValetPageRouter.startValetPage(context, valetPush.bookingId)
            }
        }
    }

    fun moveToMain(context: Context) {
        ValetPageRouter.goToMainPage(context)
    }

    fun start(context: Context, bookingId: String?) {
        ValetPageRouter.startValetPage(context, bookingId)
    }

    suspend fun processDeepLink(context: Context, data: String?) {
        DeepLinkHandler.processDeepLink(context, data)
    }

    fun processPushMessage(context: Context, payload: String) {
        ValetPushHandler.processPushMessage(context, payload)
    }

    interface ValetDelegate {
        fun navigateToCompositePoiDetail(
            context: Context,
            storeId: String,
            isFromDeepLink: Boolean = false
        )

        fun navigateToCompositeBookingScreen(context: Context, bookingId: String)
        fun isShowingBookingScreen(targetBookingId: String): Boolean
        fun refreshBookingScreen(bookingId: String)
        fun getRetrofit(): Retrofit
        fun playSound(context: Context, soundTypeDto: SoundType)

        fun showPushNotification(context: Context, notiInfo: NotificationInfo)

        fun cancelNotification(context: Context, notificationId: Int)
        fun getValetContextTracker(): AnalyticsTracker
    }
}

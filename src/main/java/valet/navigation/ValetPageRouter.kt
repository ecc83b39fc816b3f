/*
 * Routes the user between valet screens. The main, fail and register activities are started
 * directly, and each intent first passes through addActivityNewTaskFlagIfNeeded with the calling
 * context. Reservation detail and booking screens are handed to ValetSdk.delegate instead. The
 * main and fail routes do nothing when the context already is the target activity. startValetPage
 * is the network-checked entry point: it picks the main page or the booking screen depending on
 * whether a booking id is given.
 */
package valet.navigation

import android.content.Context
import android.widget.Toast
import app.logging2.AppLogger
import app.navigation2.NaviVerticalStringIds
import app.util2.DeviceUtils
import com.brisavik.navi.vertical.valet.presentation.base.ValetBaseActivity
import com.brisavik.navi.vertical.valet.presentation.ui.fail.ValetFailActivity
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainActivity
import com.brisavik.navi.vertical.valet.presentation.ui.register.ValetRegisterActivity
import org.koin.core.component.KoinComponent
import valet.ValetSdk
import util.addActivityNewTaskFlagIfNeeded

object ValetPageRouter: KoinComponent {
    
    /**
     * Only a ValetBaseActivity context is finished. An application context or a non-valet context
     * is left untouched, so callers may pass any Context.
     */
    private fun finishActivity(context: Context) {
        if (context is ValetBaseActivity) {
            context.finish()
        }
    }

    /**
     * Valet 메인 페이지로 이동합니다.
     * @param finishBeforeActivity 이동 후 현재 Activity를 종료할지 여부
     * */
    fun goToMainPage(context: Context, finishBeforeActivity: Boolean = true) {
        // Returning early keeps the main page from being stacked on itself and leaves the current
        // activity running.
        if (context is ValetMainActivity) return

        context.startActivity(
            ValetMainActivity.newIntent(context).apply { addActivityNewTaskFlagIfNeeded(context) }
        )
        // The caller is finished only after startActivity, so the previous screen is dropped once
        // the next one has been requested.
        if (finishBeforeActivity) {
            finishActivity(context)
        }
    }

    /**
     * Valet 실패 페이지로 이동합니다.
     * */
    fun goToFailPage(context: Context) {
        // Same guard as the main route, so a second fail page is never opened over an existing
        // one.
        if (context is ValetFailActivity) return

        context.startActivity(
            ValetFailActivity.newIntent(context).apply { addActivityNewTaskFlagIfNeeded(context) }
        )
        // Unlike the main route, this one has no option to keep the caller, so a ValetBaseActivity
        // caller is always finished.
        finishActivity(context)
    }

    /**
     * Valet 차량 등록 페이지로 이동합니다.
     * @param carNumber 차량번호
     * @param isFromPush 푸시에 의한 이동인지 여부, default = false
     * */
    fun goToRegisterPage(
        context: Context, carNumber: String, isFromPush: Boolean = false
    ) {
        // The caller is not finished, so the register page opens on top of it.
        context.startActivity(
            ValetRegisterActivity.newIntent(
                context, carNumber, null, isFromPush
            ).apply { addActivityNewTaskFlagIfNeeded(context) }
        )
    }

    /**
     * Valet 예약 상세 페이지로 이동합니다.
     * @param id 예약 ID
     * @param isFromPush 푸시에 의한 이동인지 여부, default = false
     * */
    fun goToReservationPage(
        context: Context, id: String, isFromPush: Boolean = false
    ) {
        // Any Exception from the delegate call is logged. The route then falls back to the main
        // page, which also finishes the caller when it is a ValetBaseActivity.
        try {
            ValetSdk.delegate.navigateToCompositePoiDetail(context, id)
        } catch (e: Exception) {
            AppLogger.w("goToReservationPage exception")
            e.printStackTrace()
            AppLogger.e(e)
            goToMainPage(context)
        }
    }

    fun startValetPage(context: Context, bookingId: String?) {
        // With no network connection, a short toast is shown and no navigation happens.
        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(
                context,
                context.getString(NaviVerticalStringIds.navi_vertical_network_error),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // A null bookingId opens the main page. Any non-null id, even an empty one, goes to the
        // delegate's booking screen.
        if (bookingId == null) {
            goToMainPage(context)
        } else {
            ValetSdk.delegate.navigateToCompositeBookingScreen(context, bookingId)
        }
    }
}

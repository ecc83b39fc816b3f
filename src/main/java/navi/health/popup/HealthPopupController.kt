/*
 * Turns the health-check view model's events into modal dialogs and feeds the user's choices back
 * into it. The view model sets its popup flag before emitting an event, and `binding` observes
 * `uiEvent` and sends each event to the matching dialog method. Until a dialog path calls
 * `hideHealthPopup`, the view model skips further health checks, so every dismiss route that
 * should allow re-checking must clear the flag. The other buttons leave the app's current state by
 * logging out, waking the account, opening the store listing or shutting the app down.
 */
package navi.health.popup

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.brisavik.navi.home.ui.intro.agreement.AgreementDialog
import app.config.server.AppConfig
import app.design.DrawableResources
import app.toast.DialogUtil
import app.livedata.EventObserver
import app.torravan.ApiContainer
import app.res2.StringIds
import timber.log.Timber

class HealthPopupController(
    private val activity: AppCompatActivity,
    private val pluginContext: ApiContainer,
    private val healthViewModel: HealthCheckViewModel,
) {
    // 이용약관 동의 다이얼로그
    private fun showAgreementDialog() {
        // The agreement dialog cannot be cancelled, so it is closed only through success or the
        // negative button, and both clear the popup flag.
        AgreementDialog.show(
            activity,
            cancellable = false,
            onSucceed = {
                healthViewModel.hideHealthPopup()
            },
            onClickNegative = {
                healthViewModel.hideHealthPopup()
            },
        )
    }

    // 휴면계정 전환 다이얼로그 (앱 종료 / 정상 전환하기)
    private fun showDormantAccountDialog() {
        // Returning here shows no dialog while the view model's popup flag stays set, so
        // `requestHealthCheck` keeps returning early until `hideHealthPopup` is called elsewhere.
        if (activity.isFinishing) {
            return
        }
        val title = activity.getString(StringIds.msg_error_navi_dormant_account_title)
        val message =
            activity.getString(StringIds.msg_error_navi_dormant_account_msg)
        val image = DrawableResources.navi_ic_48_error
        val positiveText = activity.getString(StringIds.label_yes_2)
        val negativeText = activity.getString(StringIds.label_no)

        // The negative button exits the app and the positive button asks the server to wake the
        // account. Cancelling and the positive button clear the popup flag here.
        with(DialogUtil) {
            activity.showConfirmDialog(
                title = title,
                msg = message,
                iconRes = image,
                cancelBtnString = negativeText,
                okBtnString = positiveText,
                negativeListener = {
                    pluginContext.appInfoApi.shutdownDortaLor()
                },
                positiveListener = {
                    healthViewModel.hideHealthPopup()
                    healthViewModel.requestWakeUp()
                },
                cancelListener = { healthViewModel.hideHealthPopup() },
            )
        }
    }


    // 강제업데이트 확인 다이얼로그
    private fun showForceUpdateDialog() {
        if (activity.isFinishing) {
            return
        }
        val title = activity.getString(StringIds.msg_error_navi_update_title)
        val message =
            activity.getString(StringIds.msg_error_navi_force_update_msg)
        val positiveText = activity.getString(StringIds.label_version_update)

        with(DialogUtil) {
            // Only cancelling clears the flag here; the update button ends in shutdown whatever
            // happens with the store intent.
            activity.showConfirmDialog(
                title = title,
                msg = message,
                okBtnString = positiveText,
                positiveListener = {
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + AppConfig.MARKET_PACKAGE_NAME),
                        )
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        Timber.e(e, "Error Move market ")
                    }
                    pluginContext.appInfoApi.shutdownDortaLor()
                },
                cancelListener = { healthViewModel.hideHealthPopup() },
            )
        }
    }


    // 로그인 만료 다이얼로그
    private fun showLoginExpiredDialog() {
        if (activity.isFinishing) {
            return
        }
        val title = activity.getString(StringIds.auth_expired_token)
        val image = DrawableResources.navi_ic_48_info
        val positiveText = activity.getString(StringIds.label_confirm)

        with(DialogUtil) {
            // Confirming logs the user out through `userApi` without clearing the flag, while
            // cancelling clears it so later checks can run again.
            activity.showConfirmDialog(
                title = title,
                iconRes = image,
                okBtnString = positiveText,
                positiveListener = {
                    pluginContext.userApi.logout(activity)
                },
                cancelListener = { healthViewModel.hideHealthPopup() },
            )
        }
    }



    /**
     * This must be called before events can reach any dialog. LiveData delivers events only while
     * `lifecycleOwner` is at least started, so dialogs never open on a stopped screen. The `when`
     * covers every `HealthEvent` subtype, so a new subtype added to the sealed class needs a
     * branch here.
     */
    fun binding(lifecycleOwner: LifecycleOwner) {

        healthViewModel.uiEvent.observe(
            lifecycleOwner,
            EventObserver(
                onEventUnHandledContent = { event: HealthCheckViewModel.HealthEvent ->
                    when (event) {
                        is HealthCheckViewModel.HealthEvent.AgreementNeededEvent -> {
                            showAgreementDialog()
                        }

                        is HealthCheckViewModel.HealthEvent.LoginExpiredEvent -> {
                            showLoginExpiredDialog()
                        }

                        is HealthCheckViewModel.HealthEvent.ForceUpdateEvent -> {
                            showForceUpdateDialog()
                        }
                        is HealthCheckViewModel.HealthEvent.DormantAccountEvent -> {
                            showDormantAccountDialog()
                        }
                    }
                },
            ),
        )
    }


}

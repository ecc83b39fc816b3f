/*
 * Turns shared parking UI events into popups, toasts and navigation for the given activity. An
 * optional onEvent override takes over every event, so the built-in handling is only the fallback.
 * Error popups are given one of the back actions (ErrorBackAction, GoBackAction, NoOpAction,
 * ServerErrorBackAction), which decide whether dismissing or confirming the popup leaves the
 * screen.
 */
package parking.home.ui

import androidx.appcompat.app.AppCompatActivity
import app.navigation2.NaviVerticalStringIds
import app.bootstrap.AppHolder
import app.toast.showToast
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import parking.log.ParkingLogger
import parking.navigation.ParkingNavigator

private class ParkingUiEventHandler(private val onEvent: ((ParkingBaseViewModel.UiEvent) -> Unit)?, private val activity: AppCompatActivity) : (ParkingBaseViewModel.UiEvent) -> Unit {
    override fun invoke(event: ParkingBaseViewModel.UiEvent) {
    // When onEvent is non-null its invoke returns Unit, which is non-null, so the when is skipped;
    // the when runs only when no override was supplied.
    onEvent?.invoke(event) ?: when (event) {
        is ParkingBaseViewModel.UiEvent.ShowDefaultPopup -> {
            showDefaultPopup(activity, event.title, confirm = event.onConfirmAction)
        }

        is ParkingBaseViewModel.UiEvent.ShowDefaultErrorPopup -> {
            // Falls back to the generic unknown-error string when the event has no title.
            val errorTitle = event.title
                ?: activity.getString(NaviVerticalStringIds.navi_vertical_unknown_error)
            showDefaultError(activity, errorTitle, event.message, confirm = ErrorBackAction(event))
        }

        is ParkingBaseViewModel.UiEvent.ShowApiErrorByErrorCode -> {
            // Error codes are matched as exact strings, so any code not listed here, including a
            // null one, takes the else branch.
            when (event.errorCode) {
                "10600", "10605" -> {
                    // Codes 10600 and 10605 share one fixed message, and dismissing this popup
                    // always navigates back.
                    showDefaultError(
                        activity,
                        activity.getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_already_registered),
                        dismiss = activity.getString(NaviVerticalStringIds.navi_vertical_close),
                        dismissAction = GoBackAction
                    )
                }

                "10602" -> {
                    // For code 10602 dismissing leaves the user on the current screen.
                    showDefaultError(
                        activity,
                        activity.getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_invalid_payment),
                        dismiss = activity.getString(NaviVerticalStringIds.navi_vertical_close),
                        dismissAction = NoOpAction
                    )
                }

                else -> {
                    // Server title and message are shown as given, and leaving the screen depends
                    // on the event's isNeedFinish.
                    showDefaultError(
                        activity,
                        event.title ?: activity.getString(NaviVerticalStringIds.navi_vertical_unknown_error),
                        event.message,
                        dismiss = activity.getString(NaviVerticalStringIds.navi_vertical_close),
                        dismissAction = ServerErrorBackAction(event)
                    )
                }
            }
        }

        is ParkingBaseViewModel.UiEvent.Close -> ParkingNavigator.goToMainPage(activity)
        is ParkingBaseViewModel.UiEvent.Finish -> ParkingNavigator.goToBack()

        is ParkingBaseViewModel.UiEvent.ShowToast -> {
            // Int values are treated as string resource ids and String values as literal text;
            // anything else shows no toast.
            when (val v = event.any) {
                is Int -> {
                    // Format arguments are only passed when the list exists and has entries.
                    if (event.args != null && event.args.isNotEmpty()) {
                        activity.showToast(activity.getString(v, event.args), event.duration)
                    } else {
                        activity.showToast(activity.getString(v), event.duration)
                    }
                }
                is String -> activity.showToast(v)
                else -> {
                    // No-op for other types here
                }
            }
        }

        is ParkingBaseViewModel.UiEvent.UnpaidRedirect -> {
            // The payment module builds the unpaid-screen intent from the event's unpaid and
            // booking ids, under the fixed "PARKING" category.
            ParkingLogger.w("ParkingBaseViewModel.CommonUIEvent.RedirectUnpaidScreen")
            val intent = AppHolder.delegate.payment.getUnPaidIntent(
                activity,
                "PARKING",
                event.unpaidId,
                event.bookingId
            )
            activity.startActivity(intent)
            // The parking screen is popped only after the unpaid screen has been started.
            ParkingNavigator.goToBack()
        }

        else -> Unit
    }
    }
}

/*
 * Turns one-shot UI events from DriveStartViewModel into screens and dialogs on the given
 * activity. Several events carry a CompletableDeferred, and the dialogs complete it with the
 * user's choice so that whoever awaits it can continue. Nothing happens until binding is called.
 * binding collects the event flow in the activity's lifecycle scope and observes the progress flag
 * with the given lifecycle owner. Each event is handled at most once, because content already
 * taken is skipped.
 */
package app.drive2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.design.DrawableResources
import app.drive2.DriveStartViewModel.UiEvent
import app.error.ErrorCode
import app.error.createNPError
import app.navigation.ScreenNavigator
import app.res2.StringIds
import app.toast.DialogUtil
import com.brisavik.navi.drive.sdk.domain.model.NPError
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class DriveFlowHandler(
    private val activity: AppCompatActivity,
    private val naviViewModel: DriveStartViewModel
) : KoinComponent {
    /**
     * Both dependencies are resolved lazily from Koin on first use; sdkDialogs is only used for
     * the SDK init failure dialog.
     */
    private val sdkDialogs: NaviSdkInitializer by inject()
    private val navigator: ScreenNavigator by inject()

    private fun showDriveScreen() {
        Timber.d("showDriveScreen")
        // run makes the activity the receiver, so this calls navigator.moveDriveScreen(activity).
        activity.run(navigator::moveDriveScreen)
    }

    private fun showFerryGuide(userSelectDeferred: CompletableDeferred<Boolean>) {
        // Completes with true only when the dialog ends with DialogOk; any other finish result
        // completes with false.
        NPErrorDialogs.showNPErrorDialog(
            activity.supportFragmentManager,
            activity,
            createNPError(
                errorCode = ErrorCode.R20415,
                msg = activity.getString(StringIds.msg_ferry_guide_included)
            )
        ) { userSelectDeferred.complete(it is FinishResult.DialogResult.DialogOk) }
    }

    /**
     * A one-button info dialog; nothing is reported back to the view model.
     */
    private fun showStorageSizeMinPopup(){
        val title = activity.getString(StringIds.storige_size_min_popup_title)
        val message = activity.getString(StringIds.storige_size_min_popup_message)
        val btnText = activity.getString(StringIds.label_confirm)
        // The dialog helpers are extensions declared inside DialogUtil
        with(DialogUtil) {
            activity.showConfirmDialog(
                title = title,
                msg = message,
                okBtnString = btnText,
                iconRes = DrawableResources.navi_ic_48_info
            )
        }
    }

    private fun showNPError(
        error: NPError,
        userSelectDeferred: CompletableDeferred<UiEvent.ErrorEvent.ErrorAction>?,
    ) {
        NPErrorDialogs.showNPErrorDialog(activity.supportFragmentManager, activity, error) {
            // Maps the dialog's finish result to an ErrorAction for the waiting caller; when the
            // deferred is null, the result is not reported anywhere.
            when (it) {
                is FinishResult.IgnoreResult -> {
                    userSelectDeferred?.complete(UiEvent.ErrorEvent.ErrorAction.IGNORE_REI)
                }
                is FinishResult.DialogResult -> {
                }
                is FinishResult.RetryResult -> {
                    userSelectDeferred?.complete(UiEvent.ErrorEvent.ErrorAction.RETRY)
                }
                is FinishResult.StopRouteResult -> {
                    userSelectDeferred?.complete(UiEvent.ErrorEvent.ErrorAction.CANCEL)
                }
                is FinishResult.NavigateToTruckSettingResult -> {
                    // The truck setting screen is opened before ERROR_TRUCK_MIGRATION is reported.
                    navigator.moveSettingCarTypeScreen(activity)
                    userSelectDeferred?.complete(UiEvent.ErrorEvent.ErrorAction.ERROR_TRUCK_MIGRATION)
                }
            }
        }
    }

    fun binding(
        lifecycleOwner: LifecycleOwner,
    ) {
        // Collection runs in the activity's lifecycleScope rather than on lifecycleOwner, and
        // calling binding twice starts a second collector.
        naviViewModel.uiEvent.onEach {
            // getContentIfNotHandled returns null once the content has been taken, so a repeated
            // event is ignored.
            val uiEvent = it.getContentIfNotHandled() ?: return@onEach
            when (uiEvent) {
                is UiEvent.RouteFailureEvent -> showDriveScreen()
                is UiEvent.UserSelectEvent -> showFerryGuide(uiEvent.userSelectDeferred)
                is UiEvent.ErrorEvent -> showNPError(uiEvent.error, uiEvent.userSelectDeferred)
                // LowMemoryEvent is an object, so it is matched by equality without is.
                UiEvent.LowMemoryEvent -> showStorageSizeMinPopup()
                is UiEvent.NpErrorEvent -> showSdkInitFail(uiEvent.error, uiEvent.userSelectDeferred)
            }
        }.launchIn(activity.lifecycleScope)

        // showLoading is an extension declared inside DialogUtil, whereas dismissLoading takes the
        // activity as an argument.
        naviViewModel.isShowProgress.observe(lifecycleOwner) { isShowProgress ->
            if (isShowProgress)
                with(DialogUtil) { activity.showLoading() }
            else
                DialogUtil.dismissLoading(activity)
        }
    }

    /**
     * Retry completes the deferred with true, and the negative button completes it with false.
     */
    private fun showSdkInitFail(error: NPError, userSelectDeferred: CompletableDeferred<Boolean>) {
        sdkDialogs.showSdkInitFailDialog(
            activity = activity,
            error = error,
            retryListener = { userSelectDeferred.complete(true) },
            negativeListener = { userSelectDeferred.complete(false) }
        )
    }
}

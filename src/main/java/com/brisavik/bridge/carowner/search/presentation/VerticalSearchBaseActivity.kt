/*
 * Base activity for search screens that draws a subclass's SearchViewModel loading flags as
 * Compose overlays and turns its one-shot UI events into toasts, bottom sheets, navigation and
 * finishing. observe() chains observeState and observeUiEvent, both reading the abstract viewModel
 * each subclass supplies. Dialogs are posted from lifecycleScope coroutines. Each lifecycle
 * callback logs its step, and onStart/onStop keep a counter shared across all subclass instances.
 */
package com.brisavik.bridge.carowner.search.presentation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.bootstrap.KoinProvider
import vertical.common.compose.Loading
import parking.filter.ui.LoadingWaitOneMinute
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import parking.log.ParkingLogger
import app.navigation2.NaviVerticalStringIds
import app.navigation2.unpaidScreenResultLauncher
import app.parking5.RalvaLor
import app.result.ui.CommonBottomSheetDialog
import app.result.ui.MessageBottomSheet
import app.toast.applyStatusBarIconBlack
import app.toast.showToast
import app.toast.updateStatusBarTransparent
import java.util.concurrent.atomic.AtomicInteger

abstract class VerticalSearchBaseActivity: AppCompatActivity(), KoinProvider {

    companion object {
        /**
         * Shared by every instance of every subclass: onStart adds one and onStop removes one, so
         * screen A started, then B started, then A stopped leaves 1.
         */
        var visibleActivityCount = AtomicInteger(0)
    }

    protected abstract val viewModel: SearchViewModel
    /**
     * Created during construction, before onCreate; UnpaidBookingEvent uses it to open the unpaid
     * screen and get a success flag back.
     */
    private val unpaidResultLauncher = unpaidScreenResultLauncher()
    /**
     * Wall-clock milliseconds of the latest onResume.
     */
    private var lastResumedAt: Long = 0

    @Composable
    private fun observe() {
        observeState()
        observeUiEvent()
    }

    @Composable
    private fun observeState() {
        // observeAsState(false) treats a not-yet-emitted flag as false, so nothing shows until
        // true arrives; both overlays can be visible at once.
        viewModel.progress.observeAsState(false).run {
            if (value) Loading()
        }

        viewModel.progressWaiteOneMinute.observeAsState(false).run {
            if (value) {
                LoadingWaitOneMinute()
            }
        }
    }

    @Composable
    private fun observeUiEvent() {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Bound to the composition's lifecycle owner, so LiveData delivers events only while that
        // owner is at least STARTED.
        viewModel.commonUIEvent.observe(lifecycleOwner, EventObserver {
            when (it) {
                is SearchViewModel.UiEvent.ShowToastEvent -> {
                    val message = it.any
                    // The payload is either a string resource id or a literal string; any other
                    // type shows no toast.
                    if (message is Int) {
                        val args = it.args
                        // Formats the resource with args only when args is non-null and non-empty,
                        // otherwise loads the plain string.
                        val msg = if (args.isNullOrEmpty().not()) {
                            getString(message, args)
                        } else {
                            getString(message)
                        }
                        showToast(msg)
                    } else if (message is String)
                        showToast(message)
                }
                is SearchViewModel.UiEvent.ShowDefaultErrorPopup -> {
                    // A null title falls back to the unknown-error string; the confirm button
                    // finishes only when isNeedFinish is exactly true, so null behaves like false.
                    showDefaultError(
                        it.title ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error), it.message ,
                        { if (it.isNeedFinish == true) finish() }
                    )
                }
                is SearchViewModel.UiEvent.ShowDefaultPopup -> {
                    // Success-style sheet with no message; its confirm button runs the event's
                    // action.
                    showDefaultPopup(
                        it.title, null,
                        it.onConfirmAction
                    )
                }
                is SearchViewModel.UiEvent.DismissEvent -> {
                    moveToCs()
                }

                is SearchViewModel.UiEvent.ShowApiErrorByErrorCode -> {
                    // Codes are compared as strings: "10600" and "10605" finish on close, "10602"
                    // closes with an empty action so the screen stays open, and any other code
                    // shows the event's own title and message.
                    when (it.errorCode) {
                        "10600", "10605" -> {
                            showDefaultError(
                                getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_already_registered),
                                negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                                negativeAction = { finish() }
                            )
                        }
                        "10602" -> {
                            showDefaultError(
                                getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_invalid_payment),
                                negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                                negativeAction = {  }
                            )
                        }
                        else -> {
                            showDefaultError(
                                it.title ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error), it.message,
                                negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                                negativeAction = { if (it.isNeedFinish == true) finish() }
                            )
                        }
                    }
                }

                is SearchViewModel.UiEvent.UnpaidBookingEvent -> {
                    // Opens the unpaid screen for "PARKING" with unpaidId; on success it first
                    // navigates to the composite booking screen with the event's bookingId.
                    unpaidResultLauncher.show(
                        "PARKING",
                        it.unpaidId
                    ) { isSuccess ->
                        if (isSuccess) {
                            //결재 성공시에 동작
                            //예약 완료화면 연결
                            RalvaLor.delegate.navigateToCompositeBookingScreen(
                                this@VerticalSearchBaseActivity,
                                it.bookingId,
                            )
                        }
                        // Runs whether or not payment succeeded, so this screen closes once the
                        // unpaid screen returns.
                        finish()
                    }
                }

                is SearchViewModel.UiEvent.FinishEvent -> {
                    finish()
                }

                is SearchViewModel.UiEvent.ClearEvent -> {
                    finish()
                }
            }
        })
    }

    /**
     * The confirm button appears only when positiveAction is given; the negative text and action
     * pass through unchanged, so both null means no negative button is requested.
     */
    protected fun showDefaultError(
        title: String?,
        message: String? = null,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        needToFinishLastDialog: Boolean = false
    ) {
        lifecycleScope.launch {
            MessageBottomSheet.show(
                this@VerticalSearchBaseActivity,
                imageType = MessageBottomSheet.ImageType.FAIL,
                titleText = title,
                messageText = message,
                negativeText =  negativeText,
                negativeAction = negativeAction,
                positiveText =  if(positiveAction == null) null else getString(NaviVerticalStringIds.navi_vertical_confirm),
                positiveAction = positiveAction,
                needToFinishLastDialog = needToFinishLastDialog
            )
        }
    }

    /**
     * Always uses the success image and a confirm button; a null responseClickAction is passed
     * through as is.
     */
    protected fun showDefaultPopup(
        title: String,
        message: String? = null,
        responseClickAction: (() -> Unit)? = null
    ) {
        lifecycleScope.launch {
            CommonBottomSheetDialog.show(
                this@VerticalSearchBaseActivity,
                imageType = CommonBottomSheetDialog.ImageType.SUCCESS,
                titleText = title,
                messageText = message,
                positiveText =  getString(NaviVerticalStringIds.navi_vertical_confirm),
                positiveAction = responseClickAction
            )
        }
    }

    private fun logLifecycle(step: String) {
        ParkingLogger.d("-- ${step} ${this::class.java.simpleName} ${this.hashCode()}")
    }

    /**
     * Open so subclasses can restyle the status bar; onCreate calls it after super.onCreate, when
     * the window exists.
     */
    protected open fun applyStatusBarStyle() {
        updateStatusBarTransparent()
        window.applyStatusBarIconBlack()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        logLifecycle("onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle("onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logLifecycle("onNewIntent")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
        lastResumedAt = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")
        // Counted at start rather than resume, so a paused but still visible screen stays counted.
        visibleActivityCount.incrementAndGet()
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
        visibleActivityCount.decrementAndGet()
    }

    /**
     * Hands navigation to AppHolder's screen delegate with this activity; DismissEvent leads here.
     */
    protected fun moveToCs() {
        AppHolder.delegate.screen.moveCS(this)
    }
}

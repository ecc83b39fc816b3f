/*
 * Base activity for valet screens. It logs every lifecycle callback, keeps a count of started
 * activities shared by all instances, and records when it was last resumed. It also turns the
 * progress flag and common UI events of a ValetViewModel into progress dialogs, bottom sheet
 * popups, navigation and finishing. A subclass must call observeCommons with its ViewModel; until
 * then no progress or common event reaches this class. Popups are shown from coroutines in
 * lifecycleScope, and the progress dialog is built lazily.
 */
package com.brisavik.navi.vertical.valet.presentation.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.dialog3.MessageBottomSheetDialog
import app.navigation2.unpaidScreenResultLauncher
import app.res.values.StringResourceIds
import app.util5.dismissSafely
import app.util5.progressDialog
import app.util5.showSafely
import kotlinx.coroutines.launch
import app.logging2.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.event.EventObserver
import valet.ValetSdk
import valet.navigation.ValetPageRouter
import velvavo.ValetTracker
import java.util.concurrent.atomic.AtomicInteger

abstract class ValetBaseActivity : AppCompatActivity(), KoinComponent {

    companion object {
        /**
         * Shared by every subclass instance: onStart adds one and onStop removes one. For example,
         * A starts (1), B starts (2), A stops (1), so a value above zero means some valet activity
         * is between onStart and onStop.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        var visibleActivityCount = AtomicInteger(0)
    }

    val valetTracker: ValetTracker by inject()
    /**
     * Built on first use; even hideProgress creates it, because it reads isShowing.
     */
    private val progressDialog: Dialog by lazy { progressDialog() }

    /**
     * Held as a field, so the same launcher is reused for every unpaid-screen event this activity
     * handles.
     */
    private val unpaidScreenLauncher = unpaidScreenResultLauncher()

    /**
     * A true value shows the progress dialog and a false value hides it.
     */
    private val progressObserver = EventObserver<Boolean> {
        if (it) showProgress() else hideProgress()
    }

    private fun logLifecycle(what: String) {
        AppLogger.d("-- $what ${this::class.java.simpleName} ${hashCode()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycle("onCreate")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
        // Sets the baseline that getElapsedSinceResume measures from.
        resumedAtMillis = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")
        visibleActivityCount.incrementAndGet()
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
        visibleActivityCount.decrementAndGet()
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle("onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logLifecycle("onNewIntent")
    }

    // 마지막 onResume 시각 (ms)
    private var resumedAtMillis: Long = 0L
        private set

    /**
     * Returns milliseconds since the last onResume. Before the first onResume the baseline is 0,
     * so the result is the whole current epoch time.
     */
    protected fun getElapsedSinceResume(): Long {
        return System.currentTimeMillis() - resumedAtMillis
    }

    // true 시 유저가 의도적으로 페이지를 닫은 경우
    protected var isDismissedByUser: Boolean = false

    private val commonUiEventObserver = EventObserver<ValetViewModel.ValetEvent> {
        when (it) {
            is ValetViewModel.ValetEvent.RedirectValetScreen -> {
                ValetPageRouter.startValetPage(context = this, bookingId = it.bookingId)
            }
            is ValetViewModel.ValetEvent.RedirectValetUnpaidScreen -> {
                // The callback runs whether or not payment succeeded. On success it opens the
                // composite booking screen for the same booking, and the activity finishes in both
                // cases.
                unpaidScreenLauncher.show("VALET", it.unpaidId) { isSuccess ->
                    if (isSuccess) {
                        ValetSdk.delegate.navigateToCompositeBookingScreen(this, it.bookingId)
                    }
                    // A failed or abandoned unpaid flow counts as a user dismissal; a success does
                    // not.
                    isDismissedByUser = !isSuccess
                    finish()
                }
            }
            is ValetViewModel.ValetEvent.GoToHome -> {
                ValetPageRouter.goToMainPage(this, it.finishBeforeActivity)
            }
            is ValetViewModel.ValetEvent.ShowDefaultPopup -> {
                showDefaultPopup(title = it.title, action = it.action)
            }
            is ValetViewModel.ValetEvent.ShowDefaultErrorPopup -> {
                // A missing title falls back to the generic failure text.
                showDefaultError(
                    title = it.title ?: getString(StringResourceIds.valet_base_fail),
                    message = it.message,
                    action = {
                        if (it.isNeedFinish == true) {
                            finish()
                        } else {
                            it.action?.invoke()
                        }
                    },
                )
            }
            is ValetViewModel.ValetEvent.ShowApiErrorByErrorCode -> {
                // Error codes are matched as strings. 406, 500 and 91000008 show a cancelable
                // sheet whose confirm does nothing extra. 4002 and 91000012 cannot be cancelled
                // and finish on confirm. Any unlisted code gets the generic failure title.
                when (it.errorCode) {
                    "406" -> {
                        showDefaultError(
                            title = getString(StringResourceIds.valet_error_pick_changed_payment),
                            message = getString(StringResourceIds.valet_error_pick_changed_payment_message),
                        )
                    }
                    "4002" -> {
                        showDefaultError(
                            title = getString(StringResourceIds.valet_error_message_duplicated_car_title),
                            message = getString(StringResourceIds.valet_error_message_duplicated_car_message),
                            action = {
                                finish()
                            },
                            cancelable = false,
                        )
                    }
                    "500" -> {
                        showDefaultError(
                            title = getString(StringResourceIds.valet_base_error_message_time_out),
                        )
                    }
                    "91000008" -> {
                        showDefaultError(
                            title = getString(StringResourceIds.valet_error_message_cancel_register_fail_title),
                            message = getString(StringResourceIds.valet_error_message_cancel_register_fail_message),
                        )
                    }
                    "91000009" -> {
                        // After a canceled pick, confirming reopens the valet page with no booking
                        // id.
                        showDefaultPopup(
                            title = getString(StringResourceIds.valet_error_pick_canceled),
                            action = {
                                ValetPageRouter.startValetPage(context = this, bookingId = null)
                            },
                            cancelable = false,
                        )
                    }
                    "91000012" -> {
                        showDefaultError(
                            title = getString(StringResourceIds.valet_error_message_valet_pass_car_number_changed_title),
                            message = getString(StringResourceIds.valet_error_message_valet_pass_car_number_changed_message),
                            action = {
                                finish()
                            },
                            cancelable = false,
                        )
                    }
                    else -> {
                        showDefaultError(
                            title = getString(StringResourceIds.valet_base_fail),
                        )
                    }
                }
            }
            is ValetViewModel.ValetEvent.Finish -> {
                // The Finish event opens customer service; it does not close this activity.
                moveToCustomerService()
            }
            is ValetViewModel.ValetEvent.Dismiss -> {
                finish()
            }
            is ValetViewModel.ValetEvent.PlaySound -> {
                ValetSdk.delegate.playSound(this, it.soundType)
            }
        }
    }

    protected fun moveToCustomerService() {
        AppHolder.delegate.screen.moveCS(this)
    }

    protected fun showDefaultError(
        title: String,
        message: String? = null,
        action: (() -> Unit)? = null,
        dismissAction: (() -> Unit)? = null,
        cancelable: Boolean? = true,
    ) {
        // The sheet is shown from a coroutine in lifecycleScope, so it runs only while this
        // activity's scope is alive and is cancelled on destroy.
        lifecycleScope.launch {
            // Uses the failure image. A dismissAction, if given, is passed through, unlike in
            // showDefaultPopup.
            MessageBottomSheetDialog.show(
                activity = this@ValetBaseActivity,
                imageType = MessageBottomSheetDialog.ImageType.FAIL,
                titleText = title,
                messageText = message,
                positiveText = getString(StringResourceIds.valet_base_confirm),
                positiveAction = action,
                dismissAction = dismissAction,
                cancelable = cancelable,
            )
        }
    }

    protected fun showDefaultPopup(
        title: String,
        message: String? = null,
        action: (() -> Unit)? = null,
        cancelable: Boolean? = true,
    ) {
        lifecycleScope.launch {
            // Same sheet as showDefaultError, but with the success image and no dismiss callback.
            MessageBottomSheetDialog.show(
                activity = this@ValetBaseActivity,
                imageType = MessageBottomSheetDialog.ImageType.SUCCESS,
                titleText = title,
                messageText = message,
                positiveText = getString(StringResourceIds.valet_base_confirm),
                positiveAction = action,
                cancelable = cancelable,
            )
        }
    }

    protected fun showDefaultPopup(
        @StringRes stringRes: Int,
        cancelable: Boolean? = true,
    ) {
        // Resolves the resource to text and shows it with no message and no confirm action.
        showDefaultPopup(
            getString(stringRes),
            cancelable = cancelable
        )
    }

    fun hideProgress() {
        AppLogger.i("hideProgress() from ${this::class.java.simpleName}")
        // Dismisses only when the dialog is showing, so repeated hide calls do nothing.
        if (progressDialog.isShowing) progressDialog.dismissSafely()
    }

    fun showProgress() {
        AppLogger.i("showProgress() from ${this::class.java.simpleName}")
        // Skipped while finishing. An open dialog is dismissed before showing again, so repeated
        // shows do not stack.
        if (!isFinishing) {
            if (progressDialog.isShowing) progressDialog.dismissSafely()
            progressDialog.showSafely()
        }
    }

    /**
     * Binds both observers with this activity as owner. Calling it for a second ViewModel adds a
     * second source to the same dialog and event handler.
     */
    fun observeCommons(vm: ValetViewModel) {
        vm.progress.observe(this@ValetBaseActivity, progressObserver)
        vm.commonUIEvent.observe(this@ValetBaseActivity, commonUiEventObserver)
    }
}

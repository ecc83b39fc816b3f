/*
 * Base activity for composite screens that keeps shared screen-visibility state, logs lifecycle
 * steps and hosts Compose content driven by a CompositeBaseViewModel. Subclasses call
 * setComposeContent once viewModel is ready; the content is then composed with a loading overlay
 * tied to viewModel.progress and an observer that turns each commonUIEvent into navigation, bottom
 * sheets, toasts or finish. onStart and onStop adjust a counter shared by all instances, and
 * onResume records which CompositeScreen is in front; isBookingScreen reads both. Results from
 * other activities come back through one registered launcher, which hands each result to the
 * callback stored just before launch.
 */
package com.brisavik.navi.vertical.composite.presentation.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.bootstrap.KoinProvider
import app.result.ui.CommonBottomSheetDialog
import app.result.ui.MessageBottomSheet
import app.livedata.EventObserver
import app.logging5.AppLogger
import app.composite.navigation.CompositePageNavigator as CompositeNavigator
import app.composite.screen.CompositeScreen
import app.tracking.screen.AnalyticsTracker
import app.toast.applyStatusBarIconBlack
import app.toast.showToast
import app.toast.updateStatusBarTransparent
import vertical.R
import app.navigation2.UnpaidScreenResultLauncher
import app.navigation2.unpaidScreenResultLauncher
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import vertical.common.compose.Loading

abstract class CompositeBaseActivity : AppCompatActivity(), KoinProvider {

    val compositeTracker: AnalyticsTracker by inject()

    private val unpaidScreenLauncher: UnpaidScreenResultLauncher = unpaidScreenResultLauncher()

    /**
     * Registered in a field initializer, so it exists before the activity is started, as AndroidX
     * requires. The callback is cleared after use so a later result cannot reach an old handler;
     * because there is one slot, a second launch before the first result replaces the first
     * callback.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        pendingResultCallback?.invoke(result)
        pendingResultCallback = null
    }

    /**
     * Reset on every onResume, so elapsedMillis measures time since the latest resume, not since
     * creation.
     */
    private var resumedAtMillis: Long = 0

    private var pendingResultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * Read only from the composables attached in setComposeContent, so it must be ready before setComposeContent
     * is called.
     */
    protected abstract val viewModel: CompositeBaseViewModel

    companion object {
        /**
         * Shared by every instance and overwritten on each resume; it is not cleared on pause or
         * stop, so it holds the last resumed screen even after that screen leaves view.
         */
        var currActivity: CompositeScreen? = null

        // Number of composite screens currently between onStart and onStop
        var visibleActivityCount = AtomicInteger(0)

        /**
         * Both conditions are needed because currActivity is never reset: if BOOKING was last
         * resumed and then stopped with no other composite screen started, the count is 0 and this
         * returns false.
         */
        fun isBookingScreen(): Boolean {
            return currActivity == CompositeScreen.BOOKING && visibleActivityCount.get() > 0
        }
    }

    protected open fun applyStatusBarStyle() {
        updateStatusBarTransparent()
        window.applyStatusBarIconBlack()
    }

    /**
     * When savedInstanceState is present the activity only finishes, so neither the status bar
     * style nor the onCreate log is applied to a restored instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance is closed instead of being rebuilt
        if (savedInstanceState != null) {
            finish()
        } else {
            applyStatusBarStyle()
            logLifecycle("onCreate")
        }
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")

        resumedAtMillis = System.currentTimeMillis()
        // Runs on each resume so whichever composite screen resumed last decides currActivity.
        resolveCurrActivity()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logLifecycle("onNewIntent")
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

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle("onDestroy")
    }

    private fun resolveCurrActivity() {
        // javaClass is the runtime subclass, so a subclass named X matches only the entry whose
        // simpleName is "X"; a subclass with no matching entry sets currActivity to null.
        currActivity = CompositeScreen.values().firstOrNull { it.simpleName == javaClass.simpleName }
    }

    open fun moveToMainScreen() {
        AppHolder.delegate.screen.moveMainActivity(this)
    }

    protected fun moveToCustomerService() {
        AppHolder.delegate.screen.moveCS(this)
    }

    protected fun elapsedMillis(): Long = System.currentTimeMillis() - resumedAtMillis

    /**
     * The callback is stored before launch because the launcher's callback reads it when the
     * result arrives; passing null means the result is dropped.
     */
    fun launchActivityForResult(intent: Intent, onResult: ((ActivityResult) -> Unit)?) {
        pendingResultCallback = onResult
        activityResultLauncher.launch(intent)
    }

    /**
     * Called inside setContent after the subclass content, so the Loading composable is emitted
     * after it and the UI event observer is tied to the composition's lifecycle owner.
     */
    @Composable
    private fun observe() {
        observeState()
        observeUiEvent()
    }

    @Composable
    private fun observeState() {
        // The initial value false means nothing is drawn until progress emits true.
        val isLoading by viewModel.progress.observeAsState(false)
        if (isLoading) { Loading() }
    }

    @Composable
    private fun observeUiEvent() {
        // The observer is bound to the current LifecycleOwner, so LiveData stops delivering when
        // that owner is destroyed.
        viewModel.commonUIEvent.observe(LocalLifecycleOwner.current, EventObserver {
            when (it) {
                is CompositeBaseViewModel.UiEvent.GoToAnotherPage -> {
                    CompositeNavigator.startCompositePage(this, it.page, it.isNeedFinishCurrentPage)
                }

                is CompositeBaseViewModel.UiEvent.RedirectCompositeUnpaidScreen -> {
                    redirectToUnPaidScreen(it.verticalCode, it.unpaidId, it.result)
                }

                is CompositeBaseViewModel.UiEvent.RedirectCompositeScreen -> {
                    // Moves to the main screen only when a booking id exists and finishing was
                    // requested; any other combination does nothing.
                    if (it.bookingId != null && it.isNeedFinishCurrentPage) {
                        moveToMainScreen()
                    }
                }

                is CompositeBaseViewModel.UiEvent.CloseCurrentPageEvent -> {
                }

                is CompositeBaseViewModel.UiEvent.ShowDefaultPopup -> {
                    showDefaultPopup(title = it.title, onConfirm = it.onConfirmAction)
                }

                is CompositeBaseViewModel.UiEvent.ShowDefaultErrorPopup -> {
                    // Falls back to the generic unknown-error text when the event carries no
                    // title.
                    val title = it.title ?: getString(R.string.navi_vertical_unknown_error)
                    showDefaultError(
                        title = title,
                        message = it.message,
                        onConfirm = { if (it.isNeedFinish == true) moveToMainScreen() },
                    )
                }

                is CompositeBaseViewModel.UiEvent.ShowApiErrorByErrorCode -> {
                    // The error code decides the sheet's second button: 10200 offers an unpaid
                    // check, 10600 and 10605 show a fixed title with a close button that has no
                    // action, the listed codes offer customer service, and any other code shows
                    // only the confirm button.
                    when (it.errorCode) {
                        "10200" -> {
                            showDefaultError(
                                title = it.title ?: getString(R.string.navi_vertical_unknown_error),
                                message = it.message,
                                onConfirm = { if (it.isNeedFinish == true) moveToMainScreen() },
                                cancelText = getString(R.string.navi_vertical_check_unpaid),
                                onCancel = {
                                    lifecycleScope.launch {
                                        // Run in lifecycleScope so the call is cancelled if the
                                        // activity is destroyed before it completes.
                                        viewModel.redirectUnpaidScreenIfNeeded()
                                    }
                                }
                            )
                        }

                        "10600",
                        "10605" -> {
                            showDefaultError(
                                title = getString(R.string.navi_vertical_parking_pass_register_fail_already_registered),
                                cancelText = getString(R.string.navi_vertical_close)
                            )
                        }

                        "91000004",
                        "10009",
                        "10011",
                        "10204",
                        "10212",
                        "10215",
                        "10220",
                        "10222",
                        "10233",
                        "10406"
                        -> {
                            showDefaultError(
                                title = it.title ?: getString(R.string.navi_vertical_unknown_error),
                                message = it.message,
                                onConfirm = { if (it.isNeedFinish == true) moveToMainScreen() },
                                cancelText = getString(R.string.navi_vertical_cs),
                                onCancel = { moveToCustomerService() },
                                isFinishOnDismiss = it.isNeedFinish != true
                            )
                        }

                        else -> {
                            showDefaultError(
                                title = it.title ?: getString(R.string.navi_vertical_unknown_error),
                                message = it.message,
                                onConfirm = { if (it.isNeedFinish == true) moveToMainScreen() },
                            )
                        }
                    }
                }

                is CompositeBaseViewModel.UiEvent.ShowToast -> {
                    // An Int is treated as a string resource id and resolved with getString;
                    // values of any other type show no toast.
                    when (it.any) {
                        is Int -> showToast(getString(it.any))
                        is String -> showToast(it.any)
                    }
                }

                is CompositeBaseViewModel.UiEvent.RetryEvent -> {
                    moveToMainScreen()
                }
                is CompositeBaseViewModel.UiEvent.ClearEvent -> {
                    moveToCustomerService()
                }

                is CompositeBaseViewModel.UiEvent.FinishEvent -> {
                    finish()
                }

                is CompositeBaseViewModel.UiEvent.ShowCarOwnerWebView -> {
                    AppHolder.delegate.screen.showCarOwnerWebView(this, it.url, it.title)
                }

                is CompositeBaseViewModel.UiEvent.DismissEvent -> {
                    AppHolder.delegate.screen.showBriteRioScreen(this)
                }
            }
        })
    }

    protected fun setComposeContent(content: @Composable () -> Unit) {
        // The subclass content is composed first and observe() second, so the loading overlay is
        // composed after the screen's own content.
        setContent {
            content()
            observe()
        }
    }

    private fun logLifecycle(step: String) {
        // hashCode is logged so separate instances of the same screen class can be told apart.
        AppLogger.d("-- $step ${javaClass.simpleName} ${hashCode()}")
    }

    /**
     * By default the sheet does not cancel on an outside touch. MessageBottomSheet has no
     * finish-on-dismiss option, so isFinishOnDismiss is not handed on.
     */
    protected fun showDefaultError(
        title: String?,
        message: String? = null,
        onConfirm: (() -> Unit)? = null,
        cancelText: String? = null,
        onCancel: (() -> Unit)? = null,
        isCancelable: Boolean = false,
        isFinishOnDismiss: Boolean = true,
    ) {
        // The check runs inside the coroutine, when the sheet is about to be shown, so no sheet is
        // attached to an activity that was destroyed or began finishing in the meantime. The sheet
        // always uses the FAIL image and a confirm button labelled with navi_vertical_confirm; the
        // cancel button only gets the text and action passed in.
        lifecycleScope.launch {
            if (!isDestroyed && !isFinishing) {
                MessageBottomSheet.show(
                    activity = this@CompositeBaseActivity,
                    imageType = MessageBottomSheet.ImageType.FAIL,
                    titleText = title,
                    messageText = message,
                    negativeText = cancelText,
                    negativeAction = onCancel,
                    positiveText = getString(R.string.navi_vertical_confirm),
                    positiveAction = onConfirm,
                    cancelableFlag = isCancelable
                )
            }
        }
    }

    protected fun showDefaultPopup(
        title: String,
        message: String? = null,
        onConfirm: (() -> Unit)? = null,
    ) {
        // Uses the SUCCESS image and offers only a confirm button, whose action is onConfirm if
        // given.
        lifecycleScope.launch {
            CommonBottomSheetDialog.show(
                activity = this@CompositeBaseActivity,
                imageType = CommonBottomSheetDialog.ImageType.SUCCESS,
                titleText = title,
                messageText = message,
                positiveText = getString(R.string.navi_vertical_confirm),
                positiveAction = onConfirm
            )
        }
    }

    protected fun redirectToUnPaidScreen(verticalCode: String, unpaidId: Long? = null, result: (Boolean) -> Unit) {
        // The unpaid flow runs through the launcher created at construction, and result receives
        // the Boolean it reports back.
        unpaidScreenLauncher.show(
            verticalCode = verticalCode,
            unpaidId = unpaidId,
            result = result
        )
    }
}

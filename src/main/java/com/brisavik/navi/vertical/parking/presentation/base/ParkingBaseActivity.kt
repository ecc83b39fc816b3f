/*
 * Base activity for parking screens that ties a Compose UI to a shared ParkingBaseViewModel.
 * Subclasses supply viewModel and call setCompose, which renders their content and then watches
 * the model's progress flags and one-shot UI events. Those events become loading overlays,
 * bottom-sheet dialogs, toasts, finishes, customer-service navigation or an unpaid-payment
 * redirect. Lifecycle callbacks log each step and keep two companion fields shared by every
 * instance: the last resumed known activity kind and a count of started instances. Dialog helpers
 * run inside lifecycleScope, so they are tied to this activity's lifecycle.
 */
package com.brisavik.navi.vertical.parking.presentation.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.bootstrap.KoinProvider
import app.livedata.EventObserver
import app.navigation2.NaviVerticalStringIds
import app.navigation2.unpaidScreenResultLauncher
import app.parking.tracking2.Analytics
import app.parking5.RalvaLor
import app.result.ui.CommonBottomSheetDialog
import app.result.ui.MessageBottomSheet
import app.toast.applyStatusBarIconBlack
import app.toast.showToast
import app.toast.updateStatusBarTransparent
import com.brisavik.navi.vertical.parking.presentation.ui.register.ParkingPassRegisterActivity
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import parking.filter.ui.LoadingWaitOneMinute
import parking.log.ParkingLogger
import vertical.common.compose.Loading
import java.util.concurrent.atomic.AtomicInteger

abstract class ParkingBaseActivity : AppCompatActivity(), KoinProvider {
    protected abstract val viewModel: ParkingBaseViewModel

    companion object {
        /**
         * Set on every onResume to the matching ActivityKind, or to null when the resumed subclass
         * has no entry; nothing resets it on pause, so it keeps the last resumed value.
         */
        var currActivity: ActivityKind? = null
        /**
         * Shared by all subclasses: onStart adds one and onStop subtracts one, so two started
         * parking screens give 2 and zero means none is visible; atomic so the updates are not
         * lost.
         */
        var visibleActivityCount: AtomicInteger = AtomicInteger(0)
    }

    /**
     * Entries are matched by class simple name rather than class identity, so a subclass with the
     * same simple name in another package would also match.
     */
    enum class ActivityKind(val simpleName: String) {
        PASS_REGISTER(
            ParkingPassRegisterActivity::class.java.simpleName
        ),
    }

    /**
     * Wall-clock milliseconds recorded at the most recent onResume.
     */
    private var resumedTime: Long = 0L

    val scope: Analytics by inject()

    /**
     * Created as a field initializer, so it exists during construction, before onCreate runs.
     */
    private val unpaidScreenLauncher = unpaidScreenResultLauncher()

    /**
     * Invoked by setCompose after the subclass content, inside the same composition.
     */
    @Composable
    internal fun observe() {
        observeState()
        observeUiEvent()
    }

    /**
     * Each flag is read as Compose State starting at false; while true the overlay is part of the
     * composition, and when it turns false the next recomposition drops it.
     */
    @Composable
    private fun observeState() {
        // Loading
        viewModel.progress
            .observeAsState(initial = false)
            .takeIf { it.isLoading() }
            ?.let { Loading() }

        // A separate flag from progress, so both overlays can be shown at the same time.
        viewModel.progressWaiteOneMinute
            .observeAsState(initial = false)
            .takeIf { it.isWaitingOneMinute() }
            ?.let { LoadingWaitOneMinute() }
    }

    private fun State<Boolean>.isLoading() = this.value

    private fun logLifecycle(step: String) {
        // The hash code lets separate instances of the same screen be told apart in the log.
        ParkingLogger.d("-- $step ${this::class.java.simpleName} ${this@ParkingBaseActivity.hashCode()}")
    }

    private fun State<Boolean>.isWaitingOneMinute() = this.value

    @Composable
    private fun observeUiEvent() {
        // Uses the composition's lifecycle owner, and each branch maps one UiEvent subtype to an
        // action on this activity.
        viewModel.commonUIEvent.observe(LocalLifecycleOwner.current, EventObserver { event ->
            when (event) {

                is ParkingBaseViewModel.UiEvent.ShowDefaultPopup -> {
                    showDefaultPopup(
                        title = event.title,
                        onConfirmAction = event.onConfirmAction
                    )
                }

                is ParkingBaseViewModel.UiEvent.ShowDefaultErrorPopup -> showDefaultError(
                    title = event.title ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error),
                    message = event.message,
                    positiveAction = {
                        if (event.isNeedFinish == true) {
                            // isNeedFinish is nullable, so only an explicit true finishes and both
                            // null and false leave the activity open.
                            finish()
                        }
                    }
                )

                is ParkingBaseViewModel.UiEvent.ShowApiErrorByErrorCode -> {
                    // Codes are compared as strings. With "10602" only a close button that does
                    // nothing is shown. With "10600" or "10605" the close button finishes the
                    // activity. Any other code, for example "500", uses the event's own title and
                    // message.
                    when (event.errorCode) {
                        "10602" -> {
                            showDefaultError(
                                title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_invalid_payment),
                                negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                                negativeAction = {},
                            )
                        }

                        "10605", "10600" -> {
                            showDefaultError(
                                title = getString(NaviVerticalStringIds.navi_vertical_parking_pass_register_fail_already_registered),
                                negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                                negativeAction = {
                                    finish()
                                },
                            )
                        }

                        else -> {
                            // When the event has no title, this falls back to the generic
                            // unknown-error string.
                            val title = event.title ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error)
                            showDefaultError(
                                title = title,
                                message = event.message,
                                negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
                                negativeAction = {
                                    if (event.isNeedFinish == true) {
                                        finish()
                                    }
                                },
                            )
                        }
                    }
                }

                is ParkingBaseViewModel.UiEvent.Close -> finish()
                is ParkingBaseViewModel.UiEvent.Empty -> openCustomerService()
                is ParkingBaseViewModel.UiEvent.Finish -> {
                    finish()
                }

                is ParkingBaseViewModel.UiEvent.ShowToast -> {
                    // The payload may be a string resource id or a literal String; any other type
                    // shows nothing.
                    val message = event.any

                    if (message is Int) {
                        // Without arguments the plain resource is used; otherwise the arguments
                        // are passed for formatting.
                        if (event.args.isNullOrEmpty()) {
                            this.showToast(getString(message))
                        } else {
                            this.showToast(getString(message, event.args))
                        }
                    } else if (message is String) {
                        this.showToast(message)
                    }
                }

                is ParkingBaseViewModel.UiEvent.UnpaidRedirect -> {
                    // The result callback always finishes the activity. Only a successful result
                    // with a non-null bookingId opens the composite booking screen first.
                    unpaidScreenLauncher.show(
                        verticalCode = "PARKING",
                        unpaidId = event.unpaidId,
                        result = { success ->
                            if (success) {
                                event.bookingId?.let {
                                    RalvaLor.delegate.navigateToCompositeBookingScreen(
                                        this,
                                        it
                                    )
                                }
                            }
                            finish()
                        },
                    )
                }
            }
        })
    }

    private fun updateCurrActivity() {
        // find returns the first entry whose name matches, or null.
        currActivity = ActivityKind.entries.find { this::class.java.simpleName == it.simpleName }
    }

    /**
     * 고객문의 화면 이동
     */
    protected fun openCustomerService() {
        AppHolder.delegate.screen.moveCS(this@ParkingBaseActivity)
    }

    /**
     * Subclasses must use this instead of setContent, because otherwise observe never runs and no
     * view-model events or loading overlays are handled.
     */
    protected fun setCompose(content: @Composable () -> Unit) {
        setContent {
            content()
            observe()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate; it is open so subclasses can change the status-bar styling.
        setupStatusBar()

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
        resumedTime = System.currentTimeMillis()
        updateCurrActivity()
    }

    override fun onStart() {
        super.onStart()

        logLifecycle("onStart")
        // Paired with the decrement in onStop to keep the shared count balanced.
        visibleActivityCount.incrementAndGet()
    }

    override fun onStop() {
        super.onStop()

        logLifecycle("onStop")
        visibleActivityCount.decrementAndGet()
    }

    protected open fun setupStatusBar() {
        updateStatusBarTransparent()
        window.applyStatusBarIconBlack()
    }

    /**
     * The confirm button appears only when positiveAction is non-null, so passing just
     * negativeText and negativeAction yields a single close button. needToFinishLastDialog is
     * forwarded unchanged.
     */
    protected fun showDefaultError(
        title: String?,
        message: String? = null,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        needToFinishLastDialog: Boolean = false,
    ) {
        lifecycleScope.launch {
            MessageBottomSheet.show(
                activity = this@ParkingBaseActivity,
                imageType = MessageBottomSheet.ImageType.FAIL,
                titleText = title,
                messageText = message,
                negativeText = negativeText,
                positiveText = positiveAction?.let { getString(NaviVerticalStringIds.navi_vertical_confirm) },
                positiveAction = positiveAction,
                negativeAction = negativeAction,
                needToFinishLastDialog = needToFinishLastDialog
            )
        }
    }

    /**
     * Always shows a success image with a confirm button; a null onConfirmAction is passed through
     * unchanged as the positive action.
     */
    protected fun showDefaultPopup(
        title: String,
        message: String? = null,
        onConfirmAction: (() -> Unit)? = null,
    ) {
        lifecycleScope.launch {
            CommonBottomSheetDialog.show(
                activity = this@ParkingBaseActivity,
                imageType = CommonBottomSheetDialog.ImageType.SUCCESS,
                titleText = title,
                messageText = message,
                positiveText = getString(NaviVerticalStringIds.navi_vertical_confirm),
                positiveAction = onConfirmAction,
            )
        }
    }
}

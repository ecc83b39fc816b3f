/*
 * Base activity for the electro screens that turns a view model's progress flag and one-shot UI
 * events into dialogs, toasts, sheets and navigation. A subclass supplies `viewModel` and then
 * either calls `observeCommons` to bind the LiveData observers to its lifecycle or builds its UI
 * through `setComposeContent`, which adds a Compose loading indicator. Errors and popups go
 * through `CommonBottomSheetDialog` on `lifecycleScope`. Each lifecycle callback is logged, and
 * onStart/onStop keep a process-wide count of started instances.
 */
package com.brisavik.navi.vertical.electro.presentation.base

import android.app.Dialog
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.electro.nav.ElectroNavigator
import app.electro3.ElectroContext
import app.livedata.EventObserver
import app.logging.ElectroLogger
import app.navigation2.NaviVerticalStringIds
import app.navigation2.unpaidScreenResultLauncher
import app.result.ui.CommonBottomSheetDialog
import app.toast.showToast
import androidx.compose.runtime.livedata.observeAsState
import electro.tracking.ScreenTracker
import kotlinx.coroutines.launch
import vertical.common.compose.Loading
import app.util5.dismissSafely
import app.util5.progressDialog
import app.util5.showSafely
import java.util.concurrent.atomic.AtomicInteger

abstract class ElectroBaseActivity : AppCompatActivity(), org.koin.core.component.KoinComponent {

    protected abstract val viewModel: BaseElectroViewModel

    // Resolved from the component's own scope when it has one, otherwise from the root scope.
    val electroTracker: ScreenTracker by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        (this as? org.koin.core.component.KoinScopeComponent)?.scope?.get()
            ?: getKoin().scopeRegistry.rootScope.get()
    }

    /**
     * Created on first access, which can happen in `hideProgress` even if nothing was ever shown.
     */
    private val progressDialog: Dialog by lazy { progressDialog() }
    private val unpaidScreenLauncher = unpaidScreenResultLauncher()
    /**
     * Null on devices without NFC, so `enableNfcReaderMode` then does nothing.
     */
    private val nfcAdapter: NfcAdapter? by lazy {
        NfcAdapter.getDefaultAdapter(this)
    }
    /**
     * Wall-clock time of the most recent onResume.
     */
    private var lastResumeTimeMillis: Long = 0L


    @Composable
    private fun observeAll() {
        observeProgress()
        observeUiEvent()
    }

    @Composable
    private fun observeProgress() {
        // observeAsState starts at false, so no indicator is shown until the LiveData emits true.
        if (viewModel.progress.observeAsState(false).value) {
            Loading()
        }
    }

    @Composable
    private fun observeUiEvent() = Unit

    /**
     * View-based counterpart of `observeProgress`, used by screens wired through `observeCommons`.
     */
    private val progressObserver: Observer<Boolean> = Observer { loading ->
        if (loading) showProgress() else hideProgress()
    }

    private val commonUiEventObserver: EventObserver<BaseElectroViewModel.ElectroEvent> =
        EventObserver { event ->
            when (event) {
                is BaseElectroViewModel.ElectroEvent.GoToPickEvent -> {
                    val bookingId = event.bookingId
                    ElectroNavigator.startElectroPage(this, bookingId)

                    // Finishing after `startElectroPage` leaves the new page as the visible one
                    // instead of stacking it over this one.
                    if (event.isNeedFinishCurrentPage) {
                        finish()
                    }
                }

                is BaseElectroViewModel.ElectroEvent.GoToUnpaidEvent -> {
                    unpaidScreenLauncher.show(
                        verticalCode = "CAR_ELECTRO",
                        unpaidId = event.unpaidId
                    ) { success ->
                        if (success) {
                            ElectroContext.delegate.navigateToCompositeBookingScreen(this, event.bookingId)
                        } else {
                            AppHolder.delegate.screen.moveMainActivityNaviScreen(this)
                        }
                    }
                }

                is BaseElectroViewModel.ElectroEvent.DefaultPopupEvent -> {
                    showDefaultPopup(
                        title = event.title,
                    )
                }

                is BaseElectroViewModel.ElectroEvent.ApiErrorEvent -> {
                    showDefaultError(
                        title = event.title.takeIf { !it.isNullOrEmpty() } ?: getString(NaviVerticalStringIds.navi_vertical_unknown_error),
                        message = event.message,
                    ) {
                        // The event's own action runs first; a null `isNeedFinish` counts as
                        // false, so only an explicit true closes the page.
                        event.action?.invoke()
                        if (event.isNeedFinish == true) {
                            finish()
                        }
                    }
                }

                is BaseElectroViewModel.ElectroEvent.ApiErrorCodeEvent -> {
                    val errorCode = event.errorCode

                    // With only an else branch, every error code currently shows the generic
                    // unknown-error sheet.
                    when (errorCode) {
                        else-> showDefaultError(getString(NaviVerticalStringIds.navi_vertical_unknown_error))
                    }
                }

                is BaseElectroViewModel.ElectroEvent.RetryEvent -> {
                    ElectroNavigator.startElectroPage(this)
                }

                is BaseElectroViewModel.ElectroEvent.ConfirmEvent -> {
                    AppHolder.delegate.screen.moveMainActivityNaviScreen(this)
                }

                is BaseElectroViewModel.ElectroEvent.DismissEvent -> {
                    openCustomerService()
                }

                is BaseElectroViewModel.ElectroEvent.BackEvent -> {
                    finish()
                }

                is BaseElectroViewModel.ElectroEvent.ToastEvent -> {
                    // An Int is treated as a string resource id and a String is shown as is; any
                    // other payload shows no toast.
                    when (event.any) {
                        is Int ->  showToast(getString((event.any).toInt()))

                        is String -> showToast((event.any))
                    }
                }

                is BaseElectroViewModel.ElectroEvent.FinishEvent -> {
                    ElectroNavigator.goToMainPage(this)

                    if (event.isNeedFinishCurrentPage) {
                        finish()
                    }
                }

                else -> {}
            }
        }

    fun hideProgress() {
        ElectroLogger.i("hideProgress() from ${javaClass.simpleName}")
        // dismissSafely is only reached when the dialog is already showing, so calling this
        // repeatedly is harmless.
        if (progressDialog.isShowing) progressDialog.dismissSafely()
    }

    protected fun openCustomerService() {
        AppHolder.delegate.screen.moveCS(this)
    }

    /**
     * Both observers are bound to this activity as lifecycle owner, so delivery stops when it is
     * destroyed.
     */
    fun observeCommons(vm: BaseElectroViewModel) {
        vm.progress.observe(this@ElectroBaseActivity, progressObserver)
        vm.commonUIEvent.observe(this@ElectroBaseActivity, commonUiEventObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        lastResumeTimeMillis = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")
        // Paired with the decrement in onStop, so the shared count is the number of electro
        // activities currently between onStart and onStop.
        visibleActivityCount.incrementAndGet()
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
        visibleActivityCount.decrementAndGet()
    }

    protected fun enableNfcReaderMode() {
        // The empty callback consumes each discovered tag without acting on it. The flags poll
        // NFC-A, B, F, V and barcode tags, skip the NDEF check and mute platform sounds. Reader
        // mode applies only while the activity is resumed.
        nfcAdapter?.enableReaderMode(
            this,
            { },
            NfcAdapter.FLAG_READER_NFC_A or
                NfcAdapter.FLAG_READER_NFC_B or
                NfcAdapter.FLAG_READER_NFC_F or
                NfcAdapter.FLAG_READER_NFC_V or
                NfcAdapter.FLAG_READER_NFC_BARCODE or
                NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK or
                NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS,
            null
        )
    }

    fun showProgress() {
        ElectroLogger.i("showProgress() from ${javaClass.simpleName}")
        // A finishing activity gets no dialog. An already visible dialog is dismissed first and
        // then shown again.
        if (!isFinishing) {
            if (progressDialog.isShowing) progressDialog.dismissSafely()
            progressDialog.showSafely()
        }
    }

    protected fun setComposeContent(content: @Composable () -> Unit) {
        // observeAll is composed after the caller's content, so the loading indicator comes after
        // the screen's own UI in the composition.
        setContent {
            content()
            observeAll()
        }
    }

    protected fun showDefaultError(
        title: String,
        message: String? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        // The sheet is shown from `lifecycleScope`, so a pending call is cancelled if the activity
        // is destroyed.
        lifecycleScope.launch {
            CommonBottomSheetDialog.show(
                activity = this@ElectroBaseActivity,
                imageType = CommonBottomSheetDialog.ImageType.FAIL,
                titleText = title,
                messageText = message,
                positiveText = getString(NaviVerticalStringIds.navi_vertical_confirm),
                positiveAction = onConfirm,
            )
        }
    }

    /**
     * Same sheet as `showDefaultError` but with the SUCCESS image, used for informational popups
     * such as DefaultPopupEvent.
     */
    protected fun showDefaultPopup(
        title: String,
        message: String? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        lifecycleScope.launch {
            CommonBottomSheetDialog.show(
                activity = this@ElectroBaseActivity,
                imageType = CommonBottomSheetDialog.ImageType.SUCCESS,
                titleText = title,
                messageText = message,
                positiveText = getString(NaviVerticalStringIds.navi_vertical_confirm),
                positiveAction = onConfirm,
            )
        }
    }

    private fun logLifecycle(step: String) {
        // The hash code tells apart several live instances of the same subclass in the log.
        ElectroLogger.d("-- $step ${javaClass.simpleName} ${hashCode()}")
    }

    companion object {
        /**
         * Shared by every subclass instance; AtomicInteger keeps increments and decrements from
         * different instances from being lost.
         */
        var visibleActivityCount = AtomicInteger(0)
    }
}

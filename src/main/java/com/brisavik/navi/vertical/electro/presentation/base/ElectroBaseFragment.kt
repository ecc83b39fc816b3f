/*
 * Base class for electro screens that turns view-model state and one-shot UI events into progress
 * dialogs, navigation, toasts and bottom-sheet popups, and sends system back presses to the view
 * model. A subclass supplies viewModel and calls observeCommons to connect the progress and event
 * LiveData to the observers here. Lifecycle overrides log each step, hold the back callback only
 * between onResume and onPause, and keep a count of started instances in the companion object. The
 * companion object also keeps one static screen parameter that any caller can overwrite.
 */
package com.brisavik.navi.vertical.electro.presentation.base

import android.app.Dialog
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.result.ui.CommonBottomSheetDialog
import app.util5.dismissSafely
import app.util5.progressDialog
import app.util5.showSafely
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import app.livedata.EventObserver
import app.logging.ElectroLogger
import app.electro.nav.ElectroNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.search.SearchResult2
import app.navigation2.NaviVerticalStringIds
import app.toast.showToast
import electro.tracking.ScreenTracker
import vertical.common.compose.Loading

abstract class ElectroBaseFragment : Fragment(), KoinComponent {
    protected abstract val viewModel: BaseElectroViewModel

    private var resumedAt: Long = 0L

    val electroTracker: ScreenTracker by inject()

    /**
     * Created on first access through requireContext, so it needs an attached fragment;
     * hideProgress reads isShowing and therefore builds the dialog even if it was never shown.
     */
    private val dialog: Dialog by lazy {
        requireContext().progressDialog()
    }

    private val nfcAdapter: NfcAdapter? by lazy {
        NfcAdapter.getDefaultAdapter(requireContext())
    }

    /**
     * Enabled from construction. It is added to the dispatcher in onResume and removed in onPause,
     * so only a resumed fragment intercepts back.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@ElectroBaseFragment.onBackPressed()
        }
    }

    fun hideProgress() {
        ElectroLogger.i("hideProgress() from ${this::class.java.simpleName}")
        if (dialog.isShowing) {
            dialog.dismissSafely()
        }
    }

    /**
     * Dismissing before showing lets repeated true values reopen one dialog. Nothing happens when
     * the fragment has no activity or the activity is finishing.
     */
    fun showProgress() {
        ElectroLogger.i("showProgress() from ${this::class.java.simpleName}")
        activity?.let {
            if (!it.isFinishing) {
                if (dialog.isShowing) {
                    dialog.dismissSafely()
                }
                dialog.showSafely()
            }
        }
    }

    private val progressObserver = Observer<Boolean> { isProgress ->
        if (isProgress) showProgress() else hideProgress()
    }

    private val commonUiObserver = EventObserver<BaseElectroViewModel.ElectroEvent> { event ->
        when (event) {
            is BaseElectroViewModel.ElectroEvent.GoToPickEvent -> {
                // When isNeedFinishCurrentPage is set, finish runs before the pick page is
                // started.
                if (event.isNeedFinishCurrentPage) finish()
                ElectroNavigator.startElectroPage(
                    requireContext(),
                    pickId = event.bookingId
                )
            }

            is BaseElectroViewModel.ElectroEvent.GoToUnpaidEvent -> {
                ElectroLogger.w("ElectroBaseViewModel.CommonUIEvent.RedirectElectroUnpaidScreen")
                startActivity(
                    AppHolder.delegate.payment.getUnPaidIntent(
                        context = requireContext(),
                        verticalCode = "CAR_ELECTRO",
                        unpaidId = event.unpaidId,
                        bookingId = event.bookingId
                    )
                )
                finish()
            }

            is BaseElectroViewModel.ElectroEvent.DefaultPopupEvent -> {
                showDefaultPopup(title = event.title)
            }

            is BaseElectroViewModel.ElectroEvent.ApiErrorEvent -> {
                // A null or empty title falls back to the unknown-error string. The button action
                // runs the event's own action first and finishes only when isNeedFinish is exactly
                // true, so null counts as false.
                showDefaultError(
                    title = if (event.title.isNullOrEmpty()) {
                        getString(NaviVerticalStringIds.navi_vertical_unknown_error)
                    } else {
                        event.title!!
                    },
                    message = event.message,
                    action = {
                        event.action?.invoke()
                        if (event.isNeedFinish == true) {
                            finish()
                        }
                    }
                )
            }

            is BaseElectroViewModel.ElectroEvent.ApiErrorCodeEvent -> {
                showDefaultError(
                    title = getString(NaviVerticalStringIds.navi_vertical_unknown_error)
                )
            }

            is BaseElectroViewModel.ElectroEvent.RetryEvent -> {
                ElectroNavigator.startElectroPage(
                    requireContext()
                )
            }

            is BaseElectroViewModel.ElectroEvent.ConfirmEvent -> {
                // goToHome = true sends the user to the main activity's navi screen instead of
                // calling ElectroNavigator.finish.
                finish(goToHome = true)
            }

            is BaseElectroViewModel.ElectroEvent.DismissEvent -> {
                moveToCustomerService()
            }

            is BaseElectroViewModel.ElectroEvent.BackEvent -> {
                finish()
            }

            is BaseElectroViewModel.ElectroEvent.ToastEvent -> {
                (event.any as? Int)?.let {
                    activity?.showToast(getString(it))
                }
                (event.any as? String)?.let {
                    activity?.showToast(it)
                }
            }

            is BaseElectroViewModel.ElectroEvent.FinishEvent -> {
                ElectroNavigator.goToMainPage(requireContext())
            }

            else -> {}
        }
    }

    /**
     * Both observers use the fragment itself as lifecycle owner, not viewLifecycleOwner, so they
     * stay registered until the fragment is destroyed. Subclasses must call this themselves,
     * because nothing here calls it.
     */
    fun observeCommons(vm: BaseElectroViewModel) {
        vm.progress.observe(this@ElectroBaseFragment, progressObserver)
        vm.commonUIEvent.observe(this@ElectroBaseFragment, commonUiObserver)
    }

    open fun onBackPressed() {
        viewModel.onClickBack()
    }

    /**
     * Goes to the main screen when goToHome is true; otherwise the finish is delegated to
     * ElectroNavigator.
     */
    open fun finish(goToHome: Boolean = false) {
        if (goToHome) {
            AppHolder.delegate.screen.moveMainActivityNaviScreen(requireContext())
        } else {
            ElectroNavigator.finish()
        }
    }

    @Composable
    private fun observe() {
        observeState()
        observeUiEvent()
    }

    @Composable
    private fun observeState() {
        // observeAsState starts at false, so Loading is not drawn until progress emits true.
        if (viewModel.progress.observeAsState(false).value) {
            Loading()
        }
    }

    @Composable
    private fun observeUiEvent() {
    }

    private fun logLifecycle(step: String) {
        ElectroLogger.d("-- $step ${this::class.java.simpleName} ${this.hashCode()}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppHolder.delegate.log.uploadScreenLog("${this::class.java.simpleName} - onCreate")
        logLifecycle("onCreate")
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, so the dialog is dismissed while the fragment still has its
        // context.
        hideProgress()
        super.onDestroy()

        logLifecycle("onDestroy")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()

        logLifecycle("onResume")

        // Wall-clock milliseconds of the most recent resume.
        resumedAt = System.currentTimeMillis()

        // Added without a lifecycle owner, so the matching remove in onPause is the only thing
        // that detaches it.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(backPressedCallback)
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")

        // The counter is static and shared by every subclass: with two started electro fragments
        // it reads 2, and each onStop lowers it by one.
        visibleActivityCount.incrementAndGet()
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")

        visibleActivityCount.decrementAndGet()
    }

    protected fun moveToCustomerService() {
        AppHolder.delegate.screen.moveCS(requireContext())
    }

    /**
     * Does nothing unless the host is an AppCompatActivity. The sheet is shown in the view
     * lifecycle scope, so this must be called while the fragment's view exists, and a pending
     * launch is cancelled when the view is destroyed.
     */
    protected fun showDefaultError(title: String, message: String? = null, action: (() -> Unit)? = null) {
        (activity as? AppCompatActivity)?.let {
            viewLifecycleOwner.lifecycleScope.launch {
                CommonBottomSheetDialog.show(
                    activity = it,
                    imageType = CommonBottomSheetDialog.ImageType.FAIL,
                    titleText = title,
                    messageText = message,
                    positiveText = getString(NaviVerticalStringIds.navi_vertical_confirm),
                    positiveAction = action
                )
            }
        }
    }

    /**
     * Same flow as showDefaultError, but with the SUCCESS image type.
     */
    protected fun showDefaultPopup(title: String, message: String? = null, action: (() -> Unit)? = null) {
        (activity as? AppCompatActivity)?.let {
            viewLifecycleOwner.lifecycleScope.launch {
                CommonBottomSheetDialog.show(
                    activity = it,
                    imageType = CommonBottomSheetDialog.ImageType.SUCCESS,
                    titleText = title,
                    messageText = message,
                    positiveText = getString(NaviVerticalStringIds.navi_vertical_confirm),
                    positiveAction = action
                )
            }
        }
    }

    /**
     * Parcelable variants that describe which entry state a screen opens with: the default, home
     * with an optional charger code, a home search location, or a search result.
     */
    sealed class ScreenParam: Parcelable {
        @Parcelize
        object Default : ScreenParam()

        @Parcelize
        data class Home(
            val chargerCode: String? = null
        ) : ScreenParam()

        @Parcelize
        data class HomeSearch(
            val name: String?,
            val address: String?,
            val lat: Double?,
            val lng: Double?
        ) : ScreenParam()

        @Parcelize
        data class SearchResult(
            val searchResult: SearchResult2? = null
        ) : ScreenParam()
    }

    companion object {
        /**
         * Static and shared across all instances. setScreenParam overwrites it, and passing null
         * clears it.
         */
        var screenParamCache: ScreenParam? = null

        var visibleActivityCount: AtomicInteger = AtomicInteger(0)

        fun setScreenParam(screenParam: ScreenParam?) {
            screenParamCache = screenParam
        }
    }
}

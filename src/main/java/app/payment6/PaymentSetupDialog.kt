/*
 * Shows a bottom-sheet payment setup dialog that the user cannot dismiss by back press or outside
 * touch, with Compose content driven by a Mavericks view model. A caller goes through one of the
 * show overloads, which store the origin price, initial payment info and config as Mavericks
 * arguments before the fragment is added. onViewCreated then starts the view model's scene from
 * those arguments. onCreateView renders either the payment screen or the coupon screen depending
 * on the state's scene, and replays each new state action through ActionObserver. Outcomes reach
 * the host as fragment results under four request keys, which the companion helper decodes.
 */
package app.payment6

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.setViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.activityresult.IntentActivityResultContract
import ui.compose.createRenbezaComposeView
import app.coupon3.CouponModuleDeps
import app.coupon3.CouponProvider
import app.coupon3.ScreenMode
import app.dialog.DialogStyles
import app.dialog.forceExpanded
import app.error3.getDefaultMessage
import app.identity2.PinValidationContract
import app.koin2.KoinHolder
import app.payment.calc.PaymentCalculator
import app.resources.provider.toast
import app.util5.dismissSafely
import app.util5.progressDialog
import app.util5.showSafely
import app.wallet.PaymentSetupConfig
import analytics.tiara.LogTiara
import analytics.tiara.params.TiaraEventParams
import appinfo.BuildInfo
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.args
import com.airbnb.mvrx.asMavericksArgs
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import logging.AnalyticsAdapter
import paymentdialog.screen.CouponScreen
import paymentdialog.screen.PaymentScreen
import payment3.PaymentInfo
import timber.log.Timber

/**
 * Subclasses provide the calculator, coupon provider and initial mode. The calculator and mode
 * feed the view model's initScene, and the calculator also drives the provider refresh after a
 * duplicate-payment result.
 */
abstract class PaymentSetupDialog : BottomSheetDialogFragment(), MavericksView, CouponModuleDeps,
    PaymentIntegrationLogger {

    abstract override val calculator: PaymentCalculator
    abstract override val couponProvider: CouponProvider
    abstract override val initialMode: ScreenMode

    companion object {
        /**
         * All four results share this single key, but the value type depends on the request key: a
         * parcelable PaymentInfo for success and cancel, a String coupon number for coupon
         * registration, and a serializable Throwable for failure.
         */
        const val RESULT_BUNDLE_KEY = "result"

        const val REQ_KEY_SUCCESS = "payment_setup_dialog_success"
        const val REQ_KEY_CANCEL = "payment_setup_dialog_cancel"
        const val REQ_KEY_COUPON_REGISTERED = "payment_setup_dialog_coupon_registered"
        const val REQ_KEY_FAIL = "payment_setup_dialog_fail"

        const val DEFAULT_FRAGMENT_TAG = "payment_setup_dialog"

        /**
         * Registers one listener per request key on fm, scoped to lifecycleOwner.
         * setFragmentResult from a fragment posts to that fragment's parent FragmentManager, so fm
         * must be the manager the dialog is shown with.
         */
        fun setFragmentResultListener(
            fm: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onSuccess: (PaymentInfo) -> Unit,
            onCancel: (PaymentInfo) -> Unit,
            onCouponRegistered: (couponNo: String) -> Unit = {},
            onFail: (Throwable) -> Unit = {},
        ) {
            // requireNotNull throws IllegalArgumentException when a success or cancel bundle has
            // no PaymentInfo under RESULT_BUNDLE_KEY.
            fm.setFragmentResultListener(REQ_KEY_SUCCESS, lifecycleOwner) { _, result ->
                onSuccess(requireNotNull(result.getParcelable<PaymentInfo>(RESULT_BUNDLE_KEY)))
            }
            fm.setFragmentResultListener(REQ_KEY_CANCEL, lifecycleOwner) { _, result ->
                onCancel(requireNotNull(result.getParcelable<PaymentInfo>(RESULT_BUNDLE_KEY)))
            }
            fm.setFragmentResultListener(
                REQ_KEY_COUPON_REGISTERED,
                lifecycleOwner
            ) { _, result -> onCouponRegistered(requireNotNull(result.getString(RESULT_BUNDLE_KEY))) }
            // Expects the Throwable that showError stores with putSerializable.
            fm.setFragmentResultListener(REQ_KEY_FAIL, lifecycleOwner) { _, result ->
                onFail(result.getSerializable(RESULT_BUNDLE_KEY) as Throwable)
            }
        }
    }

    /**
     * Resolved lazily from the global Koin container on first access, not at construction.
     */
    internal val tiaraLogger by KoinHolder.getKoin().inject<AnalyticsAdapter>()

    private val args: PaymentSetupDialogArgs by args()

    internal val eventLogger by KoinHolder.getKoin().inject<BuildInfo>()

    /**
     * Scoped to this fragment. The internal viewModel getter exposes it to action classes in the
     * same module.
     */
    private val paymentSetupDialogViewModel: PaymentSetupViewModel by fragmentViewModel()
    internal val viewModel get() = paymentSetupDialogViewModel

    /**
     * Created on the first showProgress and reused afterwards, so repeated loading states do not
     * create new dialogs.
     */
    private var progressDialog: Dialog? = null

    /**
     * Assigned only in onCreateDialog. Reading it earlier, for example through showError, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dialog: BottomSheetDialog

    /**
     * Logs the error, toasts its default message, posts the throwable as a REQ_KEY_FAIL result and
     * then cancels the sheet.
     */
    internal fun showError(e: Throwable) {
        val message = e.getDefaultMessage(requireContext(), true)
        Timber.w(e)
        requireContext().toast(message)
        val result = Bundle().apply {
            putSerializable(RESULT_BUNDLE_KEY, e)
        }
        setFragmentResult(REQ_KEY_FAIL, result)
        // Dialog.cancel closes the dialog even though setCancelable(false) is set, because that
        // flag only governs the back key.
        dialog.cancel()
    }

    private fun hideProgress() {
        progressDialog?.dismissSafely()
    }

    /**
     * Compose content hosted in a dialog window needs lifecycle, back-press and saved-state owners
     * on the decor view, and ComponentDialog supplies all three. If the window is null, nothing is
     * attached.
     */
    private fun attachViewTreeOwners(dialog: ComponentDialog) {
        dialog.window?.decorView?.let {
            it.setViewTreeLifecycleOwner(dialog)
            it.setViewTreeOnBackPressedDispatcherOwner(dialog)
            it.setViewTreeSavedStateRegistryOwner(dialog)
        }
    }

    private fun storeArguments(
        origin: Long,
        current: PaymentInfo,
        config: PaymentSetupConfig,
    ) {
        // Must run before the fragment is added, because the args delegate reads
        // PaymentSetupDialogArgs back from these arguments.
        arguments = PaymentSetupDialogArgs(origin, current, config).asMavericksArgs()
    }

    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = requireActivity().progressDialog()
        }
        progressDialog?.showSafely()
    }

    /**
     * Mavericks calls this on every state change. Only isLoading is read here; the rest of the UI
     * follows the state through collectAsState.
     */
    override fun invalidate() = withState(paymentSetupDialogViewModel) {
        if (it.isLoading) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(
            requireActivity(),
            DialogStyles.Theme_Dialog
        )
        // With ADJUST_PAN the window pans rather than resizes while the soft keyboard is open.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        attachViewTreeOwners(dialog)

        dialog.forceExpanded()

        // Neither the back key nor an outside touch closes the sheet, so closing is left to
        // showError and the action objects.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // Kept so that showError can cancel this exact sheet.
        this.dialog = dialog

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Sets the fragment-level flag to match the dialog flags set in onCreateDialog.
        isCancelable = false

        return createRenbezaComposeView {
            // Each launcher is remembered across recompositions, and its result handler is an
            // action object bound to this dialog. Separate launchers are registered even where two
            // of them share the same handler type.
            val paymentSuccessHandler = rememberLauncherForActivityResult(
                IntentActivityResultContract(),
                RefreshPaymentProvidersAction(this@PaymentSetupDialog)
            )

            val couponAddSuccessHandler = rememberLauncherForActivityResult(
                IntentActivityResultContract(),
                RefreshPaymentProvidersAction(this@PaymentSetupDialog)
            )

            val cardSuccessHandler = rememberLauncherForActivityResult(
                IntentActivityResultContract(),
                RefreshProviderAction(this@PaymentSetupDialog)
            )

            val duplicatePaymentSuccessHandler = rememberLauncherForActivityResult(
                IntentActivityResultContract()
            ) {
                // Ignores the returned data and reloads payment providers using the subclass
                // calculator.
                paymentSetupDialogViewModel.refreshPaymentProviders(calculator)
            }

            // This is the only launcher that uses PinValidationContract instead of the plain
            // intent contract.
            val safetyZoneSuccessHandler = rememberLauncherForActivityResult(
                PinValidationContract(),
                SafetyZoneResultHandler(this@PaymentSetupDialog)
            )

            val tPointChargeSuccessHandler = rememberLauncherForActivityResult(
                IntentActivityResultContract(),
                RefreshProviderAction(this@PaymentSetupDialog)
            )

            val state by paymentSetupDialogViewModel.collectAsState()
            // The state's scene selects the screen. Any scene other than PaymentState or
            // CouponState renders nothing.
            when (val sceneState = state.scene) {
                is PaymentSetupState.PaymentState -> {
                    // Runs each time this branch is composed, with the event name chosen by
                    // sceneType. The COUPON value uses the same name as the CouponState branch
                    // below.
                    LogTiara(tiaraLogger,
                        TiaraEventParams(
                            when (sceneState.sceneType) {
                                PaymentSetupState.PaymentState.SceneType.PAYMENT_SETUP -> "결제_통합팝업"
                                PaymentSetupState.PaymentState.SceneType.COUPON -> "결제_통합팝업_쿠폰함"
                                PaymentSetupState.PaymentState.SceneType.ADD_PAYMENT -> "결제_통합팝업_결제수단추가"
                            }
                        )
                    )

                    // Every callback is a fresh action object built from this dialog and the
                    // current sceneState, so each recomposition passes the actions the latest
                    // scene.
                    PaymentScreen(
                        sceneState,
                        eventLogger,
                        BackClickAction(sceneState, this@PaymentSetupDialog),
                        CouponBoxClickAction(this@PaymentSetupDialog, sceneState),
                        TemporalCouponSelectAction(this@PaymentSetupDialog, sceneState),
                        ApplyCouponClickAction(this@PaymentSetupDialog, sceneState),
                        ChargeTPointClickAction(
                            this@PaymentSetupDialog,
                            sceneState,
                            tPointChargeSuccessHandler
                        ),
                        RegisterCardClickAction(sceneState, this@PaymentSetupDialog),
                        TPointSwitchAction(sceneState, this@PaymentSetupDialog),
                        CouponSwitchAction(sceneState, this@PaymentSetupDialog),
                        PaymentMethodSelectAction(this@PaymentSetupDialog, sceneState),
                        PaymentApplyAction(
                            this@PaymentSetupDialog,
                            sceneState,
                            cardSuccessHandler,
                            safetyZoneSuccessHandler
                        ),
                        DisabledCouponSwitchAction(this@PaymentSetupDialog, sceneState),
                        DisabledTPointSwitchAction(this@PaymentSetupDialog, sceneState),
                        DummyItemClickAction(this@PaymentSetupDialog, sceneState),
                        PaymentInfoAction(this@PaymentSetupDialog, sceneState),
                        PaymentInfoDetailAction(this@PaymentSetupDialog, sceneState),
                        PaymentScreenFinishAction(this@PaymentSetupDialog, sceneState)
                    )
                }
                is PaymentSetupState.CouponState -> {
                    // Sends the fixed coupon-box event name, matching the COUPON sceneType case
                    // above.
                    LogTiara(tiaraLogger,
                        TiaraEventParams(
                            "결제_통합팝업_쿠폰함"
                        )
                    )

                    CouponScreen(
                        sceneState,
                        CouponBackAction(this@PaymentSetupDialog, sceneState),
                        CouponApplyAction(this@PaymentSetupDialog, sceneState),
                        CouponRegisterAction(this@PaymentSetupDialog, sceneState),
                        CouponDeleteAction(this@PaymentSetupDialog, sceneState),
                        CouponBoxAction(this@PaymentSetupDialog),
                        CouponRegisterRequestAction(this@PaymentSetupDialog)
                    )
                }
                else -> Unit
            }

            // The effect restarts whenever state.action changes by equality and invokes
            // ActionObserver once with the whole state. An action equal to the previous one does
            // not run it again.
            LaunchedEffect(state.action) {
                ActionObserver(
                    state,
                    couponAddSuccessHandler,
                    this@PaymentSetupDialog,
                    paymentSuccessHandler,
                    duplicatePaymentSuccessHandler
                )()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses paymentInfo from the stored arguments. Those exist only when the dialog was opened
        // through one of the show overloads below, not through the inherited show.
        paymentSetupDialogViewModel.initScene(args.paymentInfo, calculator, initialMode)
    }

    /**
     * Stores the arguments, then shows the dialog through the manager. For example, show(fm,
     * 12000, info, config) keeps 12000 as the origin price and uses the tag
     * "payment_setup_dialog".
     */
    fun show(
        manager: FragmentManager,
        originPrice: Long,
        initialPaymentInfo: PaymentInfo,
        config: PaymentSetupConfig,
        tag: String? = null
    ) {
        storeArguments(originPrice, initialPaymentInfo, config)
        show(manager, tag ?: DEFAULT_FRAGMENT_TAG)
    }

    /**
     * This transaction variant returns the commit identifier produced by DialogFragment.show.
     */
    fun show(
        transaction: FragmentTransaction,
        originPrice: Long,
        initialPaymentInfo: PaymentInfo,
        config: PaymentSetupConfig,
        tag: String? = null
    ): Int {
        storeArguments(originPrice, initialPaymentInfo, config)
        return super.show(transaction, tag ?: DEFAULT_FRAGMENT_TAG)
    }
}

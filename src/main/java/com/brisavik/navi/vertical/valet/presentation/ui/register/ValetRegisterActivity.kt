/*
 * Lets the user register a car for valet service from the car number and optional model passed in
 * the intent. onCreate hands these to RegisterViewModel, then wires views, clicks, LiveData
 * observers and the valet push bus. The register button leads to a PIN screen from the payment
 * delegate, and only a successful PIN result triggers registration. The view model replies through
 * registerUIEvent, which opens the complete, fail or payment popups. hasCarModel, fixed in
 * onCreate, decides whether the fail popup and incoming pushes just close this screen or route to
 * the valet page.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import valet.event.ValetEventBus
import app.confirmdialog.DebounceClickListener
import com.brisavik.navi.vertical.valet.presentation.base.ValetBaseActivity
import app.valet2.ValetRegisterActivityBinding
import app.dialog3.MessageBottomSheetDialog
import ui.event.EventObserver
import kotlinx.coroutines.flow.filter
import app.logging2.AppLogger
import valet.navigation.ValetPageRouter
import org.koin.core.component.inject
import app.coupon.PaymentResult
import app.coupon.PaymentType
import valet.model.ValetPush
import app.res.values.LayoutIds
import app.res.values.StringResourceIds
import valet.term.list.TermAdapter
import velvavo.ValetTracker
import app.toast.applyStatusBarColor
import app.toast.applyStatusBarIconBlack
import app.toast.showToast

class ValetRegisterActivity: ValetBaseActivity() {

    companion object {
        const val KEY_CAR_NUMBER = "carNumber"
        const val KEY_CAR_MODEL = "carModel"
        const val KEY_IS_FROM_PUSH = "isFromPush"
        /**
         * Builds the launch intent; isFromPush defaults to false, so only callers reacting to a
         * push need to pass it.
         */
        fun newIntent (
            context: Context,
            carNumber: String,
            carModel: String?,
            isFromPush: Boolean = false
        ):Intent{
            return Intent(context, ValetRegisterActivity::class.java).apply {
                putExtra(KEY_CAR_NUMBER, carNumber)
                // The model extra is written only when non-null, so onCreate reads null for it and
                // hasCarModel ends up false.
                carModel?.let { putExtra(KEY_CAR_MODEL, carModel) }
                putExtra(KEY_IS_FROM_PUSH, isFromPush)
            }
        }
    }


    private lateinit var binding: ValetRegisterActivityBinding
    private val viewModel: RegisterViewModel by inject()
    private lateinit var termsAdapter : TermAdapter
    /**
     * Set once in onCreate from whether a model extra arrived; read later by the fail popup and
     * the push collector.
     */
    private var hasCarModel:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.valet_register_activity)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        val carNumber = intent.getStringExtra(KEY_CAR_NUMBER)
        val carModel = intent.getStringExtra(KEY_CAR_MODEL)
        val isFromPush = intent.getBooleanExtra(KEY_IS_FROM_PUSH, false)
        // Without a car number the screen finishes at once, and no view setup, listeners,
        // observers or push collection are installed.
        if(carNumber != null){
            this.hasCarModel = carModel != null
            viewModel.setCarInfo(carNumber, carModel)
            // setupViews must run before observeViewModel because the terms observer calls the
            // lateinit termsAdapter created there.
            setupViews()
            setClickListeners()
            observeViewModel()
            collectSharedFlow()
            // A push launch is tracked once, in addition to the page view sent from onResume.
            if(isFromPush){
                AppLogger.w("ValetTracker.ValetScreenEvent.CLICK_REGISTER_PUSH")
                valetTracker.sendEventMeta(valetScreen = ValetTracker.ValetScreen.REGISTER, valetScreenEvent = ValetTracker.ValetScreenEvent.CLICK_REGISTER_PUSH)
            }
        } else {
            finish()
        }
    }

    private fun setupViews() {
        window.applyStatusBarIconBlack()
        window.applyStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))

        setScrollListener()
        // 약관 항목
        termsAdapter = TermAdapter(viewModel, valetTracker)
        binding.rvTerms.adapter = termsAdapter
    }

    private fun setClickListeners() {
        // 뒤로가기
        binding.btnBack.setOnClickListener(DebounceClickListener({
            finish()
        }, 400L))

        // 결제수단 선택
        binding.cvRegisterPayment.setOnClickListener(DebounceClickListener({
            // The view model answers with a ShowPaymentPopup event, which observeViewModel turns
            // into the payment delegate's popup.
            viewModel.showPaymentPopup()

        }, 400L))

        // 등록하기 버튼
        binding.btnRequest.setOnClickListener(DebounceClickListener({
            valetTracker.sendEventMeta(valetScreen = ValetTracker.ValetScreen.REGISTER, valetScreenEvent = ValetTracker.ValetScreenEvent.CLICK_REGISTER_VALET_PASS)
            // The click is tracked before the PIN check, so it is logged even if no payment method
            // is set and no PIN screen opens.
            requestPinCheck()
        }, 400L))

        // 약관 전체 동의
        binding.clAgreeAll.setOnClickListener(DebounceClickListener({
            viewModel.clickAgreeAll()
        }, 400L))
    }

    private fun observeViewModel() {
        observeCommons(viewModel)
        viewModel.terms.observe(this) { terms ->
            termsAdapter.setData(terms)
        }
        // Each RegisterUIEvent branch maps one view model outcome to a popup, toast or screen; the
        // when covers five event types.
        viewModel.registerUIEvent.observe(this, EventObserver { event ->
            when (event) {
                is RegisterViewModel.RegisterUIEvent.ShowRegisterCompletePopUp -> {
                    showCompletePopup(bookingId = event.bookingId)
                }

                is RegisterViewModel.RegisterUIEvent.ShowAlreadyRegistered -> {
                    showFailPopup()
                }

                is RegisterViewModel.RegisterUIEvent.PaymentInfoUpdated -> {
                    showDefaultPopup(getString(StringResourceIds.valet_base_payment_change_success))
                }

                is RegisterViewModel.RegisterUIEvent.ShowPaymentPopup -> {
                    // The popup is opened with originPrice 0, and its onSuccess callback passes
                    // the chosen payment back to the view model.
                    AppHolder.delegate.payment.showPaymentPopupV2(this, originPrice = 0, paymentInfo = event.paymentInfo, paymentSetupConfig = event.config, onSuccess = viewModel::updatePaymentResultEvent)
                }
                is RegisterViewModel.RegisterUIEvent.ShowToast ->{
                    showToast(msg = event.msg)
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // initData runs on every resume, including returns from the PIN and payment screens, not
        // only on first launch.
        viewModel.initData()
        valetTracker.sendPageView(valetScreen = ValetTracker.ValetScreen.REGISTER)
    }

    override fun onPause() {
        super.onPause()
        // Sends the time spent on screen since the last resume, paired with the page view sent in
        // onResume.
        valetTracker.sendUsageEvent(valetScreen = ValetTracker.ValetScreen.REGISTER, duration = this.getElapsedSinceResume())
    }

    private fun showCompletePopup(bookingId: String?) {
        MessageBottomSheetDialog.show(
            activity = this,
            imageType = MessageBottomSheetDialog.ImageType.SUCCESS,
            titleText = getString(StringResourceIds.valet_register_complete_popup_title),
            messageText = getString(StringResourceIds.valet_register_complete_popup_content),
            positiveText = getString(StringResourceIds.valet_base_confirm),
            positiveAction = {
                if(bookingId == null) {
                    finish()
                } else {
                    ValetPageRouter.startValetPage(this, bookingId = bookingId)
                }
            },
            cancelable = false)
    }

    private fun showFailPopup() {
        MessageBottomSheetDialog.show(
            activity = this,
            imageType = MessageBottomSheetDialog.ImageType.FAIL,
            titleText = getString(StringResourceIds.valet_register_fail_popup_title),
            positiveText = getString(StringResourceIds.valet_base_confirm),
            positiveAction = {
                if(hasCarModel) {
                    finish()
                } else {
                    ValetPageRouter.startValetPage(this, null)
                }
            },
            cancelable = false)
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    private val pinLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPinResult(it) }
    private fun requestPinCheck() {
        // If no payment method is selected yet, nothing happens and no PIN screen is shown.
        val providerType:PaymentType = viewModel.valetPaymentMethod.value?.type ?: return
        AppLogger.w("pinCheck providerType:"+providerType)
        val intent =
            AppHolder.delegate.payment.getPinScreenIntent(
                context = this,
                providerType = providerType,
                isSkippable = (providerType != PaymentType.TPOINT),
            )
        pinLauncher.launch(intent)
    }


    private fun onPinResult(result: ActivityResult) {
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(result.data)
        AppLogger.w("pinResultLauncher pinResult:"+pinResult)
        // Any result other than PaymentResult.Success, including a cancelled PIN screen, leaves
        // registration untouched.
        if (pinResult == PaymentResult.Success) {
            viewModel.registerGarteLor()
        }
    }

    // Reacts to valet pushes while the screen is started, unless registration already completed
    private fun collectSharedFlow() {
        // The collector lives for the activity's lifetime, but the STARTED filter below drops
        // pushes that arrive while the screen is in the background.
        lifecycleScope.launchWhenCreated {
            ValetEventBus.listen()
                .filter { it is ValetPush }
                .filter { this@ValetRegisterActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
                .collect {
                    AppLogger.w("ValetRegisterActivity listen():"+it)
                    // Pushes without a booking id are ignored.
                    val bookingId = (it as? ValetPush)?.bookingId ?: return@collect
                    // After a completed registration the completion popup handles navigation, so
                    // later pushes are dropped.
                    if (viewModel.isRegisterCompleted.value == true) return@collect
                    if(hasCarModel) {
                        finish()
                    } else {
                        ValetPageRouter.startValetPage(this@ValetRegisterActivity, bookingId = bookingId)
                    }
                }
        }
    }


    private fun setScrollListener() {
        // Forwards every scroll change of the content view to onScrollChanged.
        binding.svContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(v, scrollX, scrollY,oldScrollX, oldScrollY)
        })
    }
    // Fades the toolbar title and divider in over the first 100px of scrolling
    private fun onScrollChanged(view: NestedScrollView?, scrollX:Int, scrollY: Int, oldJ: Int, oldScrollY: Int) {
        // The alpha grows linearly with scrollY, for example 50 gives 0.5 and 100 gives 1.0;
        // anything past 100 stays at 1.
        binding.textToolbarTitle.alpha = if(scrollY > 100) 1f else (scrollY / 100f)
        binding.lineToolbar.alpha = if(scrollY > 100) 1f else (scrollY / 100f)
    }
}

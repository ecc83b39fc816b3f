/*
 * Runs the electro-charging payment screen. It is started through newIntent with either a pick or
 * a verify result, plus an unpaid id. onCreate reads those extras, passes them to the view model
 * and subscribes to its payment UI events. Each event opens a popup, bottom sheet, toast, PIN
 * screen or car screen, and the user's choices are sent back into view model methods. A one-shot
 * flag stops onResume from refreshing on the first resume after creation. Most tracking calls pick
 * the PAYMENT or PAYMENT_UNPAID screen based on isUnpaid.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import app.coupon.PaymentResult
import app.coupon.PaymentType
import app.electro.model.ElectroPick
import app.electro.model.ElectroVerifyResult
import app.electro.model.getCouplerWhenPaymentString
import app.livedata.EventObserver
import app.logging.ElectroLogger
import app.navigation2.NaviVerticalStringIds
import app.resources6.LayoutIds
import app.resources6.StringIds
import app.toast.applyStatusBarColor
import app.toast.applyStatusBarIconBlack
import app.toast.showToast
import app.parking.model.VerticalUserAgreement
import agreements.dialog.AgreementsBottomSheetDialog
import app.ui.binding.ElectroPaymentBinding
import app.result.ui.CommonBottomSheetDialog
import app.result.ui.ListBottomSheet
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowAgreements
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowCarDetail
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowCouplerList
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowCouponToast
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowNeedPaymentToast
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowPaymentChangeSuccessPopup
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowPaymentListPopup
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowPickCancelPopup
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowProviderDetail
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowTPointInfoPopup
import com.brisavik.navi.vertical.electro.presentation.ui.payment.ElectroPaymentViewModel.PaymentUiEvent.ShowTPointToast
import component.ScreenComponent
import brivavik.convert.toBrivaVik
import electro.tracking.ScreenTracker.ElectroScreen
import electro.tracking.ScreenTracker.ElectroScreenEvent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.electro3.ElectroContext

class ElectroPaymentActivity : ElectroBaseActivity(), ScreenComponent {

    companion object {
        /**
         * The extra keys "pick", "unpaidId" and "verifyResult" must match the keys onCreate reads.
         * A null unpaidId is read back through getLongExtra with its -1 default.
         */
        fun newIntent(
            context: Context,
            pick: ElectroPick?,
            unpaidId: Long?,
            verifyResult: ElectroVerifyResult?,
        ): Intent {
            return Intent(context, ElectroPaymentActivity::class.java).apply {
                putExtra("pick", pick)
                putExtra("unpaidId", unpaidId)
                putExtra("verifyResult", verifyResult)
            }
        }
    }

    private lateinit var binding: ElectroPaymentBinding
    /**
     * Resolved through Koin and overrides the base activity's view model, so base helpers such as
     * observeCommons work on this same instance.
     */
    override val viewModel by viewModel<ElectroPaymentViewModel>()

    // onCreate 직후 onResume() 1회만 스킵
    private var skipNextResume = false

    /**
     * Registered as a property initializer so it exists before the activity starts. Only
     * PaymentResult.Success moves on to loading agreements; any other PIN outcome is just logged.
     */
    private val pinResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val pinResult = AppHolder.delegate.payment.convertPinScreenResult(result.data)
        ElectroLogger.w("pinResultLauncher pinResult:$pinResult")
        if (pinResult == PaymentResult.Success) {
            viewModel.getAgreements()
        }
    }

    /**
     * Sends back presses to the view model's go-home handling instead of the default finish, and
     * does not call super.
     */
    override fun onBackPressed() {
        viewModel.onClickGoToHome()
    }

    /**
     * The PIN screen can be skipped for every provider except TPOINT. Its result comes back
     * through pinResultLauncher.
     */
    private fun launchPinCheck(providerType: PaymentType) {
        ElectroLogger.w("pinCheck providerType:$providerType")
        pinResultLauncher.launch(
            AppHolder.delegate.payment.getPinScreenIntent(
                context = this,
                providerType = providerType,
                isSkippable = providerType != PaymentType.TPOINT,
            )
        )
    }

    /**
     * Shows the agreements sheet and tracks its opening with the agreement count. When the user
     * completes the sheet, the callback starts payment through onClickPayment and then tracks
     * completion. A null isUnpaid counts as the normal payment flow because the check is != true.
     */
    private fun showAgreements(agreements: List<VerticalUserAgreement>) {
        AgreementsBottomSheetDialog.show(this, agreements) {
            viewModel.onClickPayment()
            if (viewModel.isUnpaid.value != true) {
                electroTracker.sendEventMeta(
                    ElectroScreen.PAYMENT, ElectroScreenEvent.CLICK_PAYMENT_AGREEMENT_COMPLETE
                )
            } else {
                electroTracker.sendEventMeta(
                    ElectroScreen.PAYMENT_UNPAID, ElectroScreenEvent.CLICK_UNPAID_AGREEMENT_COMPLETE
                )
            }
        }

        if (viewModel.isUnpaid.value != true) {
            electroTracker.sendEventMeta(
                ElectroScreen.PAYMENT, ElectroScreenEvent.CLICK_PAYMENT_AGREEMENT,
                eventMeta = mapOf(
                    "agreement_item_count" to agreements.size
                )
            )
        } else {
            electroTracker.sendEventMeta(
                ElectroScreen.PAYMENT_UNPAID, ElectroScreenEvent.CLICK_UNPAID_AGREEMENT,
                eventMeta = mapOf(
                    "agreement_item_count" to agreements.size
                )
            )
        }
    }

    /**
     * indexOf returns -1 when the current coupler is null or not in the list, and that maps to no
     * preselected row. For example, with couplers [A, B, C] and B selected, row 1 is highlighted.
     * The click callback passes back the index, not the string, so the view model must index the
     * same list order.
     */
    private fun showCouplerPicker(couplers: List<String>) {
        val currentSelection = couplers.indexOf(viewModel.selectedCoupler.value)
        ListBottomSheet.show(
            activity = this,
            titleText = getString(StringIds.electro_payment_coupler_list_popup),
            items = couplers.map { it.getCouplerWhenPaymentString(this) },
            selectedPosition = if (currentSelection < 0) null else currentSelection,
            itemClickListener = { index ->
                viewModel.setSelectedCoupler(index)
            }
        )
    }

    /**
     * Only the unpaid flow passes the charging price as originPrice; otherwise the price is null
     * and becomes 0L. If either paymentInfo or paymentConfig is null, the method returns and no
     * popup appears. A successful change is reported back through setPaymentResultEvent.
     */
    private fun showPaymentPopup() {
        val totalAmount = if (viewModel.isUnpaid.value == true) {
            viewModel.paymentUIModel.value?.chargingPrice
        } else {
            null
        }
        val paymentInfo = viewModel.paymentInfo.value ?: return
        val paymentConfig = (viewModel.paymentConfig) ?: return
        AppHolder.delegate.payment.showPaymentPopupV2(
            context = this,
            originPrice = totalAmount?.toLong() ?: 0L,
            paymentInfo = paymentInfo,
            paymentSetupConfig = paymentConfig,
            onSuccess = viewModel::setPaymentResultEvent,
            onFetchCoupons = viewModel::fetchCoupons,
        )
    }

    /**
     * Confirming calls exitPick on the view model. The negative button has no action attached.
     */
    private fun showCancelPopup() {
        CommonBottomSheetDialog.show(
            activity = this,
            imageType = CommonBottomSheetDialog.ImageType.SUCCESS,
            titleText = getString(StringIds.electro_payment_pick_cancel),
            negativeText = getString(NaviVerticalStringIds.navi_vertical_cancel),
            positiveText = getString(NaviVerticalStringIds.navi_vertical_confirm),
            positiveAction = { viewModel.exitPick() },
        )
    }

    /**
     * Title and message come from ElectroContext's startup T-point info. The message is
     * left-aligned and the sheet has only a close button.
     */
    private fun showTpointInfo() {
        val popupInfo = ElectroContext.getStartupTpointInfo(this)
        CommonBottomSheetDialog.show(
            activity = this,
            imageType = CommonBottomSheetDialog.ImageType.TPOINT,
            titleText = popupInfo.title,
            messageText = popupInfo.message,
            negativeText = getString(NaviVerticalStringIds.navi_vertical_close),
            messageGravity = Gravity.START,
        )
    }

    /**
     * Registers the base activity's shared observers first, then maps each payment UI event to its
     * popup, screen or toast.
     */
    private fun observeUiEvents() {
        observeCommons(viewModel)
        viewModel.paymentUIEvent.observe(this, EventObserver {
            when (it) {
                ShowPaymentListPopup -> {
                    showPaymentPopup()
                    if (viewModel.isUnpaid.value != true) {
                        electroTracker.sendEventMeta(
                            ElectroScreen.PAYMENT, ElectroScreenEvent.CLICK_PAYMENT_CHANGE_CARD
                        )
                    } else {
                        electroTracker.sendEventMeta(
                            ElectroScreen.PAYMENT_UNPAID, ElectroScreenEvent.CLICK_UNPAID_CHANGE_CARD
                        )
                    }
                }
                // Only tracking runs here; no popup is shown for this event.
                ShowPaymentChangeSuccessPopup -> {
                    if (viewModel.isUnpaid.value != true) {
                        electroTracker.sendEventMeta(
                            ElectroScreen.PAYMENT, ElectroScreenEvent.CLICK_PAYMENT_CHANGE_CARD_COMPLETE
                        )
                    } else {
                        electroTracker.sendEventMeta(
                            ElectroScreen.PAYMENT_UNPAID, ElectroScreenEvent.CLICK_UNPAID_CHANGE_CARD_COMPLETE
                        )
                    }
                }
                is ShowCarDetail -> {
                    // The car count is sent before choosing a branch, and a null list counts as 0.
                    electroTracker.sendEventMeta(
                        ElectroScreen.PAYMENT, ElectroScreenEvent.CLICK_PAYMENT_CHANGE_CAR, eventMeta = mapOf(
                            "car_item_count" to (viewModel.carList.value?.size ?: 0)
                        )
                    )

                    // With no cars, the add-car screen opens instead of the selection popup.
                    if (viewModel.carList.value.isNullOrEmpty()) {
                        AppHolder.delegate.carInfo.showCarAddScreen(
                            context = this,
                            verticalCode = "CAR_ELECTRO",
                        )
                    } else {
                        // Runs in lifecycleScope, so the work is cancelled when the activity is
                        // destroyed. Picking the car that is already selected, matched by id,
                        // returns early with no update and no tracking.
                        lifecycleScope.launch {
                            AppHolder.delegate.carInfo.showCarSelectPopup(
                                context = this@ElectroPaymentActivity,
                                verticalCode = "CAR_ELECTRO",
                                result = {
                                    val selectedCar = it.toBrivaVik()
                                    if (viewModel.selectedCar.value?.id == selectedCar.id) return@showCarSelectPopup
                                    viewModel.setSelectedCar(it.toBrivaVik())

                                    electroTracker.sendEventMeta(
                                        ElectroScreen.PAYMENT,
                                        ElectroScreenEvent.CLICK_PAYMENT_CHANGE_CAR_COMPLETE
                                    )
                                },
                            )
                        }
                    }
                }
                ShowPickCancelPopup -> showCancelPopup()
                is ShowAgreements -> showAgreements(agreements = it.agreements)
                is ShowProviderDetail -> launchPinCheck(providerType = it.providerType)
                is ShowCouplerList -> showCouplerPicker(couplers = it.couplers)
                is ShowCouponToast -> showToast(StringIds.electro_payment_toast_coupon, 1)
                is ShowTPointToast -> showToast(StringIds.electro_payment_toast_tpoint, 1)
                is ShowNeedPaymentToast -> showToast(StringIds.electro_payment_toast_need_payment, 1)
                is ShowTPointInfoPopup -> showTpointInfo()
            }
        })
    }

    /**
     * Makes the status bar transparent with black icons. It is only applied when the launch extras
     * are valid.
     */
    private fun applyStatusBarStyle() {
        window.applyStatusBarIconBlack()
        window.applyStatusBarColor(
            color = ContextCompat.getColor(this, android.R.color.transparent),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lifecycleOwner must be set so LiveData bound in the layout updates on screen.
        binding = DataBindingUtil.setContentView<ElectroPaymentBinding>(this, LayoutIds.layout_electro_payment).apply {
            lifecycleOwner = this@ElectroPaymentActivity
            viewModel = this@ElectroPaymentActivity.viewModel
        }
        // API 33 and above use the typed getter. Older versions use the deprecated getter with a
        // safe cast, so a value of the wrong type becomes null.
        val pick = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("pick", ElectroPick::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("pick") as? ElectroPick
        }

        val verifyResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("verifyResult", ElectroVerifyResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("verifyResult") as? ElectroVerifyResult
        }

        when {
            // A pick takes precedence over verifyResult when both are present. The unpaid id falls
            // back to -1 when the extra is absent.
            pick != null -> {
                viewModel.setPick(pick)
                viewModel.setUnpaidId(intent.getLongExtra("unpaidId", -1))
                applyStatusBarStyle()
                observeUiEvents()
            }

            verifyResult != null -> {
                viewModel.setVerifyResult(verifyResult)
                viewModel.setUnpaidId(intent.getLongExtra("unpaidId", -1))
                applyStatusBarStyle()
                observeUiEvents()
            }

            else -> {
                // With neither extra present, the screen closes without registering observers.
                // skipNextResume is still set below.
                finish()
            }
        }

        // 여기서 스킵 설정
        skipNextResume = true
    }

    /**
     * onCreate 직후 resume 1회는 스킵하고, 이후 onResume()에서만 refresh 수행
     */
    override fun onResume() {
        // Enables NFC reader mode on every resume, including the skipped one.
        super.onResume()
        enableNfcReaderMode()

        // The first resume after onCreate only clears the flag, because onCreate has just set up
        // the data. Later resumes, such as returning from the PIN or add-car screen, refresh the
        // pick and the car list.
        if (skipNextResume) {
            skipNextResume = false
        } else {
            viewModel.refreshPick()
            // car list 가 비어있다면 처음 진입한상태. get car_list api 호출 호스트 선택하기 api 호출
            // 반면 하나라도 있다면 refresh 발생할때를 의미함 > 그래서 갱신만 필요
            if (viewModel.carList.value.isNullOrEmpty())
                // An empty car list reloads and selects through refreshCarListAndSelectIfBrivaVik.
                // A non-empty list only reloads through loadCarListWhenCarListRefresh.
                viewModel.refreshCarListAndSelectIfBrivaVik()
            else
                viewModel.loadCarListWhenCarListRefresh()
        }

        // A page view is sent on every resume, including the first one that skips the refresh.
        electroTracker.sendPageView(
            electroScreen = if (viewModel.isUnpaid.value == true) {
                ElectroScreen.PAYMENT_UNPAID
            } else {
                ElectroScreen.PAYMENT
            }
        )
    }
}

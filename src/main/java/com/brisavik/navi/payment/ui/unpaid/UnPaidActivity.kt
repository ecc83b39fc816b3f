/*
 * Shows one unpaid charge left from an earlier booking and lets the user pay it or leave.
 * `newIntent` packs the vertical code, an optional unpaid id and an optional booking id into
 * extras. `onCreate` stores a FAIL result, wires the buttons and view-model events, then reads the
 * extras once resumed; the vertical code extra starts the data fetch. Paying runs as events from
 * the view model: `ShowPaymentPopup` opens the payment popup, the popup's choice reaches
 * `viewModel.pinCheck`, a `PinCheck` event starts the PIN screen, and a passed PIN sends the held
 * `PaymentInfo` to `handlePayResult`. Only the `UnPaidDataEmpty` event replaces the stored FAIL
 * result, with SUCCESS.
 */
package com.brisavik.navi.payment.ui.unpaid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import booking2.UnPaid
import com.brisavik.navi.payment.ui.unpaid.UnPaidViewModel.UnPaidUiEvent
import app.toast.DialogUtil
import app.toast.applyHighlight
import ui.unpaid.ActivityUnpaidBinding
import app.util2.DateUtils
import app.design.ColorRes
import app.design.DrawableResources
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import app.confirmdialog.DebounceClickListener
import app.livedata.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import navi.payment.PaymentInfo
import navi.payment.PaymentMethodType
import navi.payment.PaymentSetupConfig
import app.torravan.ApiContainer
import app.navi2.ResultCode
import app.navi2.SettingResult
import strings.StringResources
import timber.log.Timber
import vertical.VerticalCode

/**
 * Gets the view model through Koin's `viewModel` delegate and the `ApiContainer` through `inject`,
 * which the `KoinComponent` interface provides.
 */
class UnPaidActivity : AppCompatActivity(), KoinComponent {

    /**
     * Holds the payment being confirmed while the PIN screen is open. `startPinCheck` sets it, and
     * the launcher result reads it; a failed PIN clears it.
     */
    private var pendingPaymentInfo: PaymentInfo? = null
    companion object {
        /**
         * A null `unpaidId` is still stored under its key, but `getLongExtra` then returns the -1
         * default, so `readIntentExtras` never forwards it.
         */
        fun newIntent(context: Context, verticalCode: String, unpaidId: Long?, bookingId: String? = null): Intent {
            val intent = Intent(context, UnPaidActivity::class.java)
            intent.putExtra(
                "key_vertical_code",
                verticalCode
            )
            intent.putExtra("key_unpaid_id", unpaidId)
            bookingId?.let { intent.putExtra("key_booking_id", it) }
            return intent
        }
    }
    private val viewModel by viewModel<UnPaidViewModel>()
    private val binding by lazy { ActivityUnpaidBinding.inflate(layoutInflater) }
    private val pluginContext: ApiContainer by inject()
    /**
     * Registered as a field initializer, so it exists before the activity is started, which the
     * Activity Result API requires. The result is judged only by `convertPinScreenResult`, not by
     * the activity result code.
     */
    private val pinScreenLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (pluginContext.paymentApi.convertPinScreenResult(result.data) == SettingResult.Success) {
                // If no payment is pending, the callback returns without calling the view model.
                viewModel.handlePayResult(pendingPaymentInfo ?: return@registerForActivityResult)
            } else {
                pendingPaymentInfo = null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindEvents()
        // Sets FAIL as the default result, so a caller sees FAIL when the user leaves by Back, by
        // the No button, or after a fetch error. `UnPaidDataEmpty` later overwrites it with
        // SUCCESS.
        finishWithResult(ResultCode.FAIL)
        // The extras are read in a coroutine that waits until the activity is resumed, so the
        // fetch starts after the observers from `bindEvents` are attached.
        lifecycleScope.launchWhenResumed {
            readIntentExtras()
        }
    }

    private fun bindEvents() {
        // Both buttons use `DebounceClickListener` with 400 as its second argument, so that
        // repeated taps are not all acted on.
        binding.btnYes.setOnClickListener(DebounceClickListener({
            viewModel.pay()
        }, 400))
        binding.btnNo.setOnClickListener(DebounceClickListener({
            finish()
        }, 400))

        // `EventObserver` hands each event to this block. Every `UnPaidUiEvent` case below drives
        // either the loading indicator, a dialog, navigation or finishing.
        viewModel.uiEvent.observe(this, EventObserver { event ->
            when (event) {
                UnPaidUiEvent.HideProgress -> {
                    with(DialogUtil) { this@UnPaidActivity.dismissLoading() }
                }

                UnPaidUiEvent.ShowProgress -> {
                    with(DialogUtil) { this@UnPaidActivity.showLoading() }
                }

                UnPaidUiEvent.GetUnPaidDataError -> {
                    finish()
                }

                // No unpaid item means there is nothing to pay, so the caller gets SUCCESS before
                // the screen closes.
                UnPaidUiEvent.UnPaidDataEmpty -> {
                    Timber.Forest.w("Unpaid", "UnPaidDataEmpty")
                    finishWithResult(ResultCode.SUCCESS)
                    finish()
                }
                is UnPaidUiEvent.UnPaidDataEmptyWithBookingId -> {
                    Timber.Forest.w("Unpaid", "UnPaidDataEmptyWithBookingId")
                    // When the vertical code does not parse, nothing happens and the activity
                    // stays open. When it parses, the booking screen is opened for that booking
                    // id, and this activity is not finished here.
                    VerticalCode.parseVerticalCode(viewModel.verticalCode)?.let {
                        Timber.Forest.w("Unpaid", "UnPaidDataEmptyWithBookingId code:${it.name}")
                        pluginContext.compositeApi.moveToBookingScreen(this, it, event.bookingId)
                    }
                }

                is UnPaidUiEvent.UpdateUnPaidUIData -> {
                    bindUnPaidData(event.unPaid)
                }

                UnPaidUiEvent.PaymentError -> {
                    showPaymentError()
                }

                is UnPaidUiEvent.ShowPaymentPopup -> {
                    showPaymentPopup(event.paymentInfo, event.paymentConfig, event.fare)
                }

                is UnPaidUiEvent.ShowErrorMessage -> {
                    showPaymentError(event.code, event.message)
                }

                is UnPaidUiEvent.PinCheck -> {
                    startPinCheck(event.paymentInfo)
                }
            }
        })
    }

    private fun readIntentExtras() {
        intent?.let { intent ->
            val id = intent.getLongExtra("key_unpaid_id", -1)
            // -1 is the missing-extra marker, so that value is never passed on as an id.
            if (id != -1L) {
                viewModel.updateUnPaidId(id)
            }
        }
        intent?.let { intent ->
            intent.getStringExtra("key_vertical_code")?.let {
                viewModel.updateVerticalCode(it)
                // The fetch starts only when a vertical code extra exists. The unpaid id is set
                // before it, while the booking id is handed over after the fetch has started.
                viewModel.getUnPaidData()
            }
        }
        intent?.let { intent ->
            intent.getStringExtra("key_booking_id")?.let {
                viewModel.updateBookingId(it)
            }
        }
    }

    /**
     * Only the codes "5001" and "5004" return true. `showPaymentError` then shows its generic text
     * for them, even when the server sent a message.
     */
    private fun isRetryableErrorCode(errorCode: String?): Boolean =
        when (errorCode) {
            "5001",
            "5004" -> true
            else -> false
        }

    private fun startPinCheck(paymentInfo: PaymentInfo) {
        // With no payment method or type, nothing is launched and `pendingPaymentInfo` keeps its
        // previous value.
        val paymentMethodType = paymentInfo.paymentMethod()?.type ?: return
        pendingPaymentInfo = paymentInfo

        // The PIN screen can be skipped for every payment method type except `TPOINT`.
        pinScreenLauncher.launch(
            pluginContext.paymentApi.getPinScreenIntent(
                context = this,
                providerType = paymentMethodType,
                isSkippable = paymentMethodType != PaymentMethodType.TPOINT
            )
        )
    }
    

    /**
     * The activity result is always `RESULT_OK`; the real outcome is `resultCode.value` in the
     * extra. A later call replaces the earlier result.
     */
    private fun finishWithResult(resultCode: ResultCode) {
        val resultIntent = Intent().apply {
            putExtra(
                "NaviUnPaidScreenResultExtra",
                resultCode.value
            )
        }
        setResult(Activity.RESULT_OK, resultIntent)
    }

    private fun showPaymentError(errorCode: String? = null, errorMessage: String? = null) {
        // For example, code null with message "X" shows "X"; code "5001" with "X" shows the
        // generic text; and code null with an empty or null message also shows the generic text.
        val message = if (!isRetryableErrorCode(errorCode)
            && errorMessage != null
            && errorMessage.isNotEmpty()) {
            errorMessage
        } else { getString(StringResources.un_paid_payment_error_title_p204) }
        // The OK button does nothing, so the screen stays open and the user can tap pay again.
        with(DialogUtil) {
            this@UnPaidActivity.showConfirmDialog(
                title = getString(StringResources.un_paid_payment_error_title),
                msg = message,
                iconRes = DrawableResources.navi_ic_48_warning_red_navi,
                okBtnString = getString(StringResources.un_paid_error_confirm),
                positiveListener = { }
            )
        }
    }

    /**
     * The dialog cannot be dismissed by Back or an outside touch, so its OK button, which finishes
     * the activity, is the only way out.
     */
    private fun showFetchErrorDialog() {
        with(DialogUtil) {
            this@UnPaidActivity.showConfirmDialog(
                title = getString(StringResources.un_paid_error_title),
                cancelable = false,
                bgTouchCancelable = false,
                iconRes = DrawableResources.navi_ic_48_error,
                okBtnString = getString(StringResources.un_paid_error_confirm),
                positiveListener = { finish() }
            )
        }
    }

    /**
     * The popup's callback passes its `PaymentInfo` to `viewModel.pinCheck`; the PIN step follows
     * from the `PinCheck` event handled in `bindEvents`.
     */
    private fun showPaymentPopup(paymentInfoV2: PaymentInfo, paymentSetupConfigV2: PaymentSetupConfig, fare : Long) {
        Timber.w("showPaymentPopup:${fare}")
        pluginContext.paymentApi.showPaymentV2Popup(
            this,
            fare,
            paymentInfoV2,
            paymentSetupConfigV2,
            { viewModel.pinCheck(it) }
        )
    }

    /**
     * Formats this date relative to today: "today", "tomorrow", or a month/day date
     * (with the year when it is not the current year).
     */
    private fun Date.formatRelativeDate(): String {
        with(DateUtils) {
            val inputDate = toCalendar()
            // "Now" is read from the system clock on each call, so the labels depend on the device
            // time.
            val currentDate = Date(System.currentTimeMillis()).toCalendar()

            // Different year - use full date with year
            if (inputDate.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR)) {
                return format("yy.MM.dd(E)")
            }


            // The same-year check above makes subtracting day-of-year valid. For example, today
            // March 4 and input March 5 gives 1, which selects the tomorrow pattern. A past date
            // gives a negative value and falls to the else pattern. Today December 31 and input
            // January 1 differ in year, so the full pattern with year is used.
            val daysDifference = inputDate.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR)

            return when {
                // Today
                daysDifference == 0 -> {
                    format("오늘")
                }

                // Tomorrow
                daysDifference == 1 -> {
                    format("내일")
                }

                // Other dates
                else -> {
                    format("MM.dd(E)")
                }
            }
        }
    }

    /**
     * Same as [formatRelativeDate], with the time of day appended.
     */
    fun Date.toDateCommonFormat(): String {
        with(DateUtils) {
            val inputDate = toCalendar()
            val currentDate = Date(System.currentTimeMillis()).toCalendar()

            // Different year - use full date with year
            if (inputDate.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR)) {
                return format("yy.MM.dd(E) HH:mm")
            }


            // Uses the same day arithmetic as `formatRelativeDate`. For example, today March 4 and
            // input March 4 14:30 gives 0, which selects the today pattern with the time.
            val daysDifference = inputDate.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR)

            return when {
                // Today
                daysDifference == 0 -> {
                    format("오늘 HH:mm")
                }

                // Tomorrow
                daysDifference == 1 -> {
                    format("내일 HH:mm")
                }

                // Other dates
                else -> {
                    format("MM.dd(E) HH:mm")
                }
            }
        }
    }

    private fun bindUnPaidData(unPaidData: UnPaid) {

        // Stays false when `bookings` is null or empty; only the first booking is ever shown.
        var isSuccess = false
        binding.let { ui ->
            unPaidData.bookings?.firstOrNull()?.let {
                isSuccess = true

                val fare = unPaidData.fare

                val decimalFormat = DecimalFormat("#,###")
                // `#,###` groups thousands, for example 12345 becomes "12,345". A null fare shows
                // "?" in the title.
                val fareFormated = fare?.let { fareValue -> decimalFormat.format(fareValue) } ?: "?"
                val title = String.format(getString(StringResources.un_paid_title), fareFormated)

                ui.tvUnpaidTitle.text = title.applyHighlight(
                    keyword = listOf(
                        getString(StringResources.un_paid_title_highlight)
                    ),
                    color = ContextCompat.getColor(this@UnPaidActivity, ColorRes.primary5)
                )

                // Only `CAR_ELECTRO`, `PARKING`, `VALET` and `CAR_INS` get a label; any other code
                // gives an empty text.
                ui.tvBookingVertical.text = when (viewModel.verticalCode) {
                    "CAR_ELECTRO" -> {
                        getString(StringResources.un_paid_vertical_car_electro)
                    }
                    "PARKING" -> {
                        getString(StringResources.un_paid_vertical_parking)
                    }
                    "VALET" -> {
                        getString(StringResources.un_paid_vertical_valet)
                    }

                    "CAR_INS" -> {
                        getString(StringResources.un_paid_vertical_car_ins)
                    }
                    else -> {
                        ""
                    }
                }

                ui.tvBookingTitle.text = it.title
                // For CAR_INS the day row shows a start–end range, or only the start when the end is
                // missing. Whether the row is shown depends only on the start date.
                val dayText = if(viewModel.verticalCode == "CAR_INS") "${it.startDateTime?.toDateCommonFormat()}${it.endDateTime?.let { end -> " ~ ${end.toDateCommonFormat()}" } ?: ""}"
                else it.startDateTime?.formatRelativeDate()

                ui.tvUnpaidDay.text = dayText
                // The day row and its caption are hidden whenever the start date is null, even for
                // `CAR_INS` with an end date.
                ui.tvUnpaidDay.isVisible = it.startDateTime != null
                ui.tvUnpaidDayDec.isVisible = it.startDateTime != null

                ui.tvUnpaidLocation.text = it.destination

                ui.tvUnpaidCar.text = it.carInfo ?: ""
                // Car, fare and reason rows each show with their caption only when their value is
                // present. Car also needs a non-empty value, while reason only needs to be
                // non-null.
                ui.tvUnpaidCar.isVisible = !it.carInfo.isNullOrEmpty()
                ui.tvUnpaidCarDec.isVisible = !it.carInfo.isNullOrEmpty()

                val bookingFare = fare?.let { fareValue -> String.format(getString(StringResources.un_paid_bookin_fare), decimalFormat.format(fareValue)) } ?: ""
                ui.tvUnpaidFare.text =  bookingFare
                ui.tvUnpaidFare.isVisible = fare != null
                ui.tvUnpaidFareDec.isVisible = fare != null

                ui.tvUnpaidReason.text = unPaidData.reason ?: ""
                ui.tvUnpaidReason.isVisible = unPaidData.reason != null
                ui.tvUnpaidReasonDec.isVisible = unPaidData.reason != null

                ui.vgDescLayer.isVisible = true
            }
        }
        // Without a first booking, the fetch error dialog is shown instead, and confirming it
        // closes the screen.
        if(!isSuccess) {
            showFetchErrorDialog()
        }
    }
}

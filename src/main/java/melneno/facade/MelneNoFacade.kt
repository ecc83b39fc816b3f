/*
 * Gathers MelneNo operations behind one singleton. Popup and auto-apply preferences go through
 * injected use cases. Payment lookups go through the app-wide payment delegate with the vertical
 * code "CAR_INS". Catalog, verification, drive-data, tracking, renewal and status calls pass
 * straight to the injected MelneNoApi. Every dependency is resolved lazily by Koin on first use,
 * so Koin must be started before any member is called.
 */
package melneno.facade

import app.melneno.BookingTrackingRequest
import app.melneno.MelneNoDriveData
import app.melneno.analytics.MelneNoScreenTracker
import app.melneno.usecase.MelneNoPopupHideUseCase
import app.melneno.usecase.GetMelneNoAutoApplyUseCase
import app.melneno.usecase.GetDoNotShowMelneNoMarketingPopupUseCase
import app.melneno.usecase.PostPaymentMethodUseCase
import app.melneno.usecase.SetMelneNoAutoApplyInDriveUseCase
import app.common2.Result2
import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.coupon.VerticalPaymentInfo
import app.payment7.PaymentParam
import app.bootstrap.AppHolder
import app.braleto.MelneNoManager
import melneno.api.MelneNoApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

object MelneNoFacade : KoinComponent {

    /**
     * Its Success result is treated as the time in milliseconds from which the marketing popup's
     * seven-day hide window is counted.
     */
    private val doNotShowMarketingPopupUseCase: GetDoNotShowMelneNoMarketingPopupUseCase by inject()

    private val setMarketingPopupUseCase: MelneNoPopupHideUseCase by inject()

    private val melneNoAutoApplyUseCase: GetMelneNoAutoApplyUseCase by inject()

    private val setMelneNoAutoApplyUseCase: SetMelneNoAutoApplyInDriveUseCase by inject()

    private val updateSelectPaymentMethodUseCase: PostPaymentMethodUseCase by inject()

    private val melneNoRepository: MelneNoApi by inject()

    suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String?): Boolean {
        // A null code falls back to this fixed code, the same one sendMelneNoAutoTurnStatePageView
        // reads auto-apply with.
        val surePolicyNum = targetSignedMelneNoLeafletCode ?: "62259bb49c10cd1fa5bb0baf"

        // Any non-Success result counts as a stored time of 0, which puts the hide window's end at
        // 604,800,000 ms, long past, so the method returns false.
        val lastUpdatedTime = doNotShowMarketingPopupUseCase(surePolicyNum).let { (it as? Result2.Success)?.result ?: 0 }
        // With a stored time T, the result is true only while now is before T + 604,800,000 ms. At
        // exactly that instant it becomes false.
        val diff = lastUpdatedTime + TimeUnit.DAYS.toMillis(7L)

        // hidden until 7 days have passed since the stored time
        return !(diff <= System.currentTimeMillis())
    }

    suspend fun setDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String, doNotShowNoMore: Boolean) {
        // Stores the flag for the given code only. The getter above reads back a time, so what is
        // stored depends on the use case.
        setMarketingPopupUseCase.invoke(targetSignedMelneNoLeafletCode, doNotShowNoMore)
    }

    suspend fun setMelneNoAutoApplyInDrive(targetLeafletCode: String, isAutoOn: Boolean) {
        setMelneNoAutoApplyUseCase.invoke(targetLeafletCode, isAutoOn)
    }

    suspend fun getMelneNoAutoApplyInDrive(targetLeafletCode: String): Boolean {
        // Failures and any other non-Success result read as auto-apply off rather than propagating
        // an error.
        return when (val result = melneNoAutoApplyUseCase(targetLeafletCode)) {
            is Result2.Success -> result.result
            else -> false
        }
    }

    suspend fun sendMelneNoAutoTurnStatePageView() {
        // Resolved from Koin on each call instead of being held as a field like the use cases
        // above.
        val melneNoScreenTracker by inject<MelneNoScreenTracker>()
        val isOn = getMelneNoAutoApplyInDrive("62259bb49c10cd1fa5bb0baf")

        // The event carries the current auto-apply state as "ON" or "OFF" under the key
        // "insurance_auto".
        melneNoScreenTracker.sendPageView(
            melneNoScreen = MelneNoScreenTracker.Screen.SIGNED_AUTO_SETTING,
            eventMeta = mapOf("insurance_auto" to if (isOn) "ON" else "OFF"),
            section = "knavi"
        )
    }

    suspend fun updateSelectPaymentMethod(leafletId: String, request: PaymentParam): Result2<Unit> {
        // Returns the use case's Result2 unchanged, so callers must handle failure themselves.
        return updateSelectPaymentMethodUseCase(leafletId, request)
    }

    suspend fun getLastUsedPaymentMethod(): PaymentMethod? {
        // Restricts the lookup to the payment providers MelneNoManager lists as supported, so the
        // result may be null.
        return AppHolder.delegate.payment.getLastUsedPayment(
            verticalCode = "CAR_INS",
            permittedPaymentProviders = MelneNoManager.SUPPORTED_PAYMENT_METHODS
        )
    }

    suspend fun getPaymentSet(method: PaymentMethod?): Pair<VerticalPaymentInfo, PaymentSetupConfig>? {
        // A null method passes a null preferred id. The trailing positional flags, empty list and
        // NO_SHOW calculator type are fixed for every call.
        return AppHolder.delegate.payment.getPaymentSet(
            verticalCode = "CAR_INS",
            preferredPaymentMethodId = method?.id,
            permittedPaymentProviders = MelneNoManager.SUPPORTED_PAYMENT_METHODS,
            false,
            false,
            emptyList(),
            false,
            false,
            PaymentSetupConfig.CalculatorDisplayType.NO_SHOW,
        )
    }

    /**
     * These members forward their arguments to the repository unchanged, and their return types
     * are whatever MelneNoApi declares.
     */
    suspend fun getMelneNoCatalogs(distance: Long) = melneNoRepository.getMelneNoCatalogs(distance)

    suspend fun verifyIns(bookingId: Long) = melneNoRepository.verifyMelneNo(bookingId)

    suspend fun setMelneNoDriveData(data: MelneNoDriveData?) = melneNoRepository.setMelneNoDriveData(data)

    suspend fun getMelneNoDriveData() = melneNoRepository.getMelneNoDriveData()

    suspend fun startTrackingDrive(trackingRequest: BookingTrackingRequest) = melneNoRepository.startTrackingDrive(trackingRequest)

    suspend fun endTrackingDrvie(trackingRequest: BookingTrackingRequest) = melneNoRepository.endTrackingDrive(trackingRequest)

    suspend fun setMelneNoDoNotShowRenewablePopup(id: Long) = melneNoRepository.setDoNotShowMelneNoRenewablePopup(id)

    suspend fun getMelneNoDoNotShowRenewablePopup(id: Long) = melneNoRepository.getDoNotShowMelneNoRenewablePopup(id)

    suspend fun getMelneNoStatus(transId: String) = melneNoRepository.getMelneNoStatus(transId)

    suspend fun getMelneNoRenewable() = melneNoRepository.getMelneNoRenewable()
}

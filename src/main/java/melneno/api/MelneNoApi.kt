/*
 * Declares suspend calls for MelneNo. They cover catalogs and status, starting and ending drive
 * tracking, booking verification and payment-method posting, renewable offers, and auto-apply
 * settings keyed by a signed leaflet code. They also cover stored drive data and the flags that
 * suppress popups. Callers must run them from a coroutine.
 */
package melneno.api

import app.melneno.BookingTrackingRequest
import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoDriveData
import app.melneno.MelneNoRenewableResp
import app.melneno.MelneNoStatusInfo
import app.payment7.PaymentParam
import app.payment7.VerifyResult

interface MelneNoApi {
    suspend fun getMelneNoCatalogs(distance: Long): List<MelneNoCatalogItem>
    suspend fun getMelneNoStatus(transId: String): MelneNoStatusInfo
    suspend fun startTrackingDrive(trackingRequest: BookingTrackingRequest)
    suspend fun endTrackingDrive(trackingRequest: BookingTrackingRequest)
    suspend fun verifyMelneNo(bookingId: Long): VerifyResult
    suspend fun postPaymentMethod(productId: String, request: PaymentParam)
    /**
     * A call that omits leafletCode uses this fixed code. Kotlin forbids overriding functions from
     * declaring their own defaults, so the value always comes from this interface.
     */
    suspend fun getMelneNoRenewable(leafletCode: String = "62259bb49c10cd1fa5bb0baf"): MelneNoRenewableResp
    suspend fun getMelneNoAutoApplyInDrive(signedMelneNoLeafletCode: String): Boolean
    suspend fun setMelneNoAutoApplyInDrive(signedMelneNoLeafletCode: String, isAutoOn: Boolean)
    /**
     * Drive data is nullable in both directions, so null can be stored and read back.
     */
    suspend fun getMelneNoDriveData(): MelneNoDriveData?
    suspend fun setMelneNoDriveData(data: MelneNoDriveData?)
    suspend fun getDoNotShowOneDayPopupTodaySetTime(): Long
    suspend fun setDoNotShowOneDayPopupTodaySetTime()
    suspend fun getDoNotShowMelneNoRenewablePopup(id: Long): Boolean
    suspend fun setDoNotShowMelneNoRenewablePopup(id: Long)
    suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String): Long
    suspend fun setDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String, doNotShowNoMore: Boolean)
}

package melneno.remote

import app.melneno.BookingTrackingRequest
import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoRenewableResp
import app.melneno.MelneNoStatusInfoResp
import app.payment7.PaymentParam
import app.payment7.VerifyResult
import melneno.api2.MelneNoApi

/**
 * The server side of MelneNoRepositoryImpl: each call goes to the MelneNo REST API. Tracking
 * calls take the booking id from the request; ending one sends the request's trans id.
 */
class MelneNoRemoteDataSource(private val api: MelneNoApi) {

    suspend fun startTrackingDrive(trackingRequest: BookingTrackingRequest) =
        api.startTrackingDrive(trackingRequest.bookingId, trackingRequest.request)

    suspend fun endTrackingDrive(trackingRequest: BookingTrackingRequest) =
        api.endTrackingDrive(trackingRequest.bookingId, trackingRequest.request.transId)

    suspend fun getCatalogs(distance: Long): List<MelneNoCatalogItem> = api.getCatalogs(distance)

    suspend fun verifyMelneNo(bookingId: Long): VerifyResult = api.verifyMelneNo(bookingId)

    suspend fun getMelneNoStatus(transId: String): MelneNoStatusInfoResp = api.getMelneNoStatus(transId)

    suspend fun getMelneNoRenewable(leafletCode: String): MelneNoRenewableResp = api.getMelneNoRenewable(leafletCode)

    suspend fun postPaymentMethod(productId: String, request: PaymentParam) = api.postPaymentMethod(productId, request)
}

/*
 * Serves the MelneNo feature's data. Server-bound calls go to MelneNoRemoteDataSource: catalog
 * lookup, renewal and status queries, drive tracking start and end, payment method posting and
 * verification. Popup suppression flags, per-leaflet auto-apply settings and saved drive data go
 * to MelneNoDataStore. Nothing here catches exceptions, so any failure thrown by either delegate
 * reaches the caller unchanged.
 */
package melneno.repository

import app.melneno.BookingTrackingRequest
import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoDriveData
import app.melneno.MelneNoRenewableResp
import app.melneno.MelneNoStatusInfo
import app.melneno.toDomain
import app.payment7.PaymentParam
import app.payment7.VerifyResult
import melneno.api.MelneNoApi
import melneno.remote.MelneNoRemoteDataSource
import com.brisavik.navi.vertical.melneno.data.datastore.MelneNoDataStore

/**
 * Implements MelneNoApi by forwarding each call to either the remote data source (server calls) or
 * the local data store (persisted flags and drive data). It keeps no state of its own.
 */
class MelneNoRepositoryImpl(
    private val melneNoRemoteDataSource: MelneNoRemoteDataSource,
    private val melneNoDataStore: MelneNoDataStore,
) : MelneNoApi {

    /**
     * Nothing here checks that startTrackingDrive ran first; ordering of start and end is left to
     * callers and the remote source.
     */
    override suspend fun endTrackingDrive(trackingRequest: BookingTrackingRequest) {
        melneNoRemoteDataSource.endTrackingDrive(trackingRequest)
    }

    override suspend fun getMelneNoAutoApplyInDrive(signedMelneNoLeafletCode: String): Boolean {
        return melneNoDataStore.getMelneNoAutoApplyInDrive(signedMelneNoLeafletCode)
    }

    /**
     * The distance is passed on unchanged, with no range check, so zero or negative values reach
     * the remote source as given.
     */
    override suspend fun getMelneNoCatalogs(distance: Long): List<MelneNoCatalogItem> {
        return melneNoRemoteDataSource.getCatalogs(distance)
    }

    override suspend fun getMelneNoDriveData(): MelneNoDriveData? {
        return melneNoDataStore.getMelneNoDriveData()
    }

    /**
     * The remote response type is returned as is, with no domain conversion.
     */
    override suspend fun getMelneNoRenewable(leafletCode: String): MelneNoRenewableResp {
        return melneNoRemoteDataSource.getMelneNoRenewable(leafletCode)
    }

    override suspend fun getMelneNoStatus(transId: String): MelneNoStatusInfo {
        return melneNoRemoteDataSource.getMelneNoStatus(transId).toDomain()
    }

    /**
     * Returns a Long though the matching setter takes a Boolean; any conversion between them is
     * left to MelneNoDataStore.
     */
    override suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String): Long {
        return melneNoDataStore.getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode)
    }

    /**
     * This flag is keyed by a numeric id, whereas the marketing popup flag is keyed by the signed
     * leaflet code.
     */
    override suspend fun getDoNotShowMelneNoRenewablePopup(id: Long): Boolean {
        return melneNoDataStore.getDoNotShowMelneNoRenewablePopup(id)
    }

    /**
     * Neither this getter nor its setter takes an argument, so the value recorded is chosen inside
     * the store.
     */
    override suspend fun getDoNotShowOneDayPopupTodaySetTime(): Long {
        return melneNoDataStore.getDoNotShowOneDayPopupTodaySetTime()
    }

    override suspend fun postPaymentMethod(productId: String, request: PaymentParam) {
        melneNoRemoteDataSource.postPaymentMethod(productId, request)
    }

    override suspend fun setMelneNoAutoApplyInDrive(
        signedMelneNoLeafletCode: String,
        isAutoOn: Boolean
    ) {
        melneNoDataStore.setMelneNoAutoApplyInDrive(signedMelneNoLeafletCode, isAutoOn)
    }

    /**
     * A null is passed on as is; what it does to the stored drive data is decided by the store.
     */
    override suspend fun setMelneNoDriveData(data: MelneNoDriveData?) {
        melneNoDataStore.setMelneNoDriveData(data)
    }

    override suspend fun setDoNotShowMelneNoMarketingPopup(
        targetSignedMelneNoLeafletCode: String,
        doNotShowNoMore: Boolean,
    ) {
        melneNoDataStore.setDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode, doNotShowNoMore)
    }

    override suspend fun setDoNotShowMelneNoRenewablePopup(id: Long) {
        melneNoDataStore.setDoNotShowMelneNoRenewablePopup(id)
    }

    override suspend fun setDoNotShowOneDayPopupTodaySetTime() {
        melneNoDataStore.setDoNotShowOneDayPopupTodaySetTime()
    }

    override suspend fun startTrackingDrive(trackingRequest: BookingTrackingRequest) {
        melneNoRemoteDataSource.startTrackingDrive(trackingRequest)
    }

    override suspend fun verifyMelneNo(bookingId: Long): VerifyResult {
        return melneNoRemoteDataSource.verifyMelneNo(bookingId)
    }
}

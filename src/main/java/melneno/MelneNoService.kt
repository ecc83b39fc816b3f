package melneno

import android.content.Context
import app.torravan.DialogEvent
import app.torravan.PopupEvent
import app.vertical.MelneNoData
import app.vertical.MelneNoTurnOnInfo
import app.vertical.DriveMode
import app.vertical.DriveStopReason
import app.vertical.NaviMelneNoRenewable
import app.vertical.VerticalMelneNoApplyResult
import app.vertical.VerticalMelneNoDriveData
import app.vertical.VerticalMelneNoStatusInfo
import app.vertical.VerticalTrackingRequest
import app.vertical.VerticalUserMeData
import kotlinx.coroutines.flow.Flow

interface MelneNoService {
    /**자동손보 푸시 이벤트 흐름*/
    fun getMelneNoPushFlow(): Flow<DriveStopReason>

    /**보험가입 완료 푸시 수신*/
    fun receiveInsCompletePush()

    /**지원되는 계약된 보험 정보, 없으면 null*/
    suspend fun getSupportedSignedMelneNo(): MelneNoData.Insurance?

    /**자동손보가 ON 되었는지 OFF 되었는지 여부 저장*/
    suspend fun setMelneNoAutoApplyInDrive(isAutoOn: Boolean, targetLeafletCode: String? = null)

    /**자동손보가 ON 되었는지 OFF 되었는지 여부 가져옴*/
    suspend fun getMelneNoAutoApplyInDrive(targetLeafletCode: String? = null): Boolean?

    /**넘어온 보험 리스트에서 지원하는 보험사 하나 리턴*/
    fun getSupportedMelneNoFromInsList(melneNoList: List<MelneNoData.Insurance>?): MelneNoData.Insurance?

    /**target 보험 계약코드 정보*/
    fun getTargetMelneNoCode(): String

    /**드라이브에서 사용될 VC 코드*/
    fun getVerticalCode(): String

    /**마이 insurance 링크 가져오기*/
    fun getWebUrlMyInsUrl(): String

    /**'보험 카탈로그' 가입 링크 가져오기*/
    fun getWebUrlJoinRoute(): String

    /**
     * Overloads differ only by bookingId. isTurnOnMelneNo has no default and follows defaulted
     * parameters, so it must be passed by name when transId or prevTransId is omitted.
     */
    suspend fun prepareMelneNoData(mode: DriveMode, bookingId: Long, transId: String? = null, prevTransId: String? =null, isTurnOnMelneNo: Boolean)
    suspend fun prepareMelneNoData(mode: DriveMode, transId: String? = null, prevTransId: String? = null, isTurnOnMelneNo: Boolean)
    suspend fun setMelneNoDriveData(data: VerticalMelneNoDriveData?)
    suspend fun getMelneNoDriveData(): VerticalMelneNoDriveData?
    suspend fun startTrackingDrive(trackingRequest: VerticalTrackingRequest): Result<Unit>
    suspend fun endTrackingDrive(trackingRequest: VerticalTrackingRequest): Result<Unit>
    /**
     * Takes no request and returns Unit, so unlike endTrackingDrive no failure result reaches the
     * caller.
     */
    suspend fun endTrackingDriveIfNeed()
    suspend fun verifyInsurance(bookingId: Long): Result<VerticalMelneNoApplyResult>
    suspend fun verifyInsuranceIfNeed(
        userInfo: VerticalUserMeData,
        instantTurnOnOffState: Boolean? = null
    ): Result<VerticalMelneNoApplyResult>

    suspend fun getInsuranceStatus(transId: String): Result<VerticalMelneNoStatusInfo>

    /**
     * transId is required here, unlike prepareMelneNoData where it defaults to null.
     */
    suspend fun verifyInsAndStartDrive(
        bookingId: Long,
        transId: String,
        prevTransId: String? = null,
        instantTurnOnOffState: Boolean? = null
    ): Result<VerticalMelneNoApplyResult>

    /**
     * Accepts a null leaflet code and may return null, while the setter below requires a non-null
     * code.
     */
    suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String?): Boolean?

    suspend fun setDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String, doNotShowNoMore: Boolean)

    suspend fun showMarketingPopupWithRouteInfo(context: Context, routeData: MelneNoTurnOnInfo): PopupEvent?

    suspend fun showCatalogListPopupWithRouteInfo(context: Context, routeData: MelneNoTurnOnInfo): DialogEvent?

    @Throws(IllegalAccessException::class)
    suspend fun getMelneNoRenewable(): NaviMelneNoRenewable?

    suspend fun getDoNotShowMelneNoRenewablePopup(id: Long): Boolean

    /**
     * Takes no flag, unlike the marketing popup setter.
     */
    suspend fun setDoNotShowMelneNoRenewablePopup(id: Long)

    fun showRenewal(context: Context, contractID: String)

    fun showMain(context: Context)
}

/*
 * Connects the vertical-facing MelneNoService calls to MelneNoManager and MelneNoFacade, and uses
 * the mapper functions to convert requests, drive data and push events between the two models. To
 * start a drive, verifyInsuranceIfNeed or verifyInsAndStartDrive runs verifyInsurance, and
 * verifyInsAndStartDrive then starts tracking. To end a drive, endTrackingDriveIfNeed reads the
 * stored drive data, checks the server status and calls endTrackingDrive. The drive data stored in
 * MelneNoManager is the shared state: prepareMelneNoData and setMelneNoDriveData write it,
 * getMelneNoDriveData reads it and endTrackingDriveIfNeed clears it. The two popup methods suspend
 * until the page they open reports the user's choice.
 */
package app.melneno.drive

import app.melneno.analytics.MelneNoScreenTracker
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.torravan.ApiContainer
import app.torravan.DialogEvent
import app.torravan.PopupEvent
import app.melneno.BookingTrackingRequest
import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoDriveData
import app.melneno.MelneNoPush
import app.melneno.MelneNoRouteInfo
import app.melneno.CreateTrackingRequest
import melneno.MelneNoService
import melneno.facade.MelneNoFacade
import app.braleto.MelneNoManager
import app.melneno.push.MelneNoPushHandler
import com.brisavik.navi.vertical.common.exception.getErrorBody
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import mapper.toMelneNoDriveData
import mapper.toMelneNoUserState
import mapper.toNavi
import mapper.toVerticalMelneNoDriveData
import mapper.toVerticalMelneNoUserState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.result.Outcome
import app.toggle.ToggleState
import app.vertical.MelneNoData
import app.vertical.MelneNoTurnOnInfo
import app.vertical.DriveMode
import app.vertical.DriveState
import app.vertical.DriveStopReason
import app.vertical.NaviMelneNoRenewable
import app.vertical.VerticalMelneNoApplyResult
import app.vertical.VerticalMelneNoDriveData
import app.vertical.VerticalMelneNoStatusInfo
import app.vertical.VerticalCreateTracking
import app.vertical.VerticalTrackingRequest
import app.vertical.VerticalUserMeData
import app.vertical.isMelneNoApplyOk

/**
 * Implements MelneNoService mostly by delegating to MelneNoManager and MelneNoFacade. ApiContainer
 * and the tracker come from Koin.
 */
class MelneNoDriveManager : MelneNoService, KoinComponent {
    /**
     * Active only when there is a trans id, car insurance is turned on and the last user state
     * passes isMelneNoApplyOk. Null data counts as inactive.
     */
    private fun isMelneNoActive(melneNoDriveData: VerticalMelneNoDriveData?): Boolean {
        // The elvis return smart-casts melneNoDriveData to non-null for the next two checks, so a
        // null object and a null transId both give false.
        melneNoDriveData?.transId ?: return false
        if (melneNoDriveData.isTurnOnMelneNo.not()) return false
        if (melneNoDriveData.lastUserMelneNoState.isMelneNoApplyOk().not()) return false
        return true
    }

    private suspend fun hasUnpaidPayment(): Boolean {
        // A failed call, where getOrNull gives null, and an empty list both count as no unpaid
        // payment; only a non-empty list gives true.
        return getUseCase().paymentApi.getUnPaid(verticalCode = getVerticalCode()).getOrNull()?.isNotEmpty() == true
    }

    /**
     * inject returns a Lazy, so Koin resolves the ApiContainer on the first getUseCase call rather
     * than when this object is constructed.
     */
    private val useCaseLazy: Lazy<ApiContainer> = inject<ApiContainer>()
    private val analyticsLazy: Lazy<MelneNoScreenTracker> = inject<MelneNoScreenTracker>()

    private fun getUseCase() = useCaseLazy.value
    private fun getAnalytics() = analyticsLazy.value

    /**
     * Exceptions from MelneNoManager become a failed Result instead of propagating to the caller.
     */
    override suspend fun startTrackingDrive(trackingRequest: VerticalTrackingRequest): Result<Unit> {
        return runCatching {
            // Declared var so the equality check below can replace it with null before the request
            // is built.
            var prevTransId = trackingRequest.request.prevTransId
            val transId = trackingRequest.request.transId
            // A previous trans id equal to the current one is not sent
            if (prevTransId == transId) {
                // For example, prevTransId "A" with transId "A" is sent as
                // CreateTrackingRequest(null, "A"), while "A" with "B" is sent unchanged.
                prevTransId = null
            }
            MelneNoManager.startTrackingDrive(
                BookingTrackingRequest(
                    trackingRequest.bookingId,
                    CreateTrackingRequest(prevTransId, transId)
                )
            )
        }
    }

    override suspend fun verifyInsAndStartDrive(
        bookingId: Long,
        transId: String,
        prevTransId: String?,
        instantTurnOnOffState: Boolean?
    ): Result<VerticalMelneNoApplyResult> {
        return runCatching {
            // An explicit instantTurnOnOffState overrides the stored auto-apply setting; when it
            // is false, nothing is verified or started.
            val turnOnOffState = instantTurnOnOffState ?: getMelneNoAutoApplyInDrive()
            if (turnOnOffState.not()) return@runCatching VerticalMelneNoApplyResult.Cancelled
            // If verifyInsurance itself fails, the result is a verify-failed value with the
            // fallback text, not an exception.
            val verifyResult =
                verifyInsurance(bookingId = bookingId).getOrNull() ?: return@runCatching VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(
                    "\uc77c\uc2dc\uc801\uc778 \uc624\ub958\uc785\ub2c8\ub2e4."
                )
            // The result is rebuilt so that a null server cause gets the fallback text; only the
            // message is carried over, and the second constructor argument set in verifyInsurance
            // is not passed on.
            if (verifyResult is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed) {
                return@runCatching VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(
                    verifyResult.serverMsg ?: "\uc77c\uc2dc\uc801\uc778 \uc624\ub958\uc785\ub2c8\ub2e4."
                )
            }
            // Tracking starts only after verification returned Completed, and this method reports
            // Completed only if the start call also succeeds.
            startTrackingDrive(
                trackingRequest = VerticalTrackingRequest(
                    bookingId = bookingId,
                    request = VerticalCreateTracking(transId = transId, prevTransId = prevTransId)
                )
            ).onFailure {
                // The error body is parsed with MelneNoManager's retrofit so the server message can
                // be shown. When it cannot be read, the fallback text is used.
                val errBody =
                    it.getErrorBody(
                        retrofit = MelneNoManager.delegate.retrofit
                    )
                // onFailure takes an inline lambda, so this labelled return leaves the runCatching
                // block and skips the Completed line below.
                return@runCatching VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(
                    errBody?.message ?: "\uc77c\uc2dc\uc801\uc778 \uc624\ub958\uc785\ub2c8\ub2e4."
                )
            }
            VerticalMelneNoApplyResult.Completed
        }
    }

    override suspend fun verifyInsuranceIfNeed(
        userInfo: VerticalUserMeData,
        instantTurnOnOffState: Boolean?
    ): Result<VerticalMelneNoApplyResult> {
        return runCatching {
            // Only the first insurance whose leaflet code matches the target code decides which
            // branch runs.
            val insurance = getSupportedMelneNoFromInsList(userInfo.melneNoData.insurances)
            val bookingId = insurance?.bookingId
            // A booking id of zero or more counts as signed. A null insurance, a null id or a
            // negative id such as -1 falls to the Unsigned branch.
            return@runCatching if (bookingId != null && bookingId >= 0L) {
                // The auto-apply setting is looked up by this insurance's own leaflet code; a null
                // code falls back to the target code inside getMelneNoAutoApplyInDrive.
                val turnOnOffState = instantTurnOnOffState
                    ?: getMelneNoAutoApplyInDrive(insurance?.leafletData?.code)
                if (turnOnOffState.not()) return@runCatching VerticalMelneNoApplyResult.Cancelled
                // Unlike verifyInsAndStartDrive, this path only verifies and never starts
                // tracking.
                verifyInsurance(bookingId).getOrNull()
                    ?: VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(
                        "\uc77c\uc2dc\uc801\uc778 \uc624\ub958\uc785\ub2c8\ub2e4."
                    )
            } else {
                // The insurance can be null here, in which case a null leaflet code is passed to
                // the marketing-popup lookup.
                val doNotShowMelneNoMarketingPopup =
                    getDoNotShowMelneNoMarketingPopup(insurance?.leafletData?.code)
                VerticalMelneNoApplyResult.Unsigned(
                    nomore = doNotShowMelneNoMarketingPopup
                )
            }
        }
    }

    override suspend fun verifyInsurance(bookingId: Long): Result<VerticalMelneNoApplyResult> {
        return runCatching {
            // An exception from MelneNoManager is caught by runCatching and returned as a failed
            // Result; verifyInsAndStartDrive and verifyInsuranceIfNeed turn that failure into the
            // fallback-text result.
            val result = MelneNoManager.verifyInsurance(bookingId)
            if (result.result) {
                VerticalMelneNoApplyResult.Completed
            } else {
                // The unpaid-payment lookup is an extra call made only on the failure path; a true
                // answer is passed as the second argument of the verify-failed result.
                val hasUnPaid = hasUnpaidPayment()
                if (hasUnPaid) {
                    VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(result.cause, true)
                } else {
                    VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed(result.cause)
                }
            }
        }
    }

    override suspend fun endTrackingDrive(trackingRequest: VerticalTrackingRequest): Result<Unit> {
        return runCatching {
            // Unlike startTrackingDrive, the previous trans id is passed on even when it equals
            // the current one.
            MelneNoManager.endTrackingDrive(
                BookingTrackingRequest(
                    trackingRequest.bookingId,
                    CreateTrackingRequest(
                        trackingRequest.request.prevTransId,
                        trackingRequest.request.transId
                    )
                )
            )
        }
    }

    override suspend fun endTrackingDriveIfNeed() {
        val melneNoDriveData = getMelneNoDriveData()
        val transId = melneNoDriveData?.transId
        // Inactive or missing data is cleared without contacting the server.
        if (isMelneNoActive(melneNoDriveData).not()) {
            setMelneNoDriveData(null)
            return
        }
        // The stored drive data is cleared on every path
        try {
            // isMelneNoActive returned true only for a non-null transId, so transId is non-null at
            // this point.
            val status =
                getInsuranceStatus(transId!!).getOrNull()?.status
            // A failed status lookup gives a null status, which is treated like any state other
            // than START: the data is cleared and tracking is not ended.
            if (status != DriveState.START) {
                setMelneNoDriveData(null)
                return
            }
            endTrackingDrive(
                VerticalTrackingRequest(
                    bookingId = melneNoDriveData!!.bookingId,
                    request = VerticalCreateTracking(
                        transId = transId,
                        prevTransId = melneNoDriveData.prevTransId
                    )
                )
            ).onSuccess {
                setMelneNoDriveData(null)
            }.onFailure {
                setMelneNoDriveData(null)
            }
        } catch (e: Exception) {
            setMelneNoDriveData(null)
        }
    }

    override fun getWebUrlMyInsUrl(): String {
        return MelneNoManager.melneNoMyInsUrl(isCloseWebView = true)
    }

    override suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String?): Boolean {
        return MelneNoManager.getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode)
    }

    override suspend fun getDoNotShowMelneNoRenewablePopup(id: Long): Boolean {
        return MelneNoFacade.getMelneNoDoNotShowRenewablePopup(id)
    }

    override fun receiveInsCompletePush() {
        // An insurance-complete push is recorded as the NO_DATA_TIME_OUT push type.
        MelneNoPushHandler.setMelneNoPush(MelneNoPush.MelneNoPushType.NO_DATA_TIME_OUT)
    }

    override fun getVerticalCode(): String {
        // This code filters the unpaid-payment lookup in hasUnpaidPayment.
        return "CAR_INS"
    }

    override fun getTargetMelneNoCode(): String {
        // The code matched against leaflet codes in getSupportedMelneNoFromInsList,
        // getSupportedSignedMelneNo and the first prepareMelneNoData, and the default key for the
        // auto-apply setting.
        return "62259bb49c10cd1fa5bb0baf"
    }

    override fun getSupportedMelneNoFromInsList(melneNoList: List<MelneNoData.Insurance>?): MelneNoData.Insurance? {
        // A null list or a list with no match gives null; if several insurances match, the first
        // one wins.
        return melneNoList?.firstOrNull { it.leafletData?.code == getTargetMelneNoCode() }
    }

    override suspend fun getSupportedSignedMelneNo(): MelneNoData.Insurance? {
        // Fetches fresh user data each time and returns null when userMe gives none; the match
        // rule is the same as in getSupportedMelneNoFromInsList.
        val userInfo = getUseCase().userApi.userMe() ?: return null
        return userInfo.melneNoData.insurances?.firstOrNull { it.leafletData?.code == getTargetMelneNoCode() }
    }

    override suspend fun getMelneNoRenewable(): NaviMelneNoRenewable {
        return MelneNoFacade.getMelneNoRenewable().toNavi()
    }

    override fun getWebUrlJoinRoute(): String {
        return "https://melneno.example/melneno/join"
    }

    override suspend fun getInsuranceStatus(transId: String): Result<VerticalMelneNoStatusInfo> {
        return runCatching {
            MelneNoManager.getMelneNoStatus(transId = transId).toTransactionInfo()
        }
    }

    /**
     * This method is not part of the interface. Its exceptions propagate, and
     * showCatalogListPopupWithRouteInfo catches them.
     */
    suspend fun getMelneNoCatalogs(distance: Long): List<MelneNoCatalogItem>? {
        return MelneNoManager.getMelneNoCatalogs(distance)
    }

    override suspend fun getMelneNoAutoApplyInDrive(targetLeafletCode: String?): Boolean {
        // A null code falls back to the target code. setMelneNoAutoApplyInDrive does the same, so
        // the getter and the setter use the same setting key.
        return MelneNoManager.getMelneNoAutoApplyInDrive(targetLeafletCode ?: getTargetMelneNoCode())
    }

    override suspend fun setDoNotShowMelneNoMarketingPopup(
        targetSignedMelneNoLeafletCode: String,
        doNotShowNoMore: Boolean
    ) {
        MelneNoManager.setDoNotShowMelneNoMarketingPopup(
            targetSignedMelneNoLeafletCode,
            doNotShowNoMore
        )
    }

    override suspend fun setDoNotShowMelneNoRenewablePopup(id: Long) {
        MelneNoFacade.setMelneNoDoNotShowRenewablePopup(id)
    }

    override suspend fun setMelneNoAutoApplyInDrive(isAutoOn: Boolean, targetLeafletCode: String?) {
        MelneNoManager.setMelneNoAutoApplyInDrive(
            targetLeafletCode ?: getTargetMelneNoCode(),
            isAutoOn
        )
    }

    override suspend fun prepareMelneNoData(
        mode: DriveMode,
        transId: String?,
        prevTransId: String?,
        isTurnOnMelneNo: Boolean
    ) {
        // A missing user, matching insurance or booking id ends the call silently with nothing
        // prepared.
        val userInfo = getUseCase().userApi.userMe() ?: return
        val insurance = userInfo.melneNoData.insurances
            ?.firstOrNull { it.leafletData?.code == getTargetMelneNoCode() } ?: return
        val bookingId = insurance.bookingId ?: return
        prepareMelneNoData(mode, bookingId, transId, prevTransId, isTurnOnMelneNo)
    }

    override suspend fun prepareMelneNoData(
        mode: DriveMode,
        bookingId: Long,
        transId: String?,
        prevTransId: String?,
        isTurnOnMelneNo: Boolean
    ) {
        // The drive mode is converted to MelneNoManager's model; the other values are passed as
        // they are.
        MelneNoManager.prepareMelneNoData(
            mode.toMelneNoDriveData(),
            bookingId,
            transId,
            prevTransId,
            isTurnOnMelneNo
        )
    }

    override suspend fun getMelneNoDriveData(): VerticalMelneNoDriveData? {
        // A null from MelneNoManager stays null; otherwise each field is copied, and the mode and
        // the last user state are converted to the vertical model.
        return MelneNoManager.getMelneNoDriveData()
            ?.let {
                VerticalMelneNoDriveData(
                    mode = it.mode.toVerticalMelneNoDriveData(),
                    bookingId = it.bookingId,
                    transId = it.transId,
                    prevTransId = it.prevTransId,
                    isTurnOnMelneNo = it.isTurnOnMelneNo,
                    lastUserMelneNoState = it.lastUserMelneNoState?.toVerticalMelneNoUserState()
                )
            }
    }

    override suspend fun setMelneNoDriveData(data: VerticalMelneNoDriveData?) {
        // A null argument is passed through as null, which is how endTrackingDriveIfNeed clears
        // the stored drive data.
        MelneNoManager.setMelneNoDriveData(
            data = data?.let {
                MelneNoDriveData(
                    mode = it.mode.toMelneNoDriveData(),
                    bookingId = it.bookingId,
                    transId = it.transId,
                    prevTransId = it.prevTransId,
                    isTurnOnMelneNo = it.isTurnOnMelneNo,
                    lastUserMelneNoState = it.lastUserMelneNoState?.toMelneNoUserState()
                )
            }
        )
    }

    override fun getMelneNoPushFlow(): Flow<DriveStopReason> {
        return MelneNoManager.getMelneNoPushFlow()
            .map {
                // Conversion works by matching constant names, so each push type name must also
                // exist in DriveStopReason, or valueOf throws while the flow is collected.
                DriveStopReason.valueOf(it.name)
            }
    }

    override suspend fun showCatalogListPopupWithRouteInfo(
        context: Context,
        routeData: MelneNoTurnOnInfo
    ): DialogEvent {
        // The caller stays suspended until one of the resume calls runs; the catalog loading and
        // the page run in verticalScope rather than in the caller's scope.
        return suspendCancellableCoroutine { continuation ->
            getUseCase().verticalScope.launch {
                val melneNoRouteInfo = MelneNoRouteInfo(
                    routeData.isTurnOn,
                    routeData.bookingId,
                    routeData.targetMelneNoCode,
                    routeData.totalDistance,
                    routeData.childCautionCount,
                    routeData.accidentCautionCount
                )

                // If loading the catalogs throws, the caller resumes with Fail and the launched
                // block stops; a null result is treated like an empty list.
                val melneNoItems = try {
                    getMelneNoCatalogs(routeData.totalDistance)
                } catch (e: Exception) {
                    continuation.resume(DialogEvent.Fail(e))
                    return@launch
                }
                if (melneNoItems.isNullOrEmpty().not()) {
                    // The context must be an AppCompatActivity for this cast to succeed.
                    MelneNoManager.moveInsCatalogWithRouteResultPage(
                        context as AppCompatActivity,
                        routeInfo = melneNoRouteInfo,
                        catalogs = melneNoItems!!
                    ) {
                        // SimpleToggleState becomes Close with its turn-on flag. Any other state
                        // becomes SeeMore, which takes its url and turn-on flag from
                        // UrlToggleState when it is one, or null and false otherwise.
                        val event = when (it) {
                            is ToggleState.SimpleToggleState -> DialogEvent.Close(it.isTurnOn)
                            else -> {
                                val url = (it as? ToggleState.UrlToggleState)?.url
                                DialogEvent.SeeMore((it as? ToggleState.UrlToggleState)?.isTurnOn ?: false, url)
                            }
                        }
                        continuation.resume(event)
                    }
                } else {
                    // With no catalogs the page is not opened, and the route data's own turn-on
                    // flag is reported as a close.
                    continuation.resume(DialogEvent.Close(routeData.isTurnOn))
                }
            }
        }
    }

    override suspend fun showMarketingPopupWithRouteInfo(
        context: Context,
        routeData: MelneNoTurnOnInfo
    ): PopupEvent {
        // Unlike the catalog popup, the page is opened directly inside the suspend block without
        // launching in verticalScope, and nothing is loaded first.
        return suspendCancellableCoroutine { continuation ->
            val melneNoRouteInfo = MelneNoRouteInfo(
                routeData.isTurnOn,
                routeData.bookingId,
                routeData.targetMelneNoCode,
                routeData.totalDistance,
                routeData.childCautionCount,
                routeData.accidentCautionCount
            )
            // As in the catalog popup, the context must be an AppCompatActivity for this cast.
            MelneNoManager.moveInsMarketingWithRouteResultPage(
                context as AppCompatActivity,
                routeInfo = melneNoRouteInfo,
            ) {
                // Any outcome other than DismissOutcome becomes SeeMore; its url is null unless
                // the outcome is a LinkOutcome.
                val event = when (it) {
                    is Outcome.DismissOutcome -> {
                        // A null nomore counts as false.
                        val doNoShowNoMore = it.nomore == true
                        if (doNoShowNoMore) {
                            // The analytics event is sent only when the user chose not to see the
                            // popup again.
                            getAnalytics().sendEventMeta(
                                melneNoScreen = MelneNoScreenTracker.Screen.UNSIGNED_BOTTOM_SHEET,
                                melneNoScreenEvent = MelneNoScreenTracker.ScreenEvent.CLICK_MARKETING_NOMORE,
                                clickLayer1 = "\ud0c4\ub9cc\ud07c_\uac00\uc785\uc720\ub3c4\ubc14\ud140\uc2dc\ud2b8",
                                clickLayer2 = "\ud0c4\ub9cc\ud07c_\uac00\uc785\uc720\ub3c4\ub2e4\uc2dc\ubcf4\uc9c0\uc54a\uae30"
                            )
                        }
                        PopupEvent.Dismiss(noMore = doNoShowNoMore)
                    }

                    else -> PopupEvent.SeeMore(url = (it as? Outcome.LinkOutcome)?.url)
                }
                continuation.resume(event)
            }
        }
    }

    override fun showRenewal(context: Context, contractID: String) {
        MelneNoManager.moveDriveInsRenewal(context, contractID)
    }

    override fun showMain(context: Context) {
        MelneNoManager.moveMainPage(context)
    }
}

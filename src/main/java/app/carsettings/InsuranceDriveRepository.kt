/*
 * Implements InsuranceTrackingService on top of MelneNoService, with the account repository
 * injected through Koin. checkInsurance reads the cached user insurances, asks the service to
 * verify them, and maps the outcome to a SignedTurnOnVerifyState. The tracking calls send a
 * VerticalTrackingRequest built from bookingId, transId and prevTransId. endTrackingDrive then
 * rewrites the stored drive data. Drive data is read and written through the service and converted
 * between MelneNoDriveData and VerticalMelneNoDriveData.
 */
package app.carsettings

import app.torravan.ApiContainer
import melneno.MelneNoService
import app.carowner.mapper.toVerticalIns
import app.core.InsuranceTrackingService
import app.data.api.AccountRepository2
import app.solbelio.data.MelneNoDriveData
import app.solbelio.data.SignedTurnOnVerifyState
import app.vertical.MelneNoData
import app.vertical.DriveMode
import app.vertical.VerticalMelneNoApplyResult
import app.vertical.VerticalMelneNoDriveData
import app.vertical.VerticalCreateTracking
import app.vertical.VerticalTrackingRequest
import app.vertical.VerticalUserMeData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class InsuranceDriveRepository(private val melneNoApi: MelneNoService) :
    InsuranceTrackingService, KoinComponent {
    /**
     * Supplies the cached account whose insurances loadCachedMelneNoData converts.
     */
    private val userInfoService: AccountRepository2 by inject()

    private val insuranceService: ApiContainer by inject()

    /**
     * A failing cache read is logged and treated as no cached data, so the result then holds
     * MelneNoData with null insurances instead of throwing.
     */
    private suspend fun loadCachedMelneNoData(): VerticalUserMeData {
        val userCachedInfo =
            try {
                userInfoService.getUserInfoFromCached()
            } catch (ex: Exception) {
                Timber.e(ex)
                null
            }
        //차량 보험 정보 조회
        val ins =
            userCachedInfo
                ?.insurances
                ?.map { ins ->
                    ins.toVerticalIns()
                }
        return VerticalUserMeData(melneNoData = MelneNoData(ins))
    }

    /**
     * getOrNull turns a failed verification into null, and null falls to the else branch, which
     * gives Unsigned(nomore = false).
     */
    override suspend fun checkInsurance(instantTurnOnOffState: Boolean?) =
        loadCachedMelneNoData().let { cachedUserData ->
            // * 보험 적용 여부 확인.
            val applyInsuranceResult =
                melneNoApi.verifyInsuranceIfNeed(cachedUserData, instantTurnOnOffState)
                    .getOrNull()

            when (applyInsuranceResult) {

                is VerticalMelneNoApplyResult.Completed -> {
                    val selected =
                        melneNoApi.getSupportedMelneNoFromInsList(cachedUserData.melneNoData.insurances)
                    // A missing supported insurance and a missing bookingId both lead to Unsigned
                    // instead of a signed state.
                    val bookingId = selected?.bookingId
                    if (bookingId == null) {
                        SignedTurnOnVerifyState.Unsigned(nomore = false)
                    } else {
                        SignedTurnOnVerifyState.SignedTurnOnVerifyOK(bookingId)
                    }
                }

                is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
                    SignedTurnOnVerifyState.SignedTurnOnVerifyFailed(applyInsuranceResult.serverMsg)
                }

                is VerticalMelneNoApplyResult.Cancelled -> {
                    // A cancelled apply is reported as pending, not as a failure.
                    SignedTurnOnVerifyState.SignedTurnOnVerifyPending
                }

                else -> {
                    SignedTurnOnVerifyState.Unsigned(nomore = false)
                }
            }
        }

    override suspend fun endTrackingDrive(bookingId: Long, transId: String, prevTransId: String?) {
        melneNoApi.endTrackingDrive(
            VerticalTrackingRequest(
                bookingId = bookingId,
                request = VerticalCreateTracking(
                    transId = transId,
                    prevTransId = prevTransId
                )
            )
        )
        val drivingData = getInsuranceData()
        // The stored data is replaced only when drive data already exists. The new record carries
        // the bookingId argument, not the stored one, and its other fields take MelneNoDriveData's
        // constructor defaults.
        drivingData?.let {
            it.bookingId.let { _ ->
                //Drive state update. 주행모드 초기화.
                setInsuranceData(MelneNoDriveData(bookingId = bookingId))
            }
        }
    }

    override suspend fun getInsuranceData(): MelneNoDriveData? {
        // Copies the four fields of the service's data, or returns null when the service holds
        // none.
        val data = melneNoApi.getMelneNoDriveData()
        return if(data != null) {
            MelneNoDriveData(
                data.bookingId,
                data.transId,
                data.prevTransId,
                data.isTurnOnMelneNo,
            )
        } else {
            null
        }
    }

    override suspend fun setInsuranceData(melneNoData: MelneNoDriveData) {
        // Stores the data with mode always set to Drive_Normal, whatever mode was stored before.
        melneNoApi.setMelneNoDriveData(
            VerticalMelneNoDriveData(
                mode = DriveMode.Drive_Normal,
                bookingId = melneNoData.bookingId,
                transId = melneNoData.transId,
                prevTransId = melneNoData.prevTransId,
                isTurnOnMelneNo = melneNoData.isTurnOnMelneNo,
            )
        )
    }

    override suspend fun startTrackingDrive(bookingId: Long, transId: String, prevTransId: String?) {
        // Starts tracking directly, with no insurance check, unlike
        // startTrackingDriveWithInsuranceVerify.
        melneNoApi.startTrackingDrive(
            VerticalTrackingRequest(
                bookingId = bookingId,
                request = VerticalCreateTracking(
                    transId = transId,
                    prevTransId
                )
            )
        )
    }

    override suspend fun startTrackingDriveWithInsuranceVerify(bookingId: Long, transId: String, prevTransId: String?): Boolean {

        // * 보험 확인 후 주행 시작.
        val applyInsuranceResult =
            melneNoApi.verifyInsAndStartDrive(bookingId = bookingId, transId = transId, prevTransId = prevTransId)
                .getOrNull()

        // True is returned only when the result equals Applied. A failed call gives null through
        // getOrNull, so it returns false, and so does any other result such as Completed or
        // Cancelled.
        val isStartWithError = applyInsuranceResult != VerticalMelneNoApplyResult.Applied

        if (isStartWithError) {
            return false
        } else {
            return true
        }
    }

}

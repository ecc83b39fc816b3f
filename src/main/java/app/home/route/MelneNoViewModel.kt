/*
 * Holds the on/off state of the MelneNo feature for a screen and turns button taps into one-shot
 * UI events. initData reads the cached user insurances, picks the supported insurance, asks the
 * API to verify it, and publishes the result in userInsState, where null means nothing has loaded
 * yet. Later actions such as taps, opt-outs and catalog toggles read or overwrite that state.
 * Popups and toasts go out through melneNoEvent, so the UI must be collecting it for them to be
 * delivered.
 */
package app.home.route

import app.torravan.ApiContainer
import app.carowner.mapper.toVerticalIns
import app.data.api.AccountRepository2
import app.vertical.MelneNoData
import app.vertical.MelneNoTurnOnInfo
import app.vertical.NaviMelneNoRenewable
import app.vertical.VerticalMelneNoApplyResult
import app.vertical.VerticalUserMeData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class MelneNoViewModel : KoinComponent {

    private val userInfoRepoLazy = inject<AccountRepository2>()
    private val userInfoRepo by userInfoRepoLazy

    var isSetRefresh: Boolean = false // 다음 onViewResume() 에서 initData() 를 다시 호출할지 여부
    private val melneNoModuleLazy = inject<ApiContainer>()
    private val melneNoModule by melneNoModuleLazy

    /**
     * Starts as null until the first initData or state-setting call. handleMelneNoBtnClick treats
     * null the same as Unsigned.
     */
    private val _userInsState = MutableStateFlow<VerticalMelneNoApplyResult?>(null)
    val userInsState: StateFlow<VerticalMelneNoApplyResult?> = _userInsState.asStateFlow()


    sealed class MelneNoEvent {
        data class ShowMarketingPopup(val routeData: MelneNoTurnOnInfo) : MelneNoEvent()
        data class ShowCatalogListPopup(val routeData: MelneNoTurnOnInfo) : MelneNoEvent()
        data class ShowToast(val msg: String) : MelneNoEvent()
        object Dismiss : MelneNoEvent()
        data class ShowMelneNoRenewablePopup(val renewable: NaviMelneNoRenewable) : MelneNoEvent()
    }

    /**
     * Set by initData and read by getSupportedMelneNoBookingId and the renewable check. It stays
     * null until initData succeeds at least once.
     */
    private var melneNoInsurance: MelneNoData.Insurance? = null

    /**
     * This flow has no replay and no buffer. emit suspends until every collector has taken the
     * event, and an event emitted while nothing is collecting is dropped.
     */
    private val _melneNoEvent = MutableSharedFlow<MelneNoEvent>()
    val melneNoEvent: SharedFlow<MelneNoEvent> = _melneNoEvent.asSharedFlow()


    /**
     * A popup is emitted only when the insurance and its remainDay are non-null, the user has not
     * opted out for this id, and fewer than 30 days remain. For example, remainDay 29 shows the
     * popup, while 30 does not.
     */
    private suspend fun checkRenewablePopup(ins: MelneNoData.Insurance?) {
        if (ins == null) return
        val remainDay = ins.remainDay ?: return

        if (melneNoModule.melneNoApi.getDoNotShowMelneNoRenewablePopup(ins.id)) return
        if (remainDay >= 30) return

        // A failed renewable lookup is only logged. A null result produces no event.
        runCatching { melneNoModule.melneNoApi.getMelneNoRenewable() }
            .onSuccess {
                it?.let { _melneNoEvent.emit(MelneNoEvent.ShowMelneNoRenewablePopup(it)) }
            }
            .onFailure {
                Timber.e(it)
            }
    }

    /**
     * Every exception is logged and swallowed, so callers never see a failure. On failure,
     * userInsState keeps its previous value.
     */
    suspend fun initData() {
        try {
            val insuranceList = userInfoRepo.getUserInfoFromCached()?.insurances
                ?.map { it.toVerticalIns() }

            melneNoModule.melneNoApi.getSupportedMelneNoFromInsList(insuranceList).let {
                melneNoInsurance = it
            }

            val targetMelneNoCode = getTargetMelneNoCode()
            val isNeverAgainPopup =
                melneNoModule.melneNoApi.getDoNotShowMelneNoMarketingPopup(targetMelneNoCode)

            // If verification fails, the state falls back to Unsigned and carries the stored
            // marketing opt-out for the target code. A null opt-out is treated as false.
            val verifyInsResult =
                melneNoModule.melneNoApi.verifyInsuranceIfNeed(
                    VerticalUserMeData(MelneNoData(insuranceList))
                )
                    .getOrElse {
                        VerticalMelneNoApplyResult.Unsigned(isNeverAgainPopup == true)
                    }
            _userInsState.emit(verifyInsResult)

            // This runs only after the new state has been published. Its failure is logged here,
            // so a verified result is never lost because of a renewable lookup.
            try {
                checkRenewablePopup(melneNoInsurance)
            } catch (e: Exception) {
                Timber.e(e)
            }

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun isMelneNoTurnOnState(): Boolean {
        // Signed-but-verify-failed also counts as turned on, unlike
        // isUserMelneNoStateTurnOnAndVerifiedOK.
        return userInsState.value is VerticalMelneNoApplyResult.Completed
                || userInsState.value is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed
    }

    fun isUserMelneNoStateTurnOnAndVerifiedOK(): Boolean {
        // 정보가 일치함
        return userInsState.value is VerticalMelneNoApplyResult.Completed
    }

    /**
     * The flag is cleared after the reload. Each setRefreshOnNextResume call therefore causes
     * exactly one reload.
     */
    suspend fun onViewResume() {
        if (isSetRefresh) {
            initData()
            isSetRefresh = false
        }
    }

    suspend fun refreshMelneNoBtn() {
        initData()
    }

    fun getSupportedMelneNoBookingId() = melneNoInsurance?.bookingId

    suspend fun setNoMoreMarketing(code: String) {
        // The opt-out can only be saved while the user is Unsigned. In every other state the call
        // does nothing.
        if (userInsState.value !is VerticalMelneNoApplyResult.Unsigned) {
            return
        }

        melneNoModule.melneNoApi.setDoNotShowMelneNoMarketingPopup(code, true)
        // Re-emitting Unsigned(true) lets collectors see the opt-out without a new verification.
        _userInsState.emit(VerticalMelneNoApplyResult.Unsigned((true)))
    }

    suspend fun setNoMoreRenewable(id: Long) {
        melneNoModule.melneNoApi.setDoNotShowMelneNoRenewablePopup(id)
    }

    suspend fun handleMelneNoBtnClick(routeData: MelneNoTurnOnInfo) {


        // Cancelled and SignedTurnOnVerifyFailed both retry verification, and Completed opens the
        // catalog popup.
        when (userInsState.value) {
            VerticalMelneNoApplyResult.Cancelled -> {
                verifyMelneNo(routeData)
            }

            VerticalMelneNoApplyResult.Completed -> {
                _melneNoEvent.emit(MelneNoEvent.ShowCatalogListPopup(routeData))
            }

            is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
                verifyMelneNo(routeData)
            }

            else -> { // Unsigned 나 null 일때
                _melneNoEvent.emit(MelneNoEvent.ShowMarketingPopup(routeData))
            }
        }

    }

    private suspend fun verifyMelneNo(routeData: MelneNoTurnOnInfo) {
        // With no booking id, nothing is verified and no event is sent.
        val bookingId = routeData.bookingId ?: return

        melneNoModule.melneNoApi.verifyInsurance(bookingId)
            .onSuccess {

                // Only Completed and SignedTurnOnVerifyFailed update the state. Any other result
                // leaves userInsState unchanged.
                when (it) {
                    VerticalMelneNoApplyResult.Completed -> {
                        _userInsState.emit(it)
                    }

                    is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> {
                        _userInsState.emit(it)
                        // An unpaid failure only emits Dismiss. Other failures show the server
                        // message, or the fixed fallback text when there is none.
                        if (it.isUnpaidFail == true) {
                            _melneNoEvent.emit(MelneNoEvent.Dismiss)
                        } else {
                            _melneNoEvent.emit(
                                MelneNoEvent.ShowToast(
                                    it.serverMsg
                                        ?: "일시적인 오류입니다."
                                )
                            )
                        }
                    }

                    else -> {

                    }
                }
            }
            .onFailure {
                // A thrown verification error shows the same fallback toast and leaves the state
                // unchanged.
                _melneNoEvent.emit(MelneNoEvent.ShowToast("일시적인 오류입니다."))

            }
    }

    fun setRefreshOnNextResume() {
        isSetRefresh = true
    }

    fun getTargetMelneNoCode(): String {
        return melneNoModule.melneNoApi.getTargetMelneNoCode()
    }

    /**
     * This sets the state locally without calling the API. The next initData replaces it with the
     * server's verification result.
     */
    suspend fun turnOnOffByCatalog(isTurnOn: Boolean) {
        if (isTurnOn) {
            _userInsState.emit(VerticalMelneNoApplyResult.Completed)
        } else {
            _userInsState.emit(VerticalMelneNoApplyResult.Cancelled)
        }
    }

}

/*
 * Holds the state for a group-selection screen. On creation it loads the profile for the product
 * code and keeps its groups only when the call-readiness check succeeds. Picking a group either
 * emits a selection result at once or, if the group requires a code, fetches per-group data
 * (cached per group id) into a form. User input then advances that form until completion emits the
 * result. Cancelling logs an analytics action chosen from the form's reason type and step, then
 * applies back() to the state.
 */
package app.daldeTro

import app.koin2.KoinHolder
import zenrira.BizGroupDaldeTro
import zenrira.MakeCallResult
import biz.calranix.ParkingRepository
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.core.util.exception.GatewayException
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logTiara

class DaldeTroViewModel(
    productCode: String,
    preSelectedGroupId: String?,
    private val productName: String,
    private val bizRepository: biz.calranix.ParkingRepository,
    private val analyticsAdapter: AnalyticsAdapter,
) : MavericksViewModel<BizGroupSelectorState>(
    BizGroupSelectorState(preSelectedGroupId = preSelectedGroupId)
) {

    /**
     * Keyed by group id and kept for the lifetime of the view model, so reselecting a group reuses
     * the earlier fetch.
     */
    private val daldeTroCache = mutableMapOf<String, BizGroupDaldeTro>()

    init {
        loadProfileAndGroups(productCode)
    }

    private fun loadProfileAndGroups(productCode: String) {
        suspend {
            bizRepository.getProfile(productCode, withBilling = true).let { profile ->
                val readyForCall = profile.isReadyForMakeCall(productCode)
                // The list stays empty unless readiness is Success, so selectBizGroup then finds
                // no group and returns without changing state.
                GroupListInfo(
                    readyForCall = readyForCall,
                    list = if (readyForCall == MakeCallResult.Success) profile.getGroups(productCode)
                    else emptyList()
                )
            }
        }.execute { copy(groups = it) }
    }

    /**
     * A cached entry returns without calling the repository. The entry is written only after a
     * successful fetch, so failures are retried on the next selection.
     */
    private suspend fun fetchDaldeTro(groupId: String) = daldeTroCache[groupId] ?: run {
        bizRepository.getDaldeTro(groupId).also { daldeTroCache[groupId] = it }
    }

    /**
     * This is a no-op when groups are not loaded yet or no group has this id.
     */
    fun selectBizGroup(groupId: String) = withState { state ->
        val bizGroup = state.groups()?.list?.find { it.id == groupId }
            ?: return@withState

        if (bizGroup.isRequiredUseCode) {
            suspend {
                fetchDaldeTro(bizGroup.id).let { uc ->
                    DaldeTroForm(
                        group = bizGroup,
                        daldeTro = uc
                    )
                }
            }.execute { async ->
                // Gateway failures stay on the form; any other failure is reported through the state's error
                if (async is Fail && async.error !is GatewayException) {
                    copy(daldeTroFormFailToast = async.error)
                } else {
                    // Loading, Success and gateway failures all land in daldeTroForm.
                    copy(daldeTroForm = async)
                }
            }
        } else {
            setState { copy(resultEvent = BizGroupSelection(bizGroup)) }
        }
    }

    fun setDaldeTro(input: String) = withState { state ->
        state.daldeTroForm()?.let { prevForm ->
            val newForm = prevForm.applyReason(input)
            // A completed form emits the result with the group and the entered value, and
            // daldeTroForm is left unchanged.
            if (newForm.isCompleted) {
                setState { copy(resultEvent = BizGroupSelection(newForm.group, newForm.inputValue)) }
            } else {
                setState { copy(daldeTroForm = Success(newForm)) }
            }
        }
    }

    /**
     * This does nothing unless the form holds a value.
     */
    fun chooseManualInput() = withState { state ->
        state.daldeTroForm()?.let { prevForm ->
            setState { copy(daldeTroForm = Success(prevForm.applyManualInput())) }
        }
    }

    fun cancelEdit() {
        // This is queued before the back() block so the log reads the form as it was before back()
        // changes the state.
        logCancelEvent()
        withState { setState { back() } }
    }

    private fun logCancelEvent() = withState { state ->
        val form = state.daldeTroForm() ?: return@withState
        // This default stays for single-step INPUT forms and for select-type forms past step 1.
        var action = "이용사유입력_취소"
        when (form.daldeTro.reasonType) {
            BizGroupDaldeTro.ReasonType.INPUT -> {
                if (form.isTwoStepInputType) {
                    // For example, a two-step input form at step 2 logs the second-step cancel
                    // action.
                    action = if (form.step == 1) {
                        "이용사유입력1차_취소"
                    } else {
                        "이용사유입력2차_취소"
                    }
                }
            }
            BizGroupDaldeTro.ReasonType.SELECT -> {
                action = "이용사유선택_취소"
            }
            BizGroupDaldeTro.ReasonType.SELECT_WITH_MANUAL_INPUT_OPTION,
            BizGroupDaldeTro.ReasonType.SELECT_THEN_INPUT -> {
                if (form.step == 1) {
                    action = "이용사유선택_취소"
                }
            }
        }
        // The vertical parameter carries productName, which comes from the screenName argument.
        analyticsAdapter.logTiara(
            AnalyticsEvent.ActionEvent(
                tiaraActionName = action,
                commonTiaraParams = mapOf(
                    "vertical" to productName
                )
            )
        )
    }

    companion object :
        MavericksViewModelFactory<DaldeTroViewModel, BizGroupSelectorState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: BizGroupSelectorState
        ): DaldeTroViewModel {
            // verticalCode becomes productCode, currentGroupId the preselected group, and
            // screenName the product name.
            val args = viewModelContext.args<GroupSelectorArg>()
            // The repository and the analytics adapter are resolved from the Koin root scope.
            with(KoinHolder.getKoin().scopeRegistry.rootScope) {
                return DaldeTroViewModel(
                    productCode = args.verticalCode,
                    preSelectedGroupId = args.currentGroupId,
                    productName = args.screenName,
                    bizRepository = get(),
                    analyticsAdapter = get(),
                )
            }
        }
    }
}

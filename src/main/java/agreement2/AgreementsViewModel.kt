/*
 * Mavericks view model for an agreement screen: fetchAgreements loads terms for the agreement type
 * in the navigation args, turns them into list rows and stores them as an Async in
 * AgreementsState.agreements. Each successful update of that list, whether from loading or from
 * the checkAgreement and checkAllAgreements toggles, reaches the init observer, which recomputes
 * the all-checked and required-checked flags. processAgree sends the codes of checked items to the
 * repository and records the outcome in isSuccessAgreements, while onAgreeProcess logs the event
 * and, for product agreements, marks the vertical as agreed.
 */
package agreement2

import agreement.AgreementRepository
import app.category.CategoryManager
import app.koin2.KoinHolder
import app.resources.provider.ResourceProvider
import app.resources2.StringIds
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.kakao.t.library.navigationcore.RequestAgreement
import logging.AnalyticsAdapter
import logging.logTiara

class AgreementsViewModel(
    initState: AgreementsState,
    private val agreementsArgs: RequestAgreement.AgreementsArgs,
    private val catalogRepository: CategoryManager,
    private val resourceProvider: ResourceProvider,
    private val analytics: AnalyticsAdapter,
    private val agreementRepository: AgreementRepository
) : MavericksViewModel<AgreementsState>(initState) {

    init {
        // onAsync runs only on Success values; divider and description rows are dropped so the
        // flags count real items only. With no required items, all() on an empty list is true, so
        // areRequiredAllItemsChecked becomes true.
        onAsync(AgreementsState::agreements) { agreementList ->
            val agreements = agreementList.filterIsInstance<AgreementItemVo>()
            val allAgree = agreements.all { it.isChecked }
            val requiredAgree = agreements.filter { it.required }
                .all { it.isChecked }
            setState {
                copy(areAllItemsChecked = allAgree, areRequiredAllItemsChecked = requiredAgree)
            }
        }
    }

    fun checkAgreement(agreementItemVo: AgreementItemVo) {
        withState { state ->
            val list = state.agreements() ?: return@withState
            // Going through execute moves agreements to Loading and then Success with the new
            // list, which triggers the init observer again and refreshes both flags.
            suspend {
                list.map { agreement ->
                    if (agreement === agreementItemVo) {
                        agreementItemVo.copy(isChecked = !agreementItemVo.isChecked)
                    } else {
                        agreement
                    }
                }
            }.execute {
                copy(agreements = it)
            }
        }
    }

    fun checkAllAgreements(checkedState: Boolean) {
        withState { state ->
            val list = state.agreements() ?: return@withState
            suspend {
                // Only AgreementItemVo rows get the new checked state; divider and description
                // rows pass through as they are.
                list.map { if (it is AgreementItemVo) it.copy(isChecked = checkedState) else it }
            }.execute {
                copy(agreements = it)
            }
        }
    }

    fun fetchAgreements() {
        suspend {
            // The when is exhaustive over the four agreement types, each mapped to its own
            // repository call.
            val list = when (val agreementType = agreementsArgs.agreementType) {
                is RequestAgreement.AgreementsArgs.AgreementType.User -> {
                    agreementRepository.getUserAgreements()
                }
                is RequestAgreement.AgreementsArgs.AgreementType.Product -> {
                    val serviceId = agreementType.verticalName
                    agreementRepository.getUserAgreements(serviceId)
                }
                is RequestAgreement.AgreementsArgs.AgreementType.Biz -> {
                    agreementRepository.getBizAgreements()
                }
                is RequestAgreement.AgreementsArgs.AgreementType.Screen -> {
                    val screenName = agreementType.screenName
                    agreementRepository.getUserAgreementsShowingAt(screenName)
                }
            }

            val agreements = list.map { it.toAgreementItemVo() }
            // Example: two required and one optional give [r1, r2, divider, o1, divider,
            // description]; only optionals give [o1, divider, description]; no optionals,
            // including an empty result, return the required items alone.
            val (requires, optionals) = agreements.partition { it.required }
            // Optional items are separated from required ones and followed by the option description
            if (requires.isNotEmpty() && optionals.isNotEmpty()) {
                requires + AgreementDividerItem() + optionals + AgreementDividerItem() + AgreementDescriptionItem(resourceProvider.getString(StringIds.home_agree_option_description))
            } else if (optionals.isNotEmpty()) {
                optionals + AgreementDividerItem() + AgreementDescriptionItem(resourceProvider.getString(StringIds.home_agree_option_description))
            } else {
                requires
            }
        }.execute { async ->
            copy(agreements = async)
        }
    }

    fun onAgreeProcess() {
        analytics.logTiara("약관동의완료")
        // Only product agreements carry a vertical name, which setAgreed records in the category
        // manager.
        if (agreementsArgs.agreementType is RequestAgreement.AgreementsArgs.AgreementType.Product) {
            catalogRepository.setAgreed((agreementsArgs.agreementType as RequestAgreement.AgreementsArgs.AgreementType.Product).verticalName)
        }
    }

    fun processAgree() = withState { state ->
        val list = state.agreements() ?: return@withState
        // Only checked items are sent, so unchecked optional terms are left out; if agree throws,
        // execute stores a Fail in isSuccessAgreements instead of true.
        val items = list.filterIsInstance<AgreementItemVo>().filter { it.isChecked }
        suspend {
            agreementRepository.agree(items.map { it.code })
            true
        }.execute { async ->
            copy(isSuccessAgreements = async)
        }
    }

    companion object : MavericksViewModelFactory<AgreementsViewModel, AgreementsState> {
        /**
         * Each dependency comes from the Koin root scope, and agreementsArgs is read from the
         * arguments the screen was opened with.
         */
        override fun create(viewModelContext: ViewModelContext, state: AgreementsState): AgreementsViewModel {
            return AgreementsViewModel(
                initState = state,
                agreementsArgs = viewModelContext.args(),
                catalogRepository = KoinHolder.koin.scopeRegistry.rootScope.get(),
                resourceProvider = KoinHolder.koin.scopeRegistry.rootScope.get(),
                analytics = KoinHolder.koin.scopeRegistry.rootScope.get(),
                agreementRepository = KoinHolder.koin.scopeRegistry.rootScope.get()
            )
        }
    }
}

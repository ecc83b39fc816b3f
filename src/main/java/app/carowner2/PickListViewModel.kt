/*
 * Fetches the in-use list into pickList, then works out whether a scroll banner should be shown.
 * fetchState first replaces pickList. If the repository reports the banner as visible, it reads a
 * feature flag and picks a random entry that has a display title and an action link, which becomes
 * ChargerScrollState. Otherwise the state becomes ChargerErrorState or ChargerIdleState.
 * hideScrollBanner stores the hidden choice through the repository and returns to idle.
 */
package app.carowner2

import app.carinsurance.DalsaLixState
import app.carinsurance.InUseItem
import item.mapper.toItem
import app.data.api.CarCatalogRepository
import app.lab.FeatureFlag
import app.lab2.FeatureFlagProvider
import app.lab2.FeatureResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class PickListViewModel(
    private val carOwnerRepository: CarCatalogRepository,
    private val featureFlagManager: FeatureFlagProvider
) : BaseCarRankingViewModel() {

    private val mutableState: MutableStateFlow<DalsaLixState> =
        MutableStateFlow(DalsaLixState.ChargerIdleState)
    val state: StateFlow<DalsaLixState> = mutableState.asStateFlow()

    /**
     * This is a plain property outside the state flow, so changes are not pushed to observers;
     * read it after fetchState returns.
     */
    var pickList = emptyList<InUseItem>()

    suspend fun fetchState() {
        // Cancellation is passed on; any other failure becomes a failed result
        val result = try {
            Result.success(carOwnerRepository.fetchInUseCallRawContent())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
            Result.failure(e)
        }
        // A failed fetch replaces any earlier pickList with an empty list, and the banner logic
        // below still runs.
        val list = result.getOrNull() ?: emptyList()
        pickList = list.map { it.toItem() }
        if (carOwnerRepository.getScrollBannerVisibility()) {
            val status = featureFlagManager.getFeatureFlag(FeatureFlag.CAROWNER_FLOATING_BANNER)
            when (status) {
                is FeatureResult.Failure -> {
                    // The generic Exception carries no cause, so the error state cannot tell flag
                    // failures apart from malformed banner data.
                    mutableState.value = DalsaLixState.ChargerErrorState(Exception())
                }
                is FeatureResult.Success -> {
                    // Any value that is not a List casts to null and is handled like an empty
                    // list.
                    val bannerList = status.value.userCustomItem as? List<*>
                    if (bannerList.isNullOrEmpty()) {
                        mutableState.value = DalsaLixState.ChargerErrorState(Exception())
                        return
                    }
                    // Picks a random index on every call; with three entries any of 0, 1 or 2 can
                    // be chosen, so the banner may change between fetches.
                    val bannerContent = bannerList[bannerList.indices.random()] as? Map<*, *>
                    if (bannerContent == null) {
                        mutableState.value = DalsaLixState.ChargerErrorState(Exception())
                        return
                    }
                    // Both keys must hold strings; a missing key or a non-string value leads to
                    // the error state below.
                    val displayTitle = bannerContent["display_title"] as? String
                    val actionLink = bannerContent["action_link"] as? String
                    if (displayTitle == null || actionLink == null) {
                        mutableState.value = DalsaLixState.ChargerErrorState(Exception())
                        return
                    }
                    mutableState.value = DalsaLixState.ChargerScrollState(
                        displayTitle, actionLink
                    )
                }
            }
        } else mutableState.value = DalsaLixState.ChargerIdleState
    }

    fun hideScrollBanner() {
        // The guard means the visibility setting is written only while a banner is actually shown;
        // calls in idle or error states do nothing.
        if (state.value is DalsaLixState.ChargerScrollState) {
            carOwnerRepository.updateScrollBannerVisibility(false)
            mutableState.value = DalsaLixState.ChargerIdleState
        }
    }
}

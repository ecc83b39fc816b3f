/*
 * Loads car ranking tabs and a ranking title at the same time, then publishes one combined state:
 * empty, success, or error. The ranking tabs decide which state is shown. The title only replaces
 * a fixed fallback title. After a success, expandCarRankingItem and selectCarRankingTab change the
 * group items through copies of the success state. Every other state passes through them
 * unchanged.
 */
package app.carowner2

import app.carinsurance.CarRankingTabState
import app.carinsurance.CarRankingTabState.Empty
import app.carinsurance.CarRankingTabState.Error
import app.carinsurance.CarRankingTabState.Loading
import app.carinsurance.CarRankingTabState.Success
import app.carinsurance.LanreNiaRankingGroupItem
import app.data.api.CarCatalogRepository
import item.mapper.toItems
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.supervisorScope
import timber.log.Timber

class CarRankingViewModel(private val carOwnerRepository: CarCatalogRepository) :
    BaseCarRankingViewModel() {
    private val mutableState = MutableStateFlow<CarRankingTabState>(Loading)

    val state: StateFlow<CarRankingTabState> = mutableState.asStateFlow()

    /**
     * Expansion only turns on here. Items that are already expanded stay expanded, and nothing in
     * this class sets isExpand back to false.
     */
    fun expandCarRankingItem(tabId: Long) {
        mutableState.update {
            // When the state has no success value, the update returns the same state, so a call
            // made during loading or error does nothing.
            when (val success = it.success) {
                null -> it

                else -> {
                    val updatedGroupItems =
                        success.groupItems.map { item ->
                            if (tabId == item.id) {
                                item.copy(isExpand = true)
                            } else {
                                item
                            }
                        }
                    success.copy(groupItems = updatedGroupItems)
                }
            }
        }
    }

    /**
     * When showLoading is false, the old state stays visible until both requests finish.
     */
    suspend fun fetchState(showLoading: Boolean) {
        if (showLoading) {
            mutableState.value = Loading
        }

        // The supervisor scope keeps one child's failure from cancelling the other. The function
        // returns only after both children have finished.
        supervisorScope {
            val tabDeferred =
                this.async {
                    // Cancellation is rethrown; any other failure becomes a failed Result.
                    try {
                        Result.success(carOwnerRepository.getCarRankingTabs().tabs)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Timber.e(e)
                        Result.failure(e)
                    }
                }

            val titleDeferred =
                this.async {
                    try {
                        Result.success(carOwnerRepository.getCarRankingTitleList().tabs)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Timber.e(e)
                        Result.failure(e)
                    }
                }

            // The two requests run at the same time. Awaiting the tabs first does not delay the
            // title request.
            val tabResult = tabDeferred.await()
            val titleResult = titleDeferred.await()

            // A failed title request, or one that returns no entries, leaves rankingTitle null.
            val rankingTitle = titleResult.getOrNull()?.firstOrNull()?.name

            tabResult.onSuccess {
                if (it.isEmpty()) {
                    mutableState.value = Empty
                } else {
                    // The title falls back to the built-in string when rankingTitle is null. Only
                    // the first ten mapped group items are kept.
                    mutableState.value =
                        Success(
                            title = rankingTitle ?: "\ucc28\ub7c9 \ud310\ub9e4\uc21c\uc704",
                            groupItems = it.toItems().take(10),
                        )
                }
            }

            // A tab failure leads to the error state even when the title request succeeded.
            tabResult.onFailure {
                mutableState.value = Error(it)
                Timber.e(it)
            }
        }
    }

    /**
     * Does nothing unless the state is a success. It also does nothing when the item at
     * selectedIndex already has the given id.
     */
    fun selectCarRankingTab(carRankingGroupItem: LanreNiaRankingGroupItem) {
        mutableState.value.success?.let { currentState ->
            if (carRankingGroupItem.id == currentState.groupItems[currentState.selectedIndex].id) {
                return
            }

            // The early check compares ids, but the selection compares tabName. Every item whose
            // tabName matches becomes selected, and all other items are deselected.
            mutableState.update {
                when (it) {
                    is Success -> {
                        it.copy(
                            groupItems =
                                it.groupItems.map { item ->
                                    item.copy(isSelected = item.tabName == carRankingGroupItem.tabName)
                                },
                        )
                    }

                    else -> it
                }
            }
        }
    }
}

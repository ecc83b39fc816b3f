package app.blackbox

import app.navigation6.NPLocation
import app.route2.NppPoi
import app.search.state.PoiSearchState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class OppositeGuideViewModel {

    /**
     * Every branch except DismissAction runs under the mutex, so one event's hide, wait and state
     * swap finish before the next event starts.
     */
    private suspend fun emitSearchEvent(event: PoiSearchState) {
        when (event) {
            is PoiSearchState.PoiListAction -> {
                mutex.withLock {

                    // If a detail state is already showing, it is replaced in place. Any other
                    // state is hidden first and given 300 ms before the new sheet is shown.
                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    mutableUiState.value = DialogState.PoiDetailState.PoiDetailSuccessState(
                        locationDetailInfos = event.poiDetailList,
                        initialIndex = event.selectIndex,
                        from = event.from,
                        closeAction = PoiCloseLambda(this, event),
                        searchAction = PoiSearchLambda(this),
                        saveAction = PoiSaveLambda(this, event),
                        moreAction = PoiMoreLambda(this, event),
                        viaAction = ViaPoiSelected(this, event),
                        arriveAction = ArrivePoiSelected(this, event),
                        nextAction = NextPoiSelected(this, event),
                        dismiss = HideSheetAction(this),
                        clearState = ClearStateAction(this)
                    )
                }
            }

            is PoiSearchState.SearchSourceGroup -> {
                mutex.withLock {

                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    val emptyState = DialogState.PoiDetailState.PoiDetailEmptyState(
                        from = event.type,
                        moreClicked = {
                            viewModelScope.launch {
                                // The list replaces the state only when around returns non-null.
                                // Ids are numbered from 1, so three results give ACR_1, ACR_2 and
                                // ACR_3.
                                getPoiCommand.around(
                                    NppCenterAround(
                                        radius = 2000,
                                        search = "주유소"
                                    )
                                )?.let { around ->
                                    mutableUiState.value = DialogState.DataState(
                                        type = event.type,
                                        poiList = around.results.mapIndexed { index, item ->
                                            item.toPoi("ACR_${index + 1}")
                                        },
                                    )
                                }
                            }
                        },
                        viaAction = { hide() },
                        nextAction = { hide() },
                        saveAction = { viewModelScope.launch { emitEventG() } }
                    )
                    // This is set after the optional hide and delay, so the empty sheet never
                    // shows while the previous dialog is closing.
                    mutableUiState.value = emptyState
                }
            }

            is PoiSearchState.PositionSelectionEvent -> {
                mutex.withLock {

                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    mutableUiState.value = DialogState.PoiDetailState.PoiDetailFailureState(
                        dismiss = DismissSheetAction(this),
                        closeAction = CancelSheetAction(this),
                        positionAction = ResetSheetAction(this),
                        searchAction = ReloadAction(this),
                    )
                }
            }

            is PoiSearchState.ErrorAction -> {
                mutex.withLock {

                    if (mutableUiState.value !is DialogState.PoiDetailState) {
                        hide()
                        delay(300)
                    }

                    mutableUiState.value = DialogState.PoiDetailState.PoiDetailLoadingState(
                        closeAction = CloseSheetAction(this),
                        saveAction = ResetAction(this)
                    )
                }
            }

            is PoiSearchState.DismissAction -> {
                // This runs without the mutex and hides only when a detail state is showing, so
                // other dialogs stay open.
                if (data.value is DialogState.PoiDetailState) {
                    hide()
                }
            }
        }
    }




    /**
     * The sheet is hidden before the POI event is emitted.
     */
    private suspend fun hideAndEmitPoiEvent(poi: NppPoi, index: Int) {
        hide()
        emitPoiEvent(poi, index)
    }

    /**
     * This is a shared callback for actions that should do nothing.
     */
    private object NoOpLambda : () -> Unit {
        override fun invoke() {
        }
    }

    private class OnHideLambda(private val viewModel: OppositeGuideViewModel): () -> Unit {
        override fun invoke() {
            viewModel.hide()
        }
    }

    private class OnBackLambda(private val viewModel: OppositeGuideViewModel,) : () -> Unit {
        override fun invoke() {
            viewModel.hide()
        }
    }

    private class ViaLocationSelectedLambda(
        private val viewModel: OppositeGuideViewModel,
        private val poi: NppPoi,
        private val location: NPLocation
    ) : () -> Unit {
        override fun invoke() {
            // invoke is not suspending, so the work is launched in viewModelScope. The sheet is
            // hidden before the via event is emitted.
            viewModel.viewModelScope.launch {
                viewModel.hide()
                viewModel.emitViaLocationEvent(poi, location)
            }
        }
    }
}

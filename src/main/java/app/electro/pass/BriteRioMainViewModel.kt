/*
 * Holds the station list for the main screen as Compose state. On construction it launches a
 * coroutine in viewModelScope that calls the injected use case once. handleApi then routes the
 * result: a success replaces the list with mapped stations, and either error path clears it to
 * empty. The UI reads uiState, which is always replaced by a copy rather than mutated in place.
 */
package app.electro.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import vertical.api.handleApi
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import app.briterio.BriteRioStation
import app.briterio.toBriteRioStation
import kotlinx.coroutines.launch
import app.electro.usecase.GetBriteRioStationsUseCase

class BriteRioMainViewModel(
    getBriteRioStations: GetBriteRioStationsUseCase
) : BaseElectroViewModel() {

    private val stations = getBriteRioStations

    /**
     * Starts empty. mockData returns a copy holding three fixed sample entries and leaves the
     * receiver unchanged.
     */
    data class BriteRioMainUiState(val passLives: List<BriteRioStation> = emptyList()) {
        val mockData: BriteRioMainUiState
            get() = this.copy(
                listOf(
                    BriteRioStation(
                        760838,
                        "여기는어디인가두줄로나오는가",
                        "https://img.example/dn/sample/img.jpg"
                    ),
                    BriteRioStation(
                        760838,
                        "코엑스",
                        "https://img.example/dn/sample/img.jpg"
                    ),
                    BriteRioStation(
                        760838,
                        "여기는어디인가두줄로나오는가",
                        "https://img.example/dn/sample/img.jpg"
                    ),
                )
            )
    }

    /**
     * Backed by mutableStateOf, so each reassignment triggers recomposition of the composables
     * that read it.
     */
    var uiState: BriteRioMainUiState by mutableStateOf(BriteRioMainUiState())

    init {
        viewModelScope.launch {
            loadStations()
        }
    }

    /**
     * Invokes the use case and converts each returned item with toBriteRioStation. On an API error
     * or any other error, the list is reset to empty and those handlers yield true.
     */
    private suspend fun loadStations() {
        stations()
            .handleApi(
                onSuccess = { stations ->
                    uiState = uiState.copy(
                        stations.map {
                            it.toBriteRioStation()
                        }
                    )
                },
                onApiError = { true.also { uiState = uiState.copy(emptyList()) } },
                onError = { true.also { uiState = uiState.copy(emptyList()) } }
            )
    }
}

/*
 * Keeps the route-guidance list and a focus index in state flows and derives UI state from both.
 * fetchData replaces the list, and the data flow maps each new list through buildGuidanceState
 * into an RgUiState. The focus index drives isRGPreviewMode on its own. Both derived flows are
 * shared in viewModelScope while they have collectors and stay active 5 seconds after the last one
 * leaves. They start as Empty and false.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.navigation.model.RgInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import rg.model.RgUiState

class RouteGuidanceViewModel(viewModelScope: CoroutineScope) : GuideBaseViewModel() {

    private val rgFocusIndexState = MutableStateFlow(0)
    val rgFocusIndex = rgFocusIndexState.asStateFlow()
    /**
     * Any index above 0 counts as preview mode. For example, focus 0 gives false and focus 2 gives
     * true.
     */
    val isRGPreviewMode = rgFocusIndex.map {
        it > 0
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        false
    )
    private val type = MutableStateFlow<DriveUIModel.Type2>(DriveUIModel.Type2.None)
    private val rgInfos = MutableStateFlow<List<RgInfo>>(emptyList())

    val data = rgInfos.map {
        buildGuidanceState(rgInfos = it)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        RgUiState.Empty
    )

    override fun setType(type: DriveUIModel.Type2) {
        this.type.value = type
    }

    override fun setOrientation(isPortrait: Boolean) {}

    fun setRgFocusIndex(index: Int) {
        this.rgFocusIndexState.value = index
    }

    /**
     * The first entry becomes RG1 and the second, if present, becomes RG2. Every entry, including
     * those two, also becomes a preview, so three infos give RG1, RG2 and three previews.
     */
    private fun buildGuidanceState(rgInfos: List<RgInfo>): RgUiState {

        if (rgInfos.isEmpty()) {
            return RgUiState.Empty
        }

        val rg1Token = rgInfos.firstOrNull() ?: return RgUiState.Empty
        val rg1 = RgUiState.Data.RG1UIModel(rg1Token)
        val rg2Token = rgInfos.getOrNull(1)
        val rg2 = rg2Token?.let {
            RgUiState.Data.RG2UIModel(it)
        }

        val previews = rgInfos.mapIndexed { _, token ->
            RgUiState.Data.RGPreviewUIModel(token)
        }
        return RgUiState.Data(
            rg1UIModel = rg1,
            rg2UIModel = rg2,
            previews = previews
        )
    }

    fun fetchData(
        rgInfo: List<RgInfo>
    ) {
        this.rgInfos.value = rgInfo
    }
}

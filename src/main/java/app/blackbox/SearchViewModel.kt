/*
 * Manages a search-category button whose state is published as SearchState through a state flow.
 * showSearchCategoryBtn fills the state with show set to true and starts a 5-second hide timer in
 * the given scope. When the timer ends, hideSearchCategoryBtn keeps the search type but sets show
 * to false. Picking a search or resetting replaces the state and cancels any pending timer, so at
 * most one timer job is stored at a time. The fuel type is read from settings each time the state
 * is filled.
 */
package app.blackbox

import app.drive.model.DriveUIModel
import app.navi.settings4.NaviSettingManager
import app.navigation.state.SearchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchViewModel(
    private val scope: CoroutineScope,
    private val settingBridge: NaviSettingManager
) : GuideBaseViewModel() {
    companion object {
        private const val SEARCH_BUTTON_SHOW_TIME = 5_000L
    }

    private val mutableState = MutableStateFlow<SearchState>(SearchState.Empty)
    val data = mutableState.asStateFlow()

    override fun setType(type: DriveUIModel.Type2) {}

    override fun setOrientation(isPortrait: Boolean) {}

    private var currentJob: Job? = null

    /**
     * Cancelling first stops an older timer from a repeated show from hiding the button early.
     */
    private fun startHideTimer(time: Long) {
        cancelHideTimer()
        currentJob = scope.launch {
            delay(time)
            hideSearchCategoryBtn()
        }
    }

    private fun cancelHideTimer() {
        currentJob?.cancel()
        currentJob = null
    }

    fun showSearchCategoryBtn(searchType: SearchState.SearchType) {
        val fuelType = currentFuelType()
        mutableState.value = SearchState.Filled(searchType, fuelType, true)
        startHideTimer(SEARCH_BUTTON_SHOW_TIME)
    }

    /**
     * Only a Filled state changes; Empty stays Empty. Cancelling afterwards clears the stored job,
     * whether the call came from the timer or from outside.
     */
    fun hideSearchCategoryBtn() {
        val currentData = data.value

        if (currentData is SearchState.Filled) {
            mutableState.value = currentData.copy(show = false)
        }
        cancelHideTimer()
    }

    fun resetSearchBtn() {
        mutableState.value = SearchState.Empty
        cancelHideTimer()
    }

    /**
     * Each search action stores its type with show set to false and stops the pending hide timer.
     */
    fun searchOil() {
        val fuelType = currentFuelType()
        mutableState.value = SearchState.Filled(SearchState.SearchType.OIL, fuelType, false)
        cancelHideTimer()
    }

    fun searchParking() {
        val fuelType = currentFuelType()
        mutableState.value = SearchState.Filled(SearchState.SearchType.PARKING, fuelType, false)
        cancelHideTimer()
    }

    fun searchRestaurant() {
        val fuelType = currentFuelType()
        mutableState.value = SearchState.Filled(SearchState.SearchType.RESTAURANT, fuelType, false)
        cancelHideTimer()
    }

    /**
     * Setting codes 0 to 4 map to fuel types. Any other code, such as 7 or -1, gives NONE.
     */
    private fun currentFuelType(): SearchState.FuelType {
        return when (settingBridge.fuelType.value) {
            0 -> SearchState.FuelType.GASOLINE
            1 -> SearchState.FuelType.DIESEL
            2 -> SearchState.FuelType.LPG
            3 -> SearchState.FuelType.ELEC
            4 -> SearchState.FuelType.PREMIUM
            else -> SearchState.FuelType.NONE
        }
    }
}

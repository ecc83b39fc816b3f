/*
 * Keeps the search-result sheet, the place-info sheet from PlaceInfoViewModel and the map padding
 * in step. Orientation, root height, max height and status bar height live in
 * SearchBottomSheetViewModel's uiState, which onConfigurationChanged fills and every height
 * calculation reads. From these, updateLayoutHeights derives the half-expanded height, the
 * coordinator height and the map bottom padding. Slide and state callbacks then update the current
 * sheet height, the list's bottom padding and the map padding.
 */
package home.search.bottomsheet

import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.mutableStateOf
import app.map.place.MapViewModel
import app.placeinfo.PlaceInfoViewModel
import app.ui.scaffold.SheetValue
import kotlin.math.min
import org.koin.core.component.KoinComponent

class SearchResultBottomSheetController(
    private val mapBottomSheetViewModel: PlaceInfoViewModel,
    private val searchBottomSheetViewModel: SearchBottomSheetViewModel,
    private val mapViewModel: MapViewModel,
    private val leftPadding: Int,
    private val floatingHeight: Int,
    private val collapsedHeight: Int,
    private val mapAreaHeightInCdl: Float,
    private val toolbarHeight: Int = 0,
) : KoinComponent {

    /**
     * Half-expanded height plus floatingHeight; setMapPadding never pads the map's bottom by more
     * than this.
     */
    private var mapBottomPadding = 0
    var coordinatorLayoutHeight = 0

    private var _currentBottomSheetValue = SheetValue.Half_expanded
    val currentBottomSheetValue: SheetValue get() = _currentBottomSheetValue

    /**
     * Both heights are Compose state, so a read during composition, such as through
     * isUnderHalfOfMaxHeight, is tracked.
     */
    private val currentSheetHeight = mutableStateOf(0)
    private val halfExpandedHeight = mutableStateOf(0)

    private fun getCurrentSheetHeight() = currentSheetHeight.value

    private fun getHalfExpandedHeight() = halfExpandedHeight.value

    fun handleBottomSheetSlide(slideOffsetRatio: Float) {
        val isPortrait = searchBottomSheetViewModel.uiState.value.isPortrait
        // Maps the ratio linearly from collapsedHeight up to maxHeight: with maxHeight 1000,
        // collapsedHeight 200 and ratio 0.5, the height is 800 * 0.5 + 200 = 600.
        val sheetHeight = ((searchBottomSheetViewModel.uiState.value.maxHeight - collapsedHeight) * slideOffsetRatio).toInt() + collapsedHeight
        setCurrentSheetHeight(sheetHeight)
        // In landscape only the stored height changes while sliding; map padding and camera stay
        // as they are.
        if (isPortrait) {
            setMapPadding()
            mapViewModel.moveCameraToCurrentMapPosition(false)
        }
    }

    fun handleBottomSheetStateChanged(newBottomSheetValue: SheetValue) {
        val isPortrait = searchBottomSheetViewModel.uiState.value.isPortrait
        when (newBottomSheetValue) {
            SheetValue.Half_expanded -> {
                _currentBottomSheetValue = newBottomSheetValue
                setCurrentSheetHeight(getHalfExpandedHeight())
                updateSheetOffset()
            }
            SheetValue.Collapsed -> {
                // A landscape sheet that collapses while no place-info sheet is open is sent
                // straight back to Expanded.
                if (!isPortrait && !mapBottomSheetViewModel.isShowing()) {
                    searchBottomSheetViewModel.changeBottomSheetValue(SheetValue.Expanded)
                }
                _currentBottomSheetValue = newBottomSheetValue
            }
            SheetValue.Expanded -> {
                _currentBottomSheetValue = newBottomSheetValue
                searchBottomSheetViewModel.updateUiState(listBottomPadding = 0)
            }
            else -> Unit
        }
    }

    fun isMapBottomSheetShowing() = mapBottomSheetViewModel.isShowing()

    fun getMapBottomSheetPeekHeight() = mapBottomSheetViewModel.sheetState.bodyContentHeight

    /**
     * Landscape always yields 0.99. In portrait the ratio is the share of the search area left
     * above the map area: a 1000 px area with mapAreaHeightInCdl 300 gives 0.7; a 400 px area
     * gives 0.25, which is outside 0.3..0.7, so 0.54 is returned.
     */
    fun getHalfExpandedRatio(): Float {
        val isPortrait = searchBottomSheetViewModel.uiState.value.isPortrait
        val searchComponentHeight = searchBottomSheetViewModel.uiState.value.rootHeight - toolbarHeight
        val calculatedRatio = 1f - (mapAreaHeightInCdl / searchComponentHeight)
        return if (!isPortrait) 0.99f else if (calculatedRatio in 0.3f..0.7f) calculatedRatio else 0.54f
    }

    fun setContentViewsByOrientation() {
        updateLayoutHeights()
        updateSheetOffset()
    }

    /**
     * Uses the same ratio rule without the landscape case. A 1000 px search area gives a
     * half-expanded height of 700, a map bottom padding of 700 + floatingHeight, and resets the
     * current height to 700.
     */
    private fun updateLayoutHeights() {
        val searchComponentHeight = searchBottomSheetViewModel.uiState.value.rootHeight - toolbarHeight
        val mapContainerHeight = mapAreaHeightInCdl
        val calculatedRatio = 1f - (mapContainerHeight / searchComponentHeight)
        // Ratios outside 30%..70% fall back to 0.54
        setHalfExpandedHeight((searchComponentHeight * if (calculatedRatio in 0.3f..0.7f) calculatedRatio else 0.54f).toInt())
        coordinatorLayoutHeight = searchComponentHeight.toInt()
        setCurrentSheetHeight(getHalfExpandedHeight())
        mapBottomPadding = getHalfExpandedHeight() + floatingHeight
        setMapPadding()
    }

    /**
     * In portrait the list is padded by the part of the coordinator the sheet leaves uncovered,
     * e.g. 1000 - 700 = 300.
     */
    private fun updateSheetOffset() {
        val listBottomPadding = if (searchBottomSheetViewModel.uiState.value.isPortrait) {
            coordinatorLayoutHeight - getCurrentSheetHeight()
        } else {
            0
        }
        searchBottomSheetViewModel.updateUiState(listBottomPadding = listBottomPadding)
    }

    fun setMapPadding(extraTopPadding: Int? = null) {
        if (searchBottomSheetViewModel.uiState.value.isPortrait) {
            val topPadding = searchBottomSheetViewModel.uiState.value.statusbarHeight + toolbarHeight + (extraTopPadding ?: 0)
            // Bottom padding follows the sheet height until it reaches the half-expanded height
            // plus floatingHeight, then stops growing.
            val bottomPadding = min(mapBottomPadding, getCurrentSheetHeight())
            mapViewModel.setMapPadding(0, topPadding, 0, bottomPadding)
        } else {
            mapViewModel.setMapPadding(leftPadding, 0, 0, 0)
        }
    }

    fun showSearchResultBottomSheet(value: Boolean) {
        if (value) {
            mapBottomSheetViewModel.hideBottomSheet()
            searchBottomSheetViewModel.changeBottomSheetValue(SheetValue.Half_expanded)
        } else {
            searchBottomSheetViewModel.changeBottomSheetValue(SheetValue.Collapsed)
        }
    }

    fun changeMainBottomSheetVisibility(isVisible: Boolean) {
        mapBottomSheetViewModel.changeVisibility(isVisible)
    }

    private fun setCurrentSheetHeight(height: Int) {
        currentSheetHeight.value = height
    }

    private fun setHalfExpandedHeight(height: Int) {
        halfExpandedHeight.value = height
    }

    /**
     * Also true while both heights are still 0, before any layout pass.
     */
    fun isUnderHalfOfMaxHeight() = getCurrentSheetHeight() <= getHalfExpandedHeight()

    /**
     * Returns true only when an open place-info sheet was hidden.
     */
    fun hideMainBottomSheet(): Boolean {
        if (mapBottomSheetViewModel.isShowing()) {
            mapBottomSheetViewModel.hideBottomSheet()
            return true
        }
        return false
    }

    fun isShowing(isPortrait: Boolean): Boolean =
        if (isPortrait) {
            currentBottomSheetValue == SheetValue.Half_expanded
        } else {
            currentBottomSheetValue == SheetValue.Expanded
        }

    /**
     * Back steps down one level: an expanded place-info sheet collapses, and a collapsed one gives
     * way to the half-expanded search sheet. With no place-info sheet open, the search sheet
     * returns to half-expanded.
     */
    fun onBackPressed() {
        if (mapBottomSheetViewModel.isShowing()) {
            when (mapBottomSheetViewModel.sheetValue) {
                BottomSheetValue.Collapsed -> showSearchResultBottomSheet(true)
                BottomSheetValue.Expanded -> mapBottomSheetViewModel.collapse()
                else -> Unit
            }
        } else {
            showSearchResultBottomSheet(true)
        }
    }

    fun onViewCreated() {
        setContentViewsByOrientation()
    }

    /**
     * uiState is written first because setContentViewsByOrientation reads rootHeight and
     * isPortrait from it. maxHeight leaves out the toolbar and topMargin, e.g. 2000 - 100 - 50 =
     * 1850, the top of the slide range.
     */
    fun onConfigurationChanged(isPortrait: Boolean, screenHeight: Int, statusbarHeight: Int, topMargin: Int) {
        searchBottomSheetViewModel.updateUiState(
            isPortrait = isPortrait,
            maxHeight = screenHeight - toolbarHeight - topMargin,
            statusbarHeight = statusbarHeight,
            rootHeight = screenHeight,
        )
        // An open place-info sheet leaves the search sheet's state alone.
        if (!mapBottomSheetViewModel.isShowing()) {
            searchBottomSheetViewModel.changeBottomSheetValue(SheetValue.Half_expanded)
        }
        setContentViewsByOrientation()
    }

    companion object {
        const val MAP_AREA_HEIGHT_IN_CDL = 300f
        const val FLOATING_BUTTON_HEIGHT = 50f
        const val CDL_WIDTH_LANDSCAPE = 360f
        const val CDL_MARGIN_START_LANDSCAPE = 12f
        /**
         * Landscape sheet width plus its start margin, 372 in total.
         */
        const val LAND_BOTTOM_SHEET_WIDTH_WITH_LEFT_MARGIN = CDL_WIDTH_LANDSCAPE + CDL_MARGIN_START_LANDSCAPE
        const val BOTTOM_SHEET_PEEK_HEIGHT = 80f
    }
}

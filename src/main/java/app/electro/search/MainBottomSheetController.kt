/*
 * Manages the home screen's draggable bottom sheet and keeps the map's padding and camera in step
 * with the sheet's height. The constructor attaches a BottomSheetBehavior to the home container,
 * works out the half-expanded heights for the home and search layouts, and starts watching whether
 * the user has moved the map. While the sheet slides, its callback works out a fade progress and
 * the current height, which drive view alphas, map padding and camera re-centring. A user camera
 * move collapses the sheet and stops the camera from following it until the sheet reaches the
 * half-expanded state again. The screen type decides which layout is shown and which half-height
 * the padding uses.
 */
package app.electro.search

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.checkpoint.SearchDestination
import app.checkpoint.SearchState
import app.checkpoint.getFocusedIndex
import app.config.server.GeoPoint
import app.logging.ElectroLogger
import app.resources6.DimenResources
import app.toast.getDisplaySizeWithoutSystemBars
import app.ui.binding.ElectroMainFragmentBinding
import app.util2.DeviceUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MainBottomSheetController(
    private val activity: AppCompatActivity,
    private val binding: ElectroMainFragmentBinding,
    private val viewModel: SearchViewModel,
    private val mainMapViewModel: MapViewModel,
    private val statusBarHeight: Int,
    private val setFabDetectVisible: (Boolean) -> Unit,
    private val expandBannerView: () -> Unit,
    private val hideBannerView: () -> Unit
) {
    companion object {
        const val BOTTOM_SHEET_HALF_EXPANDED_RATIO = 0.559F
    }

    private lateinit var homeBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private var sheetHeight = 0
    private var searchSheetHeight = 0
    private var peekHeight = 0
    private var topPadding = 0
    private var bottomPadding = 0
    private var slideProgress = 0F

    var homeHalfStateBottomSheetHeight = 0
    var searchHalfStateBottomSheetHeight = 0

    private lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback

    private var cameraMovedByUser = false
    private var lastCameraPosition: GeoPoint? = null
    private var lastBottomSheetState: Int = 0

    private var isHomeScreen = true
    private var isCameraMoveEnabled = true
    private var isReady = true

    /**
     * The order matters because the collector in observeCameraMovedByUser reads the lateinit
     * behavior, so setupBottomSheet must assign it first.
     */
    init {
        setupBottomSheet()
        calculateSearchHalfStateHeight()
        observeCameraMovedByUser()
    }

    private fun getHomeBottomSheetBehavior() = homeBottomSheetBehavior

    private fun observeCameraMovedByUser() {
        activity.lifecycleScope.launch {
            viewModel.mapCameraMovedByUser.flowWithLifecycle(activity.lifecycle).onEach {
                cameraMovedByUser = it
                // A user gesture on the map collapses the sheet and pads for the collapsed sheet;
                // a false value only stops camera following until the next half-expanded state
                // sets the flag back to true.
                if (cameraMovedByUser) {
                    getHomeBottomSheetBehavior().state = BottomSheetBehavior.STATE_COLLAPSED
                    setMapPaddingCollapsedState()
                } else {
                    isCameraMoveEnabled = false
                }
            }.launchIn(activity.lifecycleScope)
        }
    }

    private fun setupBottomSheet() {
        val behavior = BottomSheetBehavior<ConstraintLayout>(activity, null).apply {
            isFitToContents = false
            halfExpandedRatio = BOTTOM_SHEET_HALF_EXPANDED_RATIO
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            // Inside apply, this peekHeight is the behavior's own property, not the field of the
            // same name assigned below.
            peekHeight = DeviceUtils.dpToPx(activity, 150F)
        }
        homeBottomSheetBehavior = behavior

        val displaySize = activity.windowManager.getDisplaySizeWithoutSystemBars()
        val screenHeight = displaySize.height
        val toolbarMarginTop =
            activity.resources.getDimension(DimenResources.electro_main_coordinator_home_margin_top)
        val availableHeight = screenHeight - toolbarMarginTop.toInt()
        // This equals 0.8 for any non-zero available height, so the fade threshold in onSlide is
        // higher than the behavior's 0.559 half-expanded ratio.
        val halfExpandedRatio = (availableHeight * 0.8F) / availableHeight
        // For example, a 2200 px display with a 200 px home margin gives 2000 * 0.559 = 1118 px.
        homeHalfStateBottomSheetHeight =
            (availableHeight * BOTTOM_SHEET_HALF_EXPANDED_RATIO).toInt()
        peekHeight = DeviceUtils.dpToPx(activity, 150F)
        topPadding = DeviceUtils.dpToPx(activity, 96F)
        bottomPadding = DeviceUtils.dpToPx(activity, 52F)

        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // On the search screen the home sheet's events are ignored, so they cannot change
                // the banner, the FAB, the camera or the reported state.
                if (!isHomeScreen) return
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // The camera position at the start of a drag is stored so onSheetHeightChanged
                    // can keep moving the camera back to it while the padding changes.
                    lastCameraPosition = mainMapViewModel.mapCameraState.value.pos
                } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    setFabDetectVisible(true)
                    hideBannerView()
                    isCameraMoveEnabled = true
                    lastBottomSheetState = newState
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    expandBannerView()
                    lastBottomSheetState = newState
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    lastBottomSheetState = newState
                }
                viewModel.setHomeBottomSheetState(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (!isHomeScreen) return
                // Progress goes from 0 to 1 over the first half of the slide above the ratio
                var progress = when {
                    // With the threshold at 0.8, an offset of 0.85 gives (0.05) / (0.1) = 0.5, and
                    // an offset of 0.9 or more gives 1.
                    slideOffset < halfExpandedRatio -> 0F
                    slideOffset - halfExpandedRatio <
                            (1 - halfExpandedRatio) / 2 -> (slideOffset - halfExpandedRatio) /
                            ((1 - halfExpandedRatio) / 2)

                    else -> 1F
                }
                // This turns the offset into pixels. With a 450 px peek, a 2000 px measured sheet
                // and an offset of 0.5, the height is 450 + 0.5 * 1550 = 1225.
                sheetHeight = peekHeight +
                        (slideOffset * (bottomSheet.measuredHeight - peekHeight)).toInt()
                updateSheetProgress(progress)
                onSheetHeightChanged(sheetHeight, homeHalfStateBottomSheetHeight)
            }
        }
        homeBottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        val homeCdlParams = binding.containerHomeBottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        homeCdlParams.behavior = homeBottomSheetBehavior
    }

    private fun calculateSearchHalfStateHeight() {
        val displaySize = activity.windowManager.getDisplaySizeWithoutSystemBars()
        val screenHeight = displaySize.height + statusBarHeight
        val toolbarMarginTop =
            activity.resources.getDimension(DimenResources.electro_main_coordinator_search_margin_top)
        val extraHeight = screenHeight - toolbarMarginTop.toInt()
        // For example, a 2200 px display, an 80 px status bar and a 200 px search margin give 2080
        // * 0.559, which truncates to 1162.
        searchHalfStateBottomSheetHeight = (extraHeight * BOTTOM_SHEET_HALF_EXPANDED_RATIO / 1).toInt()
    }

    /**
     * The search background fades in while the filter area and scroll handle fade out. The overlay
     * that blocks scrolling shows whenever the progress is above zero.
     */
    private fun updateSheetProgress(progress: Float) {
        slideProgress = progress
        binding.bottomSheetScrollDisableAtExpandView.isVisible = progress != 0F
        binding.bgSearchArea.alpha = progress
        binding.containerFilterArea.alpha = (1 - progress)
        binding.icHomeBottomSheetScroll.alpha = (1 - progress)
    }

    private fun onSheetHeightChanged(currBottomSheetHeight: Int, halfStateBottomSheetHeight: Int) {
        // Padding follows the sheet only below the half-expanded height, so a sheet dragged higher
        // does not keep pushing the map's content area up.
        if (currBottomSheetHeight < halfStateBottomSheetHeight) {
            setMapPadding()
        }

        // The camera snaps back to the drag-start position only while the user has not moved the
        // map and following is enabled. Nothing happens if no drag has yet recorded a position.
        if (!cameraMovedByUser && isCameraMoveEnabled) {
            lastCameraPosition?.let {
                mainMapViewModel.moveCamera(it)
            }
        }
    }

    fun setBottomSheetExpanded() {
        getHomeBottomSheetBehavior().state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setBottomSheetHalfState() {
        getHomeBottomSheetBehavior().state = BottomSheetBehavior.STATE_HALF_EXPANDED
        setMapPaddingHalfState()
    }

    fun setBottomSheetScreenType(screenType: SearchDestination) {
        isHomeScreen = screenType == SearchDestination.ClearDestination
        if (isHomeScreen) {
            binding.cdlMainHome.isVisible = true
            binding.cdlMainSearch.isVisible = false
            setBottomSheetHalfState()
        } else {
            binding.cdlMainHome.isVisible = false
            binding.cdlMainSearch.isVisible = true
            updateSheetProgress(0F)
        }
    }

    /**
     * Skipped after a user camera move, so it does not override the collapsed-state padding set by
     * the camera observer.
     */
    fun setMapPadding() {
        if (cameraMovedByUser) {
            return
        }

        val top = statusBarHeight + topPadding
        val sheetHeight = if (isHomeScreen) {
            // A height of 0 means no slide has been measured yet, so the precomputed half-state
            // height is used in its place.
            this.sheetHeight.let { if (it == 0) homeHalfStateBottomSheetHeight else it }
        } else {
            searchSheetHeight.let { if (it == 0) searchHalfStateBottomSheetHeight else it }
        }
        val bottom = sheetHeight + bottomPadding
        mainMapViewModel.setMapPadding(0, top, 0, bottom)
    }

    fun setMapPaddingCollapsedState() {
        val state = (viewModel.commonUiState.value as SearchState)
        // A station counts as selected only when the state is Success and its focused index is not
        // -1. Any other state gives false.
        var isStationsSelected = state
            .let { it as? SearchState.Success }
            ?.let { it.stations.getFocusedIndex() != -1 } ?: false
        ElectroLogger.w("setMapPaddingCollapsedState $isStationsSelected")

        val top = statusBarHeight + topPadding
        // When a station is selected, 150 dp is reserved above the bottom padding. Otherwise only
        // the bottom padding is left between the map and the screen edge.
        val bottom = (if (isStationsSelected) DeviceUtils.dpToPx(activity, 150F) else 0) + bottomPadding
        mainMapViewModel.setMapPadding(0, top, 0, bottom)
    }

    fun setMapPaddingHalfState() {
        val top = statusBarHeight + topPadding
        // Unlike setMapPadding, this ignores the last measured height and the camera-moved flag
        // and always uses the precomputed half height for the current screen.
        val sheetHeight = if (isHomeScreen) {
            homeHalfStateBottomSheetHeight
        } else {
            searchHalfStateBottomSheetHeight
        }
        val bottom = sheetHeight + bottomPadding
        mainMapViewModel.setMapPadding(0, top, 0, bottom)
    }
}

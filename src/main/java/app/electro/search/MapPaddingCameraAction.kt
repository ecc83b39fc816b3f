/*
 * Puts the map padding in its half state, then restores the screen from the cached ScreenParam in
 * a coroutine on the fragment's lifecycle scope. Default and Home recenter on the current camera
 * position. HomeSearch centers on its cached coordinates and passes its name. SearchResult reruns
 * the search for its stored location, and any other param does nothing.
 */
package app.electro.search

import androidx.lifecycle.lifecycleScope
import app.checkpoint.SearchDestination
import app.config.server.GeoPoint
import map.model.Angle
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseFragment
import kotlinx.coroutines.launch
import map.camera.CameraCommand

class MapPaddingCameraAction(private val fragment: ElectroMainFragment) : () -> Unit {

    override fun invoke() {
        fragment.electroMainBottomSheetHandler.setMapPaddingHalfState()
        // Read before launch, so the fallback position is the camera position at invoke time, not
        // when the coroutine runs.
        var pos = fragment.mapViewModel.mapCameraState.value.pos
        fragment.lifecycleScope.launch {
            when (val screenParamCache = ElectroBaseFragment.screenParamCache) {

                is ElectroBaseFragment.ScreenParam.Default, is ElectroBaseFragment.ScreenParam.Home -> {
                    // Zoom 16 with rotation 0, animated at the fast duration; HomeSearch uses the
                    // same move.
                    fragment.mapViewModel.moveCamera(
                        pos = pos,
                        rotation = Angle(0.0),
                        zoomLevel = 16,
                        isAnimate = true,
                        duration = CameraCommand.ANIMATE_FAST_DURATION
                    )
                    fragment.viewModel.initData(SearchDestination.DismissDestination, pos, null)
                }

                is ElectroBaseFragment.ScreenParam.HomeSearch -> {
                    // Both lat and lng must be non-null; if only one is set, the current camera
                    // position is kept.
                    pos = if ((screenParamCache as ElectroBaseFragment.ScreenParam.HomeSearch).lat != null && (screenParamCache as ElectroBaseFragment.ScreenParam.HomeSearch).lng != null) {
                        GeoPoint((screenParamCache as ElectroBaseFragment.ScreenParam.HomeSearch).lat!!.toDouble(), (screenParamCache as ElectroBaseFragment.ScreenParam.HomeSearch).lng!!.toDouble())
                    } else {
                        pos
                    }

                    fragment.mapViewModel.moveCamera(
                        pos = pos,
                        rotation = Angle(0.0),
                        zoomLevel = 16,
                        isAnimate = true,
                        duration = CameraCommand.ANIMATE_FAST_DURATION
                    )
                    // Opens the search sheet on the chosen position, with the cached name as its
                    // keyword (SearchDestination has no popup case; only this one shows the name).
                    fragment.viewModel.initData(
                        SearchDestination.DismissDestination, pos, (screenParamCache as ElectroBaseFragment.ScreenParam.HomeSearch).name
                    )
                }

                is ElectroBaseFragment.ScreenParam.SearchResult -> {
                    (screenParamCache as ElectroBaseFragment.ScreenParam.SearchResult).searchResult?.let {
                        // A null searchResult leaves the map untouched, with no camera move and no
                        // search.
                        fragment.viewModel.searchBySearchLocation(it)
                    }
                }

                else -> Unit
            }
        }
    }
}

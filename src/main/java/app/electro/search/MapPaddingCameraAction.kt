package app.electro.search

import androidx.lifecycle.lifecycleScope
import app.checkpoint.SearchDestination
import app.config.server.GeoPoint
import app.geo.Angle
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseFragment
import kotlinx.coroutines.launch
import map.camera.CameraCommand

class MapPaddingCameraAction(private val fragment: ElectroMainFragment) : () -> Unit {

    override fun invoke() {
        // Padding is set right away, before the launched coroutine moves the camera.
        fragment.electroMainBottomSheetHandler.setMapPaddingHalfState()
        // Captured now; this is the fallback position when the cache holds no usable point.
        var pos = fragment.mapViewModel.mapCameraState.value.pos
        fragment.lifecycleScope.launch {
            // The cache is read when the coroutine runs, not when invoke is called.
            when (val screenParamCache = ElectroBaseFragment.screenParamCache) {

                is ElectroBaseFragment.ScreenParamCache.Empty -> {
                    // Resets rotation to 0 and zoom to 16 before loading data for the current
                    // position.
                    fragment.mapViewModel.moveCamera(
                        pos = pos,
                        rotation = Angle(0.0),
                        zoom = 16,
                        animate = true,
                        duration = CameraCommand.ANIMATE_FAST_DURATION
                    )
                    fragment.viewModel.initData(SearchDestination.DismissDestination, pos, null)
                }

                is ElectroBaseFragment.ScreenParamCache.Location -> {
                    // The cached point is used only when both lat and lng are present.
                    pos = if ((screenParamCache as ElectroBaseFragment.ScreenParamCache.Location).lat != null && (screenParamCache as ElectroBaseFragment.ScreenParamCache.Location).lng != null) {
                        GeoPoint((screenParamCache as ElectroBaseFragment.ScreenParamCache.Location).lat!!.toDouble(), (screenParamCache as ElectroBaseFragment.ScreenParamCache.Location).lng!!.toDouble())
                    } else {
                        pos
                    }

                    fragment.mapViewModel.moveCamera(
                        pos = pos,
                        rotation = Angle(0.0),
                        zoom = 16,
                        animate = true,
                        duration = CameraCommand.ANIMATE_FAST_DURATION
                    )
                    // Opens the popup flow with the chosen position and the cached name.
                    fragment.viewModel.initData(
                        SearchDestination.OpenPopup, pos, (screenParamCache as ElectroBaseFragment.ScreenParamCache.Location).name
                    )
                }

                is ElectroBaseFragment.ScreenParamCache.Search -> {
                    (screenParamCache as ElectroBaseFragment.ScreenParamCache.Search).searchResult?.let {
                        // Search results skip the camera move, and a null searchResult does
                        // nothing.
                        fragment.viewModel.searchBySearchLocation(it)
                    }
                }
            }
        }
    }
}

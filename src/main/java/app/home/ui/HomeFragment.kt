package app.home.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics3.TiaraTracker
import app.config.server.ServerEnvironment
import app.destination.DestinationModel
import app.drive2.DriveStartViewModel
import app.drive2.NaviSdkInitializer
import app.home.bottomsheet.HomeBottomSheetListener
import app.home.bottomsheet.HomeBottomSheetScreen
import app.home.state.HomeBottomSheetScrollState
import app.map.layer.MapMarker
import app.map.layer.PlaceMarker
import app.navigation.ScreenNavigator
import app.place.PlaceInfo
import app.settings.SettingRepository
import app.util4.lastEventTime
import com.brisavik.navi.home.util.PlaceUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class HomeFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance.
     */
    val homeViewModel: HomeViewModel by activityViewModel()

    val driveStartViewModel: DriveStartViewModel by activityViewModel()

    val serverEnvironment: ServerEnvironment by inject()

    val settingRepository: SettingRepository by inject()

    val naviSdkInitializer: NaviSdkInitializer by inject()

    val bottomSheetManager: BottomSheetManager by inject()

    val tracker: TiaraTracker by inject()

    val navigator: ScreenNavigator by inject()

    /**
     * Must be assigned before any long press on a destination that has no id, or launchBookmark's
     * argument access throws.
     */
    lateinit var bookmarkLauncher: ActivityResultLauncher<Intent>

    private val bottomSheetListener = object : HomeBottomSheetListener {
        override fun onDestinationLongPress(title: String, place: PlaceInfo) {
            // Runs in the view's lifecycle scope, so the lookup and navigation are cancelled once
            // the view is destroyed; a long press arriving with no view makes viewLifecycleOwner
            // throw.
            viewLifecycleOwner.lifecycleScope.launch {
                val destination: DestinationModel = homeViewModel.getDestinationModel(title, place)
                // 등록된 목적지면 편집 화면으로, 아니면 즐겨찾기 추가 화면으로 이동
                if (destination.destinationId != null) {
                    navigator.moveDestinationEditScreen(destination, fragment = this@HomeFragment, requestCode = 0)
                } else {
                    PlaceUtil.launchBookmark(requireActivity(), bookmarkLauncher, place, null, "longpress_home")
                }
            }
        }
    }

    fun initRecyclerView(scrollView: NestedScrollView, composeView: ComposeView) {
        val scrollState = MutableStateFlow(HomeBottomSheetScrollState(0, 0))

        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, _ ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Publishes the view's maxScrollAmount together with the current offset; the sheet
                // starts from (0, 0) until the first scroll.
                scrollState.value = HomeBottomSheetScrollState(view.maxScrollAmount, scrollY)
            }
        })

        composeView.setContent {
            HomeBottomSheetScreen(homeViewModel, scrollState, bottomSheetListener, tracker)
        }
    }

    fun initBottomSheetContent(bottomSheetContent: MapBottomSheetContent) {
        // Hides the sheet first, then resets the map UI.
        bottomSheetContent.hideBottomSheetAction = {
            bottomSheetManager.hideBottomSheet()
            resetMapUi()
        }
        // Resuming only resets the map UI and leaves the sheet as it is.
        bottomSheetContent.resumeAction = { resetMapUi() }
    }

    fun resetMapUi() {
        homeViewModel.resetMapUi()
    }

    /** 500ms 이내의 연속 클릭은 무시 */
    fun subscribeThrottledClick(clicks: Observable<Long>, onClick: (Long) -> Unit): Disposable =
        clicks
            .filter { clickTime: Long -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doOnNext { lastEventTime = it!! }
            .subscribe({ onClick(it) }, { })

    fun clearMarkerSelection() {
        // Only POI markers change; every other marker type passes through untouched.
        homeViewModel.updateMarkers { markers: List<MapMarker> ->
            markers.map { marker ->
                if (marker is PlaceMarker.Poi) marker.copy(selected = false) else marker
            }
        }
    }

    /** 열려있지 않은 마커만 선택 해제 */
    fun clearClosedMarkerSelection() {
        // Open POIs keep their selection; closed POIs are deselected.
        homeViewModel.updateMarkers { markers: List<MapMarker> ->
            markers.map { marker ->
                if (marker is PlaceMarker.Poi && !marker.open) marker.copy(selected = false) else marker
            }
        }
    }

    fun selectAllMarkers() {
        homeViewModel.updateMarkers { markers: List<MapMarker> ->
            markers.map { marker ->
                if (marker is PlaceMarker.Poi) marker.copy(selected = true) else marker
            }
        }
    }
}

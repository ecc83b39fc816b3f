package ui.search.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.EventTracker
import app.bottomsheet.BottomSheetHandler
import app.bottomsheet.UiState
import app.charger.SearchMarkerController
import app.map.place.MapViewModel
import app.place.MyPlaceInfo
import app.search2.PoiItem
import com.brisavik.navi.home.util.PlaceUtil
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class SearchByCategoryFragment : Fragment() {

    /**
     * Resolved on first access, not at construction; the fragment is its own store owner, so the
     * instance lives in this fragment's ViewModelStore.
     */
    val viewModel: SearchViewModel by lazy(SearchViewModelProvider(this, null, { this }, null, null))

    val mapController: MapViewModel by inject()

    lateinit var bottomSheetHandler: BottomSheetHandler

    private val tracker: EventTracker by inject()
    private val uiState: UiState by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).also {
        it.apply {
            setContent {
                SearchByCategoryContent().invoke()
            }
        }
    }

    /**
     * Finishes the whole host activity rather than popping this fragment.
     */
    fun onBackPressed() {
        activity?.finish()
    }

    inner class SearchByCategoryContent {

        @Composable
        operator fun invoke() {
            val searchViewModel = viewModel
            val mapViewModel = mapController
            val selectedItem = uiState
            // lateinit: must be assigned before this composes, or reading it throws
            // UninitializedPropertyAccessException.
            val bottomSheetHandler = this@SearchByCategoryFragment.bottomSheetHandler

            SearchByCategoryScreen(
                searchViewModel = searchViewModel,
                uiState = selectedItem,
                mapController = mapViewModel,
                bottomSheetHandler = bottomSheetHandler,
            ) { onBackPressed() }
        }
    }

    /**
     * Stateless no-op for callers that require a toggle callback but need no action.
     */
    object ToggleCallback : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            // 동작 없음
        }
    }

    inner class DeleteMyPlaceCallback(private val myPlace: MyPlaceInfo) : (Boolean) -> Unit {
        override fun invoke(value: Boolean) {
            // The event is tracked before removal, so it is sent even if removal fails.
            tracker.trackEventMeta("공통_주변검색", "공통_주변검색_롱탭저장", mapOf("id" to "delete"))
            PlaceUtil.removeMyPlace(requireActivity(), myPlace)
        }
    }

    inner class MarkerClickAction(
        private val guideIndex: Int,
        private val markerIndex: Int,
        private val poiItem: PoiItem,
        private val fromSearch: Boolean,
        private val expanded: Boolean,
    ) : () -> Unit {
        override fun invoke() {
            // A negative guideIndex selects a plain marker; zero or above selects a guide marker.
            if (guideIndex < 0) {
                SearchMarkerController.onClickMarker(
                    mapController,
                    markerIndex,
                    poiItem,
                    viewModel.showBaseMarker,
                    viewModel.basePinLocation,
                    !fromSearch && bottomSheetHandler.isShowing(expanded),
                    if (fromSearch) viewModel.changeZoomLevel else false
                )
            } else {
                SearchMarkerController.onClickGuideMarker(
                    mapController,
                    markerIndex,
                    guideIndex,
                    poiItem,
                    viewModel.showBaseMarker,
                    viewModel.basePinLocation,
                    bottomSheetHandler.isShowing(
                        expanded
                    )
                )
            }
        }
    }

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same lambda
     * compare equal.
     */
    class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {

        override fun onChanged(updated: Any?) {
            function(updated)
        }

        override fun equals(other: Any?) = other is ObserverAdapter && function == other.function

        override fun hashCode() = function.hashCode()
    }

    // Koin 스코프에서 SearchViewModel 을 얻는다
    inner class SearchViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val ownerProducer: () -> ViewModelStoreOwner,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parameters: (() -> ParametersHolder)?
    ) : () -> SearchViewModel {
        override fun invoke(): SearchViewModel {
            val store = ownerProducer().viewModelStore
            // Without an extras producer, the fragment's default creation extras are used.
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            // The Koin scope comes from the fragment, not from the store owner.
            val scope = fragment.getKoinScope()
            return resolveViewModel(
                SearchViewModel::class,
                store,
                null,
                extras,
                qualifier = qualifier,
                scope,
                parameters
            )
        }
    }
}

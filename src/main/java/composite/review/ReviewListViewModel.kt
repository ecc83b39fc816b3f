/*
 * Backs a paged review list. It builds a cached paging flow from the vertical code and package id
 * in the launch bundle, and it exposes the starting review count from that bundle. Load states
 * that the UI pushes through loadStateListener become progress and error popups. Until the UI
 * calls the listener, loadState stays null and nothing is shown.
 */
package composite.review

import androidx.paging.cachedIn
import androidx.paging.LoadState
import androidx.paging.CombinedLoadStates
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.booking.api.BookingApi
import app.context.ContextManager
import app.logging5.AppLogger
import app.navigation2.NaviVerticalStringIds
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ReviewListViewModel(
    bundle: Bundle?,
    compositeRepository: BookingApi,
    private val contextManager: ContextManager,
) : CompositeBaseViewModel() {

    /**
     * Pages hold 20 items. cachedIn keeps loaded pages in viewModelScope, so later collectors
     * share them. This throws at construction if the bundle or either string key is missing.
     */
    val reviewFlow = compositeRepository.getCompositeReviewList(
        bundle!!.getString("verticalCode")!!,
        bundle.getString("review_package_id")!!, 20
    ).cachedIn(viewModelScope)

    /**
     * Starts at 0 when the bundle has no review_count entry.
     */
    private val _reviewCount = MutableStateFlow(bundle!!.getInt("review_count"))
    val reviewCount: StateFlow<Int> = _reviewCount.asStateFlow()

    private val _loadState = MutableStateFlow<CombinedLoadStates?>(null)
    val loadState: StateFlow<CombinedLoadStates?> = _loadState.asStateFlow()

    private val _uiEvent = MutableSharedFlow<Any>()
    val uiEvent: SharedFlow<Any> = _uiEvent.asSharedFlow()

    /**
     * Hand this to the adapter's load-state listener. StateFlow drops a value equal to the current
     * one, so a repeated identical CombinedLoadStates does not re-run the popup logic in init.
     */
    val loadStateListener: (CombinedLoadStates) -> Unit = {
        _loadState.value = it
    }

    init {
        AppLogger.w("bundle:$bundle")

        viewModelScope.launch {
            compositeRepository.getCompositeReviewList(
                bundle!!.getString("verticalCode")!!,
                bundle.getString("review_package_id")!!, 20
            )
        }

        // A refresh error shows the default error popup. An append error shows it with a paging
        // message, and both can fire for one state.
        loadState.filterNotNull().onEach { loadStates ->
            when (loadStates.refresh) {
                is LoadState.Loading -> showProgress()
                is LoadState.NotLoading -> hideProgress()
                is LoadState.Error -> showApiError(title = null, message = null)
            }

            (loadStates.append as? LoadState.Error)?.let {
                // Uses the paging-failure string from contextManager rather than the default popup
                // text used for refresh errors.
                showApiError(
                    title = null,
                    message = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_review_paging_fail_msg),
                )
            }
        }.launchIn(viewModelScope)
    }
}

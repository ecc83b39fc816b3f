package app.route.result

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.analytics3.TiaraTracker
import app.torravan.DialogEvent
import app.torravan.PopupEvent
import app.map.place.MapViewModel
import app.home.route.MelneNoViewModel.MelneNoEvent
import app.navigation.ScreenNavigator
import app.placeinfo.PlaceInfoViewModel
import app.res2.StringIds
import app.route4.RouteResult
import app.webview.WebViewMode
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RouteResultGridBinder(
    private val fragment: Fragment,
    private val binding: RouteResultGridFragmentBinding,
    private val routeResultViewModel: RouteResultViewModel,
    private val melneNoApi2: MelneNoApi2,
    private val navigator: ScreenNavigator,
    private val laboratoryViewModel: LaboratoryViewModel,
    private val tiaraTracker: TiaraTracker
) {
    
    private val vm: MapViewModel by fragment.activityViewModel()

    private val pageNavigationViewModel: PageNavigationViewModel by fragment.activityViewModel()

    private val placeInfoViewModel: PlaceInfoViewModel by fragment.activityViewModel()

    fun observeSharedFlows() {
        // Updates arriving outside grid state are dropped, not replayed later.
        tripDataChanged
            .onEach { tripData ->
                if(!isGridStateShown()) return@onEach
                // A null trip keeps the current trip view unchanged.
                if(tripData == null){
                    return@onEach
                }
                binding.routeResultTrip.setTripData(tripData, true)
            }
            .catch {
                // catch ends this collection, so no further trip updates are handled after an
                // upstream error.
                it.printStackTrace()
            }
            .musicLaunchIn(fragment)

        routeResultViewModel.events
            .filter { isGridStateShown() }
            .onEach {
                if (it !is app.route.events.RouteEvent.TurnRoute)
                    return@onEach

                // The start button is disabled while a route is idle or reserved and re-enabled
                // once it is active.
                when(it.uiState){
                    is TurnRouteViewModel.RouteUiState.Idle,
                    is TurnRouteViewModel.RouteUiState.ReserveRoute -> {
                        binding.routeResultTimeGuidance.loadingView.show()
                        binding.routeResultTimeGuidance.buttonStartAnnounce.isEnabled = false
                    }

                    is TurnRouteViewModel.RouteUiState.ActiveRoute -> {
                        binding.routeResultTimeGuidance.loadingView.hide()
                        binding.routeResultTimeGuidance.buttonStartAnnounce.isEnabled = true
                    }

                    is TurnRouteViewModel.RouteUiState.End -> {
                        // End only swaps the icon and leaves the enabled state as it was.
                        binding.routeResultTimeGuidance
                            .buttonStartAnnounce.setImageResource(R.drawable.btn_voiceguide)
                    }

                    else -> {}
                }


            }
            .catch {
                it.printStackTrace()
            }
            .musicLaunchIn(fragment)

    }

    /**
     * The start button stays disabled and the loading view stays visible until the countdown
     * finishes in grid state.
     */
    fun initTimeGuidanceViewAndLoadingStatus(){
        val count = 5
        binding.routeResultTimeGuidance.apply {

            // Counts down once per second, then runs the callback
            fun loop(num: Int, callback: () -> Unit){
                // Each tick waits one second before showing num, so with count 5 the button reads
                // 5, 4, 3, 2, 1 at 1s to 5s and the callback runs right after the 5s tick.
                if(num > 0){
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Leaving grid state stops the chain here, so later ticks and the callback
                        // never run.
                        if(!isGridStateShown()) return@postDelayed
                        binding.routeResultTimeGuidance.buttonTrafficNum.text = (num).toString()
                        loop(num - 1, callback)
                    }, 1000)
                } else {
                    callback.invoke()
                }
            }


            loop(count){

                // Rechecked because the state may change between the last tick and this call.
                if(!isGridStateShown()) {
                    return@loop
                }

                initOrRefresh()
                loadingView.hide()
                buttonStartAnnounce.isEnabled = true
            }
        }
    }

    fun setLoadingViewActive(view: LoadingIcon, isActive: Boolean) {
        when(isActive){
            true -> view.show()
            false -> view.hide()
        }
    }

    /**
     * isAdded comes first so requireContext and requireActivity are only reached while the
     * fragment is attached.
     */
    private fun isGridStateShown() = fragment.isAdded && binding.state == RouteResultGridFragment.STATE_GRID

    private fun showToast(messenger: RouteResult.Customizable){
        // Toasts are dropped rather than queued when the grid is not showing.
        if(!isGridStateShown()) return

        Toast.custom(
            requireContext = fragment.requireContext(),
            label = messenger.getLabel(),
            duration = messenger.getDuration()
        ).show()
    }

    /**
     * Expects a ShowMarketingPopup event, because the cast throws for any other type.
     */
    private suspend fun showMarketingPopup(event: MelneNoEvent){
        val result = melneNoApi2.melneNoApi
            .showMarketingPopupWithRouteInfo(
                fragment.requireActivity(),
                (event as MelneNoEvent.ShowMarketingPopup).routeData
            )
        when(result){
            is PopupEvent.Dismiss -> {
                // Opting out stores the target code, not a flag, so the opt-out is tied to that
                // code.
                if(result.noMore){
                    routeResultViewModel.noMoreMarketing = (event as MelneNoEvent.ShowMarketingPopup).routeData.targetMelneNoCode
                }
            }
            is PopupEvent.SeeMore -> {
                // An empty or null url falls back to the join-route page from the same API.
                navigator.moveNaviWebViewScreen(
                    fragment.requireActivity(),
                    WebViewMode.BROWSER_FULL,
                    null,
                    when(result.url.isNullOrEmpty()){
                        true -> {
                            melneNoApi2.melneNoApi.getWebUrlJoinRoute()
                        }
                        false -> {
                            result.url
                        }
                    }
                )
                // Requests a refresh for when the screen resumes after the web view.
                routeResultViewModel.setRefreshOnNextResume()
            }
            else -> {}
        }
    }

    /**
     * Expects a ShowCatalogListPopup event, because the cast throws for any other type.
     */
    private suspend fun showCatalogPopup(event: MelneNoEvent){
        val result = melneNoApi2.melneNoApi
            .showCatalogListPopupWithRouteInfo(
                fragment.requireActivity(),
                (event as MelneNoEvent.ShowCatalogListPopup).routeData,
            )

        when(result){
            is DialogEvent.SeeMore -> {
                // An empty url shows the common error toast, but the toggle below is still
                // applied.
                when(result.url.isNullOrEmpty()) {
                    true -> {
                        val errorMessage = fragment.getString(StringIds.base_error_common)
                        showToast(RouteResult.CustomResult(errorMessage))
                    }

                    false -> {

                        navigator.moveNaviWebViewScreen(
                            fragment.requireContext(),
                            WebViewMode.BROWSER_FULL,
                            null,
                            result.url
                        )
                    }
                }

                routeResultViewModel.turnOnOffMelneNoByCatalog(result.isTurnOn)
            }
            is DialogEvent.Close -> {
                routeResultViewModel.turnOnOffMelneNoByCatalog(result.isTurnOn)
            }
            is DialogEvent.Fail -> {
                val errorMessage = fragment.getString(StringIds.base_error_common)
                showToast(RouteResult.CustomResult(errorMessage))
            }
            else -> {}
        }
    }

    /**
     * Expects a ShowMelneNoRenewablePopup event. All three handlers record the renewable id when
     * the user opts out.
     */
    private suspend fun showRenewablePopup(event: MelneNoEvent){
        melneNoApi2.melneNoApi
            .showRenewablePopup(
                fragment.requireActivity(),
                (event as MelneNoEvent.ShowMelneNoRenewablePopup).renewable,
                closeHandler = { noMore ->
                    if(noMore) {
                        routeResultViewModel.noMoreMelneNoRenewablePopup = (event as MelneNoEvent.ShowMelneNoRenewablePopup).renewable.id
                    }
                },
                dismissHandler = { noMore ->
                    if(noMore) {
                        routeResultViewModel.noMoreMelneNoRenewablePopup = (event as MelneNoEvent.ShowMelneNoRenewablePopup).renewable.id
                    }
                    tiaraTracker.trackClickEvent(
                        page = "route_result_grid",
                        layer1 = "\ubcf4\ud5d8\ub9cc\uae30_\ud31d\uc5c5",
                        layer2 = "popup_i",
                        layer3 = "\ub2e4\uc2dc\ubcf4\uc9c0\uc54a\uae30_" + (if(noMore) "on" else "off"),
                        item = "\ub2eb\uae30",
                        area = "\ubcf4\ud5d8\ub9cc\uae30_\ud31d\uc5c5"
                    )
                },
                renewHandler = { noMore ->
                    if(noMore) {
                        routeResultViewModel.noMoreMelneNoRenewablePopup = (event as MelneNoEvent.ShowMelneNoRenewablePopup).renewable.id
                    }
                    melneNoApi2.melneNoApi
                        .showRenewal(
                            fragment.requireContext(),
                            (event as MelneNoEvent.ShowMelneNoRenewablePopup).renewable.contractNo
                        )
                    tiaraTracker.trackClickEvent(
                    page = "route_result_grid",
                    layer1 = "\ubcf4\ud5d8\ub9cc\uae30_\ud31d\uc5c5",
                    layer2 = "popup_i",
                    layer3 = "\ub2e4\uc2dc\ubcf4\uc9c0\uc54a\uae30_" + (if(noMore) "on" else "off"),
                    item = "\uac31\uc2e0",
                    area = "\ubcf4\ud5d8\ub9cc\uae30_\ud31d\uc5c5"
                )
                }
            )
    }
}

/*
 * Runs a map-based home screen: it binds the layout, registers view model observers that fill the
 * address labels, POI nodes, profile image and an AVM surface, and reacts to share dialog results.
 * The binding is set in onViewCreated, so the view hooks that read it depend on that having run
 * first. When the map is ready, camera states pass through LocationFilterFlow into
 * PinUpdateCollector, which updates the home pin once and then cancels its own coroutine. Reviewer
 * context events swap the AVM surface and the map view. focusMode is initialized on map ready, fed
 * zoom steps, and released in onDestroy.
 */
package app.home.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ScreenNavigator
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import map.model.MapCameraState

class HomeFragment : BaseMapFragment<HomeViewModel>(R.layout.v2_fragment_home) {
    /**
     * Assigned in onViewCreated; any read before that, for example from initRoadView or
     * initMapView, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: V2FragmentHomeBinding

    private val screenNavigator: ScreenNavigator by currentFragmentScreenNavigator()

    /**
     * Supplies false as the single construction parameter for this screen's MapViewModel.
     */
    override val mapViewModel: MapViewModel by viewModel { parametersOf(false) }
    override val shareScreenViewModel: NavigationViewModel by shareLogViewModel()
    override val viewModel: HomeViewModel by viewModel()

    private val focusMode by defaultInstanceInject<FocusMode>()

    private val specialRoadInfo by guardInject<SpecialRoadInfo>()

    private val reviewContextEvents by guardInject<ReviewContextEvents>()

    /**
     * Turns off the compass and zoom icon that this screen enabled, and releases the zoom hold
     * that focusMode was keeping.
     */
    override fun onDestroy() {
        super.onDestroy()
        focusMode.zoomReleased()
        mapControlViewModel.enableCompassView(false)
        mapControlViewModel.enableZoomIcon(false)
        mapViewModel.getCurrentPinLevel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = V2FragmentHomeBinding.bind(view)

        viewModel.flagOpenToday.observe(
            viewLifecycleOwner,
            observeEvent(
                HomeViewModel.TodayCardFlag.NONE,
                HomeViewModel.TodayCardFlag.OPENED
            ) {
                // Of the two flag values passed to observeEvent, only OPENED triggers the best-tab
                // update.
                if (it == HomeViewModel.TodayCardFlag.OPENED) {
                    viewModel.updateMarkBestTab()
                }
            }
        )

        viewModel.flagBestTab.observe(
            viewLifecycleOwner,
            observeEvent(false) {
                // The emitted boolean is not inspected, so every delivered event refreshes the
                // common home content.
                viewModel.updateContentHomeCommon()
            }
        )

        viewModel.imageAvm.observe(
            viewLifecycleOwner,
            imageLoadFlowObserve {
                // The AVM surface starts hidden in initViews and is shown here only once an image
                // has loaded.
                binding.scAvm.show(it)
            }
        )

        // A path state passes when either list has entries, so an empty route path with one
        // caution still reaches resetPathState. The state is then checked against a 5-second
        // timeout.
        mapViewModel.simpleRtMapPath
            .filter { it.mapRoutePath.isNotEmpty() || it.caution.isNotEmpty() }
            .checkTimeout(TimeUnit.SECONDS, 5)
            .collectLatest(mapViewModel.resetPathState)
    }

    override fun initRoadView() = binding.vRoadView

    override fun initMapView() = binding.mapView

    override fun initViews() {
        super.initViews()

        // The debounced click stops rapid taps from setting the place mark more than once.
        binding.btnMapCurrentMarker.singleDebounceClicks {
            viewModel.setPlaceMark()
        }
        binding.scAvm.hide()
    }

    override fun observerViewModels() {
        viewModel.apply {
            observerAddressPair()
            observerPoiInfo()
            observerMyProfileImageUrl()
            // A null share item returns before any dialog opens.
            itemShareAction.observeKt(viewLifecycleOwner) {
                (activity as? WiblePermissionHandler)?.openWibleShareDialog(
                    navigationFlowController,
                    it ?: return@observeKt
                ) { result ->
                    when (result) {
                        NaviShare -> {
                            // Sharing my location runs inside networkStatusIntent, and a mark log
                            // with wibleLoc is recorded only when the item has a markPlaceId.
                            networkStatusIntent {
                                myShareLocation()
                            }
                            it.markPlaceId?.let { id ->
                                markLogAction.update(MarkLogResponse(id, ShareType.wibleLoc, now()))
                            }
                        }

                        is WiXpayShare -> {
                            result.message?.let { message -> toast(message) }
                        }

                        SDKShare -> {
                            // Switches to SDK share mode before the toast, then logs the mark the
                            // same way as NaviShare does.
                            viewModel.setShareRouteSDKMode()
                            showNaviShareToast(
                                item = it,
                                type = ShareType.wibleLoc,
                                isRegisterLocation = false
                            )
                            it.markPlaceId?.let { id ->
                                markLogAction.update(MarkLogResponse(id, ShareType.wibleLoc, now()))
                            }
                        }

                        is XpayShare -> {
                            result.message?.let { toast(it) }
                        }
                    }
                }
            }
        }

    }

    override fun onMapRouteLoadSuccess(isReroute: Boolean) {
        mapViewModel.apply {
            mainExtraCameraStateController.updateMainExtraCameraState()
            itemRouteLoadSuccess()
            // A reroute keeps the existing guide view. Only the first route load restyles it with
            // the current map type and theme scheme.
            if (!isReroute) {
                updateRouteGuideView(
                    mapType = currentMapType,
                    scheme = AppTheme.currentTheme.mapScheme
                )
            }
        }
    }

    override fun onMapLocationAuthSuccess() {

    }

    override fun onMapLocationAuthFail() {
        // If location authorization fails, the background map is updated in its place.
        viewModel.updateBgMap()
    }

    private fun observerAddressPair() {
        // The start and destination sides are handled independently, and a null side leaves its
        // label untouched.
        viewModel.addressPairAction.observeKt(viewLifecycleOwner) { (startAddr, destAddr) ->
            startAddr?.let {
                batchTask {
                    binding.tvStartAddress.text = it
                    // The clear button is shown only while the label holds something other than a
                    // placeholder string.
                    binding.btnStartClear.visibleView(isCustomText(it))
                }
            }

            destAddr?.let {
                batchTask {
                    binding.tvDestAddress.text = it
                    binding.btnDestClear.visibleView(isCustomText(it))
                }
            }
        }
    }

    private fun observerPoiInfo() {
        viewModel.poiInfoAction.observeKt(viewLifecycleOwner) {
            // A null POI value is ignored, and a non-null one updates the custom node.
            it?.let(homeCustomNodeBusiness::updatePoiCustomNode)
        }
    }

    private fun observerMyProfileImageUrl() {
        viewModel.myProfileUrlAction.observeKt(
            viewLifecycleOwner,
            GlideLoadConfig().apply {
                // The same placeholder is used while loading and as the fallback when there is no
                // image.
                placeHolderResId = R.drawable.ic_avatar_placeholder
                fallbackDrawableId = R.drawable.ic_avatar_placeholder
            }
        )
    }

    override fun onDestinationChanged(minorCategory: MinorCategory) = viewModel.updateMajorCategory(minorCategory)

    override fun onMarkLogReceived(id: String) {
        // Externally received marks are logged as externalAccess, while the share flows above log
        // wibleLoc.
        markLogAction.update(MarkLogResponse(id, ShareType.externalAccess, now()))
    }
    
    override fun onStateExit() {
        // The action resumes with a special-road log only while a special road is being passed;
        // otherwise, leaving the state does nothing.
        if (specialRoadInfo.isSpecialRoadPass) {
            homeActionReceiver.receiveActionResume(appendSpecialRoadLog = true)
        }
    }

    override fun onChildScreenPushed(service: RoutePreviewService) {
        // Refreshes the vertical pin, then gives the pushed preview service the current simple
        // route response.
        viewModel.updateHomeVerticalPin()
        service.setRouteResponse(sharedViewModel.currentSimpleRtResponse)
    }

    override fun onReceiveNaviShare(data: Bundle) {
        // Items that are neither UserDepositShare nor XpayShare are ignored.
        data.getSerializable(HomeControlConstants.BUNDLE_KEY_PARAM_SHARE_ITEM)?.let { item ->
            if (item is UserDepositShare) {
                (activity as? WiblePermissionHandler)?.openUserDepositDialog(navigationFlowController) {
                    viewModel.setShareRouteSDKMode(item)
                    // The toast uses a copy of the current route item with a fresh NaviShare,
                    // typed as userLoc.
                    showNaviShareToast(
                        item = sharedViewModel.currentRouteItem.copy(naviShare = NaviShare()),
                        type = ShareType.userLoc,
                        isRegisterLocation = false
                    )
                }
            } else if (item is XpayShare) {
                // The disconnect dialog needs both its data and a view context that implements
                // WiblePermissionHandler; if the context does not, nothing is shown.
                if (item.xpayDisConnectDialogData != null) {
                    (binding.root.context as? WiblePermissionHandler)?.let { permissionHandler ->
                        showXpayDisconnectDialog(
                            activity = requireActivity(),
                            permChecker = permissionHandler,
                            actionReceiver = homeActionReceiver,
                            data = item.xpayDisConnectDialogData
                        )
                    }
                } else {
                    item.message?.let { toast(it) }
                }
            }
        }
    }

    override fun onReceiveDegradeScreens() {
        // The order here is: set SDK mode, add the degraded home screens, and only then let the
        // base class react.
        viewModel.setShareRouteSDKMode()
        shareScreenViewModel.addList(shareScreenViewModel.getDegradeHomeScreenList())
        super.onReceiveDegradeScreens()
    }

    override fun onSearchPlaceClicked() = sharedDataClear {
        screenNavigator.push(screenNavigator.createAreaSearchFragment(true))
    }

    /**
     * Returns false when the text equals either placeholder; for example, the map_start_address
     * string gives false, so the clear button is hidden.
     */
    private fun isCustomText(text: String) = !(text == getString(R.string.map_start_address) ||
        text == getString(R.string.map_dest_address))

    override fun onMapReady(googleMap: GoogleMap) {
        // The background map is updated before the base class handles map readiness, and focusMode
        // is initialized after it.
        viewModel.updateBgMap()
        super.onMapReady(googleMap)
        focusMode.initialize()

        // Running in the view lifecycle scope ends collection when the view is destroyed. The
        // launched coroutine's own scope is passed in so the collector can cancel it after one
        // update.
        viewLifecycleOwner.lifecycleScope.launch {
            LocationFilterFlow(mapViewModel.mapCameraState).collect(
                PinUpdateCollector(this@HomeFragment, this)
            )
        }

        // Only the AVM activate and deactivate events swap the visibility of the AVM surface and
        // the map.
        reviewContextEvents.collectLatest {
            when (it) {
                ReviewerContextEvent.OnAvmActivated -> {
                    binding.scAvm.show()
                    binding.mapView.hide()
                }

                ReviewerContextEvent.OnAvmDeactivated -> {
                    binding.scAvm.hide()
                    binding.mapView.show()
                }

                else -> Unit
            }
        }
    }

    override fun onZoomStepChanged(zoomState: MapControlZoomState) {
        super.onZoomStepChanged(zoomState)
        // Forwards each zoom step to focusMode after the base class has handled it.
        focusMode.setZoomStep(zoomState)
    }

    /**
     * Passes on only camera states whose latitude is not 0.0.
     */
    class LocationFilterFlow(private val upstream: Flow<MapCameraState>) : Flow<MapCameraState> {
        override suspend fun collect(collector: FlowCollector<MapCameraState>) {
            // Collects upstream through a wrapper that forwards only filtered states to this
            // collector.
            collector.collect()
        }

        private suspend fun FlowCollector<MapCameraState>.collect() {
            upstream.collect(LocationFilterCollector(this))
        }

        @JvmInline
        private value class LocationFilterCollector(private val origin: FlowCollector<MapCameraState>): FlowCollector<MapCameraState> {
            override suspend fun emit(value: MapCameraState) {
                // A state with latitude 0.0 is dropped even when its longitude is non-zero; any
                // other state is emitted downstream unchanged.
                value.filterLocation()?.let { origin.emit(it) }
            }

            private fun MapCameraState.filterLocation(): MapCameraState? {
                return this.takeUnless { it.pos.latitude == 0.0 }
            }
        }
    }

    /**
     * After a short delay, updates the home pin from the latest camera state and cancels the collecting scope.
     */
    class PinUpdateCollector(private val homeFragment: HomeFragment, private val scope: CoroutineScope) : FlowCollector<MapCameraState> {
        override suspend fun emit(value: MapCameraState) {
            // After the wait, the pin is built from the view model's current camera state, not
            // from the emitted value, so changes made during the 300 ms are picked up.
            delay(300)
            val mapCameraState = homeFragment.mapViewModel.mapCameraState.value
            homeFragment.viewModel.updateHomeVerticalPin(
                mapCameraState.mapRectPoint,
                mapCameraState.pos
            )
            // Cancels the collecting coroutine, so later camera states never reach this collector
            // and the pin is updated once per map-ready.
            scope.cancel()
        }
    }

    /**
     * Clears the adapter of a RecyclerView when it is detached from the window.
     */
    class AdapterReleaseListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        /**
         * This listener must be registered only on a RecyclerView; any other view causes a
         * ClassCastException here.
         */
        override fun onViewDetachedFromWindow(v: View) {
            (v as RecyclerView).adapter = null
        }
    }
}

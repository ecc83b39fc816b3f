/*
 * Connects the route-result grid screen of a fragment to its view models. It collects events and
 * state flows, and while the grid state is shown it turns them into dialogs, toasts, screen
 * changes and trip-view expand or collapse calls; it also renders the Compose grid content. The
 * binding, layout binder, map controller and toast manager come in through setters and are read
 * through getters that throw when unset, so the setters must run before bind() or any event
 * handling. A trip-item tap saves a pending search request and opens the search page. On resume,
 * handlePageResult pairs the page result stored in the activity-scoped page view model with that
 * saved request.
 */
package app.route.result

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics3.TiaraTracker
import app.torravan.ApiContainer
import app.confirmdialog.DebounceClickListener
import app.databinding.RouteResultFragmentBinding
import app.design.DrawableResources
import app.dialog2.isPortrait
import app.error.ErrorCode
import app.error.createNPError
import app.guide.DestinationButtonType
import app.guide.model.merge
import app.home.route.MelneNoViewModel
import app.home.route.TripViewModel as RouteResultViewModel
import app.home.route.TripViewModel
import app.livedata.EventObserver
import app.mapstate.MapSheetState
import app.navigation.ScreenNavigator
import app.placeinfo.PlaceInfoViewModel
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.route.events.*
import app.route.filter.RouteMapController
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.showChangeStartTimeDialog
import app.route.filter.showChangedSchemeGoalPopup
import app.route2.NppPoi
import app.route2.RouteOption
import app.route4.RouteResult
import app.route4.RouteResultFullRoute
import app.route4.RouteResultTripItem
import app.route4.getPoi
import app.toast.DialogUtil
import app.util4.AppLauncher
import melneno.ui.ToastManager
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.main.PageRequest
import com.brisavik.navi.home.ui.more.cartype.CarTypeActivity
import com.brisavik.navi.home.ui.more.laboratory.LaboratoryActivity
import com.brisavik.navi.home.util.NaviShareHelper
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs
import drive.viewmodel.DrawableIds
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Only onResume is overridden, and it runs only while this object is added as an observer to a
 * lifecycle. The launchers below are registered when the object is built, which Fragment allows
 * only before it passes its created state.
 */
class RouteResultGridViewController(
    private val fragment: Fragment
) : DefaultLifecycleObserver, KoinComponent {

    /**
     * Whatever the car type screen returns, the result is handed to onCarInfoResult, which ignores
     * the result code.
     */
    private val carInfoLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onCarInfoResult(it)
    }

    /**
     * The result of the screen opened by openLaboratory comes back here and goes to
     * onLaboratoryResult.
     */
    private val laboratoryLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onLaboratoryResult(it)
    }

    /**
     * Supplies the melneNoApi sub-API used for popups, renewal and unpairing, and the bizApi used
     * by showBizGroupSelector.
     */
    private val melneNoApi: ApiContainer by inject()

    private val navigator: ScreenNavigator by inject()

    /**
     * Scoped to the host activity through ownerProducer, so this instance is shared with other
     * fragments of that activity, unlike the fragment-scoped view models below.
     */
    private val carTypeViewModel by fragment.viewModel<RouteResultViewModel>(
        ownerProducer = { fragment.requireActivity() }
    )

    /**
     * Requested from the fragment's own store with the same type as routeResultViewModel;
     * onLaboratoryResult compares the two by identity before notifying.
     */
    private val laboratoryViewModel by fragment.viewModel<TripViewModel>()

    /**
     * Main source of events, view state and trip and card models for this controller; it is
     * internal so the Compose screen and popup content in this module can use it.
     */
    internal val routeResultViewModel by fragment.viewModel<RouteResultViewModel>()

    /**
     * Activity-scoped, so the search page can leave its result in pageResult for handlePageResult
     * to read after this fragment resumes.
     */
    private val mainController by fragment.activityViewModel<PageNavigationViewModel>()

    /**
     * Activity-scoped bottom sheet state; applyRouteState hides it on every grid state it applies.
     */
    private val bottomSheetController by fragment.activityViewModel<PlaceInfoViewModel>()

    private val tiara: TiaraTracker by inject()

    internal val tiaraTracker: RouteResultTiaraLogger by inject()

    /**
     * These nullable fields are filled only by the setters below and are read through the non-null
     * getters, which throw IllegalStateException with the given message while unset.
     */
    private var bindingOrNull: RouteResultFragmentBinding? = null
    private var layoutManagerOrNull: RouteResultStateBinder? = null
    private var mapHelperOrNull: RouteMapController? = null
    private var toastStateHolderOrNull: ToastManager? = null

    // 검색 화면 이동 전에 저장한 요청 정보 (버튼 타입, 위치, Trip 펼침 여부)
    private var pendingSearchRequest: Triple<DestinationButtonType, Int, Boolean>? = null

    /**
     * Read by bind(), the trip helpers and the dim listener, so setBinding must be called before
     * any of them.
     */
    internal val binding: RouteResultFragmentBinding
        get() = checkNotNull(bindingOrNull) { "binding == null" }

    private val layoutManager: RouteResultStateBinder
        get() = checkNotNull(layoutManagerOrNull) { "routeResultLayoutManger == null " }

    private val mapHelper: RouteMapController
        get() = checkNotNull(mapHelperOrNull) { "mapHelper == null" }

    private val toastStateHolder: ToastManager
        get() = checkNotNull(toastStateHolderOrNull) { "toastStateHolder == null " }

    /**
     * Must be called before bind(), since bindDimmedClickListener reads binding right away.
     */
    fun setBinding(binding: RouteResultFragmentBinding) {
        bindingOrNull = binding
    }

    /**
     * Must be set before the first grid state or configuration event arrives, because
     * applyRouteState and applyViewState read it.
     */
    fun setLayoutManager(layoutManager: RouteResultStateBinder) {
        layoutManagerOrNull = layoutManager
    }

    /**
     * Needed only when onAddWayPoint clears the route data drawn on the map.
     */
    fun setMapHelper(mapHelper: RouteMapController) {
        mapHelperOrNull = mapHelper
    }

    /**
     * The getter is read inside the coroutine that showToast launches, so this must be set before
     * any toast event is handled.
     */
    fun settoastStateHolder(toastStateHolder: ToastManager) {
        toastStateHolderOrNull = toastStateHolder
    }

    /**
     * Fragment.viewLifecycleOwner throws while the fragment has no view, so bind() and showToast
     * must run between view creation and view destruction.
     */
    val viewLifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    /**
     * Checked inside dialog callbacks, which can fire after the view is gone, before they call
     * requireContext or navigate.
     */
    private val isViewDetached: Boolean
        get() = fragment.view == null

    /**
     * Reads the live trip view rather than view-model state, so it needs the binding; it is
     * sampled when a search request is saved and when GetTripExpanded asks for it.
     */
    private val isTripExpanded
        get() = binding.routeResultTrip.isExpanded()

    /**
     * The same gate drops view events, skips the insUiEvent handlers and stops onResume from
     * reading page results while another map sheet state is shown.
     */
    internal val isGridStateShown
        get() = routeResultViewModel.isCurrentStateGrid

    /**
     * Falls back to true when requireContext throws because the fragment is detached, so portrait
     * is the default layout orientation.
     */
    private val isPortrait
        get() = runCatching { fragment.requireContext().isPortrait() }.getOrElse { true }

    /**
     * The observer is bound to the view lifecycle, so it stops when the view is destroyed and is
     * added again by the next bind().
     */
    private fun observeInsUiEvent() {
        routeResultViewModel.insUiEvent.observe(viewLifecycleOwner, EventObserver { event ->
            // grid state 가 아니면 이벤트를 소비하지 않는다
            if (!isGridStateShown) return@EventObserver
            when (event) {
                is MelneNoViewModel.MelneNoEvent.ShowMarketingPopup -> {
                    // Launched in the view lifecycle scope, so the popup call is cancelled if the
                    // view is destroyed while it runs.
                    viewLifecycleOwner.lifecycleScope.launch {
                        melneNoApi.melneNoApi.showMarketingPopupWithRouteInfo(fragment.requireActivity(), event.routeData)
                    }
                }
                is MelneNoViewModel.MelneNoEvent.ShowCatalogListPopup -> {
                    viewLifecycleOwner.lifecycleScope.launch {
                        melneNoApi.melneNoApi.showCatalogListPopupWithRouteInfo(fragment.requireActivity(), event.routeData)
                    }
                }
                is MelneNoViewModel.MelneNoEvent.ShowToast -> {
                    // The plain message is wrapped as a CustomResult so it goes through the same
                    // toast manager as the other route-result toasts.
                    showToast(RouteResult.CustomResult(event.msg))
                }
                is MelneNoViewModel.MelneNoEvent.Dismiss -> {
                    // Opens the unpair screen with the vertical code from the API and flags the
                    // view model to refresh on the next resume, after the user comes back.
                    navigator.moveUnPairScreen(fragment.requireContext(), melneNoApi.melneNoApi.getVerticalCode())
                    routeResultViewModel.setRefreshOnNextResume()
                }
                is MelneNoViewModel.MelneNoEvent.ShowMelneNoRenewablePopup -> {
                    // Both buttons record a dismiss date along with the "don't show again"
                    // checkbox state; only the positive button then opens renewal for the event's
                    // contract number.
                    with(DialogUtil) {
                        fragment.showConfirmDialog(
                            title = event.renewable.title,
                            msg = event.renewable.message,
                            iconRes = DrawableIds.ic_insurance_on,
                            checkBoxRes = StringResourceIds.label_no_show_again,
                            cancelBtnRes = StringIds.label_close,
                            okBtnRes = StringResourceIds.label_car_ins_renewable_ok,
                            negativeListener = { checked ->
                                routeResultViewModel.setMelneNoRenewableDismissDate(event.renewable, checked)
                            },
                            positiveListener = { checked ->
                                routeResultViewModel.setMelneNoRenewableDismissDate(event.renewable, checked)
                                melneNoApi.melneNoApi.showRenewal(fragment.requireContext(), event.renewable.contractNo)
                            },
                        )
                    }
                }
            }
        })
    }

    /**
     * The filter checks isGridStateShown at emission time, so events sent while another state is
     * shown are dropped, not queued. Collection uses launchIn on the view lifecycle scope, so it
     * ends with the view, and onEach handles events one at a time in order.
     */
    private fun collectViewEvents() {
        routeResultViewModel.event
            .filter { isGridStateShown }
            .onEach {
                when (it) {
                    is ShowCustomToast -> showToast(it.type, it.onClickButton)
                    is OnClickTrip -> openSearchForTripItem(it.tripItem, it.position)
                    is OnClickTripAddVia -> onAddWayPoint(it.position)
                    is ShowChangedSchemeGoalPopup -> fragment.showChangedSchemeGoalPopup(it)
                    is ShowLaboratory -> openLaboratory(it.key)
                    is ShowAlterParkingLot -> showChangeDestinationDialog(it)
                    is ShowRoutePreview -> {
                        // Inside MainActivity the main page is switched in place; any other host
                        // activity clears its task back to home. In both cases the vertical screen
                        // with the fixed code is opened next.
                        when (fragment.requireActivity()) {
                            is MainActivity -> {
                                mainController.moveToMainPage()
                            }
                            else -> {
                                navigator.moveHomeClearTask(fragment.requireContext())
                            }
                        }
                        navigator.moveVerticalScreen(fragment.requireContext(), "CAR_ELECTRO")
                    }

                    is ResetTripView -> {
                        // A trip reset shows the biz group selector dialog.
                        showBizGroupSelector()
                    }

                    is ShowAvoidSettingDialog -> {
                        showAvoidSetDialog(it)
                    }

                    is DismissDialog -> showMinStorageSizeDialog()

                    is OnClickTimeChanger -> {
                        // Calls the private helper below, which returns without a dialog when no
                        // route card is selected.
                        showChangeStartTimeDialog(it.fullRoute)
                    }

                    is OnClickCancel -> openCarTypeScreen()

                    is ShowDriveFerryErrorDialog -> {
                        // The ferry warning uses the fixed error code built in
                        // showFerryGuideError.
                        showFerryGuideError(it)
                    }

                    is OnDriveStartAfterEvent -> finishIfNotLoggedIn(it.isNotLoginFromDeepLinkScheme)

                    is OnClickTripShare -> shareGoalPoi(it.goalPoi)

                    is StopNavigation -> {
                        // StopNavigation hides the activity's loading indicator and
                        // ResumeNavigation shows it.
                        DialogUtil.dismissLoading(fragment.requireActivity())
                    }

                    is ResumeNavigation -> {
                        with(DialogUtil) { fragment.requireActivity().showLoading() }
                    }

                    is GetTripExpanded -> it.deferred.complete(isTripExpanded)

                    is ShowErrorDialog -> showRouteErrorDialog(it)

                    is ExpandTripView -> expandTrip(it.isAnim, isPortrait)

                    is CollapseTripView -> collapseTrip(it.isAnim, isPortrait)

                    is OnConfigurationChanged -> applyViewState(it.viewState)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Only an explicit false from isShareAvailable leads to the install prompt; any other result
     * goes straight to sharing.
     */
    private fun shareGoalPoi(poi: NppPoi) {
        val context = fragment.requireContext()

        if (NaviShareHelper.isShareAvailable(context) == false) {
            with(DialogUtil) {
                fragment.showConfirmDialog(
                    title = fragment.getString(StringIds.msg_alert_install_kakaotalk),
                    msg = fragment.getString(StringIds.msg_install_kakaotalk),
                    cancelBtnRes = StringIds.label_cancel,
                    okBtnRes = StringResourceIds.more_blackbox_option_download,
                    negativeListener = {},
                    positiveListener = {
                        if (!isViewDetached) {
                            // Opens the market page for the fixed package name, and only when the
                            // view still exists at the moment of the tap.
                            AppLauncher.startMarket(fragment.requireContext(), "com.kakao.talk")
                        }
                    }
                )
            }
            return
        }

        // Runs in the fragment's lifecycle scope rather than the view's, so sharing survives view
        // recreation and is cancelled only when the fragment is destroyed.
        fragment.lifecycleScope.launch {
            ShareImageCoroutine(fragment, poi).invoke(this)
        }
    }

    /**
     * Two click paths send the same tracking call, with true for accept and false for cancel,
     * before calling the event's matching callback. bgTouchCancelable is false, so the dialog
     * closes only through one of its buttons.
     */
    private fun showChangeDestinationDialog(data: ShowAlterParkingLot) {
        val verticalCode = data.verticalCode
        val originalPlaceName = data.originalPlaceName
        val recommendPlaceName = data.recommendPlaceName
        val recommendReason = data.recommendReason

        // Exact, case-sensitive match: "VALET" picks the valet variants of the title, button label
        // and sub message, and every other code, including null, picks the general ones.
        val isForValet = verticalCode == "VALET"
        val contentMessage = fragment.getString(
            if (isForValet) StringResourceIds.msg_alternative_destination_valet
            else StringResourceIds.msg_alternative_destination
        )
        // Kept as a resource id for okBtnRes, while the title and sub message are resolved to
        // strings before the dialog is built.
        val contentTitleText = if (isForValet) StringResourceIds.label_change_destination_valet
        else StringResourceIds.label_change_destination
        val subContentMessage = fragment.getString(
            if (isForValet) StringResourceIds.msg_alternative_destination_info_change_valet
            else StringResourceIds.msg_alternative_destination_info_change
        )
        with(DialogUtil) {
            fragment.showConfirmDialog(
                title = contentMessage,
                content = {
                    ParkingLotDialogContent(originalPlaceName, recommendPlaceName, recommendReason, subContentMessage)()
                },
                bgTouchCancelable = false,
                okBtnRes = contentTitleText,
                cancelBtnRes = StringResourceIds.msg_alternative_destination_cancel_btn,
                negativeListener = { _ ->
                    tiaraTracker.sendNewTiaraRecommendDestinationClick(verticalCode, originalPlaceName, recommendPlaceName, recommendReason, false)
                    data.onClickNegative()
                },
                positiveListener = { _ ->
                    tiaraTracker.sendNewTiaraRecommendDestinationClick(verticalCode, originalPlaceName, recommendPlaceName, recommendReason, true)
                    data.onClickPositive()
                }
            )
        }
    }

    private fun showAvoidSetDialog(data: ShowAvoidSettingDialog) {
        // The selection lives in Compose state seeded from the event, and the popup content edits
        // it in place. The change reaches the view model once, in onDismissListener, with whatever
        // value the state holds when the dialog closes.
        val selectedAvoidList = mutableStateOf(data.selectedAvoidSet)

        with(DialogUtil) {
            fragment.showConfirmDialog(
                content = {
                    AvoidSettingPopupContent(data, selectedAvoidList, this@RouteResultGridViewController)()
                },
                bgTouchCancelable = true,
                onDismissListener = {
                    routeResultViewModel.changeAvoidSet(data, selectedAvoidList.value)
                }
            )
        }
    }

    private fun showBizGroupSelector() {
        val bizApi = melneNoApi.bizApi
        // Shown on the parent fragment manager and tied to the view lifecycle owner.
        bizApi.showBizGroupSelectorDialog(fragment.parentFragmentManager, viewLifecycleOwner)
    }

    private fun openCarTypeScreen() {
        val context = fragment.requireContext()
        val carTypeIntent = CarTypeActivity.getIntent(context, true)
        // The result returns through carInfoLauncher to onCarInfoResult.
        carInfoLauncher.launch(carTypeIntent)
    }

    /**
     * Hosted in the child fragment manager, so the dialog belongs to this fragment. The button
     * result is handled by NegativeClickListener, built from the event data.
     */
    private fun showFerryGuideError(dialogData: ShowDriveFerryErrorDialog) {
        val dialogFragmentManager = fragment.childFragmentManager
        // Fixed error code and ferry message; only the continue button (DialogOk) continues
        // navigation.
        NPErrorDialogs.showNPErrorDialog(
            fm = dialogFragmentManager,
            lifecycleOwner = viewLifecycleOwner,
            npError = createNPError(
                errorCode = ErrorCode.R20415,
                msg = fragment.requireContext().getString(StringIds.msg_ferry_guide_included)
            ),
            errorResultListener = NegativeClickListener(dialogData)
        )
    }

    /**
     * Informational only: the positive listener does nothing, and the dialog is shown on the
     * activity rather than the fragment.
     */
    private fun showMinStorageSizeDialog() {
        val activity = fragment.requireActivity()
        val title = activity.getString(StringIds.storige_size_min_popup_title)
        val message = activity.getString(StringIds.storige_size_min_popup_message)
        val positiveButtonText = activity.getString(StringIds.label_confirm)

        with(DialogUtil) {
            activity.showConfirmDialog(
                title = title,
                msg = message,
                iconRes = DrawableResources.navi_ic_48_info,
                okBtnString = positiveButtonText,
                positiveListener = {}
            )
        }
    }

    private fun openLaboratory(focusKey: String) {
        val context = fragment.requireContext()
        // The focus key from the event goes into the intent, and the screen's result returns
        // through laboratoryLauncher.
        val laboratoryIntent = LaboratoryActivity.newIntent(context, focusKey)
        laboratoryLauncher.launch(laboratoryIntent)
    }

    private fun showRouteErrorDialog(dialog: ShowErrorDialog) {
        // The event's show callback runs before the dialog is requested.
        dialog.doOnShow()
        val dialogFragmentManager = fragment.childFragmentManager
        // Each dialog outcome calls one event callback, except that DialogResult does nothing and
        // the truck-setting result opens the car type settings. No outcome is handled once the
        // view is detached.
        NPErrorDialogs.showNPErrorDialog(
            fm = dialogFragmentManager,
            lifecycleOwner = viewLifecycleOwner,
            npError = dialog.error,
            errorResultListener = { result ->
                if (isViewDetached) return@showNPErrorDialog
                when (result) {
                    is FinishResult.DialogResult -> {}
                    is FinishResult.NavigateToTruckSettingResult -> navigator.moveSettingCarTypeScreen(fragment.requireContext())
                    is FinishResult.IgnoreResult -> dialog.onClickIgnoreYugo()
                    is FinishResult.StopRouteResult -> dialog.onClickStopRoute()
                    is FinishResult.RetryResult.RetryOk -> dialog.onClickPreferOk()
                    is FinishResult.RetryResult.RetryAgain -> dialog.onClickPreferRetry()
                }
            }
        )
    }

    internal fun showToast(toast: RouteResult, action: () -> Unit = {}) {
        // The coroutine is scoped to the view, so a toast requested while the view is being
        // destroyed may never show.
        viewLifecycleOwner.lifecycleScope.launch {
            toastStateHolder.show(toast, action, toast.time) // 객체별로 시간 지정 가능
        }
    }

    /** GridState 에 맞춰 레이아웃을 적용하고 바텀시트를 숨긴다 */
    internal fun applyRouteState(state: MapSheetState.GridState) {
        // A pending search request means the user opened the search page and its result has not
        // been consumed yet. For example, after a trip-item tap, any grid state applied before
        // onResume passes isOrientationChanged = true; otherwise it passes false.
        val isSearch = pendingSearchRequest != null
        if (isSearch) {
            layoutManager.applyState(state, isPortrait, isOrientationChanged = true)
        } else {
            layoutManager.applyState(state, isPortrait, isOrientationChanged = false)
        }
        bottomSheetController.hideBottomSheet()
    }

    /**
     * Each branch stores (button type, position, trip-expanded flag) before navigating, so
     * handlePageResult can later send the result to the right trip slot. All three branches use
     * PageRequestEpsilon, one of the two codes handlePageResult accepts.
     */
    private fun openSearchForTripItem(tripItem: RouteResultTripItem, position: Int) {
        when (tripItem) {
            is RouteResultTripItem.Start -> {
                val buttonType = DestinationButtonType.CHANGE_START_POINT
                pendingSearchRequest = Triple(buttonType, position, isTripExpanded)
                mainController.moveSearchPage(
                    type = buttonType,
                    keyword = tripItem.poi.location.name,
                    requestCode = PageRequest.PageRequestEpsilon,
                    mapLocation = tripItem.katec
                )
            }

            is RouteResultTripItem.End -> {
                val buttonType = DestinationButtonType.CHANGE_END_POINT
                pendingSearchRequest = Triple(buttonType, position, isTripExpanded)
                mainController.moveSearchPage(
                    type = buttonType,
                    keyword = tripItem.poi.location.name,
                    requestCode = PageRequest.PageRequestEpsilon,
                    mapLocation = tripItem.katec
                )
            }

            is RouteResultTripItem.Via1, is RouteResultTripItem.Via2, is RouteResultTripItem.Via3 -> {
                val buttonType = DestinationButtonType.CHANGE_WAY_POINT
                pendingSearchRequest = Triple(buttonType, position, isTripExpanded)
                mainController.moveSearchPage(
                    type = buttonType,
                    keyword = tripItem.getPoi().location.name,
                    requestCode = PageRequest.PageRequestEpsilon,
                    mapLocation = tripItem.katec
                )
            }
        }

    }

    /** 동적(+) WayPoint 버튼 클릭 핸들링 */
    private fun onAddWayPoint(position: Int) {
        val buttonType = DestinationButtonType.ADD_WAY_POINT
        pendingSearchRequest = Triple(buttonType, position, isTripExpanded)
        // Opens the search page with no keyword or map location, then clears the route data drawn
        // on the map.
        mainController.moveSearchPage(
            type = buttonType,
            requestCode = PageRequest.PageRequestEpsilon
        )
        mapHelper.removeAllRouteResultData()
    }

    private fun applyViewState(viewState: MapSheetState) {
        // Handles configuration changes for any map sheet state, not only the grid state, and
        // always passes isOrientationChanged = true.
        layoutManager.applyState(viewState, isPortrait, isOrientationChanged = true)
    }

    private fun handlePageResult() {
        // A missing page result leaves everything as it is. A result with another request code
        // also stays in mainController for whichever screen asked for it.
        val pageResult = mainController.pageResult ?: return
        if (pageResult.requestCode != PageRequest.PageRequestEpsilon && pageResult.requestCode != PageRequest.PageRequestZeta) return
        // Epsilon and Zeta results are cleared from mainController before the pending request is
        // checked, so with no pending request such a result is dropped.
        mainController.pageResult = null
        val pendingResult = pendingSearchRequest ?: return // 미리 설정 된 결과가 없다면 설정 할 수 없다
        pendingSearchRequest = null
        // Example: tapping the Via2 item at position 2 with the trip expanded saves
        // (CHANGE_WAY_POINT, 2, true). The next Epsilon result then calls handleSearchPageResult
        // with index 2 and that page type, and the saved expanded flag is passed as isDeparture.
        val (buttonType, waypoint, isStateFocused) = pendingResult
        routeResultViewModel.handleSearchPageResult(
            bundle = pageResult.result,
            index = waypoint,
            pageType = buttonType,
            isDeparture = isStateFocused,
            requestCode = pageResult.requestCode
        )
    }

    private fun collapseTrip(isAnim: Boolean, isPortrait: Boolean) = with(binding) {
        // Hides the dim overlay that expandTrip shows.
        routeResultBoardDimmed.isVisible = false
        routeResultTrip.collapse1(if (isAnim) -1 else 1, true)
    }

    private fun expandTrip(isAnim: Boolean, isPortrait: Boolean) = with(binding) {
        routeResultBoardDimmed.isVisible = true
        // Shows the dim overlay and passes the current trip model's via count, or 0 when no trip
        // model has arrived yet.
        routeResultTrip.expandTripView(isAnim, true, routeResultViewModel.tripUIModel.value?.tripViaCount ?: 0)
    }

    /** 딤(하단VIEW) 탭 시 Trip 을 접는다 - 일정시간이 지나기 전에 중복 클릭되지 않도록 설정*/
    private fun bindDimmedClickListener() = with(binding) {
        // Tapping the dim overlay asks the view model to collapse the trip and log the tap; taps
        // closer together than 500 ms are ignored.
        routeResultBoardDimmed.setOnClickListener(
            DebounceClickListener(
                onClickListener = { routeResultViewModel.collapseTripWithTiara(true) },
                thresholdTimeMillis = 500L)
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A page result that arrives while another state is shown stays in mainController until a
        // resume with the grid shown.
        if (!isGridStateShown) return
        handlePageResult() // 만일 Resume 하기전, 액티비티가 종료할 때 Callback 된 값이 저장 되어 있다면 접근한다.
    }

    private fun showChangeStartTimeDialog(fullRoute: RouteResultFullRoute) {
        // Returns without a dialog when no card is selected or the selected card has no summary or
        // route.
        val selectedRouteSet = routeResultViewModel.cardUIModel.value?.selectedCardItem?.summary?.route
            ?: return
        val routeOption = RouteOption(
            priority = selectedRouteSet.priority,
            avoid = selectedRouteSet.avoidSet.merge()
        )
        // Calls the imported Fragment extension of the same name, passing the trip's start, goal
        // and vias with an option built from the selected route's priority and merged avoid set.
        fragment.showChangeStartTimeDialog(fullRoute.trip.start, fullRoute.trip.goal, fullRoute.trip.vias, routeOption, tiara)
    }

    private fun finishIfNotLoggedIn(isNotLoginFromDeepLinkScheme: Boolean) {
        // Finishes the host activity only when the drive started from a deep-link scheme without
        // login; otherwise it does nothing.
        if (isNotLoginFromDeepLinkScheme) fragment.requireActivity().finish()
    }

    private fun onCarInfoResult(@Suppress("UNUSED_PARAMETER") activityResult: ActivityResult) {
        // The view model reloads car info no matter which result code the car type screen
        // returned.
        routeResultViewModel.handleCarInfoResult()
    }

    /**
     * Each distinct view model is notified once, whatever result the laboratory screen returned.
     */
    private fun onLaboratoryResult(@Suppress("UNUSED_PARAMETER") activityResult: ActivityResult) {
        // If both delegates return the same instance, only the second call runs; if they differ,
        // the laboratory model is notified first and the route model second.
        if (laboratoryViewModel !== routeResultViewModel) laboratoryViewModel.handleLaboratoryResult()
        routeResultViewModel.handleLaboratoryResult()
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops a state that is still being applied when a newer one arrives;
            // non-grid states are ignored here and are handled only through
            // OnConfigurationChanged.
            routeResultViewModel.viewState.collectLatest { state ->
                if (state is MapSheetState.GridState) applyRouteState(state)
            }
        }
    }

    private fun observeTripUiModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Null models are skipped, so the trip view keeps showing the last data it received.
            routeResultViewModel.tripUIModel.collectLatest { model ->
                model?.let { binding.routeResultTrip.setTripData(it, true) }
            }
        }
    }

    /**
     * Each call starts another set of collectors and observers on the current view, so calling it
     * twice for one view doubles event handling. It needs the binding to be set and the view to
     * exist.
     */
    fun bind() {
        bindDimmedClickListener()
        collectViewEvents()
        observeTripUiModel()
        observeViewState()
        observeInsUiEvent()
    }

    // Grid Compose 진입부. UI 분기는 처리하지 않고, showPreferBanner 파라미터만 주입받아 RouteResultGridScreen 로 넘긴다.
    @Composable
    fun setContent(showPreferBanner: Boolean) {
        // The banner tap logs the laboratory view model's current view state before opening the
        // UBI prefer screen.
        RouteResultGridScreen(
            routeResultGridViewModel = routeResultViewModel,
            routeResultLogger = tiaraTracker,
            isVisible = showPreferBanner,
            showUBIScreen = {
                tiaraTracker.sendClickPreferBanner(laboratoryViewModel.viewState.value)
                navigator.moveUBIPreferScreen(fragment.requireContext())
            },
        )
    }
}

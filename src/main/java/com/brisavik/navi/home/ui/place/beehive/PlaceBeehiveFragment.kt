/*
 * Shows the saved places as a beehive view and sends taps on its cells to guidance, drive, add or
 * edit screens. bind sets both view models on the binding, installs the view's listener, and then
 * collects the tagged place list. A null list is skipped. A list over the limit shows a toast and
 * switches to the place list tab. Any other list goes to renderDestinations, which fetches the
 * current GPS position, converts it with toKatec and gives the position and the places to the
 * view's adapter. Edit mode flows from placeViewModel into the view, and checked counts flow back
 * as edit types.
 */
package com.brisavik.navi.home.ui.place.beehive

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import cell.DestinationCell
import app.destination.Destination2
import com.brisavik.navi.home.util.toKatec
import app.databinding.PlaceBeehiveBinding
import app.drive2.DriveStartViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.livedata.EventObserver
import app.util4.AnalyticsLogger
import map.MapManager
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.inject
import app.place2.BasePlaceFragment
import app.place2.MyPlaceViewModel
import resource.R
import app.home.viewmodel.MelneNoViewModel
import app.toast.showToast

class PlaceBeehiveFragment : BasePlaceFragment<PlaceBeehiveBinding>() {

    private val mapRepository: MapManager by inject()

    /**
     * Supplies locationApi, which is read for the current position when the list is rendered and
     * again each time the cell presenter asks for one.
     */
    private val locationRepository: ApiContainer by inject()

    /**
     * Scoped to the activity, not this fragment; it is used only when a type 1 cell is selected.
     */
    private val safetyDriveViewModel: MelneNoViewModel by activityViewModel()

    /**
     * Set only at the end of bind. Code that reads it through ?. does nothing while it is still
     * null.
     */
    private var beehiveBinding: PlaceBeehiveBinding? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): PlaceBeehiveBinding {
        // Logged every time the binding is created, which happens once per view creation.
        AnalyticsLogger.logEvent(requireContext(), "PlaceBeeHiveFragment - createBinding")
        return DataBindingUtil.inflate<PlaceBeehiveBinding>(
            inflater,
            R.layout.place_beehive_fragment,
            container,
            false
        ).apply {
            // Ties data-binding observers to the view's lifecycle, so they stop when the view is
            // destroyed even if the fragment survives.
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun bind(binding: PlaceBeehiveBinding) {
        // placeViewModel, searchBarViewModel 할당
        binding.placeViewModel = placeViewModel
        binding.searchBarViewModel = searchBarViewModel
        super.bind(binding)

        // The listeners are installed before the place flow starts, so the first render already
        // has a listener in place.
        bindBeehiveListeners(binding)

        // 데이터 처리
        placeViewModel.tagPlaceDataList
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { places ->
                if (places == null) return@onEach

                // 즐겨찾기 수량 제한 체크
                if (placeViewModel.isOverPlaceObjectVisible(DESTINATION_MAX_SIZE)) {
                    // With DESTINATION_MAX_SIZE at 1000, the format string receives 1000. This
                    // branch returns before rendering, so an over-limit list is never drawn.
                    requireActivity().showToast(
                        getString(R.string.msg_main_destination_max).format(DESTINATION_MAX_SIZE)
                    )

                    // Posting defers the tab switch to the view's message queue instead of running
                    // it inside flow collection. If beehiveBinding is still null, the toast
                    // appears but no navigation happens.
                    this.beehiveBinding?.placeBeehiveView?.post {
                        // 즐겨찾기 리스트로 이동
                        mainRouter.navigateTab("GROUP_PLACE", "PAGE_PLACE_LIST")
                    }
                    return@onEach
                }

                // An empty list turns edit mode off, since there is nothing left to select.
                if (places.isEmpty()) {
                    placeViewModel.updateEditMode(false)
                }
                renderDestinations(places)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // invalidate forces a redraw, so the cells show or hide their edit state at once.
        placeViewModel.isEditMode.observe(viewLifecycleOwner) { isEditMode ->
            binding.placeBeehiveView.run {
                setEditMode(value = isEditMode)
                invalidate()
            }
        }

        this.beehiveBinding = binding
    }

    /**
     * If no GPS position is available, the coroutine returns and the new list is not shown. It is
     * launched in the fragment's lifecycleScope, not the view's.
     */
    private fun renderDestinations(places: List<Destination2>) {
        lifecycleScope.launch {
            // 위치 정보 미리 가져와서 전달
            val point = locationRepository.locationApi
                .getCurrentGpsWgs84()
                ?.toKatec() ?: return@launch

            // The existing adapter is reused. A BeehiveCellPresenter is created only on the first
            // render, with a callback that fetches a fresh position on each request.
            beehiveBinding?.placeBeehiveView?.run {
                (getAdapter() ?: BeehiveCellPresenter {
                    // 현재 위치를 조회해 전달
                    lifecycleScope.launch {
                        val point = locationRepository.locationApi
                            .getCurrentGpsWgs84()
                            ?.toKatec() ?: return@launch
                        // Called only when a position was found. A null position drops the request
                        // silently.
                        it(point)
                    }
                })
                    .apply {
                        // Each render sets the position again before the destinations, and then
                        // reassigns the adapter, even when it is the same instance.
                        setCurrentPosition(Point(point.x, point.y))
                        setDestinations(places)
                    }
                    .let {
                        setAdapter(it)
                    }
                // Checked again after the adapter update, inside the coroutine, so edit mode is
                // cleared even when the list became empty while the position was being fetched.
                if (places.isEmpty()) {
                    placeViewModel.updateEditMode(false)
                }
            }
        }
    }

    private fun bindBeehiveListeners(binding: PlaceBeehiveBinding) {
        binding.placeBeehiveView.setOnListener(object : PlaceBeehiveView.BeehiveListener {
            // 체크된 목적지 개수에 따라 편집 유형 갱신
            override fun beehiveChangeCheckState() {
                binding.placeBeehiveView.run {
                    getAdapter()?.checkedDestinationCount?.let {
                        // Example: 0 checked gives NONE, 1 gives SINGLE and 3 gives MULTI. Any
                        // count that is neither 0 nor above 1 falls into SINGLE.
                        val editType = when {
                            it == 0 -> MyPlaceViewModel.EditType.NONE
                            it > 1 -> MyPlaceViewModel.EditType.MULTI
                            else -> MyPlaceViewModel.EditType.SINGLE
                        }

                        placeViewModel.updateEditType(editType)
                        // Runs only when an adapter exists. Without one, neither the edit type nor
                        // the count is updated.
                        onCheckedCountChanged(it)
                    }
                }
            }

            override fun beehiveChangeUI(isEditMode: Boolean) {
                //no op
            }

            override fun beehiveInfoViewReload() {
                //no op
            }

            override fun beehiveLongTouch() {
                // 선택된 목적지가 1개 이상인 경우에만 편집 모드로 변경
                if (binding.placeBeehiveView.getAdapter()?.selectedId?.size ?: 0 > 0) {
                    placeViewModel.updateEditMode(true)
                }
            }

            override fun beehiveSelectedDestination(
                destinationCell: DestinationCell?,
                isDoubleTab: Boolean
            ) {
                // Types 0, 4 and 5 behave alike: a double tap starts driving to the cell's
                // destination, and a single tap opens its guidance screen. Type 1 starts the
                // safety drive and type 2 opens the add screen. Any other type, such as 3, is
                // ignored.
                destinationCell ?: return

                // 셀 유형별 처리
                when (destinationCell.type) {
                    0 -> {
                        if (isDoubleTab) {
                            // 경로 안내 시작
                            destinationRouter.startDriveDirect(
                                destination = destinationCell.destination,
                                yugoDisabled = false,
                                startScreen = DriveStartViewModel.StartScreen.PLACE
                            )
                        } else {
                            // 목적지 안내 페이지
                            myPlaceListViewModel.showDestinationGuidanceScreen(destinationCell.destination)
                        }
                    }
                    // 안심 주행
                    1 -> {
                        // Gives the router a block that calls prepareSafetyDriveData. When that
                        // block runs is decided by the router.
                        destinationRouter.startSafetyDrive {
                            safetyDriveViewModel.prepareSafetyDriveData()
                        }
                    }
                    // 즐겨찾기 추가
                    2 -> {
                        myPlaceListViewModel.showAddDestinationScreen()
                    }
                    4,
                    5 -> {
                        if (isDoubleTab) {
                            // 경로 탐색 시작
                            destinationRouter.startDriveDirect(
                                destination = destinationCell.destination,
                                yugoDisabled = false,
                                startScreen = DriveStartViewModel.StartScreen.PLACE
                            )
                        } else {
                            // 목적지 안내 페이지
                            myPlaceListViewModel.showDestinationGuidanceScreen(destinationCell.destination)
                        }
                    }
                }
            }

            override fun beehiveSelectedDestinationTwoTouch(
                startDestinationCell: DestinationCell?,
                endDestinationCell: DestinationCell?
            ) {
                // Both cells are required. The first is passed as the destination and the second
                // as endDestination.
                startDestinationCell ?: return
                endDestinationCell ?: return

                myPlaceListViewModel.showDestinationGuidanceScreen(
                    destination = startDestinationCell.destination,
                    endDestination = endDestinationCell.destination
                )
            }
        })

        // 편집 버튼 클릭 이벤트 처리
        placeViewModel.editButtonEvent.observe(
            viewLifecycleOwner,
            EventObserver { isDeleteButtonClick ->
                this.beehiveBinding?.placeBeehiveView?.getAdapter()?.selectedId?.let { selectedId ->
                    if (isDeleteButtonClick) {
                        // Every selected id is deleted. Passing a null tagName is the only tag
                        // argument used here.
                        tagViewModel.deleteDestinationInTag(
                            destinationIdList = selectedId,
                            tagName = null
                        )
                    } else {
                        // 수정의 경우 - 0번째 항목을 넘긴다.
                        binding
                            .placeBeehiveView
                            .getAdapter()
                            ?.selectedId
                            ?.get(0)
                            ?.let {
                                // Only the first selected id is opened for editing, whatever the
                                // number selected.
                                myPlaceListViewModel.showDestinationEditScreen(it)
                                // Edit mode is turned off after the edit screen is requested. The
                                // delete branch does not change edit mode.
                                placeViewModel
                                    .updateEditMode(editMode = false)
                            }
                    }
                }
            }
        )
    }

    /**
     * 편집 데이터 초기화
     */
    override fun clearEditData() {
        // 각 cell의 선택 상태 지우기
        binding.run { placeBeehiveView.getAdapter()?.setSelectedClear() }
    }

    companion object {
        const val PAGE_ID = "PAGE_PLACE_BEEHIVE"
        /**
         * The same value is used for the limit check and for the number shown in the toast.
         */
        const val DESTINATION_MAX_SIZE = 1000
    }
}

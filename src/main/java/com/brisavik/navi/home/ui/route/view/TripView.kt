/*
 * A route-result panel that shows a trip's start, goal, via stops and a bottom address, and moves
 * between collapsed, expanded, board and landscape layouts through a MotionLayout. Callers push
 * data through setTripData or the single setters and pick layouts with the expand, collapse and
 * board methods. Before each expand, applyTripHeight edits the target constraint set so that the
 * list fits the screen. Every click, drag and drop from the views and both adapters is forwarded
 * to the one delegate set by setTripDelegate.
 */
package com.brisavik.navi.home.ui.route.view

import app.toast.setAccessibilityDelegate
import trip.drag.ui.DraggableTripAdapter
import trip.drag.ui.TripAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import app.confirmdialog.DebounceClickListener
import app.databinding.RouteResultTripBinding
import ids.ViewIds
import trip.listener.TripEventListener
import app.route4.RouteResultTripItem
import app.route4.TripData
import app.toast.isPortrait
import app.route2.NppPoi
import app.util4.getStatusBarHeight
import app.util2.DeviceUtils
import kotlin.jvm.JvmOverloads

class TripView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Read on every event rather than captured, so a delegate set after attach still receives
     * clicks; while null, events are dropped.
     */
    private var delegate: TripEventListener? = null

    /**
     * The first access inflates the layout and attaches it to this view, so whichever member
     * touches binding first triggers inflation.
     */
    private val binding by lazy {
        RouteResultTripBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The lambda refers to tripAdapter itself, which is allowed because it only runs after the
     * lazy value exists. The touch helper is attached to the list on creation.
     */
    private val tripAdapter: DraggableTripAdapter by lazy {
        // Supplies the view holder for every adapter position; positions that are not laid out
        // are skipped.
        DraggableTripAdapter({
            List(tripAdapter.itemCount) {
                binding.tripList.findViewHolderForAdapterPosition(it)
            }.filterNotNull()
        }, createTripListener()).apply {
            touchHelper.attachToRecyclerView(binding.tripList)
        }
    }

    /**
     * Holds the single bottom-address row that follows the trip rows in the list's ConcatAdapter.
     */
    private val tripBottomAdapter by lazy {
        TripAdapter(
            createTripListener()
        )
    }

    /**
     * Replaces the row with a one-item list, so an empty string still produces a row.
     */
    fun setBottom(address: String) = tripBottomAdapter.setItems(listOf(address))

    fun setTripItems(tripItems: List<RouteResultTripItem>) = tripAdapter.setItems(tripItems)

    fun setStartPoi(poi: NppPoi) = binding.setStartTripPoi(poi)

    fun setEndPoi(poi: NppPoi) = binding.setEndTripPoi(poi)

    fun setTripViaCount(viaCount: Int) = binding.setTripViaCount(viaCount)

    fun setTripDelegate(delegate: TripEventListener) {
        this.delegate = delegate
    }

    fun setVisibleExpandViaBtn(isVisible: Boolean) {
        binding.setIsVisbleExpandViaBtn(isVisible)
    }

    fun setVisibleExpandRightBtn(isVisible: Boolean) {
        binding.setIsVisibleExpandRightBtn(isVisible)
    }

    fun setTripExpandHandleRatio(ratio: Float) {
        binding.tripViewRoot.getConstraintSet(ViewIds.route_result_trip)
            .setHorizontalBias(ViewIds.trip_expand_handle, ratio)
    }

    /**
     * Order matters at the end: setBottom runs before the height check, and the height is only
     * recomputed when the panel is already expanded. A collapsed panel gets its height on the next
     * expandTripView.
     */
    fun setTripData(tripData: TripData, isGrid : Boolean) {
        setTripItems(tripData.tripItemList)
        setStartPoi(tripData.tripStartPoi)
        setEndPoi(tripData.tripGoalPoi)
        setTripViaCount(tripData.tripViaCount)
        // The via button and the right button follow the same tripViaIcVisibility flag.
        setVisibleExpandViaBtn(tripData.tripViaIcVisibility)
        setVisibleExpandRightBtn(tripData.tripViaIcVisibility)
        // Only the route_result_trip constraint set gets the bias, so other states keep their own
        // handle position.
        setTripExpandHandleRatio(tripData.tripNameRatio)
        setBottom(tripData.tripBottomAddress)
        if (isExpanded()) {
            applyTripHeight(tripData.tripViaCount, isGrid)
        }
    }

    // Fits the expanded list to the screen when its expected height would not fit.
    private fun applyTripHeight(tripViaCount: Int, isGrid : Boolean) {
        val statusBarHeight = getStatusBarHeight()
        val screenHeight = resources.displayMetrics.heightPixels
        // measuredHeight is 0 before the first measure pass, and then the cap is screen minus
        // status bar.
        val headerHeight = binding.tripHandle.measuredHeight
        val maxListHeight = screenHeight - statusBarHeight - headerHeight

        // Expected content height grows by 64dp per via stop, from 280 to 408. A count of 0, a
        // negative count or anything above 3 falls back to 196dp.
        val tipContentHeight = when (tripViaCount) {
            1 -> DeviceUtils.dpToPx(context, 280f)
            2 -> DeviceUtils.dpToPx(context, 344f)
            3 -> DeviceUtils.dpToPx(context, 408f)
            else -> DeviceUtils.dpToPx(context, 196f)
        }

        // The same portrait-or-grid rule that expandTripView uses, so the set edited here is the
        // one about to be shown.
        val expandState =
            if (isPortraitMode() || isGrid) {
                ViewIds.route_result_trip_expand
            } else {
                ViewIds.route_result_trip_expand_landscape
            }

        // binding.root is cast to MotionLayout, so the layout's root must be one or this throws.
        val targetConstraintSet = (binding.root as MotionLayout)
            .getConstraintSet(expandState)


        // The check is against the available list height. For example, a 2400px screen with an 80px
        // status bar and a 200px header caps the list at 2120px.
        if (tipContentHeight >= maxListHeight) {
            // When content would overflow, the list is fixed to the available height and the
            // background and handle are pinned to the parent's bottom. The list then scrolls
            // inside the screen.
            targetConstraintSet.constrainHeight(
                ViewIds.trip_list,
                maxListHeight
            )

            targetConstraintSet.connect(
                ViewIds.trip_bg,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            targetConstraintSet.connect(
                ViewIds.trip_handle,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        } else {
            // When content fits, the background ends at the handle and the list wraps its rows.
            targetConstraintSet.connect(
                ViewIds.trip_bg,
                ConstraintSet.BOTTOM,
                ViewIds.trip_handle,
                ConstraintSet.BOTTOM
            )

            targetConstraintSet.constrainHeight(
                ViewIds.trip_list,
                ConstraintSet.WRAP_CONTENT
            )

            // Unlike the steps above, this changes the handle's live layout params rather than the
            // constraint set, which clears any bottom-to-bottom anchor set directly on the view.
            binding.tripHandle.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
        }
    }

    /**
     * Goes back to route_result_trip in portrait or grid mode and to route_result_trip_landscape
     * otherwise.
     */
    fun collapse1(duration: Int, isGrid : Boolean) {
        if (isPortraitMode() || isGrid) {
            binding.tripViewRoot
                .transitionToState(ViewIds.route_result_trip, duration)
        } else {
            binding.tripViewRoot
                .transitionToState(
                    ViewIds.route_result_trip_landscape, duration
                )
        }
    }

    /**
     * Goes to route_result_trip_collapsed whatever the orientation.
     */
    fun collapse2(duration: Int) {
        binding.tripViewRoot
            .transitionToState(
                ViewIds.route_result_trip_collapsed, duration
            )
    }

    fun expandTripView(isAnim: Boolean, isGrid : Boolean, tripViaCount: Int) {
        // Without animation, a duration of 1 makes the change nearly instant. With animation, -1
        // is passed to transitionToState.
        val duration = if (isAnim) -1 else 1
        // Runs before the transition so the target constraint set already holds the fitted heights
        // when MotionLayout applies it.
        applyTripHeight(tripViaCount, isGrid)
        if (isPortraitMode()) {
            binding.tripViewRoot
                .transitionToState(
                    ViewIds.route_result_trip_expand, duration
                )
        } else {
            if (isGrid) {
                binding.tripViewRoot
                    .transitionToState(
                        ViewIds.route_result_trip_expand, duration
                    )
            } else {
                binding.tripViewRoot
                    .transitionToState(
                        ViewIds.route_result_trip_expand_landscape, duration
                    )
            }

        }
    }

    /**
     * Moves to route_result_trip_board whatever the orientation or grid flag.
     */
    fun applyLandScapeBoard(duration: Int) {
        binding.tripViewRoot
            .transitionToState(
                ViewIds.route_result_trip_board, duration
            )
    }

    /**
     * Only the two expand states count. Board and collapsed states report false, and so does any
     * other state id.
     */
    fun isExpanded(): Boolean {
        val currentTipState = binding.tripViewRoot.currentState
        return currentTipState == ViewIds.route_result_trip_expand ||
                currentTipState == ViewIds.route_result_trip_expand_landscape
    }

    /**
     * Each call builds a new forwarder. The two adapters get separate instances, and both read
     * delegate at event time.
     */
    private fun createTripListener(): TripEventListener {
        return object : TripEventListener {
            override fun onClickAddVia() {
                delegate?.onClickAddVia()
            }

            override fun onClickBack() {
                delegate?.onClickBack()
            }

            override fun onClickRemoveVia(position: Int, yugoDisable: Boolean) {
                delegate?.onClickRemoveVia(position, yugoDisable)
            }

            override fun onClickShare() {
                delegate?.onClickShare()
            }

            override fun onClickSwapTrip() {
                delegate?.onClickSwapTrip()
            }

            override fun onClickTrip(position: Int) {
                delegate?.onClickTrip(position)
            }

            override fun onClickTripCollapseHandle() {
                delegate?.onClickTripCollapseHandle()
            }

            override fun onClickTripExpandHandle() {
                delegate?.onClickTripExpandHandle()
            }

            override fun onDragStart() {
                delegate?.onDragStart()
            }

            override fun onDropTrip(prePosition: Int, curPosition: Int) {
                delegate?.onDropTrip(prePosition, curPosition)
            }

        }
    }

    private fun isPortraitMode() = context.isPortrait()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a re-attached view gets a new ConcatAdapter with the trip rows
        // first and the bottom row last.
        binding.tripList.adapter = ConcatAdapter(tripAdapter, tripBottomAdapter)
        binding.tripStartName.setAccessibilityDelegate(Button::class.java.name)
        binding.tripEndName.setAccessibilityDelegate(Button::class.java.name)
        // Turning off change animations keeps updated rows from cross-fading when setItems rebinds
        // them.
        binding.tripList.itemAnimator = DefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }

        // Each button is debounced by 500 so repeated taps within that window do not fire the
        // delegate twice.
        binding.backIc.setOnClickListener(
            DebounceClickListener(
                {
                    delegate?.onClickBack()
                }, 500
            )
        )

        // Tapping the start name, the end name, the expand handle or the expand icon all ask the
        // delegate to expand. Only tripHandle asks it to collapse.
        binding.tripStartName.setOnClickListener(
            DebounceClickListener(
                {
                    delegate?.onClickTripExpandHandle()
                }, 500
            )
        )

        binding.tripEndName.setOnClickListener(
            DebounceClickListener(
                {
                    delegate?.onClickTripExpandHandle()
                }, 500
            )
        )

        binding.tripExpandHandle.setOnClickListener(
            DebounceClickListener(
                {
                    delegate?.onClickTripExpandHandle()
                }, 500
            )
        )

        binding.expandIc.setOnClickListener(
            DebounceClickListener(
                {
                    delegate?.onClickTripExpandHandle()
                }, 500
            )
        )

        binding.tripHandle.setOnClickListener(
            DebounceClickListener(
                {
                    delegate?.onClickTripCollapseHandle()
                }, 500
            )
        )
    }

    /**
     * For example, a 24px status bar gives 24px plus 10dp as the top margin.
     */
    fun setStatusBarHeight(statusBarHeight: Int) {
        val marginTop = statusBarHeight + DeviceUtils.dpToPx(context, 10)

        // The two expand sets put the margin on trip_list, and the other five put it on trip_bg.
        // requestLayout then applies the change to the current layout.
        binding.tripViewRoot.run {
            getConstraintSet(ViewIds.route_result_trip)
                .setMargin(ViewIds.trip_bg, ConstraintSet.TOP, marginTop)
            getConstraintSet(ViewIds.route_result_trip_board)
                .setMargin(ViewIds.trip_bg, ConstraintSet.TOP, marginTop)
            getConstraintSet(ViewIds.route_result_trip_expand)
                .setMargin(ViewIds.trip_list, ConstraintSet.TOP, marginTop)
            getConstraintSet(ViewIds.route_result_trip_collapsed)
                .setMargin(ViewIds.trip_bg, ConstraintSet.TOP, marginTop)
            getConstraintSet(ViewIds.route_result_trip_landscape)
                .setMargin(ViewIds.trip_bg, ConstraintSet.TOP, marginTop)
            getConstraintSet(ViewIds.route_result_trip_expand_landscape)
                .setMargin(ViewIds.trip_list, ConstraintSet.TOP, marginTop)
            getConstraintSet(ViewIds.route_result_trip_hide_left_landscape)
                .setMargin(ViewIds.trip_bg, ConstraintSet.TOP, marginTop)
            requestLayout()
        }
    }
}

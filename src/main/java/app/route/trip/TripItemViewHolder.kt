/*
 * Binds one start, via or end stop of a route into a list row with its icon, name, TalkBack text,
 * distance block, drag handle, row click and action button, and sends user actions to
 * TripEventListener. Callers must bind through onBind(item, position), which stores the item and
 * then runs bindContent and updateDistance. The one-argument onBind override does nothing. The
 * stored item lets hideDistance and showDistance later choose between keeping the distance block's
 * space and removing it. A touch on the handle passes this holder to the ItemTouchHelper to start
 * a drag.
 */
package app.route.trip

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import app.common.ui.BaseViewHolder
import app.confirmdialog.DebounceClickListener
import app.databinding.RouteResultTripItemBinding
import app.design.ColorRes
import app.dialog2.dpToPx
import app.resources4.StringResourceIds
import app.route.filter.getDisplayName
import app.route4.RouteResultTripItem
import app.route4.getDistance
import app.route4.getPoi
import com.brisavik.navi.home.util.textColorRes
import trip.listener.TripEventListener

/**
 *
 *
 * TripItem (출발/경유/도착) ViewHolder
 *
 **/
internal class TripItemViewHolder private constructor(
    private val binding: RouteResultTripItemBinding,
    private val touchHelper: ItemTouchHelper, // 드래그 앤 드랍 모듈
    private val tripItemEvent: TripEventListener // 이벤트 콜백
) : BaseViewHolder<RouteResultTripItem>(binding.root) {
    /**
     * Stays null until the two-argument onBind runs. While it is null, hideDistance and
     * showDistance both treat the row as having no distance and use GONE.
     */
    private var currentItem: RouteResultTripItem? = null

    private fun updateDistance(item: RouteResultTripItem, position: Int) {
        // 거리/예상 소요 시간
        val distance = item.getDistance() ?: run {
            // No distance means the block is removed entirely, and the early return skips the
            // padding and text below.
            binding.tripItemDist.root.visibility = View.GONE
            return
        }
        // Set to VISIBLE explicitly because a recycled holder may still have GONE from an earlier
        // item without a distance.
        binding.tripItemDist.root.visibility = View.VISIBLE
        binding.tripItemDist.root.setPadding(
            binding.tripItemDist.root.paddingLeft,
            binding.root.context.dpToPx(4f), // padding-top
            binding.tripItemDist.root.paddingRight,
            binding.tripItemDist.root.paddingBottom
        )
        binding.tripItemDist.tripItemDistTime.text = distance.remainTime
        binding.tripItemDist.tripItemDistDistance.text = distance.remainDistance
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindContent(item: RouteResultTripItem, position: Int) {
        // The first row gets no top padding and every other row gets dpToPx(4f). For example,
        // position 0 gives 0 and position 3 gives dpToPx(4f).
        binding.root.setPadding(
            binding.root.paddingLeft,
            if (position == 0) 0 else binding.root.context.dpToPx(4f), // padding-top
            binding.root.paddingRight,
            binding.root.paddingBottom
        )

        // Icon
        binding.tripItemIc.setImageResource(item.icRes)
        // 장소명
        val poiName = item.getPoi().getDisplayName()
        binding.tripItemName.text = poiName
        // TalkBack 설명
        val msgTalkBack = when (item) {
            is RouteResultTripItem.Start -> { // 출발지
                String.format(binding.root.context.getString(StringResourceIds.label_route_start_extension), poiName)
            }

            is RouteResultTripItem.End -> { // 목적지
                // The address part uses newAddress, falls back to oldAddress and then to an empty
                // string, so format always gets a second argument.
                String.format(
                    binding.root.context.getString(StringResourceIds.label_route_end_extension),
                    poiName, item.getPoi().newAddress ?: item.getPoi().oldAddress ?: ""
                )
            }

            else -> { // 경유지
                // Time and distance are joined as "time, distance". If getDistance() is null, both
                // parts are empty and the argument becomes ", ".
                String.format(
                    binding.root.context.getString(StringResourceIds.label_route_via_extension),
                    "${item.getDistance()?.remainTime ?: ""}, ${
                        item.getDistance()?.remainDistance ?: ""
                    }", poiName
                )
            }
        }
        binding.tripItemName.contentDescription = msgTalkBack

        // 목적지, 텍스트 스타일 다르게
        binding.tripItemName.textColorRes(ColorRes.blue_gray_950)
        // Both branches set the typeface because a recycled row would otherwise keep bold from an
        // earlier end item.
        if (item is RouteResultTripItem.End) {
            binding.tripItemName.setTypeFace(Typeface.BOLD)
        } else {
            binding.tripItemName.setTypeFace(Typeface.NORMAL)
        }

        // 드래그 앤 드랍
        binding.tripItemHandle.apply {
            // Any touch event on the handle starts the drag at once, with no long press needed.
            setOnTouchListener { view, event ->
                onHandleTouch(view, event)
            }
        }

        // click "Trip"
        binding.root.apply {
            setOnClickListener(DebounceClickListener({
                // The position is captured at bind time and is passed unchanged until the row is
                // bound again.
                tripItemEvent.onClickTrip(position)
            }, 500L))
        }

        // The button's action depends on the type. Start adds a via, Via1 to Via3 remove the via
        // at this position, and End swaps the trip.
        if (item.isEnableAction) { // 경유지 추가하기/제거하기
            binding.tripItemAction.contentDescription =
                if (item is RouteResultTripItem.Start) {
                    binding.root.context.getString(StringResourceIds.label_route_via_add_extension)
                } else if (item is RouteResultTripItem.End) {
                    binding.root.context.getString(StringResourceIds.label_route_change_start_end)
                } else {
                    binding.root.context.getString(StringResourceIds.label_route_via_remove_extension)
                }
            binding.tripItemAction.setImageResource(item.actionRes)
            binding.tripItemAction.setOnClickListener(DebounceClickListener({
                // click "Trip Action"
                if (item is RouteResultTripItem.Start) {
                    tripItemEvent.onClickAddVia()
                } else if (item is RouteResultTripItem.Via1 || item is RouteResultTripItem.Via2 || item is RouteResultTripItem.Via3) {
                    tripItemEvent.onClickRemoveVia(position)
                } else if (item is RouteResultTripItem.End) {
                    tripItemEvent.onClickSwapTrip()
                }
            }, 500L))
        } else {
            // Clears the icon and listener so a recycled row cannot fire the previous item's
            // action.
            binding.tripItemAction.setImageDrawable(null)
            binding.tripItemAction.setOnClickListener(null)
        }
    }

    /**
     * Left empty on purpose, because binding needs the position and goes through onBind(item,
     * position).
     */
    override fun onBind(item: RouteResultTripItem) {
        // no-op
    }

    private fun onHandleTouch(view: View, event: MotionEvent): Boolean {
        // Returning true consumes the event, so the handle's own touch handling does not run.
        touchHelper.startDrag(this)
        return true
    }

    /**
     * INVISIBLE keeps the block's space when the item has a distance, so the row height does not
     * change while it is hidden.
     */
    fun hideDistance() {
        if (currentItem?.getDistance() != null) {
            binding.tripItemDist.root.visibility = View.INVISIBLE
        } else {
            binding.tripItemDist.root.visibility = View.GONE
        }
    }

    fun showDistance() {
        if (currentItem?.getDistance() != null) {
            binding.tripItemDist.root.visibility = View.VISIBLE
        } else {
            binding.tripItemDist.root.visibility = View.GONE
        }
    }

    /**
     * currentItem is assigned first so that later hideDistance and showDistance calls see this
     * item.
     */
    fun onBind(item: RouteResultTripItem, position: Int) {
        currentItem = item
        bindContent(item, position)
        updateDistance(item, position)
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            touchHelper: ItemTouchHelper, // 드래그 앤 드랍 모듈
            tripItemEvent: TripEventListener // 이벤트 콜백
        ): TripItemViewHolder {
            val binding = RouteResultTripItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TripItemViewHolder(binding, touchHelper, tripItemEvent)
        }
    }
}

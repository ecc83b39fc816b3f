/*
 * Shows the row beneath the trip list: it puts the given text in the name view, sets a top padding
 * from dpToPx(4f) and sends share-button clicks to the listener's onClickShare. The padding, text,
 * description and listener are set again on every bind, so a recycled holder keeps nothing from
 * its last bind.
 */
package app.route.trip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ui.BaseViewHolder
import app.databinding.RouteResultTripItemBottomBinding
import app.dialog2.dpToPx
import app.resources4.StringResourceIds
import trip.listener.TripEventListener

/**
 *
 * TripItem 목록 하단 (경로 공유) ViewHolder
 *
 **/
internal class TripBottomViewHolder private constructor(
    private val binding: RouteResultTripItemBottomBinding,
    private val tripItemEvent: TripEventListener // 이벤트 콜백
) : BaseViewHolder<String>(binding.root) {

    override fun onBind(item: String) {
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.context.dpToPx(4f), // padding-top
            binding.root.paddingRight,
            binding.root.paddingBottom
        )

        binding.tripItemBottomName.text = item

        binding.tripItemBottomAction.contentDescription = binding.root.context.getString(StringResourceIds.label_route_share)
        // setOnClickListener replaces any earlier listener, so binding the same holder again does
        // not add a second share callback.
        binding.tripItemBottomAction.setOnClickListener {
            this.onShareClick(it)
        }

        // Applies pending data-binding changes now instead of on the next frame, so the row shows
        // the new text as soon as it is bound.
        binding.executePendingBindings() // 즉시 View에 반영
    }

    private fun onShareClick(view: View) {
        tripItemEvent.onClickShare()
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            tripItemEvent: TripEventListener // 이벤트 콜백
        ): TripBottomViewHolder {
            // attachToParent is false because the list attaches the returned row itself.
            val binding = RouteResultTripItemBottomBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TripBottomViewHolder(binding, tripItemEvent)
        }
    }
}

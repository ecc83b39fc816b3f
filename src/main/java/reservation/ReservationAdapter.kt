package reservation

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.valet2.ReservationItemBinding
import app.valet3.ValetReservationItem
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainViewModel
import velvavo.ValetTracker

/**
 * The valet zones on the valet home screen, one card each. A tap on a card that can be booked
 * is logged and handed to the view model.
 */
class ReservationAdapter(
    private val viewModel: ValetMainViewModel,
    private val valetTracker: ValetTracker,
) : BaseAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val binding = ReservationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReservationViewHolder(binding).apply {
            onItemClick = { position ->
                (getItems().getOrNull(position)?.value as? ValetReservationItem)?.let { item ->
                    valetTracker.sendEventMeta(
                        ValetTracker.ValetScreen.MAIN,
                        ValetTracker.ValetScreenEvent.CLICK_MAIN_RESERVATION_ITEM
                    )
                    viewModel.clickReservationItem(item)
                }
            }
        }
    }

    private class ReservationViewHolder(
        private val binding: ReservationItemBinding,
    ) : BaseViewHolder<ValetReservationItem>(binding.root) {
        override fun onBind(item: ValetReservationItem) {
            binding.item = item
            binding.executePendingBindings()
        }
    }
}

package reservation

import app.common.ui.ValueDiffCallback
import app.valet3.ValetReservationItem

/** Two rows are the same zone when their ids match; they look the same when all fields match. */
object ReservationDiffCallback : ValueDiffCallback<ValetReservationItem> {
    override fun areContentsTheSame(oldItem: ValetReservationItem?, newItem: ValetReservationItem?): Boolean =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: ValetReservationItem?, newItem: ValetReservationItem?): Boolean =
        oldItem?.id == newItem?.id
}

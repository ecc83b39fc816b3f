/*
 * Binds one car row. It shows the car number, or a no-number string when the number is null, along
 * with the display name. The row whose adapter position equals currentCar gets a selected number
 * text and a visible, checked radio button. A click reports the row's position to
 * itemClickListener.
 */
package carselect

import android.view.View
import android.widget.TextView
import app.carservice.vertical.CarOwnerCarInfo
import app.common.ui.BaseViewHolder
import app.confirmdialog.DebounceClickListener
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import com.brisavik.navi.base.view.NaviRadioButton

internal class CarViewHolder(
    itemView: View,
    private val currentCar: Int,
    private val itemClickListener: (Int) -> Unit
) : BaseViewHolder<CarOwnerCarInfo>(itemView, itemClickListener) {

    private val carNumberView: TextView = itemView.findViewById(ViewIds2.car_number)
    private val carNameView: TextView = itemView.findViewById(ViewIds2.car_name)
    private val selectedRadio: NaviRadioButton = itemView.findViewById(ViewIds2.btn_car_selected)

    override fun onBind(item: CarOwnerCarInfo) {
        val isSelected = adapterPosition == currentCar
        carNumberView.text = item.carNumber
            ?: itemView.context.getText(StringResourceIds.no_number_car)
        carNumberView.isSelected = isSelected
        carNameView.text = item.displayName

        selectedRadio.isChecked = isSelected
        // Using GONE removes the radio from unmarked rows, so they leave no empty space.
        selectedRadio.visibility = if (isSelected) View.VISIBLE else View.GONE

        // adapterPosition is read at click time, not bind time.
        itemView.setOnClickListener(
            DebounceClickListener({ itemClickListener(adapterPosition) }, 500)
        )
    }
}

/*
 * Binds the header row that holds the sort-order control. It reads the current sort order and edit
 * mode from the view model to set the control's selection and margins. A tap on the control sends
 * the chosen order back to the view model as a DestinationDao.SortType.
 */
package app.home.destinationlist

import android.view.View
import app.data.api.DestinationRepository.DestinationSortOrder
import app.db2.DestinationDao
import app.destination.Destination2
import app.place2.MyPlaceViewModel
import app.resources4.R
import app.util4.setViewMargins
import com.brisavik.navi.home.customview.DestinationSortOrderView
import app.dialog2.dpToPx

class SortOrderViewHolder(
    itemView: View,
    private val placeViewModel: MyPlaceViewModel
) : BackgroundViewHolder(itemView) {
    private val sortOrderView = itemView.findViewById<DestinationSortOrderView>(R.id.place_list_filter_layout)

    override fun onBind(item: Destination2) {
        val isEditMode = placeViewModel.isEditMode.value == true
        // Margins are in dp: 74 top and 0 bottom normally, and 12 on both sides in edit mode.
        val topMargin = if (isEditMode) 12f else 74f
        val bottomMargin = if (isEditMode) 12f else 0f
        val context = itemView.context
        // If no sort order is set yet, result stays null and the control keeps its current
        // selection.
        val result = placeViewModel.sortOrder.value?.let {
            when (it) {
                DestinationSortOrder.RECENT_VISIT -> DestinationSortOrderView.SortOrder.RECENTLY_VISIT
                DestinationSortOrder.NAME -> DestinationSortOrderView.SortOrder.NAME
                DestinationSortOrder.NEARBY -> DestinationSortOrderView.SortOrder.DISTANCE
            }
        }
        sortOrderView.setViewMargins(0, context.dpToPx(topMargin), 0, context.dpToPx(bottomMargin))
        result?.let { sortOrderView.sortOrder = it }
        // Shifts the control 8 dp left of its laid-out position.
        sortOrderView.x = context.dpToPx(-8f).toFloat()
        sortOrderView.onClickSortOrderListener = object : DestinationSortOrderView.OnClickSortOrderListener {
            override fun onClick(sortOrder: DestinationSortOrderView.SortOrder) {
                // Clicks are mapped to DestinationDao.SortType, a different enum from the
                // DestinationSortOrder read above.
                placeViewModel.updateSortOrder(when (sortOrder) {
                    DestinationSortOrderView.SortOrder.RECENTLY_VISIT -> DestinationDao.SortType.RECENT_VISIT
                    DestinationSortOrderView.SortOrder.NAME -> DestinationDao.SortType.NAME
                    DestinationSortOrderView.SortOrder.DISTANCE -> DestinationDao.SortType.NEARBY
                })
            }
        }
    }
}

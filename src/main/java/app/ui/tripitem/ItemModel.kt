/*
 * Builds one error report row. It pairs a click controller that toggles the item's checked flag
 * with a delete view model. Both are built from the same ErrorReportItem, so a toggle made by one
 * is seen through the other's reference.
 */
package app.ui.tripitem

import android.view.View
import androidx.databinding.ViewDataBinding
import app.report2.ErrorReportItem
import app.resources4.ViewIds
import binding.BindingItem
import binding.BindingViewModel
import binding.ItemController

/**
 * Error Report Item ItemModel
 */
class ItemModel(
        data: ErrorReportItem,
        click: (View, ErrorReportItem, Boolean) -> Unit,
        delete: (ErrorReportItem) -> Unit
        ) : BindingItem() {

    override val viewType: Int = ViewMoreType.ITEM.viewType
    override val layoutId: Int = ViewMoreType.ITEM.layoutId
    /**
     * The controller gets the same data instance as the view model below.
     */
    override var controller: ItemController<*, *>? = ItemClickController(data, click)
    override var viewModelId: Int? = ViewIds.viewModel
    override var viewModel: BindingViewModel? = ItemDeleteViewModel(data, delete)

    class ItemClickController (
            private val data: ErrorReportItem,
            private val click: (View, ErrorReportItem, Boolean) -> Unit
            ) : ItemController<ViewDataBinding, ItemDeleteViewModel>() {

        override fun onItemClick(view: View, position: Int) {
            // This toggles state on the shared item before reporting it. For example, checked
            // false becomes true, the view is marked selected, and click receives true.
            data.checked = data.checked.not()
            view.isSelected = data.checked
            click.invoke(view, data, data.checked)
        }
    }
}

/*
 * Keeps which destinations of a tag list are checked and gives every row holder a controller over
 * that selection. Holders call check and uncheck as the user toggles, and each call reports the
 * new count to DestinationTagEditViewModel. On bind, holders ask isCheckedItem, so the state
 * survives recycling.
 */
package df0

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.destination.Destination2
import app.place2.HomeViewModel
import app.resources4.R
import com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel

class TagListAdapter(
    private val tagEditViewModel: DestinationTagEditViewModel,
    private val destinationViewModel: HomeViewModel
) : BaseAdapter() {

    /**
     * Adding the same item twice keeps two entries, and both count toward the reported size.
     */
    val selectItems: MutableList<Destination2> = arrayListOf()

    private val adapterController = object : AdapterController {
        override fun checkItem(item: Destination2) {
            selectItems.add(item)
            tagEditViewModel.updateSelectItemSize(selectItems.size)
        }

        override fun unCheckItem(item: Destination2) {
            selectItems.remove(item)
            tagEditViewModel.updateSelectItemSize(selectItems.size)
        }

        // Matches by destinationId, so another instance with the same id counts as checked.
        // Removal above goes by the list's own equality.
        override fun isCheckedItem(item: Destination2): Boolean {
            return selectItems.any {
                it.destinationId == item.destinationId
            }
        }
    }

    /**
     * Does not call updateSelectItemSize, so the reported count keeps its old value until the next
     * check or uncheck.
     */
    fun clearSelectItems() {
        selectItems.clear()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        return TagListViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.item_tag_list, parent, false
            ), tagEditViewModel, destinationViewModel, adapterController
        )
    }

    interface AdapterController {
        fun checkItem(item: Destination2)
        fun unCheckItem(item: Destination2)
        fun isCheckedItem(item: Destination2): Boolean
    }
}

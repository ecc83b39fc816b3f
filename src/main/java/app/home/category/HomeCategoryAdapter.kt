/*
 * Adapter for the home category list with a single row kind. Each PlaceCategory item gets a view
 * type equal to its class hash code, and onCreateViewHolder turns that type into a
 * CategoryViewHolder that shares the adapter's CategoryNavigator.
 */
package app.home.category

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.databinding.HomeCategoryItemBinding
import app.home.action.CategoryNavigator
import app.search2.PlaceCategory
import app.toast.setAccessibilityDelegate

class HomeCategoryAdapter(private val homeCategoryActionDelegate: CategoryNavigator) :
    BaseAdapter() {

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a PlaceCategory throws here, so the list may hold only
        // PlaceCategory items.
        return when (val item = getItem(position)) {
            is PlaceCategory -> PlaceCategory::class.java.hashCode()
            else -> throw IllegalStateException("Unknown Category Type! : ${item::class.java.simpleName}")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            PlaceCategory::class.java.hashCode() -> createHolder(
                inflater,
                parent
            )
            else -> throw IllegalStateException("Unknown Category Type!")
        }
    }

    private fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CategoryViewHolder {
        // The row is inflated against parent to get its layout params but is not attached, because
        // the list attaches the row itself.
        val binding = HomeCategoryItemBinding.inflate(inflater, parent, false)
        binding.root.setAccessibilityDelegate(Button::class.java.name)
        return CategoryViewHolder(
            binding,
            homeCategoryActionDelegate
        )
    }

}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.search.RecentSearchEditItem

/**
 * Binding for the item_recent_edit row: an edit-mode recent search with its check box, name and
 * address. Setting item marks the row dirty; executePendingBindings writes it to the views.
 */
class ItemRecentEditBinding private constructor(
    root: View,
    val cbCheck: CheckBox,
    val tvName: TextView,
    val tvAddress: TextView,
) : ViewDataBinding(null as Any?, root, 0) {

    private var dirty = true

    init {
        setRootTag(root)
    }

    var item: RecentSearchEditItem? = null
        set(value) {
            field = value
            dirty = true
            requestRebind()
        }

    override fun executeBindings() {
        dirty = false
        val current = item
        tvName.text = current?.name
        tvAddress.text = current?.address
        cbCheck.isChecked = current?.isChecked == true
    }

    override fun hasPendingBindings(): Boolean = dirty

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemRecentEditBinding {
            val root = inflater.inflate(R.layout.item_recent_edit, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemRecentEditBinding = ItemRecentEditBinding(
            view,
            view.findViewById(R.id.cb_check),
            view.findViewById(R.id.tv_name),
            view.findViewById(R.id.tv_address),
        )
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.kakao.t.library.dialog.view.CheckableTextItemView

/**
 * Binding for the checkable_text_item layout, whose root is the row view itself.
 */
class CheckableTextItemBinding private constructor(
    private val rootView: CheckableTextItemView,
) : ViewBinding {

    override fun getRoot(): CheckableTextItemView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckableTextItemBinding {
            val root = inflater.inflate(R.layout.checkable_text_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): CheckableTextItemBinding = CheckableTextItemBinding(view as CheckableTextItemView)
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding for the black_box_btn layout, a merge layout that inflates into the given parent.
 */
class BlackBoxBtnBinding private constructor(
    private val rootView: ViewGroup,
    @JvmField val ivCheck: ImageView,
    @JvmField val ivIcon: ImageView,
    @JvmField val tv: CheckedTextView,
    @JvmField val tvSub: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): BlackBoxBtnBinding {
            inflater.inflate(R.layout.black_box_btn, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): BlackBoxBtnBinding = BlackBoxBtnBinding(
            view as ViewGroup,
            view.findViewById(R.id.iv_check),
            view.findViewById(R.id.iv_icon),
            view.findViewById(R.id.tv),
            view.findViewById(R.id.tv_sub),
        )
    }
}

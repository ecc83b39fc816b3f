package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Binding for the dialog layout of app.dialog.ContentDialog.
 */
class DialogBinding private constructor(
    private val rootView: LinearLayout,
    val spaceTitleTop: Space,
    val ivIcon: ImageView,
    val spaceIconBottom: Space,
    val tvTitleGeneral: TextView,
    val tvTitleDescriptive: TextView,
    val spaceTitleMessageBetween: Space,
    val tvMessage: TextView,
    val spaceMessageBottom: Space,
    val grpListTopDivider: View,
    val vwScrollview: NestedScrollView,
    val vwList: RecyclerView,
    val spaceButtonContainerTop: Space,
    val vwButtonContainer: LinearLayout,
    val negative: Button,
    val neutral: Button,
    val positive: Button,
    val positiveDestructive: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogBinding {
            val root = inflater.inflate(R.layout.dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogBinding = DialogBinding(
            view as LinearLayout,
            view.requireViewById(R.id.space_title_top),
            view.requireViewById(R.id.iv_icon),
            view.requireViewById(R.id.space_icon_bottom),
            view.requireViewById(R.id.tv_title_general),
            view.requireViewById(R.id.tv_title_descriptive),
            view.requireViewById(R.id.space_title_message_between),
            view.requireViewById(R.id.tv_message),
            view.requireViewById(R.id.space_message_bottom),
            view.requireViewById(R.id.grp_list_top_divider),
            view.requireViewById(R.id.vw_scrollview),
            view.requireViewById(R.id.vw_list),
            view.requireViewById(R.id.space_button_container_top),
            view.requireViewById(R.id.vw_button_container),
            view.requireViewById(R.id.negative),
            view.requireViewById(R.id.neutral),
            view.requireViewById(R.id.positive),
            view.requireViewById(R.id.positive_destructive),
        )
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.view.ViewCompat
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
            ViewCompat.requireViewById(view, R.id.space_title_top),
            ViewCompat.requireViewById(view, R.id.iv_icon),
            ViewCompat.requireViewById(view, R.id.space_icon_bottom),
            ViewCompat.requireViewById(view, R.id.tv_title_general),
            ViewCompat.requireViewById(view, R.id.tv_title_descriptive),
            ViewCompat.requireViewById(view, R.id.space_title_message_between),
            ViewCompat.requireViewById(view, R.id.tv_message),
            ViewCompat.requireViewById(view, R.id.space_message_bottom),
            ViewCompat.requireViewById(view, R.id.grp_list_top_divider),
            ViewCompat.requireViewById(view, R.id.vw_scrollview),
            ViewCompat.requireViewById(view, R.id.vw_list),
            ViewCompat.requireViewById(view, R.id.space_button_container_top),
            ViewCompat.requireViewById(view, R.id.vw_button_container),
            ViewCompat.requireViewById(view, R.id.negative),
            ViewCompat.requireViewById(view, R.id.neutral),
            ViewCompat.requireViewById(view, R.id.positive),
            ViewCompat.requireViewById(view, R.id.positive_destructive),
        )
    }
}

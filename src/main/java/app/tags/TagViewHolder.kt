/*
 * Shows one tag as a row with its display name and destination count, and marks the selected tag
 * with the primary color and a check icon. The constructor sets up the parts of the row that never
 * change: it hides the left icon and the divider and turns the right button into a check icon that
 * cannot be clicked. onBind then only switches the text colors and the check's visibility.
 */
package app.tags

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import app.common.ui.BaseViewHolder
import app.destination.DestinationTag
import app.design.ColorRes as PaletteColorRes
import app.place2.TagDisplayHelper
import app.res.theme.ColorRes
import app.res.theme.DrawableRes
import app.resources4.ViewIds2
import android.view.View

class TagViewHolder(
    itemView: View,
    private val currentTag: DestinationTag,
    itemClickListener: (Int) -> Unit
) : BaseViewHolder<DestinationTag>(itemView, itemClickListener) {

    private val titleView: TextView = itemView.findViewById(ViewIds2.title_textview)
    private val descView: TextView = itemView.findViewById(ViewIds2.desc_textview)
    private val rightButton: AppCompatImageButton = itemView.findViewById(ViewIds2.btn_right)

    /**
     * Both colors are looked up once per holder, so onBind does not look them up again for every
     * bind.
     */
    private val grayColor = ContextCompat.getColor(itemView.context, PaletteColorRes.blue_gray_500)
    private val primaryColor = ContextCompat.getColor(itemView.context, ColorRes.primary_600)

    init {
        itemView.findViewById<View>(ViewIds2.ic_left).visibility = View.GONE
        itemView.findViewById<View>(ViewIds2.bottom_line).visibility = View.GONE

        // The right button is only a check mark shown for the selected tag
        rightButton.isClickable = false
        rightButton.isEnabled = false

        rightButton.visibility = View.GONE
        // Clearing the background leaves only the check icon visible on the button.
        rightButton.setBackgroundResource(0)
        rightButton.setImageResource(DrawableRes.ic_check)
    }

    override fun onBind(item: DestinationTag) {
        val tagName = TagDisplayHelper.convertTagName(
            itemView.context,
            item
        )

        // For type 0 the name is set as a plain string, so any spans in the returned text are
        // dropped. Other types keep the returned text as it is.
        titleView.text = if (item.type == 0)
            tagName.toString() else tagName
        descView.text = item.destinationCount.toString()

        // This compares identity, so a tag that is equal to currentTag but is a different object
        // shows as unselected. Both branches set the colors and visibility, because a reused
        // holder still carries the previous row's state.
        if (item === currentTag) {
            titleView.setTextColor(primaryColor)
            descView.setTextColor(primaryColor)
            rightButton.visibility = View.VISIBLE
        } else {
            titleView.setTextColor(grayColor)
            descView.setTextColor(grayColor)
            rightButton.visibility = View.GONE
        }
    }
}

/*
 * Binds one destination row of a tag list: its title, a selectable left icon, an edit button and a
 * home or work badge. Tapping the row or the icon flips the icon's selected state and reports the
 * change through the adapter's controller, which owns the selection. onBind reads that selection
 * back for recycled rows. The throttled edit button opens the destination edit screen and shows
 * only while the tag name is null.
 */
package df0

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.common.ui.BaseViewHolder
import app.destination.Destination2
import app.place2.HomeViewModel
import app.resources4.R
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class TagListViewHolder(
    itemView: View,
    private val tagEditViewModel: DestinationTagEditViewModel,
    private val destinationViewModel: HomeViewModel,
    private val adapterController: TagListAdapter.AdapterController
) : BaseViewHolder<Destination2>(itemView) {

    private val titleTextView: TextView = itemView.findViewById(R.id.title_textview)

    private val leftImageView: ImageView = itemView.findViewById(R.id.ic_left)

    private val rightImageButton: AppCompatImageButton = itemView.findViewById(R.id.btn_right)

    private val titleDecoImageView: ImageView = itemView.findViewById(R.id.title_tv_left_deco)

    /**
     * Runs once per holder, so every row shows the edit icon and never the description.
     */
    init {
        rightImageButton.setImageResource(R.drawable.ic_edit)
        itemView.findViewById<View>(R.id.desc_textview).visibility = View.GONE
    }

    /**
     * callOnClick runs the left icon's listener directly, so a row tap toggles just as an icon tap
     * does.
     */
    private fun performLeftIconClick(view: View) {
        leftImageView.callOnClick()
    }

    /**
     * The new state is the opposite of what the icon shows now. For example, an unselected icon
     * becomes selected, checkItem adds the item, and the count rises by one.
     */
    private fun toggleSelection(item: Destination2, view: View) {
        val selected = !leftImageView.isSelected
        if (selected) {
            adapterController.checkItem(item)
        } else {
            adapterController.unCheckItem(item)
        }
        leftImageView.isSelected = selected
    }

    override fun onBind(item: Destination2) {

        itemView.setOnClickListener {
            performLeftIconClick(it)
        }


        titleTextView.text = item.displayPoiName

        // Clicks coming within 500 ms of the last handled click (shared across the app) are dropped
        rightImageButton.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Captures this bind's item, so the screen opens for the destination now shown.
                destinationViewModel.showDestinationEditScreen(item)
            }, {})

        // Set from the adapter before the listener is attached, since a recycled icon still holds
        // the previous row's state.
        leftImageView.isSelected = adapterController.isCheckedItem(item)

        leftImageView.setOnClickListener { view ->
            toggleSelection(item, view)
        }


        if (tagEditViewModel.tagName == null) {
            rightImageButton.visibility = View.VISIBLE
        } else {
            rightImageButton.visibility = View.GONE
        }

        // Only "_home" and "_work" get a badge. Any other id hides it, which clears a badge left
        // by an earlier bind.
        when (item.destinationId) {
            "_home" -> {
                titleDecoImageView.setImageResource(R.drawable.ic_home)
                titleDecoImageView.visibility = View.VISIBLE
            }
            "_work" -> {
                titleDecoImageView.setImageResource(R.drawable.ic_work)
                titleDecoImageView.visibility = View.VISIBLE
            }
            else -> titleDecoImageView.visibility = View.GONE
        }
    }
}

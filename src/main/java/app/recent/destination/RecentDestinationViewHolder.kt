/*
 * Binds one recent destination row and turns its taps into list or navigation actions. onBind
 * stores the item in boundItem, and every click handler reads that field when it fires. Before the
 * first bind every handler does nothing. In edit mode the left icon and the row tap both toggle
 * the checkbox through the list view model. Otherwise the icon toggles the bookmark, a tap opens
 * guidance and a double tap starts driving. A long press outside edit mode turns edit mode on and
 * then checks the pressed row.
 */
package app.recent.destination

import android.view.View
import android.widget.TextView
import app.common.ui.BaseViewHolder
import app.confirmdialog.DebounceClickListener
import app.destination.Destination2
import app.ui2.SingleClickListener
import app.recent.RecentDestinationListViewModel
import app.resources4.DrawableIds
import app.resources4.ViewIds2
import com.brisavik.navi.home.util.BindingAdapters
import com.brisavik.navi.base.view.NaviTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecentDestinationViewHolder(
    itemView: View,
    private val recentDestinationItemViewModel: app.recent.destination.RecentDestinationItemViewModel,
    private val recentDestinationListViewModel: RecentDestinationListViewModel,
    private val coroutineScope: CoroutineScope
) : BaseViewHolder<RecentDestinationListItem>(itemView) {

    private val leftIconContainer: View =
        itemView.findViewById(ViewIds2.left_ic_container)
    private val leftIcon: View =
        itemView.findViewById(ViewIds2.left_ic)

    private val titleText: NaviTextView =
        itemView.findViewById(ViewIds2.title_textview)

    private val descText: NaviTextView =
        itemView.findViewById(ViewIds2.desc_textview)

    private val dateText: NaviTextView =
        itemView.findViewById(ViewIds2.date_textview)

    private val distText: NaviTextView =
        itemView.findViewById(ViewIds2.dist_textview)

    private val badgeText: TextView =
        itemView.findViewById(ViewIds2.badge_textview)

    private var boundItem: RecentDestinationListItem? = null

    init {
        // bookmark 관련 이벤트 로직
        leftIconContainer
            .setOnClickListener(DebounceClickListener(View.OnClickListener {
                leftIcon.performClick()
                toggleBookmark()
            }, 300L))

        itemView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val item = boundItem ?: return
                if (item.isEditMode) {
                    toggleItemChecked()
                } else {
                    openGuidance()
                }
            }

            // A double tap in edit mode is ignored, so the only edit-mode action on the row is
            // checking.
            override fun onDoubleClick(v: View?) {
                val item = boundItem ?: return
                if (!item.isEditMode) {
                    startDrive()
                }
            }
        })

        itemView.isLongClickable = true
        itemView.setOnLongClickListener { view ->
            if (recentDestinationListViewModel.isEditMode?.value != true) {
                recentDestinationListViewModel.updateEditMode(true)
                // The check is posted to the view's queue, so it runs after this long-click
                // handler returns and after updateEditMode(true) has been called.
                itemView.post {
                    toggleCheckFromPost()
                }
            }
            // Returning true consumes the long press, so no click event follows it.
            true
        }
    }

    override fun onBind(item: RecentDestinationListItem) {
        boundItem = item

        if (item.isEditMode) {
            // The same icon shows a checkbox in edit mode and a bookmark icon otherwise, and its
            // selected state shows checked or saved to match.
            leftIcon.setBackgroundResource(DrawableIds.selector_ic_checkbox)
            leftIcon.isSelected = item.isChecked
        } else {
            leftIcon.setBackgroundResource(DrawableIds.selector_ic_bee)
            leftIcon.isSelected = item.isSaved
        }

        bindTitle(item)

        // The road-name address is used first. When it is empty, the lot address is shown instead.
        val descTextStr = if (item.rnAddr.isNotEmpty()) {
            item.rnAddr
        } else {
            item.addr
        }
        descText.text = descTextStr

        dateText.text = item.dateText
        distText.text = item.distText
        val score = item.score
        // The badge appears only for a positive score, so a score of null or 0 hides it.
        BindingAdapters.setVisible(badgeText, score != null && score > 0)
    }

    private fun destinationModelFromItem(): Destination2? {
        val item = boundItem ?: return null
        return item.destinationModel
    }

    private fun bindTitle(item: RecentDestinationListItem) {
        val destinationModel = item.destinationModel
        val poiName = destinationModel.displayPoiName
        // If the destination has no display POI name, the item's own name is used.
        val titleTextStr = poiName ?: item.name
        titleText.text = ellipsize(titleTextStr)
    }

    private fun ellipsize(value: String): String {
        // Titles longer than 100 characters are cut to 100 and "..." is added. A 150-character
        // name becomes 103 characters, and a name of exactly 100 stays as it is.
        return if (value.length > 100) {
            value.take(100) + "..."
        } else {
            value
        }
    }

    private fun toggleCheckFromPost() {
        toggleItemChecked()
    }

    private fun toggleItemChecked() {
        val item = boundItem ?: return
        // This asks the list view model for the opposite of the bound state. The view itself is
        // not changed here.
        recentDestinationListViewModel.updateItemCheckState(item.id, !item.isChecked)
    }

    private fun startDrive() {
        val destinationModel = destinationModelFromItem() ?: return
        recentDestinationItemViewModel.requestStartDrive(destinationModel)
    }

    private fun openGuidance() {
        val destinationModel = destinationModelFromItem() ?: return
        recentDestinationItemViewModel.moveGuidanceScreen(destinationModel)
    }

    private fun toggleBookmark() {
        // boundItem is read on the main thread at tap time, so the tapped row is the one acted on.
        // toggleItemChecked runs on the main thread; only the bookmark runs on IO.
        val item = boundItem ?: return
        if (item.isEditMode) {
            toggleItemChecked()
        } else {
            val destinationModel = item.destinationModel
            coroutineScope.launch(Dispatchers.IO) {
                recentDestinationListViewModel.launchBookmark(destinationModel)
            }
        }
    }
}

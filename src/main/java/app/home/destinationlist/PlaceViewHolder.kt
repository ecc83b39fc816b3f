/*
 * Binds one saved destination as a grid cell. It shows the name, an optional visit date and a
 * distance computed once a location arrives. The cell also gets a background chosen by its grid
 * position. Taps, double taps and long clicks go to the adapter's listener with the grid index. In
 * edit mode, taps instead toggle the checkbox image, whose state is recorded through the adapter
 * controller.
 */
package app.home.destinationlist

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config.server.KatecPoint
import app.destination.Destination2
import app.drive.common.DateFormatter
import app.drive.common.replaceNbsp
import app.resources4.R
import app.route5.AngleUtil
import app.route5.toDistStr
import app.ui2.SingleClickListener
import app.util3.backgroundRes

class PlaceViewHolder(
    itemView: View,
    private val adapterController: DestinationListAdapter.AdapterController,
    private val itemClickListener: DestinationListAdapter.ItemClickListener,
    private val locationProvider: (cbLocation: (pos: KatecPoint) -> Unit) -> Unit
) : BackgroundViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.title_textview)
    private val leftDecoView = itemView.findViewById<ImageView>(R.id.title_tv_left_deco)
    private val dateView = itemView.findViewById<TextView>(R.id.date_textview)
    private val dividerView = itemView.findViewById<View>(R.id.divider)
    private val distanceView = itemView.findViewById<TextView>(R.id.dist_textview)
    private val leftImageView = itemView.findViewById<ImageView>(R.id.left_imageview)

    @SuppressLint("SetTextI18n")
    override fun onBind(item: Destination2) {
        // Removes the header offset, so the first grid cell is index 0. This value is captured by
        // the click handlers below.
        val adapterPosition = adapterPosition - adapterController.dummyItemSize
        leftImageView.visibility =
            if (adapterController.isEditMode) View.VISIBLE else View.GONE
        leftImageView.isSelected =
            adapterController.isCheckedItem(item.destinationId)
        // Flips the checkbox and records the id as checked or unchecked, keeping the controller's
        // list and the image's selected state in step.
        val onClickListener = { view: View ->
            val addOrRemove = !leftImageView.isSelected
            if(addOrRemove)adapterController.checkItem(item.destinationId)
            else adapterController.unCheckItem(item.destinationId)
            leftImageView.isSelected = addOrRemove
        }
        leftImageView.setOnClickListener(onClickListener)
        // A long press outside edit mode checks this item before notifying the listener, so the
        // pressed cell is already selected once edit mode begins. Returning true consumes the
        // event.
        itemView.setOnLongClickListener {
            if (!adapterController.isEditMode) {
                adapterController.checkItem(item.destinationId)
                itemClickListener.onItemLongClick(adapterPosition)
            }
            true
        }
        itemView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                if (adapterController.isEditMode) {
                    // In edit mode a tap anywhere on the cell acts like tapping the checkbox.
                    leftImageView.callOnClick()
                }
                else itemClickListener.onItemClick(adapterPosition)
            }
            override fun onDoubleClick(view: View) {
                // 편집모드가 아닐때에만 동작
                if (!adapterController.isEditMode) itemClickListener.onItemDoubleClick(adapterPosition)
            }
        })

        val position = adapterPosition
        val itemCount = adapterController.itemSize
        val res = getBackgroundRes(position, itemCount)
        itemView.backgroundRes(res)
        titleView.text = item.displayPoiName.trim().replaceNbsp()

        // A null date or "-1" means there is no visit date, which hides both the date and the
        // divider.
        val dateStr = item.visitDate.run {
            if ("-1" != this && null != this) {
                DateFormatter.dateFormat(this)
            } else {
                null
            }
        }
        dateView.visibility = if (null == dateStr) View.GONE else View.VISIBLE
        dividerView.visibility = if (null == dateStr) View.GONE else View.VISIBLE
        if(null != dateStr) dateView.text = dateStr
        // The callback receives the current position and fills in the distance from there to this
        // destination.
        locationProvider {
            distanceView.visibility = View.VISIBLE
            val distanceStr = (
                AngleUtil.getDistPtToPt(
                    it.x, it.y,
                    item.x, item.y
                )
            ).toDistStr()
            distanceView.text = distanceStr
            if (null == dateStr) dividerView.visibility = View.GONE
        }
        // The ids "_home" and "_work" get their own icons. All other ids hide the icon, which
        // resets it when a recycled view is reused.
        when (item.destinationId) {
            "_home" -> {
                leftDecoView.setImageResource(R.drawable.ic_home)
                leftDecoView.visibility = View.VISIBLE
            }
            "_work" -> {
                leftDecoView.setImageResource(R.drawable.ic_work)
                leftDecoView.visibility = View.VISIBLE
            }

            else -> leftDecoView.visibility = View.GONE
        }
        // Builds a spoken date for accessibility from the formatted date. A two-part "M.D" string
        // such as "3.15" becomes "3월 15일". Any other shape gives an empty string, and no visit
        // date leaves the value null.
        var dateStrCD: String? = null
        if (null != dateStr) {
            dateStrCD =  try {
                val vistDateList = dateStr.split(".")
                if (vistDateList.size == 2) {
                    val month = vistDateList.get(0)
                    val date = vistDateList.get(1)

                    "${month}월 ${date}일"
                } else { "" }
            } catch (e: Exception) {
                ""
            }
        }
        val stringAdd = itemView.context.getString(R.string.label_myplace_place_content_description)
        // Uses the title, spoken date and distance text as they are at this point in the bind.
        itemView.contentDescription = String.format(stringAdd, titleView.text, dateStrCD, distanceView.text)
    }
}

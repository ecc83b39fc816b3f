/*
 * Binds a station search result row. The item goes to the data-binding layout, the background
 * follows focus, the favorite button is styled by bookmark state, and the action area depends on
 * the page type. Clicks call lambdas carried by the item, so the holder keeps no state of its own,
 * and each rebind replaces the previous listeners.
 */
package electro.search.adapter

import adapter.BaseViewHolder
import android.view.View
import androidx.core.content.ContextCompat
import app.checkpoint.PageType
import app.checkpoint.SearchListItem
import app.confirmdialog.DebounceClickListener
import app.logging.ElectroLogger
import app.navigation2.ColorResources
import app.resources6.DrawableResources
import app.toast.setTextBold
import app.ui.binding.StationListContentBinding
import app.util2.CoordinateConverter

class StationViewHolder(
    private val binding: StationListContentBinding
) : BaseViewHolder<StationListContentBinding, SearchListItem.SearchResult2.SearchResultItem2>(binding) {

    private fun bindStationItem(item: SearchListItem.SearchResult2.SearchResultItem2) {
        binding.item = item
        val color = if (item.focused) ColorResources.bg2 else ColorResources.white
        binding.layoutWhole.setBackgroundColor(ContextCompat.getColor(itemView.context, color))

        // Every styling property is set in both branches, so a recycled row never keeps the other
        // state's look.
        if (item.mainStation.isBookmarked) {
            binding.btFavorite.setCardBackgroundColor(itemView.context.getColor(ColorResources.primary6))
            binding.btFavorite.strokeColor = itemView.context.getColor(ColorResources.primary1)
            binding.ivFavorite.setImageResource(DrawableResources.ic_24_favorite_on)
            binding.tvFavorite.setTextBold(true)
            binding.tvFavorite.setTextColor(itemView.context.getColor(ColorResources.primary1))
        } else {
            binding.btFavorite.setCardBackgroundColor(itemView.context.getColor(ColorResources.primary2))
            binding.btFavorite.strokeColor = itemView.context.getColor(ColorResources.neutral4)
            binding.ivFavorite.setImageResource(DrawableResources.ic_24_favorite_off)
            binding.tvFavorite.setTextBold(false)
            binding.tvFavorite.setTextColor(itemView.context.getColor(ColorResources.neutral1))
        }

        // The default page shows the default action container and hides the register button. Any
        // other page type swaps the two.
        if (item.pageType == PageType.DEFAULT) {
            binding.containerDefaultActions.visibility = View.VISIBLE
            binding.btRegister.visibility = View.GONE
        } else {
            binding.containerDefaultActions.visibility = View.GONE
            binding.btRegister.visibility = View.VISIBLE
        }

        // Bookmark state is read from the bound item: a bookmarked station is removed by id
        // together with its bookmark category, otherwise it is added by id.
        binding.btFavorite.setOnClickListener(DebounceClickListener({
            val stationId = item.mainStation.station.id
            if (item.mainStation.isBookmarked) {
                item.deleteBookmarkStation.invoke(stationId, item.mainStation.station.bookmarkCategory)
            } else {
                item.addBookmarkStation.invoke(stationId)
            }
        }, 400L))

        binding.btNavigate.setOnClickListener(DebounceClickListener({
            val stationK = item.mainStation.station
            // The station's WGS84 position is converted to KATEC before it is passed to
            // moveToRouteScreen along with the name and address.
            val katec = CoordinateConverter.toKatec(stationK.wgs84)
            item.moveToRouteScreen.invoke(
                katec,
                stationK.name,
                stationK.address
            )
        }, 400L))

        binding.btRegister.setOnClickListener(DebounceClickListener({
            val stationId = item.mainStation.station.id
            // Passing pageType tells the callback which non-default page the register button was
            // shown on, since the button is visible only there.
            item.bookmarkHomeWork.invoke(stationId, item.pageType)
        }, 400L))

        binding.root.setOnClickListener(DebounceClickListener({
            // The row click reports the item's id and the focused flag it had when bound. The same
            // pair is logged first at warning level.
            ElectroLogger.w("binding.root.onClick clickSearchResultItem ${item.id} ${item.focused}")
            item.clickSearchResultItem.invoke(item.id, item.focused)
        }, 400L))
    }

    override fun onBind(item: SearchListItem.SearchResult2.SearchResultItem2) {
        bindStationItem(item)
        binding.executePendingBindings()
    }
}

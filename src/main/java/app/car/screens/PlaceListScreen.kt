/*
 * Builds a recent-destinations place-list template from RecentPoiTemplateData, with one row per
 * Destination2 that shows an icon, a name, a distance span over the address, and WGS84 coordinates
 * as metadata. build picks among an exception message, an empty-list message, the rows, or a
 * loading state. Row clicks go through a throttleTime wrapper, and visibility changes go through a
 * debounceUntilLast wrapper bound to the caller's scope. setTemplateData must run before build.
 * The click and visibility setters must run before the host delivers a click or a visibility
 * change, because those callbacks read lateinit fields.
 */
package app.car.screens

import android.text.SpannableString
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.core.graphics.drawable.IconCompat
import app.jalvalin.DistanceHelper
import app.jalvalin.ImageResolver
import app.jalvalin.createMetadata
import app.jalvalin.debounceUntilLast
import app.jalvalin.getDestinationName
import app.jalvalin.getResultIconName
import app.jalvalin.throttleTime
import app.navi.res.StringRes
import app.navi.route.CoordinateConverter
import app.navigation.model2.Destination2
import app.template.RecentPoiTemplateData
import kotlinx.coroutines.CoroutineScope

class PlaceListScreen(
    private val carContext: CarContext,
) : TemplateBuilder {
    /**
     * Each of these three lateinit fields throws if it is read before its setter has run.
     */
    private lateinit var templateData: RecentPoiTemplateData
    private lateinit var onClickItem: (index: Int, item: Destination2) -> Unit
    private lateinit var onItemsVisibilityChanged: (startIndex: Int, endIndex: Int) -> Unit

    /**
     * The exception flag wins over any list content: when set, no rows are built even if
     * recentPoiList has items.
     */
    private fun buildItemList(poiList: List<Destination2>?): ItemList = if (templateData.showExceptionMessage) {
        ItemList.Builder()
            .setNoItemsMessage(carContext.getString(StringRes.car_exception_message))
            .build()
    } else {
        // Both a null list and an empty list lead to the empty-list message, and in that case no
        // visibility listener is attached.
        if (!poiList.isNullOrEmpty()) {
            ItemList.Builder()
                .apply {
                    // The host reports the visible range, which is forwarded to the debounced
                    // callback and is read only when the host fires it.
                    setOnItemsVisibilityChangedListener { startIndex, endIndex ->
                        notifyItemsVisibilityChanged(startIndex, endIndex)
                    }

                    poiList.forEachIndexed { index, item ->
                        addItem(buildRow(index, item))
                    }
                }
                .build()
        } else {
            ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_recent_destination_list_empty))
                .build()
        }
    }

    private fun notifyItemsVisibilityChanged(startIndex: Int, endIndex: Int) {
        onItemsVisibilityChanged(startIndex, endIndex)
    }

    private fun buildRow(index: Int, item: Destination2): Row {
        // The leading space is the anchor for the distance span, with the newline placing the
        // address below it, so "Main St" becomes " \nMain St".
        val districtName = " \n" + item.displayAddress
        val spanned = SpannableString(districtName)

        // The current GPS point is used only to work out the distance shown in the span.
        val currentLocation = CoordinateConverter.recentGpsPoint
        // Row metadata carries the item's position in WGS84.
        val sectorOfCurrentLocation = CoordinateConverter.katecToWgs84(item.coordinate.x, item.coordinate.y)
        // The span covers index 0 to 1, which is just the leading space, so the distance span is
        // applied to that one character.
        spanned.setSpan(
            DistanceHelper.getDistanceSpan(currentLocation, item.coordinate),
            0,
            " ".length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        return Row.Builder()
            .setImage(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext,
                        ImageResolver.getImageResourceId(
                            carContext,
                            getResultIconName(index, item)
                        )
                    )
                ).build(), Row.IMAGE_TYPE_ICON
            )
            .setTitle(getDestinationName(carContext, item))
            .addText(spanned)
            .setOnClickListener { notifyItemClicked(index, item) }
            .setMetadata(
                createMetadata(
                    longitude = sectorOfCurrentLocation.x,
                    latitude = sectorOfCurrentLocation.y
                )
            )
            .build()
    }

    private fun notifyItemClicked(index: Int, item: Destination2) {
        onClickItem(index, item)
    }

    override fun build(): Template {
        val poiList = buildItemList(templateData.recentPoiList)

        return PlaceListNavigationTemplate.Builder()
            .setTitle(carContext.getString(StringRes.car_recent_destination))
            .setHeaderAction(Action.BACK)
            .apply {
                // While loading, no item list is set, because the place-list template builder
                // rejects a loading state combined with an item list.
                if (!templateData.isLoading) {
                    setItemList(poiList)
                }
                setLoading(templateData.isLoading)
            }
            .build()
    }

    fun setOnClickItem(onClick: (index: Int, item: Destination2) -> Unit) {
        // The caller's handler is stored wrapped by throttleTime, not called directly.
        this.onClickItem = throttleTime { index, item -> onClick(index, item) }
    }

    fun setOnItemsVisibilityChanged(scope: CoroutineScope, visibilityChanged: (startIndex: Int, endIndex: Int) -> Unit) {
        // The caller's handler is wrapped by debounceUntilLast, which is tied to the given scope.
        this.onItemsVisibilityChanged = debounceUntilLast(scope) {
                startIndex, endIndex -> visibilityChanged(startIndex, endIndex)
        }
    }

    /**
     * Returns this so that setTemplateData can be chained before build.
     */
    fun setTemplateData(templateData: RecentPoiTemplateData): PlaceListScreen {
        this.templateData = templateData
        return this
    }

    fun getTemplateData(): RecentPoiTemplateData = templateData
}

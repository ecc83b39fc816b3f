/*
 * Builds the car-screen results of a keyword POI search as a PlaceListNavigationTemplate. It has a
 * header quoting the search text, one row per SearchItem that has a destination, and a map action
 * strip for pan, recenter and zoom. Callers set the data and every callback through the setters,
 * then call build(). The strip reads the recenter and zoom callbacks during build(), so those must
 * be set first or the unset lateinit read throws. Row clicks, pan-mode changes, zoom taps and
 * visibility changes return through the stored callbacks. The setters wrap some of them with
 * throttleTime or debounceUntilLast.
 */
package app.car.screens

import android.text.SpannableString
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.core.graphics.drawable.IconCompat
import app.template.PoiSearchResultTemplateData
import app.navi.res.AaDrawableIds
import app.navi.res.StringRes
import app.navigation.model2.Destination2
import app.navi.route.CoordinateConverter
import app.jalvalin.DistanceHelper
import app.jalvalin.ImageResolver
import app.jalvalin.createActionIcon
import app.jalvalin.createMetadata
import app.jalvalin.throttleTime
import app.jalvalin.debounceUntilLast
import checkin.SearchItem
import kotlinx.coroutines.CoroutineScope

private typealias ZoomAction = () -> Unit
private typealias PanModeAction = (flag: Boolean) -> Unit

class SearchResultsTemplate(private val carContext: CarContext) : TemplateBuilder {
    private lateinit var templateData: PoiSearchResultTemplateData

    private lateinit var onClickRecenter: ZoomAction
    private lateinit var onClickZoomIn: ZoomAction
    private lateinit var onClickZoomOut: ZoomAction
    private lateinit var onClickPanMode: PanModeAction
    /**
     * Holds the caller's listener wrapped by debounceUntilLast in setOnItemsVisibilityChanged.
     */
    private lateinit var onItemsVisibilityChanged: (Int, Int) -> Unit

    /**
     * POI 아이템 클릭 이벤트
     */
    private lateinit var onClickItem: (Destination2) -> Unit

    private fun notifyPanModeChanged(mode: Boolean) {
        onClickPanMode(mode)
    }

    private fun buildHeader(): Header {
        val search_keyword = carContext.getString(StringRes.car_search_result)
        // The search text is shown in single quotes, followed by the localized result label.
        val searchText = "'${templateData.searchText}' $search_keyword"
        return Header.Builder()
            .setStartHeaderAction(Action.BACK)
            .setTitle(searchText)
            .build()
    }

    /**
     * showExceptionMessage takes priority over any results. A null list and an empty list both
     * give the empty-list message.
     */
    private fun buildItemList(poiList: List<SearchItem>?): ItemList {
        if (templateData.showExceptionMessage) {
            return ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_exception_message))
                .build()
        }

        if (poiList.isNullOrEmpty()) {
            return ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_search_around_list_empty))
                .build()
        }
        return ItemList.Builder().apply {
            setOnItemsVisibilityChangedListener{ startIndex, endIndex ->
                notifyItemsVisibilityChanged(startIndex, endIndex)
            }
            poiList.forEachIndexed { index, searchItem ->
                val item = searchItem.destination ?: return@forEachIndexed
                addItem(buildRow(index, item))
            }
        }.build()
    }

    private fun notifyItemsVisibilityChanged(startIndex: Int, endIndex: Int) {
        onItemsVisibilityChanged(startIndex, endIndex)
    }

    private fun buildRow(index: Int, poi: Destination2): Row {
        // The leading space holds the distance span at index 0, and the newline moves the address
        // to the next line.
        val addressSpannable = SpannableString(" \n${poi.displayAddress}")
        // Distance is measured from the last GPS point kept by CoordinateConverter to the POI's
        // own coordinate.
        val centerPoint = CoordinateConverter.recentGpsPoint
        // Metadata gets WGS84 values converted from poi.coordinate, while the distance span uses
        // the unconverted coordinate.
        val latLng = CoordinateConverter.katecToWgs84(poi.coordinate.x, poi.coordinate.y)
        addressSpannable.setSpan(
            DistanceHelper.getDistanceSpan(currentPoint=centerPoint, poiPoint=poi.coordinate),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        //"aa_ic_result_" + (index + 1) : aa_ic_result_1 , aa_ic_result_2, aa_ic_result_ 3
        val recommendIcon = CarIcon.Builder(
            IconCompat.createWithResource(
                carContext,
                ImageResolver.getImageResourceId(carContext, "aa_ic_result_" + (index + 1))
            )
        ).build()
        // A missing POI name gives an empty title.
        return Row.Builder()
            .setImage(recommendIcon, 4) // 4 : Row.IMAGE_TYPE_ICON
            .setTitle(poi.poiName.orEmpty())
            .addText(addressSpannable)
            .setOnClickListener { notifyClickItem(poi) }
            .setMetadata(createMetadata(latLng.x, latLng.y))
            .build()
    }

    private fun notifyClickItem(poi: Destination2) {
        onClickItem(poi)
    }

    /**
     * The strip has four actions in this order: pan, recenter, zoom in, zoom out. The last three
     * read lateinit callbacks right here, during build().
     */
    private fun buildMapActionStrip(): ActionStrip {
        val iconPanMode = CarIcon.Builder(
            IconCompat.createWithResource(carContext, AaDrawableIds.aa_ic_map_action_pan_mode)
        ).build()

        return ActionStrip.Builder().apply {
            // The PAN action only gets a custom icon and has no click handler. The host reports
            // pan mode through the listener set in build().
            addAction(
                Action.Builder(Action.PAN)
                    .setIcon(iconPanMode)
                    .build()
            )
            // the callbacks are captured when the strip is built
            val recenter = onClickRecenter
            addAction(
                createActionIcon(carContext, AaDrawableIds.aa_ic_map_action_recenter) {
                    invokeRecenter(recenter)
                }
            )
            val zoomIn = onClickZoomIn
            addAction(
                createActionIcon(carContext, AaDrawableIds.aa_ic_map_action_zoom_in) {
                    invokeZoomIn(zoomIn)
                }
            )
            val zoomOut = onClickZoomOut
            addAction(
                createActionIcon(carContext, AaDrawableIds.aa_ic_map_action_zoom_out) {
                    invokeZoomOut(zoomOut)
                }
            )
        }.build()
    }

    private fun invokeRecenter(recenter: ZoomAction) {
        recenter.invoke()
    }

    private fun invokeZoomIn(zoomIn: ZoomAction) {
        zoomIn.invoke()
    }

    private fun invokeZoomOut(zoomOut: ZoomAction) {
        zoomOut.invoke()
    }

    override fun build(): Template {
        val itemList = buildItemList(templateData.searchResultList)
        val builder = PlaceListNavigationTemplate.Builder()
        builder.setHeader(buildHeader())
        // The item list is omitted while loading, because the template does not accept a list
        // together with the loading state.
        if (!templateData.isLoading) {
            builder.setItemList(itemList)
        }
        builder.setLoading(templateData.isLoading)
        builder.setMapActionStrip(buildMapActionStrip())
        // The pan listener is attached on every build. It forwards the host's active/inactive flag
        // to onClickPanMode.
        builder.setPanModeListener { isPanModeActive -> notifyPanModeChanged(isPanModeActive) }

        return builder.build()
    }

    fun getTemplateData(): PoiSearchResultTemplateData {
        return templateData
    }

    fun setOnClickItem(onClick: (Destination2) -> Unit) {
        // Clicks reach the caller only through the throttleTime wrapper.
        onClickItem = throttleTime<Destination2> {
            onClick.invoke(it)
        }
    }

    fun setOnClickPanMode(onClick: (Boolean) -> Unit) {
        onClickPanMode = onClick
    }

    fun setOnClickRecenter(onClick: () -> Unit) {
        // Recenter is wrapped by throttleTime, while the zoom setters below store the caller's
        // lambda unwrapped.
        onClickRecenter = throttleTime {
            onClick()
        }
    }

    fun setOnClickZoomIn(onClick: () -> Unit) {
        onClickZoomIn = onClick
    }

    fun setOnClickZoomOut(onClick: () -> Unit) {
        onClickZoomOut = onClick
    }

    fun setOnItemsVisibilityChanged(
        scope: CoroutineScope,
        visibilityChanged: (Int, Int) -> Unit
    ) {
        // Visibility events go through debounceUntilLast on the given scope before reaching the
        // caller.
        this.onItemsVisibilityChanged = debounceUntilLast(scope) { startIndex, endIndex ->
            visibilityChanged(startIndex, endIndex)
        }
    }

    /**
     * Returns this, so the data can be set and build() called in one chain.
     */
    fun setTemplateData(data: PoiSearchResultTemplateData): SearchResultsTemplate {
        this.templateData = data
        return this
    }
}

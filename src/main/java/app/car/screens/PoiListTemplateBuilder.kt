/*
 * Builds the car navigation template that lists points of interest near the driver or along the
 * route, one row per item in the template data's POI list. The caller stores a
 * PoiSearchAroundTemplateData and the click and visibility callbacks, then calls build(). build()
 * assembles the header, the item list and the loading state. Each row combines a distance span
 * measured from the latest GPS point, fuel prices, connector names and a highlighted suffix for
 * the category. Clicks go through a throttled callback together with the row index and its
 * PoiModel.
 */
package app.car.screens

import android.graphics.Point
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.ForegroundCarColorSpan
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.core.graphics.drawable.IconCompat
import app.jalvalin.DisplayFormatter
import app.jalvalin.DistanceHelper
import app.jalvalin.ImageResolver
import app.jalvalin.createMetadata
import app.jalvalin.getFuelStationName
import app.jalvalin.getOilPriceText
import app.jalvalin.throttleTime
import app.solbelio.data.PoiModel
import app.solbelio.data.StationType
import app.guide.model.CarFuelType
import app.navi.res.StringRes
import app.navi.route.CoordinateConverter
import app.template.ConnectorInfo
import app.template.PoiCategory2
import app.template.PoiSearchAroundTemplateData
import app.template.RouteMode
import app.template.toPoiCategoryCode
import poi.mapping.ConnectorNames

class PoiListTemplateBuilder(private val carContext: CarContext) : TemplateBuilder {

    /**
     * Rebuilt from the template data on every build() call, so it always reflects the most recent
     * setTemplateData.
     */
    private var itemList: ItemList? = null
    private var actionStrip: ActionStrip? = null

    /**
     * These lateinit properties must be set through the setters before build() or a row click, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var templateData: PoiSearchAroundTemplateData
    private lateinit var onClickItem: (index: Int, poi: PoiModel) -> Unit
    private lateinit var onItemsVisibilityChanged: (Int, Int) -> Unit

    /**
     * Each connector type that ConnectorNames maps to a resource gets ", " prepended, so a
     * non-empty result always starts with a separator. For example, two connectors where only the
     * first maps to a resource give ", <first name>". Types mapped to -1 are skipped, and a null
     * info or null list returns "".
     */
    private fun connectorNames(connectorInfo: ConnectorInfo?): String {
        var connectorNames = ""
        connectorInfo?.connectorList?.forEach {
            val res = ConnectorNames.toConnectorName(it.second)
            if (res != -1) {
                connectorNames += ", ${carContext.getString(res)}"
            }
        }
        return connectorNames
    }

    private fun buildHeader() : Header {
        return Header.Builder()
            .setStartHeaderAction(Action.BACK)
            .setTitle(
                buildHeaderTitle(
                    templateData.fuelType,
                    templateData.searchFilterType
                )
            )
            .build()
    }

    /**
     * The exception message takes priority over any POI data. An empty or null list falls through
     * to a message worded for the route or around filter.
     */
    private fun buildItemList(poiList: List<PoiModel>?): ItemList {
        if (templateData.showExceptionMessage) {
            return ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_exception_message))
                .build()
        }

        if (!poiList.isNullOrEmpty()) {
            val listBuilder = ItemList.Builder()
            listBuilder.setOnItemsVisibilityChangedListener { startIndex, endIndex ->
                onItemsVisibilityChanged?.invoke(startIndex, endIndex)
            }
            val connectors = templateData.connectorInfo
            poiList.forEachIndexed { index, poi ->
                val connectorInfo = if(connectors.isNullOrEmpty()) null else connectors[index]
                listBuilder.addItem(buildPoiRow(index, poi, connectorInfo))
            }
            return listBuilder.build()
        } else {
            return ItemList.Builder()
                .setNoItemsMessage(noItemsMessage(templateData.searchFilterType)).build()
        }
    }

    /**
     * Row text starts with one placeholder character, which the distance span covers. Prices,
     * connector names and the suffix are then appended in that order. The title is the POI name,
     * and the metadata holds the POI position converted from KATEC to WGS84.
     */
    private fun buildPoiRow(index: Int, poi: PoiModel, connectorInfo: ConnectorInfo?): Row {
        val currentPoint = CoordinateConverter.recentGpsPoint
        val currentLatLng = CoordinateConverter.katecToWgs84(currentPoint.x, currentPoint.y)
        val distanceSpan =
            DistanceHelper.getDistanceSpan(currentPoint, Point(poi.x, poi.y))
        // This single space is the character that the DistanceSpan set below covers and replaces
        // with the formatted distance.
        val text = SpannableStringBuilder(" ")

        poi.typeAttribute?.fuelStationInfo?.let {
            val prices = getOilPriceText(it, templateData.fuelType)
            if (prices.isNotEmpty()) {
                text.append(prices)
            }
        }

        val connectorNames = connectorNames(connectorInfo)
        // Connector names are drawn in blue only when the info reports a matching connector.
        // Otherwise, or with no info, they use the default color.
        val color = if(connectorInfo != null) {
            if(connectorInfo.isMatchConnector) CarColor.BLUE
            else CarColor.DEFAULT
        } else CarColor.DEFAULT

        if (connectorNames.isNotEmpty()) {
            text.insert(text.length, highlightText(connectorNames, color))
        }

        // The category is derived from the fuel type, so the suffix rules depend on the selected
        // fuel rather than on the individual POI.
        val poiSuffix = buildPoiSuffix(
            index,
            poi,
            connectorInfo,
            PoiCategory2.GAS_STATION.toPoiCategoryCode(templateData.fuelType)
        )
        if (poiSuffix.isNotEmpty())
            text.insert(text.length, highlightText(poiSuffix, CarColor.BLUE))

        // The span covers only index 0, the leading placeholder. It is applied after all appends,
        // so later text never shifts it.
        text.setSpan(
            distanceSpan,
            0,
            1,
            SPAN_INCLUSIVE_INCLUSIVE
        )

        return Row.Builder()
            .setImage(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext,
                        ImageResolver.getImageResourceId(
                            carContext,
                            "aa_ic_result_${index + 1}"
                        )
                    )
                ).build(),
                Row.IMAGE_TYPE_ICON
            )
            .setTitle(poi.name)
            .addText(text)
            .setOnClickListener {
                notifyPoiClicked(index, poi)
            }
            .setMetadata(CoordinateConverter.katecToWgs84(poi.x, poi.y).let { createMetadata(it.x, it.y) })
            .build()
    }

    /**
     * Delegates to the throttled wrapper stored by setOnClickItem, passing the same index and POI
     * that built the row.
     */
    private fun notifyPoiClicked(index: Int, poi: PoiModel) {
        this.onClickItem(index, poi)
    }

    /**
     * Joins the localized filter name and the empty-list text with a space. The when covers both
     * RouteMode values, so it needs no else.
     */
    private fun noItemsMessage(searchFilterType: RouteMode): String {
        val filterType = when(searchFilterType) {
            RouteMode.ROUTE -> carContext.getString(StringRes.car_search_filter_route)
            RouteMode.AROUND -> carContext.getString(StringRes.car_search_filter_around)
        }

        return "$filterType ${carContext.getString(StringRes.car_driving_gas_station_search_around_list_empty)}"
    }

    /**
     * Power stations add an availability note only when the charger is available. Food adds the
     * favorite count, using 0 when it is null. For oil and gas, index 0 adds "\n" plus the near
     * label, and the low-price index adds the low-price label. For example, index 0 that is also
     * the low-price index gives "\n<near>, <low price>", while index 2 as the low-price index
     * gives "\n<low price>".
     */
    private fun buildPoiSuffix(
        index: Int,
        poi: PoiModel,
        connectorInfo: ConnectorInfo?,
        category: StationType
    ): String {
        var suffix = ""
        when (category) {
            StationType.POW_STATION -> {
                if (connectorInfo?.isChargerAvailable == true)
                    suffix = ", ${carContext.getString(StringRes.car_connector_is_available)}"
            }

            StationType.FOOD -> {
                val storeCount = poi.favoriteCount ?: 0
                suffix = ", (저장 ${DisplayFormatter.toNumberFormat(storeCount)}명)"
            }

            StationType.OIL_STATION, StationType.GAS_STATION -> {
                if (index == 0) {
                    suffix += "\n" + carContext.getString(StringRes.car_search_around_category_near)
                }

                if (index == templateData.lowPricePoiIndex) {
                    if (suffix.isEmpty()) {
                        suffix += "\n"
                    } else {
                        suffix += ", "
                    }
                    suffix += carContext.getString(StringRes.car_search_around_category_low_price)
                }
            }

            else -> {}
        }

        return suffix
    }
    /**
     * Colors the whole string with one span. An empty string returns an empty builder without a
     * span.
     */
    private fun highlightText(highlightStr: String, color: CarColor): SpannableStringBuilder {
        val builder = SpannableStringBuilder(highlightStr)

        if (highlightStr.isNotEmpty()) {
            val startStart = 0
            val endEnd = highlightStr.length
            builder.setSpan(
                ForegroundCarColorSpan.create(color),
                startStart,
                endEnd,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }
        return builder
    }

    /**
     * Produces "<filter> <station name> " followed by the bracket resource formatted with the
     * nearest-sort label. For example, the route filter gives "<route> <station name> <bracketed
     * nearest>".
     */
    private fun buildHeaderTitle(npFuelType: CarFuelType, searchFilterType: RouteMode): String {
        val filterType = when(searchFilterType) {
            RouteMode.ROUTE -> "${carContext.getString(StringRes.car_search_filter_route)} ${getFuelStationName(carContext, npFuelType)}"
            RouteMode.AROUND -> "${carContext.getString(StringRes.car_search_filter_around)} ${getFuelStationName(carContext, npFuelType)}"
        }
        return "$filterType ${carContext.getString(StringRes.car_bracket, carContext.getString(StringRes.car_search_around_category_sort_nearest))}"
    }

    /**
     * The item list is attached only when not loading, because PlaceListNavigationTemplate does
     * not accept both a list and the loading state. setLoading always mirrors
     * templateData.isLoading.
     */
    override fun build(): Template {
        itemList = buildItemList(templateData.poiList)
        val builder = PlaceListNavigationTemplate.Builder()
            .setHeader(buildHeader())
        if (itemList != null && !templateData.isLoading) builder.setItemList(itemList!!)
        if (actionStrip != null) builder.setActionStrip(actionStrip!!)
        builder.setLoading(templateData.isLoading)
        return builder.build()
    }

    fun getTemplateData(): PoiSearchAroundTemplateData {
        return templateData
    }

    fun setOnClickItem(onClick: (index: Int, poi: PoiModel) -> Unit) {
        // Stores throttleTime's wrapper around the callback rather than the callback itself, so
        // every row click passes through that wrapper.
        this.onClickItem = throttleTime { idx, poi -> onClick(idx, poi) }
    }

    fun setOnItemsVisibilityChanged(visibilityChanged: (Int, Int) -> Unit) {
        this.onItemsVisibilityChanged = visibilityChanged
    }

    /**
     * Returns this so a call to build() can be chained.
     */
    fun setTemplateData(data: PoiSearchAroundTemplateData): PoiListTemplateBuilder {
        this.templateData = data
        return this
    }
}

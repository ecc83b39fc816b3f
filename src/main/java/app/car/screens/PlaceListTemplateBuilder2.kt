/*
 * Turns a PoiSearchAroundTemplateData into a PlaceListNavigationTemplate of nearby places in one
 * category: gas station, convenience store, restaurant or parking lot. build takes the header
 * title from the category and fuel type. Each row merges a distance span, prices, connector names,
 * badges and an address into one styled text. A filter action strip is first created for
 * gas-station data. The click, filter and visibility callbacks live in lateinit fields that the
 * setters fill through throttleTime or debounceUntilLast wrappers, so they must be set before
 * build or before the list fires them.
 */
package app.car.screens

import android.graphics.Point
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import app.jalvalin.DistanceHelper
import app.jalvalin.ImageResolver
import app.jalvalin.createMetadata
import app.jalvalin.debounceUntilLast
import app.jalvalin.getFuelName
import app.jalvalin.getFuelStationName
import app.jalvalin.getOilPriceText
import app.jalvalin.throttleTime
import app.jalvalin.DisplayFormatter.toNumberFormat
import poi.mapping.ConnectorNames
import app.solbelio.data.PoiModel
import app.solbelio.data.StationType
import app.guide.model.CarFuelType
import app.navi.res.StringRes
import app.navi.route.CoordinateConverter
import app.template.ConnectorInfo
import app.template.PoiCategory2
import app.template.PoiSearchAroundTemplateData
import app.template.toPoiCategoryCode
import kotlinx.coroutines.CoroutineScope

class PlaceListTemplateBuilder2(private val carContext: CarContext) : TemplateBuilder {
    private lateinit var templateData: PoiSearchAroundTemplateData
    private lateinit var onClickItem: (Int, PoiModel) -> Unit
    private lateinit var onClickFilterAction: () -> Unit
    private lateinit var onItemsVisibilityChanged: (Int, Int) -> Unit

    /**
     * Created in build on the first gas-station build, then reused by every later build whatever
     * the category.
     */
    private var actionStrip: ActionStrip? = null

    /**
     * Folds the connector list into one string and prefixes each recognised name with ", ".
     * Connectors that map to -1 are skipped. For example, one known connector plus one unknown
     * gives ", <name>". Null info or a null list yields an empty string.
     */
    private fun connectorNames(connectorInfo: ConnectorInfo?): String {
        return connectorInfo?.connectorList?.fold("") { total, connector ->
            total + (ConnectorNames.toConnectorName(connector.second)
                .takeIf { it != -1 }?.let {
                    ", ${carContext.getString(it)}"
                } ?: "")
        } ?: ""
    }

    private fun buildActionStrip(): ActionStrip {
        return ActionStrip.Builder()
            .addAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringRes.car_filter))
                    .setOnClickListener(onClickFilterAction)
                    .build()
            )
            .build()
    }

    private fun buildHeader(): Header {
        return Header.Builder()
            .setStartHeaderAction(Action.BACK)
            .setTitle(
                buildTitle(templateData.fuelType, templateData.categoryType)
            )
            .build()
    }

    /**
     * The exception flag wins over the data: with showExceptionMessage set, even a non-empty
     * poiList shows the exception message. A null list and an empty list both fall through to the
     * empty-list message.
     */
    private fun buildItemList(poiList: List<PoiModel>?): ItemList = when {
        templateData.showExceptionMessage -> ItemList.Builder()
            .setNoItemsMessage(carContext.getString(StringRes.car_exception_message))
            .build()

        !poiList.isNullOrEmpty() -> ItemList.Builder().apply {
            setOnItemsVisibilityChangedListener { start, end -> onItemsVisibilityChanged(start, end) }
            // A non-empty connectorInfo is read at the same index as poiList, so it needs at least
            // as many entries as there are places. An empty list gives every row null connector
            // info.
            templateData.connectorInfo.let {
                poiList.forEachIndexed { index, poi ->
                    addItem(buildRow(index, poi, if (it.isEmpty()) null else it[index]))
                }
            }
        }.build()

        else -> ItemList.Builder()
            .setNoItemsMessage(carContext.getString(StringRes.car_search_around_list_empty))
            .build()
    }

    private fun buildRow(
        position: Int,
        poi: PoiModel,
        connectorInfo: ConnectorInfo?
    ): Row {
        // The distance span measures from the latest GPS point to the place's raw x/y. The same
        // x/y are converted to WGS84 for the row metadata.
        val gpsPoint = CoordinateConverter.recentGpsPoint
        val gps = CoordinateConverter.katecToWgs84(poi.x, poi.y)
        val distanceSpan: DistanceSpan =
            DistanceHelper.getDistanceSpan(gpsPoint, Point(poi.x, poi.y))
        // The single leading space is the character the DistanceSpan covers, from 0 to 1. All
        // other text is appended after it, so it stays first.
        val paneText = SpannableStringBuilder(" ")

        var distanceText: String? = null
        val categoryCode = templateData.categoryType.toPoiCategoryCode(templateData.fuelType)

        if (templateData.categoryType == PoiCategory2.GAS_STATION) {
            poi.typeAttribute?.fuelStationInfo?.let {
                getOilPriceText(
                    it,
                    templateData.fuelType
                ).also { oilPriceText -> if (oilPriceText.isNotEmpty()) paneText.append(oilPriceText) }
            }
        }

        // Connector names are blue when the connector matches and the default colour otherwise.
        if (categoryCode == StationType.POW_STATION) {
            val spanColor =
                if (connectorInfo?.isMatchConnector == true) CarColor.BLUE else CarColor.DEFAULT
            val connectorText = connectorNames(connectorInfo)

            if (connectorText.isNotEmpty()) paneText.insert(
                paneText.length,
                buildColoredText(
                    connectorText,
                    spanColor
                )
            )
        }

        val text = buildSubtitle(position, poi, connectorInfo, categoryCode)

        if (text.isNotEmpty()) {
            paneText.insert(paneText.length, buildColoredText(text, CarColor.BLUE))
        }

        // Gas-station rows show no address. Other categories add the display address on a new
        // line, and an empty address counts as absent.
        if (templateData.categoryType != PoiCategory2.GAS_STATION) {
            distanceText = poi.displayAddress?.run { this.ifEmpty { null } }
            if (distanceText != null) {
                paneText.append(" " + "\n" + distanceText)
            }
        }

        paneText.setSpan(distanceSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Row icons are looked up by a name built from the 1-based position, so the first row uses
        // the resource ending in _1.
        return Row.Builder()
            .setImage(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext, ImageResolver.getImageResourceId(
                            carContext,
                            "aa_ic_result_${(position + 1)}"
                        )
                    )
                ).build(), Row.IMAGE_TYPE_ICON
            )
            .setTitle(poi.name)
            .addText(paneText)
            .setOnClickListener { onClickItem(position, poi) }
            .setMetadata(createMetadata(gps.x, gps.y))
            .build()
    }

    /**
     * The badges depend on the category. Oil and gas stations get a near label on the first row
     * and a low-price label on lowPricePoiIndex. Charging stations get an availability note. Food
     * places get the favourite count, with null counted as 0. Any other category returns an empty
     * string, which adds nothing to the row.
     */
    private fun buildSubtitle(
        position: Int,
        poi: PoiModel,
        connectorInfo: ConnectorInfo?,
        categoryCode: StationType
    ): String {
        var text = ""

        when (categoryCode) {
            StationType.OIL_STATION, StationType.GAS_STATION -> {
                if (position == 0) text =
                    "\n" + carContext.getString(StringRes.car_search_around_category_near)

                // The low-price label either joins the near badge with a comma or starts a new
                // line. If index 0 is also the cheapest, the text is a newline, near, a comma,
                // then low price. If index 3 is the cheapest, it gets a newline and the low-price
                // label alone.
                if (position == templateData.lowPricePoiIndex) {
                    text += if (text.length > 0) ", " else "\n"
                    text += carContext.getString(StringRes.car_search_around_category_low_price)
                }
            }

            StationType.POW_STATION -> {
                if (connectorInfo?.isChargerAvailable == true) {
                    text += ", " + carContext.getString(StringRes.car_connector_is_available)
                }
            }

            StationType.FOOD -> {
                val favoriteCount = poi.favoriteCount ?: 0
                text += ", (저장 ${toNumberFormat(favoriteCount)}명)"
            }

            else -> {}
        }

        return text
    }

    private fun buildColoredText(
        text: String,
        spanColor: CarColor,
    ): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(text)
        // Empty text is returned without a colour span.
        if (text.isNotEmpty()) spannableString.setSpan(
            ForegroundCarColorSpan.create(spanColor),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * The when has no else branch, so every PoiCategory2 value needs a case here. Gas stations
     * also put the fuel name inside the bracket. Restaurants sort by score and the others by
     * nearest.
     */
    private fun buildTitle(npFuelType: CarFuelType, categoryType: PoiCategory2): String {
        val title = when (categoryType) {
            PoiCategory2.GAS_STATION -> getFuelStationName(carContext, npFuelType) + " " + carContext.getString(
                StringRes.car_bracket,
                getFuelName(carContext, npFuelType) + ", " + carContext.getString(
                    StringRes.car_search_around_category_sort_nearest
                )
            )

            PoiCategory2.CONVENIENCE_STORE -> carContext.getString(
                StringRes.car_search_around_category_convenience_store
            ) + " " + carContext.getString(
                StringRes.car_bracket,
                carContext.getString(StringRes.car_search_around_category_sort_nearest)
            )

            PoiCategory2.RESTAURANT -> carContext.getString(
                StringRes.car_search_around_category_restaurant
            ) + " " + carContext.getString(
                StringRes.car_bracket,
                carContext.getString(StringRes.car_search_around_category_sort_score)
            )

            PoiCategory2.PARKING_LOT -> carContext.getString(
                StringRes.car_search_around_category_parking_lot
            ) + " " + carContext.getString(
                StringRes.car_bracket,
                carContext.getString(StringRes.car_search_around_category_sort_nearest)
            )
        }

        return title
    }

    /**
     * The item list is built even while loading but is attached only when not loading, so the
     * template shows either the loading state or the list.
     */
    override fun build(): Template {
        val itemList = buildItemList(templateData.poiList)

        if (actionStrip == null && templateData.categoryType == PoiCategory2.GAS_STATION) {
            actionStrip = buildActionStrip()
        }

        return PlaceListNavigationTemplate.Builder().apply {
            setHeader(buildHeader())
            if (!templateData.isLoading) {
                setItemList(itemList)
            }
            setLoading(templateData.isLoading)
            actionStrip?.let { setActionStrip(it) }
        }.build()
    }

    /**
     * Reads the lateinit field, so calling it before setTemplateData throws.
     */
    fun getTemplateData() = templateData

    fun setOnClickFilterAction(onClick: () -> Unit) {
        onClickFilterAction = throttleTime { onClick() }
    }
    
    fun setOnClickItem(onClick: (Int, PoiModel) -> Unit) {
        onClickItem = throttleTime { position: Int, poi: PoiModel -> onClick(position, poi) }
    }

    fun setOnItemsVisibilityChanged(scope: CoroutineScope, visibilityChanged: (Int, Int) -> Unit) {
        // Visibility ranges pass through debounceUntilLast in the given scope rather than going
        // straight to the caller.
        onItemsVisibilityChanged = debounceUntilLast(scope) { start, end ->
            visibilityChanged(start, end)
        }
    }

    /**
     * Returns this so the call can be chained with build.
     */
    fun setTemplateData(data: PoiSearchAroundTemplateData): PlaceListTemplateBuilder2 {
        templateData = data
        return this
    }
}

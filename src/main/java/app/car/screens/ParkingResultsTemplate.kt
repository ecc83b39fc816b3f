/*
 * Builds the car-screen list of parking lots near a destination as a PlaceListNavigationTemplate,
 * with one row per PoiModel. Each row shows a numbered icon, the distance, the base charge and map
 * coordinates. Callers set the data and both callbacks through the setters, then call build().
 * build() reads the data to choose between an error message, an empty message or the rows. Row
 * clicks and host visibility events go back through the stored callbacks, so those lateinit fields
 * must be set before the host can fire them, because reading them unset throws.
 */
package app.car.screens

import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ForegroundCarColorSpan
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.core.graphics.drawable.IconCompat
import template.NaviParkingSearchTemplateData as ParkingSearchTemplateData
import app.navi.res.StringRes
import app.solbelio.data.PoiModel
import app.navi.route.CoordinateConverter
import app.jalvalin.DistanceHelper
import app.jalvalin.ImageResolver
import app.jalvalin.createMetadata
import app.jalvalin.throttleTime
import app.route5.toCostStr

class ParkingResultsTemplate(private val carContext: CarContext) : TemplateBuilder {
    private lateinit var templateData: ParkingSearchTemplateData
    private lateinit var onItemsVisibilityChanged: (Int, Int) -> Unit

    /**
     * Holds the last list made by build(). It is kept even while loading, when the list is not
     * handed to the template.
     */
    private var itemList: ItemList? = null

    /**
     * POI 아이템 클릭 이벤트
     */
    private lateinit var onClickItem: (Int, PoiModel) -> Unit

    private fun buildHeader(): Header {
        return Header.Builder()
            .setStartHeaderAction(Action.BACK)
            .setTitle(buildTitle())
            .build()
    }

    /**
     * The error flag wins over the data: with showExceptionMessage set, no rows are built even if
     * poiList has items. A null list and an empty list both give the empty-list message.
     */
    private fun buildItemList(poiList: List<PoiModel>?): ItemList {
        if (templateData.showExceptionMessage) {
            return ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_exception_message))
                .build()
        }
        if (poiList.isNullOrEmpty()) {
            return ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_driving_parking_search_around_list_empty))
                .build()
        }
        return ItemList.Builder().apply {
            // The host reports the start and end indexes of the rows now on screen, and they are
            // passed on unchanged.
            setOnItemsVisibilityChangedListener{ startIndex, endIndex ->
                notifyItemsVisibilityChanged(startIndex, endIndex)
            }

            // The row index is the position in poiList. It picks the numbered icon and is passed
            // to the click handler.
            poiList.forEachIndexed { index, poi ->
                addItem(buildRow(index, poi))
            }
        }.build()
    }

    private fun notifyItemsVisibilityChanged(startIndex: Int, endIndex: Int) {
        onItemsVisibilityChanged(startIndex, endIndex)
    }

    private fun buildRow(index: Int, poi: PoiModel): Row {
        // Row metadata carries the place's own position in WGS84; the distance comes from
        // poi.distance.
        val latLng = CoordinateConverter.katecToWgs84(poi.x, poi.y)
        // A POI with no distance is shown as distance 0.
        val distanceSpan = DistanceHelper.getDistanceSpan((poi.distance ?: 0))
        var addressSpannable = SpannableStringBuilder("")
        val currentDistanceText = carContext.getString(StringRes.car_from_destination)
        // The label is followed by two spaces, and the span covers only the second one. For
        // example, a 5-character label gives a 7-character text with the span on [6, 7).
        addressSpannable.insert(0, "$currentDistanceText  ")
        addressSpannable.setSpan(
            distanceSpan,
            currentDistanceText.length + 1,
            currentDistanceText.length + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 기본 요금 정보 표시
        var parkingChargeText = ""
        poi.typeAttribute?.parkingInfo?.parkingChargeInfo?.let { parkingChargeInfo ->
            val basicDuration = carContext.getString(
                StringRes.car_basic_duration,
                parkingChargeInfo.basicDuration.toString(),
            )
            val basicPrice = parkingChargeInfo.basicPrice
            // A positive price adds a newline, the basic duration and the cost. A price of zero
            // adds the free label with no newline. A null or negative price adds nothing.
            if (basicPrice != null && basicPrice > 0) {
                parkingChargeText = " \n$basicDuration ${basicPrice.toCostStr()}"
            } else if (basicPrice != null && basicPrice == 0) { //무료
                parkingChargeText = carContext.getString(StringRes.car_basic_price_free)
            }

            if (parkingChargeText.isNotEmpty()) {
                // The charge is appended after the label, so the distance span's positions stay
                // the same. The charge text is colored blue.
                addressSpannable.insert(
                    addressSpannable.length,
                    buildHighlightedText(parkingChargeText)
                )
            }
        }



        val recommendIcon = CarIcon.Builder(
            IconCompat.createWithResource(
                carContext,
                ImageResolver.getImageResourceId(carContext, "aa_ic_result_" + (index + 1))
            )
        ).build()
        return Row.Builder()
            .setImage(recommendIcon, 4) // 4 : Row.IMAGE_TYPE_ICON
            .setTitle(poi.name)
            .addText(addressSpannable)
            .setOnClickListener { notifyClickItem(index, poi) }
            .setMetadata(createMetadata(latLng.x, latLng.y))
            .build()
    }

    private fun notifyClickItem(index: Int, poi: PoiModel) {
        this.onClickItem(index, poi)
    }

    /**
     * An empty string comes back with no span applied. The color defaults to blue.
     */
    private fun buildHighlightedText(
        highlightStr: String,
        color: CarColor = CarColor.BLUE
    ): SpannableStringBuilder = SpannableStringBuilder(highlightStr)
        .apply {
            if (highlightStr.isNotEmpty()) {
                setSpan(
                    ForegroundCarColorSpan.create(color),
                    0,
                    highlightStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    /**
     * The title is followed by the bracketed sort label, joined with one space.
     */
    private fun buildTitle(): String {
        val title = carContext.getString(StringRes.car_driving_search_parking_title)
        //가까운 순
        val sorting = carContext.getString(
            StringRes.car_bracket,
            carContext.getString(StringRes.car_search_around_category_sort_nearest),
        )
        return "$title $sorting"
    }

    override fun build(): Template {
        itemList = buildItemList(templateData.poiList)
        var builder=PlaceListNavigationTemplate.Builder()
        builder.setHeader(buildHeader())

        // While loading, no item list is set, because PlaceListNavigationTemplate does not accept
        // a list together with the loading state. setLoading then lets the host show progress
        // instead.
        val list = itemList?.takeUnless { templateData.isLoading }
        if (list != null) {
            builder.setItemList(list)
        }
        builder.setLoading(templateData.isLoading)
        return builder.build()
    }

    fun getTemplateData(): ParkingSearchTemplateData {
        return templateData
    }

    fun setOnItemsVisibilityChanged(visibilityChanged: (Int, Int) -> Unit) {
        this.onItemsVisibilityChanged = visibilityChanged
    }

    fun setOnClickItem(onClick: (Int, PoiModel) -> Unit) {
        // Each click reaches the caller only through the throttleTime wrapper.
        onClickItem = throttleTime { index: Int, poi: PoiModel ->
            onClick(index, poi)
        }
    }

    /**
     * Returns this, so setTemplateData(data).build() can be chained.
     */
    fun setTemplateData(data: ParkingSearchTemplateData): ParkingResultsTemplate {
        this.templateData = data
        return this
    }

}

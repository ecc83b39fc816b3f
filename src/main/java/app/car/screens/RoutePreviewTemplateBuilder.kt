/*
 * Builds the car route-preview screen: a header with the destination name and an optional save
 * toggle, a selectable list of alternative routes showing duration, distance and toll fee, a map
 * action strip, and a start-guidance button. Callers must set RoutePreviewTemplateData and every
 * callback before build. createMapActionStrip reads the recenter and zoom callbacks during build,
 * while the other callbacks are read only when the host reports a selection, visibility change,
 * pan change or tap. Each build re-creates the item list from routePreviewList and stores it in
 * itemList. The save-toggle and start callbacks are stored wrapped by throttleTime.
 */
package app.car.screens

import android.text.SpannableString
import android.text.Spanned

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.DurationSpan
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import androidx.core.graphics.drawable.IconCompat

import app.template.DestinationSavedState
import app.template.RoutePreviewTemplateData

import app.navi.res.AaDrawableIds
import app.navi.res.StringRes

import app.jalvalin.DistanceHelper
import app.jalvalin.createActionIcon
import app.jalvalin.getDestinationName
import app.jalvalin.throttleTime
import app.jalvalin.toNumberFormat

import app.navigation.model2.Destination2
import app.navigation.model2.RoutePreviewInfo
import app.route2.RouteSummary

import strings.AppStringIds

import java.util.concurrent.TimeUnit

class RoutePreviewTemplateBuilder(private val carContext: CarContext) : TemplateBuilder {
    private lateinit var templateData: RoutePreviewTemplateData

    private lateinit var onClickItem: (index: Int) -> Unit
    private lateinit var onClickRecenter: () -> Unit
    private lateinit var onClickZoomIn: () -> Unit
    private lateinit var onClickZoomOut: () -> Unit
    private lateinit var onClickVisibilityChanged: (startIndex: Int, endIndex: Int) -> Unit
    private lateinit var onChangePanMode: (isInPanMode: Boolean) -> Unit
    private lateinit var onClickSavePoiToggle: () -> Unit
    private lateinit var startDirections: () -> Unit
    /**
     * Holds the list made by the latest build; it is null until build first runs.
     */
    private var itemList: ItemList? = null

    fun getTemplateData(): RoutePreviewTemplateData {
        return templateData
    }

    /**
     * Lets callers test the lateinit templateData before calling getTemplateData, which throws if
     * it is unset.
     */
    fun isTemplateDataInitialized(): Boolean {
        return ::templateData.isInitialized
    }

    fun setTemplateData(data: RoutePreviewTemplateData): RoutePreviewTemplateBuilder {
        this.templateData = data
        return this
    }

    fun setOnClickItem(onClick: (index: Int) -> Unit) {
        this.onClickItem = onClick
    }

    fun setOnClickPanMode(onClick: (isInPanMode: Boolean) -> Unit) {
        this.onChangePanMode = onClick
    }

    fun setOnClickRecenter(onClick: () -> Unit) {
        this.onClickRecenter = onClick
    }

    fun setOnClickSavePoiToggle(onClick: () -> Unit) {
        this.onClickSavePoiToggle = throttleTime { onClick() }
    }

    fun setOnClickZoomIn(onClick: () -> Unit) {
        this.onClickZoomIn = onClick
    }

    fun setOnClickZoomOut(onClick: () -> Unit) {
        this.onClickZoomOut = onClick
    }

    fun setOnItemVisibilityChanged(onChanged: (startIndex: Int, endIndex: Int) -> Unit) {
        this.onClickVisibilityChanged = onChanged
    }

    fun setStartDirections(onClick: () -> Unit) {
        this.startDirections = throttleTime { onClick() }
    }

    private fun createHeader(): Header {
        val builder: Header.Builder = Header.Builder()
        builder.setStartHeaderAction(Action.BACK)
        // NOT_INITIALIZED shows no save action at all; every other state shows one.
        if (templateData.destinationSavedState != DestinationSavedState.NOT_INITIALIZED) {
            // SAVED and UNSAVED pick distinct icons; any remaining state, such as LOADING, gets
            // the loading icon.
            val icon = when (templateData.destinationSavedState) {
                DestinationSavedState.SAVED -> AaDrawableIds.aa_ic_32_myplace
                DestinationSavedState.UNSAVED -> AaDrawableIds.aa_ic_32_myplace_save
                else -> AaDrawableIds.aa_ic_32_loading
            }
            val savePoiAction = createActionIcon(carContext, icon) { notifySavePoiToggle() }
            builder.addEndHeaderAction(savePoiAction)
        }
        val destination: Destination2? = templateData.destination
        // Without a destination the header has no title, only the back action and possibly the
        // save action.
        if (destination != null) {
            builder.setTitle(getDestinationName(carContext, destination))
        }
        return builder.build()
    }

    private fun notifySavePoiToggle() {
        // Taps made while the state is LOADING are dropped. Since NOT_INITIALIZED shows no button,
        // the callback runs only in SAVED or UNSAVED.
        if (templateData.destinationSavedState != DestinationSavedState.LOADING) {
            onClickSavePoiToggle()
        }
    }

    private fun createItemList(routeInfoList: List<RoutePreviewInfo>?): ItemList {
        // The exception message takes precedence: when it is set, routeInfoList is ignored even if
        // it holds routes.
        if (templateData.showExceptionMessage) {
            return ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_exception_message))
                .build()
        }

        return if (!routeInfoList.isNullOrEmpty()) {
            val listBuilder: ItemList.Builder = ItemList.Builder()
            routeInfoList.forEachIndexed { index, info ->
                listBuilder.addItem(createRouteRow(index, info))
            }
            // lastSelectedIndex is expected to be a position in routeInfoList, the same positions
            // later reported to onClickItem.
            listBuilder.setSelectedIndex(templateData.lastSelectedIndex)
            // The selection index and the visibility indexes are positions in routeInfoList,
            // forwarded unchanged to onClickItem and onClickVisibilityChanged.
            listBuilder.setOnSelectedListener { index -> notifyItemClicked(index) }
            listBuilder.setOnItemsVisibilityChangedListener { startIndex, endIndex ->
                notifyItemVisibilityChanged(startIndex, endIndex)
            }
            listBuilder.build()
        } else {
            ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_route_list_empty))
                .build()
        }
    }

    private fun notifyItemClicked(index: Int) {
        onClickItem(index)
    }

    private fun notifyItemVisibilityChanged(startIndex: Int, endIndex: Int) {
        onClickVisibilityChanged(startIndex, endIndex)
    }

    private fun createRouteRow(index: Int, routeInfo: RoutePreviewInfo): Row {
        // Route title types not listed below give an empty title. The duration line then starts
        // right after the newline, and spanStart becomes 1.
        val title = when (val title = routeInfo.routeTitle) {
            is RouteSummary.RouteTitle.FastestRouteTitle -> {
                when {
                    // A negative minute count falls back to a fixed literal label instead of the
                    // formatted minute string.
                    title.minute < 0 -> "빠른길"
                    else -> carContext.getString(AppStringIds.route_priority_time_minute, title.minute)
                }
            }
            is RouteSummary.RouteTitle.MainRoadRouteTitle -> {
                carContext.getString(AppStringIds.route_priority_wideway)
            }
            is RouteSummary.RouteTitle.FreeRoadRouteTitle -> {
                carContext.getString(AppStringIds.route_avoid_fare)
            }
            is RouteSummary.RouteTitle.LowestFareRouteTitle -> {
                carContext.getString(AppStringIds.route_priority_grid_cost)
            }
            is RouteSummary.RouteTitle.RecommendedRouteTitle -> {
                carContext.getString(AppStringIds.route_priority_recommend)
            }

            else -> {
                ""
            }
        }

        // Title
        val durationTitle = SpannableString(title + "\n" + "  " + carContext.getString(StringRes.car_time))
        val duration: Long = routeInfo.time.toLong()
        // routeInfo.time is taken as seconds; toSeconds on SECONDS leaves the value unchanged.
        val durationSpan = DurationSpan.create(TimeUnit.SECONDS.toSeconds(duration))
        // The span covers the first of the two spaces after the newline. For title "ABC", index 3
        // is the newline, so the span is 4..5. The duration replaces that space, leaving one space
        // before car_time.
        val spanStart = title.length + 1
        val spanEnd = spanStart + 1
        durationTitle.setSpan(durationSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // first text line
        val fee = routeInfo.tollFee
        // The leading space is a distance placeholder, so the line reads distance, then " · ",
        // then the formatted toll fee with the currency suffix.
        val routeFee = SpannableString(" · " + fee.toNumberFormat() + "원")

        val distance = routeInfo.distance
        val distanceSpan = DistanceHelper.getDistanceSpan(distance)
        val distanceStart = 0
        val distanceEnd = 1
        // The distance span covers only index 0, the placeholder space.
        routeFee.setSpan(distanceSpan, distanceStart, distanceEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        return Row.Builder()
            .setTitle(durationTitle)
            .addText(routeFee)
            .build()
    }

    private fun createMapActionStrip(): ActionStrip {
        val panIcon = CarIcon.Builder(
            IconCompat.createWithResource(
                carContext,
                AaDrawableIds.aa_ic_map_action_pan_mode
            )
        )
        val actionStripBuilder = ActionStrip.Builder()
        // The pan action uses the library's PAN action type with a custom icon. Pan-mode changes
        // reach notifyPanMode through the listener set in build.
        actionStripBuilder.addAction(
            Action.Builder(Action.PAN)
                .setIcon(panIcon.build())
                .build()
        )
        // onClickRecenter, onClickZoomIn and onClickZoomOut are read here as values, so they must
        // be set before build or it throws.
        actionStripBuilder.addAction(
            createActionIcon(carContext, AaDrawableIds.aa_ic_map_action_recenter, onClickRecenter)
        )
        actionStripBuilder.addAction(
            createActionIcon(carContext, AaDrawableIds.aa_ic_map_action_zoom_in, onClickZoomIn)
        )
        actionStripBuilder.addAction(
            createActionIcon(carContext, AaDrawableIds.aa_ic_map_action_zoom_out, onClickZoomOut)
        )
        return actionStripBuilder.build()
    }

    private fun notifyPanMode(isInPanMode: Boolean) {
        onChangePanMode(isInPanMode)
    }

    private fun notifyStartDirections() {
        startDirections()
    }

    private fun buildNavigateTitle(): String {
        // Only whether insuranceBookingId is present matters; its value is not used.
        val insurance = if (templateData.insuranceBookingId != null) {
            carContext.getString(StringRes.car_start_guide_insurance_prefix)
        } else {
            ""
        }
        val title = carContext.getString(StringRes.car_start_guide)
        // The prefix and the title are joined with no separator, so any spacing has to come from
        // the strings themselves.
        return "$insurance$title"
    }

    override fun build(): Template {
        // Recomputed on every build so the list follows the current templateData.
        itemList = createItemList(templateData.routePreviewList)

        val builder: RoutePreviewNavigationTemplate.Builder = RoutePreviewNavigationTemplate.Builder()
        itemList?.let {
            // While loading, the list is built but not attached, because the template does not
            // accept a loading state together with an item list.
            val list: ItemList? = itemList.takeIf { !templateData.isLoading }
            list?.let(builder::setItemList)
        }

        builder.setHeader(createHeader())
            .setLoading(templateData.isLoading)
            .setMapActionStrip(createMapActionStrip())
            .setPanModeListener(::notifyPanMode)
            .setNavigateAction(
                Action.Builder()
                    .setTitle(buildNavigateTitle())
                    .setOnClickListener { notifyStartDirections() }
                    .build()
            )
            .build()

        return builder.build()
    }
}

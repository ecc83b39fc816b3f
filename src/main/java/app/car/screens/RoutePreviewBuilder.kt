/*
 * Builds the car-screen route preview template. It shows a list of candidate routes, each with
 * duration, distance and toll fee, plus a map action strip with pan, recenter and zoom buttons and
 * a button that starts guidance. Callers install callbacks through the setters and route data
 * through setTemplateData, then call build(). The item list is cached between builds and dropped
 * whenever new data arrives. Recenter and zoom callbacks are copied into the action strip at build
 * time, so later setter calls apply only from the next build. Pan-mode and start callbacks are
 * read from their fields when the event fires.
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
import app.template.NaviFullRouteTemplateData
import app.navi.res.AaDrawableIds
import app.navi.res.StringRes
import app.navigation.model2.FullRouteInfo
import app.jalvalin.DisplayFormatter
import app.jalvalin.DistanceHelper
import app.jalvalin.createActionIcon
import app.jalvalin.throttleTime
import java.util.concurrent.TimeUnit

class RoutePreviewBuilder(private val carContext: CarContext) : TemplateBuilder {
    /**
     * Holds the latest data from setTemplateData and stays null until the first call, so a build()
     * before then shows only the loading state.
     */
    private var routeData: NaviFullRouteTemplateData? = null
    /**
     * Caches the list built from routeData; setTemplateData resets it to null so the next build()
     * rebuilds it.
     */
    private var routeItemList: ItemList? = null
    /**
     * Must be set through setOnClickItem before build() sees a non-null route list, because
     * createRouteItemList reads it then and reading an unset lateinit property throws.
     */
    private lateinit var onClickItem: (Int) -> Unit
    /**
     * The three map-button callbacks are read by createActionStrip on every build(), so all must
     * be set before the first build() or that read throws.
     */
    private lateinit var onClickZoomOut: () -> Unit
    private lateinit var onClickZoomIn: () -> Unit
    private lateinit var onClickRecenter: () -> Unit
    /**
     * Read only when the host reports a pan-mode change, through notifyPanMode, so it need only be
     * set before that event.
     */
    private lateinit var onChangePanMode: (Boolean) -> Unit
    /**
     * Stored already wrapped by throttleTime in setStartDirections, and read at tap time through
     * notifyStartDirections.
     */
    private lateinit var startDirections: () -> Unit

    /**
     * Exposes the data last passed to setTemplateData, or null before any call.
     */
    val templateData: NaviFullRouteTemplateData?
        get() = routeData

    override fun build(): Template {
        // The list is built once per setTemplateData call and cached, binding the onClickItem
        // current at that build. While routeList is null, each build() retries.
        if (routeItemList == null) {
            routeItemList = createRouteItemList(this.routeData?.routeList)
        }

        val builder = RoutePreviewNavigationTemplate.Builder().apply {
            routeItemList?.let {
                setItemList(it)
            }

            setLoading(routeItemList == null) // 목록이 없을때는 loading 표시
            setHeader(createHeader())

            setMapActionStrip(createActionStrip())
            setPanModeListener {
                notifyPanMode(this@RoutePreviewBuilder, it)
            }

            // The navigate listener looks up startDirections only when tapped, so a later
            // setStartDirections call also applies to an already built template.
            setNavigateAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringRes.car_full_route_selected_start_guide))
                    .setOnClickListener {
                        notifyStartDirections(this@RoutePreviewBuilder)
                    }.build()
            ).build()
        }

        return builder.build()
    }

    // setter for events

    fun setOnClickItem(onClick: (Int) -> Unit) {
        onClickItem = onClick
    }

    fun setOnClickPanMode(onClick: (Boolean) -> Unit) {
        onChangePanMode = onClick
    }

    fun setOnClickRecenter(onClick: () -> Unit) {
        // The caller's lambda is stored behind throttleTime here, while the zoom callbacks below
        // are stored as given.
        onClickRecenter = throttleTime(action = { onClick() })
    }

    fun setOnClickZoomIn(onClick: () -> Unit) {
        onClickZoomIn = onClick
    }

    fun setOnClickZoomOut(onClick: () -> Unit) {
        onClickZoomOut = onClick
    }

    fun setStartDirections(onStart: () -> Unit) {
        startDirections = throttleTime(action = { onStart() })
    }

    /**
     * Replaces the data and drops the cached list, so the next build() rebuilds every row and
     * binds the onClickItem set by then; returns this for chaining.
     */
    fun setTemplateData(dataNavi: NaviFullRouteTemplateData): RoutePreviewBuilder {
        this.routeData = dataNavi
        this.routeItemList = null
        return this
    }


    // pirvate methods
    private fun createHeader(): Header {
        val routeOption = this.routeData?.routeOptionName
        val title = carContext.getString(StringRes.car_full_route_title) + " ($routeOption)"
        return Header.Builder()
            .setStartHeaderAction(Action.BACK)
            .setTitle(title)
            .build()
    }

    /**
     * A null route list returns null, which build() shows as loading; an empty list gives an
     * ItemList with no rows and no loading state.
     */
    private fun createRouteItemList(routeInfoList: List<FullRouteInfo>?): ItemList? {
        if (routeInfoList == null) return null

        return ItemList.Builder().apply {
            routeInfoList.forEachIndexed { index, fullRouteInfo ->
                addItem(createRouteRow(index, fullRouteInfo))
            }

            // The selected position is passed on unchanged, and it matches the index in routeList
            // because rows are added in list order.
            val onSelected = onClickItem
            setOnSelectedListener {
                notifyRouteSelected(onSelected, it)
            }
        }.build()
    }

    private fun createRouteRow(index: Int, fullRouteInfo: FullRouteInfo): Row {
        // Index 0 gets the current-route label and every later index gets the alternative label.
        val title = if (index == 0) {
            carContext.getString(StringRes.car_full_route_current_route)
        } else {
            carContext.getString(StringRes.car_full_route_alternative_route)
        }

        // The text is the title, a newline, two spaces, then the time label, and the duration span
        // covers the first space. For a title of length 4, the newline sits at index 4 and the
        // span runs from 5 to 6.
        val sb = SpannableString(title + "\n  " + carContext.getString(StringRes.car_time))
        sb.setSpan(
            DurationSpan.create(TimeUnit.SECONDS.toSeconds(fullRouteInfo.time.toLong())),
            title.length + 1, title.length + 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // The leading space at index 0 carries the distance span, so the distance appears before
        // the separator and the formatted toll fee.
        val sb2 =
            SpannableString(" · " + DisplayFormatter.toNumberFormat(fullRouteInfo.tollFee) + "원")
        sb2.setSpan(
            DistanceHelper.getDistanceSpan(fullRouteInfo.distance),
            0, 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        return Row.Builder()
            .setTitle(sb)
            .addText(sb2)
            .build()
    }

    private fun createActionStrip(): ActionStrip {
        val builder = ActionStrip.Builder()

        // pan
        val carIcon = CarIcon.Builder(
            IconCompat.createWithResource(
                carContext,
                AaDrawableIds.aa_ic_map_action_pan_mode
            )
        )
        // Uses the standard Action.PAN with a custom icon and no listener; pan changes arrive
        // through setPanModeListener in build().
        builder.addAction(
            Action.Builder(Action.PAN)
                .setIcon(carIcon.build())
                .build()
        )

        // recenter
        val recenter = onClickRecenter
        builder.addAction(
            createActionIcon(
                carContext,
                AaDrawableIds.aa_ic_map_action_recenter
            ) { runRecenter(recenter) })

        // zoomin
        val zoomIn = onClickZoomIn
        builder.addAction(
            createActionIcon(
                carContext,
                AaDrawableIds.aa_ic_map_action_zoom_in
            ) { runZoomIn(zoomIn) })

        // zoomout
        val zoomOut = onClickZoomOut
        builder.addAction(
            createActionIcon(
                carContext,
                AaDrawableIds.aa_ic_map_action_zoom_out
            ) { runZoomOut(zoomOut) })

        return builder.build()
    }

    /**
     * These wrappers and the notify functions below only invoke the callback they are given.
     */
    private fun runRecenter(action: () -> Unit) = action()
    private fun runZoomIn(action: () -> Unit) = action()
    private fun runZoomOut(action: () -> Unit) = action()


    private fun notifyRouteSelected(onSelected: (Int) -> Unit, index: Int) = onSelected(index)
    private fun notifyStartDirections(builder: RoutePreviewBuilder) = builder.startDirections()
    private fun notifyPanMode(builder: RoutePreviewBuilder, panMode: Boolean) =
        builder.onChangePanMode(panMode)
}

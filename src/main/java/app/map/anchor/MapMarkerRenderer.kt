/*
 * Turns map marker items into Bitmaps for the map view. getMarkerBitmap dispatches on the marker
 * type. Icon markers decode resources through getBitmap into a shared string-keyed cache. Label
 * markers bind data into layouts that are inflated once and reused, then render them through
 * View.getBitmap, so anything a bind step leaves unset carries over from the previous marker. Road
 * markers pick a free corner around their point using screen overlap tests, record it in roadPin,
 * and getRoadMarkerAnchor later turns it into an anchor. Remote images load through Coil, and
 * clear recycles all cached bitmaps.
 */
package app.map.anchor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.KNMapView

import java.util.concurrent.ConcurrentHashMap

import kotlin.math.abs

import app.map.marker2.MarkerItem
import app.map.marker2.PlaceMarker
import app.map.marker2.PlaceMarker.AlertMarker.AlertMiniMarker
import app.map.marker2.PlaceMarker.CctvMarker
import app.map.marker2.PlaceMarker.CitsMarker
import app.map.marker2.PlaceMarker.IndoorMarker
import app.map.marker2.PlaceMarker.NaviMarker.DefaultMarker
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker
import app.map.marker2.PlaceMarker.NaviMarker.MultiRouteMarker
import app.map.marker2.PlaceMarker.NaviMarker.MultiRouteMarker.BadgeType
import app.map.marker2.PlaceMarker.NaviMarker.ViaMarker
import app.map.marker2.PlaceMarker.NightModeMarker
import app.map.marker2.PlaceMarker.NightModeMarker.RgMarker
import app.map.marker2.PlaceMarker.NightModeMarker.SectionMarker
import app.map.marker2.PlaceMarker.RoadMarker

import app.cits.TrafficSignalType
import app.geom.FloatPoint
import app.route9.Route
import app.line.MapMarker
import app.drive.theme2.getEllipsizeStr
import app.drive.theme2.TurnSide
import app.drive.theme2.TurnSideMapper
import app.drive.theme.navi_gray500
import app.drive.theme.navi_gray900
import app.drive.theme.navi_primary750
import app.drive.theme.navi_red
import app.guidance.image.RgImage
import app.guidance.image.RgImage.Companion.rgImage
import app.guidance.image.RgImage.Companion.sectionRgImage
import app.guidance.model.MultiRouteInfo
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.poi.model.PoiSearch
import app.poi.model.SearchType
import app.config.server.AppConfig
import app.util2.DeviceUtils
import app.guide.model.TurnType
import app.res.theme.ColorRes.neutral1
import app.res.theme.ColorRes.primary1
import app.res.theme.ColorRes.white
import app.res.theme.SizeDimens.size_12
import app.res.theme.SizeDimens.size_16
import app.res.theme.SizeDimens.size_8
import app.design.DrawableResources.navi_ic_24_charge_blue
import app.design.DrawableResources.navi_ic_24_charge_t
import app.drive.common.toDistString2
import app.drive.common.toTimeString
import navigation.util.toCostStr

import drive.viewmodel.databinding.ViaMarkerBinding
import drive.viewmodel.DrawableIds.bg_multiroute_marker_left
import drive.viewmodel.DrawableIds.bg_multiroute_marker_right
import drive.viewmodel.DrawableIds.ic_24_lpg_blue
import drive.viewmodel.DrawableIds.ic_24_oil_blue
import drive.viewmodel.DrawableIds.ic_24_parking_fill
import drive.viewmodel.DrawableIds.ic_24_parking_t
import drive.viewmodel.DrawableIds.ic_24_restaurant_fill
import drive.viewmodel.DrawableIds.ic_pin_50
import drive.viewmodel.DrawableIds.ic_pin_51
import drive.viewmodel.DrawableIds.ic_pin_52
import drive.viewmodel.DrawableIds.ic_pin_53
import drive.viewmodel.DrawableIds.ic_pin_54
import drive.viewmodel.DrawableIds.ic_pin_55
import drive.viewmodel.DrawableIds.ic_pin_56
import drive.viewmodel.DrawableIds.ic_pin_57
import drive.viewmodel.DrawableIds.ic_pin_58
import drive.viewmodel.DrawableIds.ic_pin_59
import drive.viewmodel.DrawableIds.ic_pin_60
import drive.viewmodel.DrawableIds.ic_pin_61
import drive.viewmodel.DrawableIds.ic_pin_62
import drive.viewmodel.DrawableIds.img_goal_indoor
import drive.viewmodel.DrawableIds.img_goal_indoor_uplus
import drive.viewmodel.DrawableIds.img_pin_2linetext70_off
import drive.viewmodel.DrawableIds.img_pin_2linetext_off
import drive.viewmodel.DrawableIds.img_pin_2linetext_on
import drive.viewmodel.DrawableIds.img_pin_text70_off
import drive.viewmodel.DrawableIds.img_pin_text_off
import drive.viewmodel.DrawableIds.img_pin_text_on
import drive.viewmodel.DrawableIds.pin_cctv
import drive.viewmodel.DrawableIds.pin_cctv_selected
import drive.viewmodel.DrawableIds.pin_map_arrive
import drive.viewmodel.DrawableIds.pin_map_indoor_elec_started
import drive.viewmodel.DrawableIds.pin_map_indoor_normal_selected
import drive.viewmodel.DrawableIds.pin_map_route_d
import drive.viewmodel.DrawableIds.pin_map_route_n
import drive.viewmodel.DrawableIds.pin_map_start
import drive.viewmodel.DrawableIds.pin_normal_selected
import drive.viewmodel.DrawableIds.pin_parking_kakaot
import drive.viewmodel.DrawableIds.pin_parking_kakaot_selected
import drive.viewmodel.DrawableIds.pin_parking_normal
import drive.viewmodel.DrawableIds.pin_parking_normal_selected
import drive.viewmodel.DrawableIds.shape_multiroute_top_badge_blue
import drive.viewmodel.DrawableIds.shape_multiroute_top_badge_gray
import drive.viewmodel.DrawableIds.shape_search_img_navy
import drive.viewmodel.DrawableIds.shape_search_img_white
import drive.viewmodel.DrawableIds.traffic_small
import drive.viewmodel.DrawableIds.traffic_walk
import drive.viewmodel.LayoutIds
import drive.viewmodel.StringResources
import drive.viewmodel.ViewIds.bg_multiroute
import drive.viewmodel.ViewIds.iv_direction
import drive.viewmodel.ViewIds.map_parking_goal_bubble
import drive.viewmodel.ViewIds.marker_road_name
import drive.viewmodel.ViewIds.marker_road_tail_1
import drive.viewmodel.ViewIds.marker_road_tail_2
import drive.viewmodel.ViewIds.marker_road_tail_3
import drive.viewmodel.ViewIds.marker_road_tail_4
import drive.viewmodel.ViewIds.multiroute_cost
import drive.viewmodel.ViewIds.multiroute_distance
import drive.viewmodel.ViewIds.multiroute_rg
import drive.viewmodel.ViewIds.multiroute_time
import drive.viewmodel.ViewIds.profile_img
import drive.viewmodel.ViewIds.search_marker_badge
import drive.viewmodel.ViewIds.search_marker_cont
import drive.viewmodel.ViewIds.search_marker_image
import drive.viewmodel.ViewIds.search_marker_image_bg
import drive.viewmodel.ViewIds.search_marker_info
import drive.viewmodel.ViewIds.search_marker_parking_img
import drive.viewmodel.ViewIds.search_marker_parking_img_selected
import drive.viewmodel.ViewIds.search_marker_text
import drive.viewmodel.ViewIds.tv_direction_desc
import drive.viewmodel.ViewIds.tv_top_badge

import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.CircleCropTransformation

/**
 * Holds the Context used for resources and inflation, and the map view, which is used only to
 * project road marker points and to test screen overlaps. One instance owns the bitmap cache and
 * the shared layouts, so both live as long as the renderer.
 */
class MapMarkerRenderer(
    private val context: Context,
    private val mapView: KNMapView
) {
    /**
     * Coil's loader for this context; every remote request in getImageDrawable runs through it.
     */
    private val imageLoader = Coil.imageLoader(context)
    /**
     * Via pin binding, inflated on first use without a parent and then reused; viaMarkerBitmap
     * rewrites only its number text before each render.
     */
    private val viaObdaZo: ViaMarkerBinding by lazy {
        ViaMarkerBinding.inflate(LayoutInflater.from(context), null, false)
    }
    /**
     * Lazily inflated with no parent and kept for reuse. Because the same view serves every marker
     * of its kind, a property that a bind step does not set keeps the value written for the
     * previous marker.
     */
    private val multiRouteLayout by lazy {
        LayoutInflater.from(context).inflate(LayoutIds.layout_map_multiroute, null, false)
    }
    /**
     * Shared by both POI label builders. They toggle the text container and the two parking images
     * on every call so that one mode never shows leftovers from the other.
     */
    private val searchMarkerLayout by lazy {
        LayoutInflater.from(context).inflate(LayoutIds.layout_map_search_marker, null, false)
    }
    /**
     * Used only for RgMarker rendering in routeMarkerBitmap, which sets the icon and text on each
     * call.
     */
    private val directionLayout by lazy {
        LayoutInflater.from(context).inflate(LayoutIds.layout_map_direction_rg, null, false)
    }
    private val goalIndoorLayout by lazy {
        LayoutInflater.from(context).inflate(LayoutIds.layout_map_goal_indoor, null, false)
    }
    /**
     * Used by parkingGoalBitmap, which rewrites only the bubble text before rendering.
     */
    private val parkingIndoorLayout by lazy {
        LayoutInflater.from(context).inflate(LayoutIds.layout_map_parking_indoor, null, false)
    }
    /**
     * Holds decoded and scaled bitmaps under three key forms: a resource id alone, a resource id
     * with a target size, or an identity hash with a size. Bitmaps rendered from layouts are never
     * stored here, so clear does not recycle them.
     */
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()
    /**
     * Order of preference for placing a road name; pickRoadMarkerPosition takes the first corner
     * whose rectangle is free.
     */
    private val roadMarkerPositions = listOf(
        AnchorPosition.LeftTop,
        AnchorPosition.RightTop,
        AnchorPosition.LeftBottom,
        AnchorPosition.RightBottom,
    )

    /**
     * Recycles every cached bitmap before emptying the map. Any bitmap returned earlier by
     * getBitmap or getBitmapWithScale then becomes unusable, so holders must drop it first. Later
     * requests decode again from scratch.
     */
    fun clear() {
        bitmapCache.values.forEach { it.recycle() }
        bitmapCache.clear()
    }

    /**
     * Suspends only for POI markers, which may load a remote image. lastRoadMarker is read only
     * for RoadMarker, where its region is avoided in the overlap test. Types outside the listed
     * branches throw IllegalStateException. A null result comes from a failed resource decode, or
     * from a NightModeMarker that is neither SectionMarker nor RgMarker.
     */
    suspend fun getMarkerBitmap(markerItem: MarkerItem, lastRoadMarker: MapMarker?): Bitmap? = when(markerItem) {
        is PlaceMarker.AlertMarker.AlertMiniMarker -> getBitmap(
            when(markerItem.type) {
                // Both camera kinds share one pin; the two traffic light types use the traffic
                // images instead of numbered pins.
                AlertMiniMarker.AlertType.CAM, AlertMiniMarker.AlertType.SPEEDCAM -> ic_pin_51
                AlertMiniMarker.AlertType.HUMP -> ic_pin_56
                AlertMiniMarker.AlertType.INFOCAM -> ic_pin_53
                AlertMiniMarker.AlertType.MOVECAM -> ic_pin_52
                AlertMiniMarker.AlertType.MULTI_ROUTE -> ic_pin_55
                AlertMiniMarker.AlertType.SAFETY -> ic_pin_50
                AlertMiniMarker.AlertType.SCHOOLZONE -> ic_pin_57
                AlertMiniMarker.AlertType.TRAFFIC_LIGHT -> traffic_small
                AlertMiniMarker.AlertType.TRUCK -> ic_pin_61
                AlertMiniMarker.AlertType.UTURN -> ic_pin_54
                AlertMiniMarker.AlertType.YUGO_ACCIDENT -> ic_pin_59
                AlertMiniMarker.AlertType.YUGO_CONSTRUCTION -> ic_pin_60
                AlertMiniMarker.AlertType.YUGO_CONTROL -> ic_pin_58
                AlertMiniMarker.AlertType.YUGO_WEATHER -> ic_pin_62
                AlertMiniMarker.AlertType.CROSSWALK_TRAFFIC_LIGHT -> traffic_walk
            }
        )

        is PlaceMarker.CctvMarker -> cctvMarkerBitmap(markerItem)

        is PlaceMarker.CitsMarker -> trafficMarkerBitmap(markerItem)

        is PlaceMarker.IndoorMarker.IndoorPlaceMarker -> getBitmap(
            when(markerItem.point.pinType) {
                // Pin types 2 and 3 share the started charging pin; every other value, including
                // unknown ones, falls back to the normal selected pin.
                2 -> pin_map_indoor_elec_started
                3 -> pin_map_indoor_elec_started
                else -> pin_map_indoor_normal_selected
            }
        )

        is PlaceMarker.IndoorMarker.IndoorParkingMarker -> parkingGoalBitmap(markerItem)

        is PlaceMarker.NaviMarker.DefaultMarker -> when(markerItem.type) {
            // Endpoint markers are plain resource pins. Only an indoor GOAL chooses between two
            // indoor images, based on AppConfig.U_PLUS_FLAVOR.
            DefaultMarker.EndpointType.START -> getBitmap(pin_map_start)
            DefaultMarker.EndpointType.GOAL -> if(markerItem.isIndoorNavi) {
                getBitmap(
                    if (AppConfig.U_PLUS_FLAVOR) img_goal_indoor_uplus else img_goal_indoor
                )
            }else {
                getBitmap(pin_map_arrive)
            }
        }

        is PlaceMarker.NaviMarker.MiniMarker -> getBitmap(
            when (markerItem.type) {
                // Uses the same pin table as the alert mini markers, minus the two traffic light
                // entries.
                MiniMarker.NpAlertType.CAM, MiniMarker.NpAlertType.SPEEDCAM -> ic_pin_51
                MiniMarker.NpAlertType.HUMP -> ic_pin_56
                MiniMarker.NpAlertType.INFOCAM -> ic_pin_53
                MiniMarker.NpAlertType.MOVECAM -> ic_pin_52
                MiniMarker.NpAlertType.MULTI_ROUTE -> ic_pin_55
                MiniMarker.NpAlertType.SAFETY -> ic_pin_50
                MiniMarker.NpAlertType.SCHOOLZONE -> ic_pin_57
                MiniMarker.NpAlertType.TRUCK -> ic_pin_61
                MiniMarker.NpAlertType.UTURN -> ic_pin_54
                MiniMarker.NpAlertType.YUGO_ACCIDENT -> ic_pin_59
                MiniMarker.NpAlertType.YUGO_CONSTRUCTION -> ic_pin_60
                MiniMarker.NpAlertType.YUGO_CONTROL -> ic_pin_58
                MiniMarker.NpAlertType.YUGO_WEATHER -> ic_pin_62
            }
        )

        is PlaceMarker.NaviMarker.MultiRouteMarker -> multiRouteBitmap(markerItem)

        is PlaceMarker.NaviMarker.ViaMarker -> viaMarkerBitmap(markerItem)

        is PlaceMarker.NightModeMarker -> routeMarkerBitmap(markerItem)

        is PlaceMarker.PoiMarkerBase.PoiDetailMarker -> createPoiMarkerBitmap(markerItem.poiDetail, markerItem.content, markerItem.visibleBadge, markerItem.selected, markerItem.isTParking, markerItem.info, markerItem.imageUrl)

        is PlaceMarker.PoiPickingMarker -> getBitmap(pin_normal_selected)

        is PlaceMarker.RoadMarker -> roadMarkerBitmap(markerItem, lastRoadMarker)

        else -> throw IllegalStateException("Invalid MarkerItems")
    }

    /**
     * Converts the corner that roadMarkerBitmap stored in roadPin into an anchor pair, so it is
     * correct only after that marker's bitmap has been built. The corner maps to an offset, and
     * the anchor is (0.5 - first, 1 - second). LeftTop gives (-0.5, 0), RightTop (0.5, 0),
     * LeftBottom (-0.5, 1), RightBottom (0.5, 1), and any other value (0, 0.5).
     */
    fun getRoadMarkerAnchor(markerItem: PlaceMarker.RoadMarker): Pair<Float, Float> {
        val offset = when (markerItem.roadPin) {
            AnchorPosition.LeftTop -> 1f to 1f
            AnchorPosition.RightTop -> 0f to 1f
            AnchorPosition.LeftBottom -> 1f to 0f
            AnchorPosition.RightBottom -> 0f to 0f
            else -> 0.5f to 0.5f
        }
        return (0.5f - offset.first) to (1f - offset.second)
    }

    /**
     * Each of these getters returns the same lazily inflated view on every call and resets
     * nothing; the caller must rebind every property it depends on.
     */
    private fun getMultiRouteView(): View {
        return multiRouteLayout
    }

    private fun getSearchMarkerView(): View {
        return searchMarkerLayout
    }

    private fun getDirectionView(): View {
        return directionLayout
    }

    private fun getGoalIndoorView(): View {
        return goalIndoorLayout
    }

    private fun getParkingIndoorView(): View {
        return parkingIndoorLayout
    }

    /**
     * Decodes a drawable resource once, then serves the cached Bitmap under the key
     * resId.toString(). inScaled = false keeps the resource's stored pixel size instead of scaling
     * for screen density, and inPremultiplied = false leaves the colour channels unmultiplied by
     * alpha. Any exception, including a null decode reaching setHasAlpha, yields null and stores
     * nothing, so the next call tries again.
     */
    fun getBitmap(resId: Int): Bitmap? {
        return try {
            val key = resId.toString()
            bitmapCache.getOrPut(key) {
                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    inPremultiplied = false
                    inScaled = false
                }
                BitmapFactory.decodeResource(context.resources, resId, options).apply {
                    setHasAlpha(true)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Caches only the scaled result under "<resId>_<w>_<h>", so one resource requested at 48x48
     * and at 96x96 takes two entries, and the unscaled source is not kept. Unlike getBitmap, it
     * leaves density scaling and premultiplication at their defaults, so the source may already be
     * density-scaled before the resize.
     */
    fun getBitmapWithScale(resId: Int, newWidth: Int, newHeight: Int): Bitmap? {
        return try {
            val key = "${resId}_${newWidth}_${newHeight}"
            bitmapCache.getOrPut(key) {
                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                val src = BitmapFactory.decodeResource(context.resources, resId, options).apply {
                    setHasAlpha(true)
                }
                scaleBitmap(src, newWidth, newHeight)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Keys on the source object's identity hash plus the target size, so the same Bitmap instance
     * resized twice to one size is scaled only once. Exceptions are not caught here.
     */
    fun getBitmapWithScale(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val key = "${System.identityHashCode(bm)}_${newWidth}_${newHeight}"
        return bitmapCache.getOrPut(key) {
            scaleBitmap(bm, newWidth, newHeight)
        }
    }

    /**
     * filter = false selects nearest-neighbour sampling, which keeps hard pixel edges instead of
     * smoothing them.
     */
    private fun scaleBitmap(bm: Bitmap, width: Int, height: Int): Bitmap {
        return Bitmap.createScaledBitmap(bm, width, height, false)
    }

    /**
     * Renders a detached view. measure(0, 0) passes UNSPECIFIED specs so the view takes its
     * content size, layout places it at the origin, and draw paints it into a new ARGB_8888 bitmap
     * of that size. Each call allocates a fresh, uncached bitmap. A view that measures zero in
     * either dimension makes createBitmap throw.
     */
    fun View.getBitmap(): Bitmap {
        measure(0, 0)
        layout(0, 0, measuredWidth, measuredHeight)
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888).apply {
            setHasAlpha(true)
        }
        val canvas = Canvas(bitmap)
        draw(canvas)
        return bitmap
    }

    /**
     * Follows the same render path, but into an RGBA_F16 bitmap left unpremultiplied. Callers
     * choose it only on SDK P or later, and only for unselected on-route pins, whose backgrounds
     * use the 70 variants.
     */
    fun View.getBitmapWithAlpha(): Bitmap {
        measure(0, 0)
        layout(0, 0, measuredWidth, measuredHeight)
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGBA_F16).apply {
            setHasAlpha(true)
            setPremultiplied(false)
        }
        val canvas = Canvas(bitmap)
        draw(canvas)
        return bitmap
    }

    /**
     * Builds a search label from a PoiSearch using poiType strings. An empty PARKING_LOT label
     * becomes a bare parking pin; anything else becomes a text pin with icon, name and an optional
     * info line. The rules match createPoiMarkerBitmap, with searchType == Route taking the place
     * of isOnRoute and poiType strings taking the place of PoiDetail subtypes.
     */
    private suspend fun createSearchMarkerBitmap(poiSearch: PoiSearch, poiType: String, content: CharSequence, visibleBadge: Boolean, selected: Boolean, isTParking: Boolean, info: String, imageUrl: String): Bitmap {
        val view = getSearchMarkerView()
        val container = view.findViewById<ConstraintLayout>(search_marker_cont)
        val badge = view.findViewById<AppCompatTextView>(search_marker_badge)
        val imgDefault = view.findViewById<AppCompatImageView>(search_marker_parking_img)
        val imgSelected = view.findViewById<AppCompatImageView>(search_marker_parking_img_selected)

        // Bare-pin mode hides the text container and badge and shows exactly one of the two
        // parking images, chosen by selected; the T-parking flag picks which image pair is loaded.
        if(poiType == "PARKING_LOT" && content.isEmpty()){
            if(isTParking) {
                imgDefault.setImageResource(pin_parking_kakaot)
                imgSelected.setImageResource(pin_parking_kakaot_selected)
            } else {
                imgDefault.setImageResource(pin_parking_normal)
                imgSelected.setImageResource(pin_parking_normal_selected)
            }
            container.isVisible = false
            badge.isVisible = false
            if(selected){
                imgDefault.isVisible = false
                imgSelected.isVisible = true
            } else {
                imgDefault.isVisible = true
                imgSelected.isVisible = false
            }

            // Unselected route-search pins take the alpha render on SDK P and later.
            return if(!selected && poiSearch.searchType == SearchType.Route && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.getBitmapWithAlpha()
            } else {
                view.getBitmap()
            }
        }

        // Label mode hides both parking images, because the shared view may still show one from an
        // earlier bare-pin render.
        container.isVisible = true
        badge.isVisible = visibleBadge
        imgDefault.isVisible = false
        imgSelected.isVisible = false

        // The background has four outcomes: selected with info, selected without info, and the
        // two-line or one-line off image for unselected pins. Each off image switches to its 70
        // variant for route searches on P or later.
        container.setBackgroundResource(if(selected) {
            if(info.isNotEmpty()) {
                img_pin_2linetext_on
            }else {
                img_pin_text_on
            }
        }else {
            if(info.isNotEmpty()) {
                if (poiSearch.searchType == SearchType.Route && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    img_pin_2linetext70_off
                } else {
                    img_pin_2linetext_off
                }

            }else {
                if (poiSearch.searchType == SearchType.Route && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    img_pin_text70_off
                } else {
                    img_pin_text_off
                }
            }
        })

        view.findViewById<ConstraintLayout>(search_marker_image_bg).apply {
            setBackgroundResource(if(isTParking) shape_search_img_navy else shape_search_img_white)
        }
        view.findViewById<AppCompatImageView>(search_marker_image).apply {
            // A T-parking place that is a parking lot or a charging station gets a fixed T icon
            // and skips the remote image.
            val resId = if(isTParking && (poiType == "PARKING_LOT" || poiType == "EV_STATION")) {
                when(poiType) {
                    "PARKING_LOT" -> ic_24_parking_t
                    "EV_STATION" -> navi_ic_24_charge_t
                    else -> ic_24_oil_blue
                }
            }else {
                null
            }
            if(resId != null) {
                setImageResource(resId)
            }else {
                // An empty imageUrl skips loading. A failed load also falls through to the icon
                // chosen by poiType, and unknown types get the oil icon.
                val drawable = if(imageUrl.isNotEmpty()) {
                    getImageDrawable(imageUrl)
                }else {
                    null
                }
                if(drawable != null) {
                    setImageDrawable(drawable)
                }else {
                    setImageResource(
                        when (poiType) {
                            "LPG_STATION" -> ic_24_lpg_blue
                            "EV_STATION" -> navi_ic_24_charge_blue
                            "PARKING_LOT" -> ic_24_parking_fill
                            "RESTAURANT" -> ic_24_restaurant_fill
                            else -> ic_24_oil_blue
                        }
                    )
                }
            }
        }
        view.findViewById<AppCompatTextView>(search_marker_text).apply {
            // The type check reads poiSearch.poiPlace.poiType, not the poiType argument. Those
            // four types keep the full text; all others are cut with getEllipsizeStr(10).
            text = if(poiSearch.poiPlace.poiType == "EV_STATION" || poiSearch.poiPlace.poiType == "GAS_STATION" || poiSearch.poiPlace.poiType == "LPG_STATION" || poiSearch.poiPlace.poiType == "PARKING_LOT") {
                content
            }else{
                content.toString().getEllipsizeStr(10)
            }
            // Colours follow selection: white on a selected background; otherwise neutral1 for the
            // name and primary1 for the info line.
            setTextColor(this.context.getColor(if(selected) white else neutral1))
        }
        // Visibility is set on every call, so an empty info string hides a line left over from the
        // previous marker.
        view.findViewById<AppCompatTextView>(search_marker_info).apply {
            setTextColor(this.context.getColor(if(selected) white else primary1))
            if(info.isNotEmpty()) {
                this.isVisible = true
                text = info
            }else {
                this.isVisible = false
            }
        }
        return if(!selected && poiSearch.searchType == SearchType.Route && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.getBitmapWithAlpha()
        } else {
            view.getBitmap()
        }
    }

    /**
     * Renders a POI from a PoiDetail into the shared search layout, suspending only when imageUrl
     * has to be loaded. The PoiDetail subtype decides bare pin or label, the fixed icon, the
     * fallback icon and whether the name is shortened. For unselected pins, isOnRoute on SDK P or
     * later selects the faded backgrounds and the alpha render.
     */
    private suspend fun createPoiMarkerBitmap(poiDetail: PoiDetail, content: CharSequence, visibleBadge: Boolean, selected: Boolean, isTParking: Boolean, info: String, imageUrl: String?): Bitmap {
        val view = getSearchMarkerView()
        val container = view.findViewById<ConstraintLayout>(search_marker_cont)
        val badge = view.findViewById<AppCompatTextView>(search_marker_badge)
        val imgDefault = view.findViewById<AppCompatImageView>(search_marker_parking_img)
        val imgSelected = view.findViewById<AppCompatImageView>(search_marker_parking_img_selected)

        // Example: a PoiDetailParking with empty content and selected = true renders only the
        // selected parking image; the same detail with content "P1" takes the label path below.
        if(poiDetail is PoiDetailParking && content.isEmpty()){
            if(isTParking) {
                imgDefault.setImageResource(pin_parking_kakaot)
                imgSelected.setImageResource(pin_parking_kakaot_selected)
            } else {
                imgDefault.setImageResource(pin_parking_normal)
                imgSelected.setImageResource(pin_parking_normal_selected)
            }
            container.isVisible = false
            badge.isVisible = false
            if(selected){
                imgDefault.isVisible = false
                imgSelected.isVisible = true
            } else {
                imgDefault.isVisible = true
                imgSelected.isVisible = false
            }

            return if(!selected && poiDetail.isOnRoute && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.getBitmapWithAlpha()
            } else {
                view.getBitmap()
            }
        }

        // Label mode resets both parking images to hidden, since a bare-pin render may have left
        // one of them showing.
        container.isVisible = true
        badge.isVisible = visibleBadge
        imgDefault.isVisible = false
        imgSelected.isVisible = false

        // Example: unselected, info "3km", on route, on SDK P or later gives
        // img_pin_2linetext70_off. The same pin selected gives img_pin_2linetext_on whatever its
        // route state.
        container.setBackgroundResource(if(selected) {
            if(info.isNotEmpty()) {
                img_pin_2linetext_on
            }else {
                img_pin_text_on
            }
        }else {
            if(info.isNotEmpty()) {
                if (poiDetail.isOnRoute && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    img_pin_2linetext70_off
                } else {
                    img_pin_2linetext_off
                }

            }else {
                if (poiDetail.isOnRoute && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    img_pin_text70_off
                } else {
                    img_pin_text_off
                }
            }
        })
        // The icon backdrop is navy for T-parking places and white for all others, whatever the
        // icon source.
        view.findViewById<ConstraintLayout>(search_marker_image_bg).apply {
            setBackgroundResource(if(isTParking) shape_search_img_navy else shape_search_img_white)
        }
        view.findViewById<AppCompatImageView>(search_marker_image).apply {
            // T icons apply only when isTParking is set and the detail is parking or electric
            // charging; for other subtypes the flag changes only the backdrop.
            val resId = if(isTParking && (poiDetail is PoiDetailParking || poiDetail is PoiDetailElectronic)) {
                when {
                    poiDetail is PoiDetailParking -> ic_24_parking_t
                    poiDetail is PoiDetailElectronic -> navi_ic_24_charge_t
                    else -> ic_24_oil_blue
                }
            }else {
                null
            }
            if(resId != null) {
                setImageResource(resId)
            }else {
                // Null and blank URLs both skip loading here, whereas the PoiSearch variant checks
                // only for an empty string.
                val drawable = if(imageUrl.isNullOrBlank()) {
                    null
                }else {
                    getImageDrawable(imageUrl)
                }
                if(drawable != null) {
                    setImageDrawable(drawable)
                }else {
                    // The checks run in order: restaurant, parking, charging, LPG station, then
                    // the oil icon for everything else.
                    setImageResource(
                        when {
                            poiDetail is PoiDetailRestaurant -> ic_24_restaurant_fill
                            poiDetail is PoiDetailParking -> ic_24_parking_fill
                            poiDetail is PoiDetailElectronic -> navi_ic_24_charge_blue
                            poiDetail is FuelStation.LpgStation -> ic_24_lpg_blue
                            else -> ic_24_oil_blue
                        }
                    )
                }
            }
        }
        view.findViewById<AppCompatTextView>(search_marker_text).apply {
            // Parking, charging and FuelStation details keep the full content; every other subtype
            // is cut with getEllipsizeStr(10).
            text = if(poiDetail is PoiDetailParking || poiDetail is PoiDetailElectronic || poiDetail is FuelStation) {
                content
            }else{
                content.toString().getEllipsizeStr(10)
            }
            setTextColor(this.context.getColor(if(selected) white else neutral1))
        }
        view.findViewById<AppCompatTextView>(search_marker_info).apply {
            setTextColor(this.context.getColor(if(selected) white else primary1))
            if(info.isNotEmpty()) {
                this.isVisible = true
                text = info
            }else {
                this.isVisible = false
            }
        }
        // The alpha render is used only for unselected on-route pins on P or later; all others use
        // the ARGB_8888 path.
        return if(!selected && poiDetail.isOnRoute && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.getBitmapWithAlpha()
        } else {
            view.getBitmap()
        }
    }



    /**
     * Colours a string that ends with the increase word. The leading part is gray900, or gray500
     * when not recommended; the trailing word is bold and red, or gray500. Span bounds are the
     * string length minus the word length, so str must end with that word and be at least as long
     * as it. Example: length 10 and word length 2 give the first colour on 0..8 and red plus bold
     * on 8..10.
     */
    private fun createIncreaseText(str: String, isRecommend: Boolean): SpannableStringBuilder {
        val color1 = ForegroundColorSpan(if(isRecommend) navi_gray900.toArgb() else navi_gray500.toArgb())
        val color2 = ForegroundColorSpan(if(isRecommend) navi_red.toArgb()  else navi_gray500.toArgb())
        val replace = context.getString(StringResources.kn_map_multiroute_increase)

        return SpannableStringBuilder(str).apply {
            setSpan(color1, 0, str.length - replace.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(color2, str.length - replace.length, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), str.length - replace.length, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
    }

    /**
     * Mirrors createIncreaseText for the decrease word, using primary750 instead of red on the
     * trailing part when recommended.
     */
    private fun createDecreaseText(str: String, isRecommend: Boolean): SpannableStringBuilder {
        val color1 = ForegroundColorSpan(if(isRecommend) navi_gray900.toArgb() else navi_gray500.toArgb())
        val color2 = ForegroundColorSpan(if(isRecommend) navi_primary750.toArgb() else navi_gray500.toArgb())
        val replace = context.getString(StringResources.kn_map_multiroute_decrease)
        return SpannableStringBuilder(str).apply {
            setSpan(color1, 0, str.length - replace.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(color2, str.length - replace.length, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), str.length - replace.length, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Binds one alternative route's gaps into the shared multi-route layout, then renders it.
     * isRecommend holds when timeGap < 1, or the distance or cost gap is negative. Example:
     * timeGap 0 with distGap 500 counts as recommended; timeGap 5 with both other gaps at 0 does
     * not. The flag then drives the badge colour, icon alpha and text colours in every bind step.
     */
    private fun multiRouteBitmap(marker: MultiRouteMarker): Bitmap {
        val multiRouteInfo = marker.multiRouteInfo
        val isRecommend = multiRouteInfo.timeGap < 1 || multiRouteInfo.distGap < 0 || multiRouteInfo.costGap < 0
        val view = getMultiRouteView()
        applyMultiRouteBackground(view, multiRouteInfo)
        bindTopBadge(view, marker.topBadge, isRecommend)
        bindRgIcon(view, multiRouteInfo, isRecommend)
        bindTimeText(view, multiRouteInfo, isRecommend)
        bindDistanceText(view, multiRouteInfo, isRecommend)
        bindCostText(view, multiRouteInfo, isRecommend)
        return view.getBitmap()
    }

    /**
     * Section markers use the night or day pin according to isNightMode. RgMarker fills the
     * direction layout with the icon for the current rg code and the name cut by
     * getEllipsizeStr(8). Any other NightModeMarker subtype returns null.
     */
    private fun routeMarkerBitmap(markerItem: NightModeMarker): Bitmap? {
        when(markerItem) {
            is SectionMarker -> {
                return getBitmap(if(markerItem.isNightMode) pin_map_route_n else pin_map_route_d)
            }
            is RgMarker -> {
                val binding = getDirectionView()
                val icon = binding.findViewById<ImageView>(iv_direction)
                val description = binding.findViewById<TextView>(tv_direction_desc)

                icon.setImageResource(markerItem.rgInfo.rgDirection.curr.rgCode.rgImage().value)
                description.text = markerItem.rgInfo.name.getEllipsizeStr(8)

                return binding.getBitmap()
            }
        }
        return null
    }

    /**
     * Pedestrian signals get the walking image; every other signal type gets the small traffic
     * image.
     */
    private fun trafficMarkerBitmap(markerItem: CitsMarker): Bitmap? {
        return getBitmap(when(markerItem.cits.type) {
            TrafficSignalType.Ped -> traffic_walk
            else ->  traffic_small
        })
    }

    /**
     * Selection swaps between the two CCTV pins; both go through the resource cache.
     */
    private fun cctvMarkerBitmap(markerItem: CctvMarker): Bitmap? {
        return getBitmap(if(markerItem.selected) pin_cctv_selected else pin_cctv)
    }

    /**
     * Maps the route index to a TurnType, then to a TurnSide. If either step yields null, or the
     * side is not LEFT, RIGHT or ETC, the background and padding stay as the previous render left
     * them. LEFT uses the left bubble with size_12, size_8, size_16 and size_12 as left, top,
     * right and bottom padding. RIGHT and ETC swap the left and right values.
     */
    private fun applyMultiRouteBackground(view: View, multiInfo: MultiRouteInfo) {
        TurnType.fromOrNull(multiInfo.index)?.let { TurnSideMapper.getDirectionWithRgCodeImgIdx(it) }?.let {
            view.findViewById<ConstraintLayout>(bg_multiroute).apply {
                when(it) {
                    TurnSide.LEFT -> {
                        setBackgroundResource(bg_multiroute_marker_left)
                        setPadding(context.resources.getDimensionPixelSize(size_12), context.resources.getDimensionPixelSize(size_8), context.resources.getDimensionPixelSize(size_16), context.resources.getDimensionPixelSize(size_12))
                    }
                    TurnSide.RIGHT, TurnSide.ETC -> {
                        setBackgroundResource(bg_multiroute_marker_right)
                        setPadding(context.resources.getDimensionPixelSize(size_16), context.resources.getDimensionPixelSize(size_8), context.resources.getDimensionPixelSize(size_12), context.resources.getDimensionPixelSize(size_12))
                    } else -> { // no action
                    }
                }

            }
        }
    }

    /**
     * Recommended routes draw the icon fully opaque at 255; others at 179, about 70 percent of
     * full. The image comes from sectionRgImage for the direction's rg code, not from rgImage as
     * RgMarker uses.
     */
    private fun bindRgIcon(view: View, multiInfo: MultiRouteInfo, isRecommend: Boolean) {
        view.findViewById<ImageView>(multiroute_rg).apply {
            imageAlpha = (if(isRecommend) {
                255
            }else{
                179
            })
            setImageResource(multiInfo.direction.rgCode.sectionRgImage().value)
        }
    }

    /**
     * Chooses among five forms using a threshold of 60. A gap at or beyond plus or minus 60 sends
     * abs(gap) / 60 to toTimeString. Any smaller nonzero gap shows the fixed one-minute string,
     * and zero hides the view. Example: -150 takes the first branch with 150 / 60, while 30 takes
     * the fourth and reads as one minute plus the increase word.
     */
    private fun bindTimeText(view: View, multiInfo: MultiRouteInfo, isRecommend: Boolean) {
        val decrease = context.getString(StringResources.kn_map_multiroute_decrease)
        val increase = context.getString(StringResources.kn_map_multiroute_increase)
        view.findViewById<TextView>(multiroute_time).apply {
            val hour = 60
            val textForTime = when {
                multiInfo.timeGap <= -hour -> createDecreaseText("${(abs(multiInfo.timeGap) / hour).toTimeString()} $decrease", isRecommend)
                multiInfo.timeGap >= hour -> createIncreaseText("${(abs(multiInfo.timeGap) / hour).toTimeString()} $increase", isRecommend)
                multiInfo.timeGap < 0 -> createDecreaseText("${context.getString(StringResources.kn_map_multiroute_1min)} $decrease", isRecommend)
                multiInfo.timeGap > 0 -> createIncreaseText("${context.getString(StringResources.kn_map_multiroute_1min)} $increase", isRecommend)
                else -> ""
            }
            // Visibility is set every time, because an earlier zero gap may have hidden the shared
            // view.
            visibility = if(textForTime.isNotEmpty()) View.VISIBLE else View.GONE
            text = textForTime
        }
    }

    /**
     * Distance is never hidden: a zero gap shows the same-distance string without spans. Otherwise
     * the magnitude goes to toDistString2, negated first for decreases so the formatter always
     * receives a positive value.
     */
    private fun bindDistanceText(view: View, multiInfo: MultiRouteInfo, isRecommend: Boolean) {
        val decrease = context.getString(StringResources.kn_map_multiroute_decrease)
        val increase = context.getString(StringResources.kn_map_multiroute_increase)
        view.findViewById<TextView>(multiroute_distance).apply {
            text = when {
                multiInfo.distGap < 0 -> createDecreaseText("${(-multiInfo.distGap).toDistString2()} $decrease", isRecommend)
                multiInfo.distGap > 0 -> createIncreaseText("${multiInfo.distGap.toDistString2()} $increase", isRecommend)
                else -> SpannableStringBuilder(context.getString(StringResources.kn_map_multiroute_distance_same))
            }
        }
    }

    /**
     * Cost hides on a zero gap; otherwise it formats the magnitude with toCostStr. While hidden,
     * the text keeps whatever the previous marker set.
     */
    private fun bindCostText(view: View, multiInfo: MultiRouteInfo, isRecommend: Boolean) {
        view.findViewById<TextView>(multiroute_cost).apply {
            val dec = context.getString(StringResources.kn_map_multiroute_decrease)
            val inc = context.getString(StringResources.kn_map_multiroute_increase)
            val costText = when {
                multiInfo.costGap < 0 -> createDecreaseText("${(-multiInfo.costGap).toCostStr()} $dec", isRecommend)
                multiInfo.costGap > 0 ->  createIncreaseText("${multiInfo.costGap.toCostStr()} $inc", isRecommend)
                else -> ""
            }
            if (costText.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = costText
            }
        }

    }

    /**
     * Each preference badge gets fixed text and any other type gets empty text. The view is
     * visible for every type except NONE. The blue or gray shape follows isRecommend, not the
     * badge type.
     */
    private fun bindTopBadge(view: View, topBadge: BadgeType, isRecommend: Boolean) {
        view.findViewById<TextView>(tv_top_badge).apply {
            text = when (topBadge) {
                BadgeType.FREQUENT_FOR_PREFER -> "자주 간 길"
                BadgeType.BEFORE_FOR_PREFER -> "이전에 간 길"
                BadgeType.RECOMMEND_FOR_PREFER -> "내비추천"
                else -> ""
            }
            setBackgroundResource(if(isRecommend) shape_multiroute_top_badge_blue else shape_multiroute_top_badge_gray)
            isVisible = topBadge != BadgeType.NONE
        }
    }

    /**
     * index is zero-based, so index 0 shows "1". Only the number text changes on the shared
     * binding before rendering.
     */
    private fun viaMarkerBitmap(markerItem: ViaMarker): Bitmap {
        viaObdaZo.viaPinNumberText.text = "${markerItem.index + 1}"
        return viaObdaZo.root.getBitmap()
    }

    /**
     * Unlike the other layout markers, this inflates a fresh view on every call. It hides all four
     * tails, measures the name so its size is known, picks a free corner around the road centre,
     * stores that corner in markerItem.roadPin for getRoadMarkerAnchor, and shows the matching
     * tail.
     */
    private fun roadMarkerBitmap(markerItem: RoadMarker, lastRoadMarker: MapMarker?): Bitmap {
        val view = LayoutInflater.from(context).inflate(LayoutIds.layout_map_road_marker, null, false)

        val roadInfo = markerItem.roadInfo
        val route = markerItem.route
        val name = view.findViewById<TextView>(marker_road_name)
        name.text = roadInfo.name

        val pin = PointF(roadInfo.center.pos.x, roadInfo.center.pos.y)
        val pin1 = view.findViewById<View>(marker_road_tail_1)
        val pin2 = view.findViewById<View>(marker_road_tail_2)
        val pin3 = view.findViewById<View>(marker_road_tail_3)
        val pin4 = view.findViewById<View>(marker_road_tail_4)
        pin1.isVisible = false
        pin2.isVisible = false
        pin3.isVisible = false
        pin4.isVisible = false

        // pickRoadMarkerPosition reads measuredWidth and measuredHeight. Without this measure both
        // would be zero, and every candidate rectangle would collapse to a point.
        name.measure(0,0)

        val position = pickRoadMarkerPosition(mapView, route, name, pin, lastRoadMarker)
        // Written before rendering, so that a later anchor lookup matches the tail that was drawn.
        markerItem.roadPin = position
        when(position) {
            AnchorPosition.LeftTop -> pin1.isVisible = true
            AnchorPosition.RightTop -> pin2.isVisible = true
            AnchorPosition.LeftBottom -> pin3.isVisible = true
            AnchorPosition.RightBottom -> pin4.isVisible = true
            else -> {}
        }
        return view.getBitmap()
    }

    /**
     * Converts the road centre to screen pixels with katecToScreen. For each corner, in
     * roadMarkerPositions order, it builds a rectangle the size of the name, set off from the
     * point by an 8 dp margin on both axes. The first rectangle that overlaps neither the route's
     * region nor the last road marker's region, when one is given, wins. If all four collide,
     * LeftTop is used.
     */
    private fun pickRoadMarkerPosition(mapView: KNMapView, route: Route, markerView: View, pos: PointF, lastRoadMarker: MapMarker?): AnchorPosition {
        val width = markerView.measuredWidth
        val height = markerView.measuredHeight
        val screenPos = mapView.katecToScreen(FloatPoint(pos.x, pos.y))
        val margin = DeviceUtils.dpToPx(context, 8f)

        var result = AnchorPosition.None
        // The loop variable pos shadows the pos parameter, which is read only above the loop.
        for (pos in roadMarkerPositions) {
            var x = screenPos.x
            var y = screenPos.y
            val rect = when(pos) {
                // Example: screen point (500, 300), a name of 120 x 40 and a 16 px margin give
                // LeftTop (364, 244, 484, 284), so the box ends 16 px left of and above the point.
                AnchorPosition.LeftTop -> RectF(x-margin-width.toFloat(), y-margin-height.toFloat(), x-margin, y-margin)
                AnchorPosition.RightTop -> RectF(x+margin, y-margin-height.toFloat(), x+margin+width.toFloat(), y-margin)
                AnchorPosition.LeftBottom -> RectF(x-margin-width.toFloat(), y+margin, x-margin, y+margin+height.toFloat())
                AnchorPosition.RightBottom -> RectF(x+margin, y+margin, x+margin+width.toFloat(), y+margin+height.toFloat())
                else -> {
                    result = AnchorPosition.None
                    continue
                }
            }
            // Regions are rebuilt for each candidate; a null lastRoadMarker skips the second
            // overlap test.
            val screenRegion = KNMapCoordinateRegion.initWithRoute(listOf(route))
            val lastRoadMarkerRegion = lastRoadMarker?.let { KNMapCoordinateRegion.initWithMarkers(listOf(lastRoadMarker)) }
            if (!mapView.isOverlappedWithScreenRect(rect, screenRegion) &&
                (lastRoadMarkerRegion == null || !mapView.isOverlappedWithScreenRect(rect, lastRoadMarkerRegion))) {
                result = pos
                break
            }
        }

        // None survives only when every corner overlapped, and that case falls back to LeftTop.
        return if(result != AnchorPosition.None) {
            result
        } else {
            AnchorPosition.LeftTop
        }
    }

    /**
     * Uses getImageDrawable's request, so hardware bitmaps are disabled here as well.
     */
    suspend fun getImageBitmap(imageUrl: String): Bitmap? {
        val drawable = getImageDrawable(imageUrl)
        // This returns null when loading fails or the drawable is not a BitmapDrawable.
        return (drawable as? BitmapDrawable)?.bitmap
    }

    /**
     * Suspends until Coil finishes, with memory caching enabled. allowHardware(false) keeps the
     * drawable drawable on the software Canvas that View.getBitmap uses, which hardware bitmaps
     * cannot be drawn into. Any non-success result, such as an error, returns null so callers fall
     * back to resource icons.
     */
    suspend fun getImageDrawable(imageUrl: String): Drawable? {
        val loader = imageLoader
        val request = ImageRequest.Builder(context).data(imageUrl)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .allowHardware(false)
            .build()
        val result = loader.execute(request)
        if (result is SuccessResult) {
            return result.drawable
        }else {
            return null
        }
    }

    /**
     * With isOn, only the circle crop is applied. Otherwise GrayscaleTransformation runs after it. A
     * failed load returns null and inflates nothing.
     */
    suspend fun createProfileImage(url: String, isOn: Boolean = false, width: Int, height: Int): Bitmap? {
        // Coil.imageLoader returns the same app-wide loader held in the imageLoader field.
        // size(width, height) sets the target size for decoding and the transforms.
        val loader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context).data(url).
        transformations(if(isOn) { listOf(
            CircleCropTransformation(),
        ) }else {
            listOf(
                CircleCropTransformation(),
                GrayscaleTransformation(),
            )
        }).size(width, height).build()
        val result = loader.execute(request)
        return if(result is SuccessResult) {
            // On success, a new profile view is inflated for each call and rendered through
            // View.getBitmap, so the result is not cached.
            val root = View.inflate(context, LayoutIds.ic_view_profile, null)
            root.findViewById<ImageView>(profile_img).apply {
                setImageDrawable(result.drawable)
            }
            root.getBitmap()
        }else {
            null
        }
    }

    /**
     * Writes floor and pillar as "<floor>, <pillar>" into the shared bubble (B2 and 15 give "B2,
     * 15"), then renders the shared parking layout.
     */
    private fun parkingGoalBitmap(parkingMarker: IndoorMarker.IndoorParkingMarker): Bitmap {
        val root = getParkingIndoorView()
        root.findViewById<AppCompatTextView>(map_parking_goal_bubble).apply {
            val floor = parkingMarker.indoorParking.floor
            val pillar = parkingMarker.indoorParking.pillar
            text = "$floor, $pillar"
        }

        return root.getBitmap()
    }
}

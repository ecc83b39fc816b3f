/*
 * Turns map marker items into bitmaps for the car map. A POI marker is drawn by filling one lazily
 * inflated layout with a background, an icon, text and colours, then measuring it and drawing it
 * into a bitmap. Those choices depend on selection, POI type, T parking and image URL. A default
 * marker is just the selected pin drawable converted to a bitmap. Every POI build writes into the
 * same shared view, including a suspending image fetch partway through, and it resets each field
 * it touches so that no state from an earlier marker leaks into the next one.
 */
package app.car.highway

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.car.app.CarContext
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.map.marker3.MapItem
import app.map.marker3.MarkerItem
import app.navi.res.R
import app.poi.model.PoiSearch
import app.poi.model.SearchType
import app.res.theme.ColorRes
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import java.util.concurrent.ConcurrentHashMap

class SearchMarkerRenderer(private val carContext: CarContext) {
    private val imageLoader = carContext.imageLoader

    /** 마커 View 인스턴스 */
    private val markerView by lazy {
        LayoutInflater.from(carContext).inflate(R.layout.aa_layout_map_search_marker, null, false)
    }

    private val bitmapCache = ConcurrentHashMap<String, Bitmap>() // 메모리 캐시 저장소

    /**
     * Measuring with UNSPECIFIED lets the view take its content size, and the layout is placed at
     * the origin before drawing; a zero measured width or height makes createBitmap throw.
     */
    private fun viewToBitmap(view: View): Bitmap {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Configures every child the marker layout uses on the shared view, then snapshots it, so the
     * returned bitmap reflects only this call's arguments.
     */
    private suspend fun buildMarkerBitmap(
        poiSearch: PoiSearch,
        poiType: String,
        content: String,
        visibleBadge: Boolean,
        selected: Boolean,
        isTParking: Boolean,
        info: String,
        imageUrl: String,
    ): Bitmap {
        val markerView = getMarkerView()

        val markerContView = markerView.findViewById<ConstraintLayout>(R.id.search_marker_cont)
        val markerBadgeView = markerView.findViewById<AppCompatTextView>(R.id.search_marker_badge)
        val markerTailView = markerView.findViewById<AppCompatImageView>(R.id.search_marker_tail)

        val markerBackgroundRes: Int
        val markerTailRes: Int
        // Selected wins first; otherwise API 28 and above get the translucent drawables and older
        // versions get the no_alpha variants.
        if (selected) {
            markerBackgroundRes = R.drawable.aa_map_marker_oil_station_selected
            markerTailRes = R.drawable.aa_map_marker_tail_selected
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            markerBackgroundRes = R.drawable.aa_map_marker_oil_station
            markerTailRes = R.drawable.aa_map_marker_tail
        } else {
            markerBackgroundRes = R.drawable.aa_map_marker_oil_station_no_alpha
            markerTailRes = R.drawable.aa_map_marker_tail_no_alpha
        }

        markerContView.setBackgroundResource(markerBackgroundRes)
        markerTailView.setImageResource(markerTailRes)

        markerContView.visibility = View.VISIBLE
        markerBadgeView.visibility = if (visibleBadge) View.VISIBLE else View.GONE

        val markerImageBgView = markerView.findViewById<ConstraintLayout>(R.id.search_marker_image_bg)
        // The first matching branch wins: a selected T parking marker is navy, a non-selected
        // restaurant with a URL is white, and a non-selected EV station without a URL is blue.
        val markerImageBgResId = when {
            isTParking -> R.drawable.aa_shape_search_img_navy
            selected -> R.drawable.aa_shape_search_img_white
            imageUrl.isNotEmpty() -> R.drawable.aa_shape_search_img_white
            poiType == "PARKING_LOT" -> R.drawable.aa_shape_search_img_white
            else -> R.drawable.aa_shape_search_img_blue
        }
        markerImageBgView.setBackgroundResource(markerImageBgResId)

        val markerImageView = markerView.findViewById<AppCompatImageView>(R.id.search_marker_image)

        if (isTParking) {
            markerImageView.setImageResource(R.drawable.ic_24_tlogo)
        } else {
            // Suspends while the image loads; an empty URL or a failed load falls through to the
            // type icon.
            val imageDrawable = if (imageUrl.isNotEmpty()) getImageDrawable(imageUrl) else null
            if (imageDrawable != null) {
                markerImageView.setImageDrawable(imageDrawable)
            } else {
                // Selected markers sit on a white circle and so get blue icons, while others sit
                // on blue and get white icons; PARKING_LOT uses the same icon in both cases and
                // has a white circle.
                val markerImageViewRes = if (selected) {
                    when (poiType) {
                        "RESTAURANT" -> R.drawable.ic_near_restaurant_blue
                        "EV_STATION" -> R.drawable.ic_near_electric_blue
                        "LPG_STATION" -> R.drawable.ic_24_lpg_blue
                        "PARKING_LOT" -> R.drawable.ic_24_parking_fill
                        else -> R.drawable.ic_24_oil_blue
                    }
                } else {
                    when (poiType) {
                        "RESTAURANT" -> R.drawable.ic_near_restaurant_white
                        "EV_STATION" -> R.drawable.ic_near_electric_white
                        "LPG_STATION" -> R.drawable.ic_24_lpg_white
                        "PARKING_LOT" -> R.drawable.ic_24_parking_fill
                        else -> R.drawable.ic_24_oil_white
                    }
                }
                markerImageView.setImageResource(markerImageViewRes)
            }
        }

        val markerTextView = markerView.findViewById<AppCompatTextView>(R.id.search_marker_text)
        markerTextView.text = content
        val textColor = markerTextView.context.getColor(if (selected) ColorRes.white else ColorRes.neutral1)
        markerTextView.setTextColor(textColor)

        val markerInfoView = markerView.findViewById<AppCompatTextView>(R.id.search_marker_info)
        val infoTextColor = markerInfoView.context.getColor(if (selected) ColorRes.white else ColorRes.primary1)
        markerInfoView.setTextColor(infoTextColor)
        // Empty info is hidden with GONE so it takes no space in the measured size.
        if (info.isNotEmpty()) {
            markerInfoView.visibility = View.VISIBLE
            markerInfoView.text = info
        } else {
            markerInfoView.visibility = View.GONE
        }

        // Only non-selected route-search markers on API 28 and above use the float16,
        // unpremultiplied bitmap; every other case uses ARGB_8888.
        return if (selected.not() && poiSearch.searchType == SearchType.Route && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) markerView.getBitmapWithAlpha() else viewToBitmap(markerView)
    }

    /**
     * Renamed on the JVM so it does not clash with the accessor generated for the markerView
     * property.
     */
    @JvmName("getMarkerViewFn")
    private fun getMarkerView(): View = markerView

    /**
     * Same measure and layout steps as viewToBitmap, but into an RGBA_F16 bitmap with
     * premultiplication turned off before drawing.
     */
    fun View.getBitmapWithAlpha(): Bitmap {
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, measuredWidth, measuredHeight)

        // Bitmap.Config.RGBA_F16 사용
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGBA_F16)
        bitmap.setHasAlpha(true)

        // premultiplied 해제
        bitmap.setPremultiplied(false)

        val canvas = Canvas(bitmap)
        draw(canvas)
        return bitmap
    }

    /**
     * Hardware bitmaps are disabled so the drawable can be drawn onto the software Canvas used for
     * the snapshot; any non-success result yields null.
     */
    suspend fun getImageDrawable(imageUrl: String): Drawable? {
        val request = ImageRequest.Builder(carContext)
            .data(imageUrl)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .allowHardware(false) // 비트맵 변환 가능하게 설정
            .build()

        val result = imageLoader.execute(request)
        return (result as? SuccessResult)?.drawable
    }

    /**
     * POI markers are rendered from the layout, and a default marker returns null if its drawable
     * cannot be loaded; any other MapItem type throws IllegalStateException.
     */
    suspend fun getMarkerBitmap(markerItem: MapItem): Bitmap? {
        return when (markerItem) {
            is MarkerItem.PoiBaseMarkerItem.PoiMarker -> buildMarkerBitmap(
                poiSearch = markerItem.poiSearch,
                poiType = markerItem.poiType,
                content = markerItem.content,
                visibleBadge = markerItem.visibleBadge,
                selected = markerItem.selected,
                isTParking = markerItem.isTParking,
                info = markerItem.info,
                imageUrl = markerItem.imageUrl,
            )
            is MarkerItem.DefaultMarkerItem -> {
                ContextCompat.getDrawable(carContext, R.drawable.aa_pin_selected)?.toBitmap()
            }
            else -> throw IllegalStateException("Invalid MarkerItems")
        }
    }

}

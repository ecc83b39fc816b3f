/*
 * Draws map marker bitmaps for charging stations. An EvbeLioMarker is rendered into one of two
 * layouts, chosen by whether its first meta charger has a masking image URL. Its views are filled
 * from availability, selection, pay and tag state, and the root view is then turned into a bitmap
 * with getBitmapForKakaoMap. The layouts are inflated once and reused for every marker, so each
 * render overwrites the view state left by the previous one. Two renders running at the same time
 * would therefore write into the same views.
 */
package app.map.flow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.design.DrawableResources
import app.electro.model.Station
import app.map.bitmap.MapBitmapProvider
import app.navigation2.ColorResources
import app.ui.adapters.visible
import app.ui.binding.InfoWindowBinding
import app.ui.binding.MarkerChargerBinding
import app.ui.binding.StationInfoWindowBinding
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.CircleCropTransformation
import obvator.ElectroSearchMarker
import obvator.EvbeLioMarker
import mapitem.MapItem
import map.layer2.MapPlaceItem
import app.review2.ReviewDateFormatter
import java.util.concurrent.ConcurrentHashMap

class ChargerMarkerBitmapProvider(
    override val context: Context,
) : MapBitmapProvider {

    /**
     * The bitmap cache required by MapBitmapProvider, keyed by string. A ConcurrentHashMap lets
     * several threads read and write it at once.
     */
    override val bitmapCacheMap = ConcurrentHashMap<String, Bitmap>()
    /**
     * Each binding is inflated on first access only, with no parent, and then reused for every
     * later marker.
     */
    private val infoWindowBindingLazy = lazy {
        InfoWindowBinding.inflate(LayoutInflater.from(context), null, false)
    }
    private val markerChargerBindingLazy = lazy {
        MarkerChargerBinding.inflate(LayoutInflater.from(context), null, false)
    }
    private val markerLiveChargerBindingLazy = lazy {
        StationInfoWindowBinding.inflate(LayoutInflater.from(context), null, false)
    }
    private val markerChargerBinding get() = markerChargerBindingLazy.value
    private val markerLiveChargerBinding get() = markerLiveChargerBindingLazy.value
    private val infoWindowBinding get() = infoWindowBindingLazy.value

    private suspend fun createMarkerBitmap(markerItem: EvbeLioMarker): Bitmap {
        val naviPay = markerItem.isNaviPay
        val chargerAvailable = markerItem.chargerAvailable
        val isSelected = markerItem.isFocused

        // Stations with a masking image use the live charger layout
        val maskingImageUrl = markerItem.station.metaChargers?.firstOrNull()?.maskingImageUrl

        // A selected marker gets the pri1 background and an unselected one gets pri2. Text and
        // divider colours below also switch to white tones when selected.
        val bg = if (isSelected) {
            DrawableResources.navi_bg_round_r24_pri1_str_ntr4
        } else {
            DrawableResources.navi_bg_round_r24_pri2_str_ntr4
        }
        // This picks the layout to render. The if-expressions that follow repeat the same test so
        // each view comes from that same layout.
        val binding = when {
            maskingImageUrl != null -> markerLiveChargerBinding
            else -> markerChargerBinding
        }

        (if (maskingImageUrl != null) markerLiveChargerBinding.stationContainer else markerChargerBinding.stationContainer).background =
            ContextCompat.getDrawable(context, bg)

        val imgNaviPay = if (maskingImageUrl != null) markerLiveChargerBinding.imgNaviPay else markerChargerBinding.imgNaviPay
        val textCharger = if (maskingImageUrl != null) markerLiveChargerBinding.textCharger else markerChargerBinding.textCharger
        val textCharger2 = if (maskingImageUrl != null) markerLiveChargerBinding.textCharger2 else markerChargerBinding.textCharger2
        val dividerCharger = if (maskingImageUrl != null) markerLiveChargerBinding.dividerCharger else markerChargerBinding.dividerCharger
        val textParkingInfo = if (maskingImageUrl != null) markerLiveChargerBinding.textParkingInfo else markerChargerBinding.textParkingInfo
        val ivBubbleBottom = if (maskingImageUrl != null) markerLiveChargerBinding.ivBubbleBottom else markerChargerBinding.ivBubbleBottom
        val viewEnd = if (maskingImageUrl != null) markerLiveChargerBinding.viewEnd else markerChargerBinding.viewEnd

        // Without a masking image, a charge icon is shown that depends on the naviPay flag. Its
        // visibility is never reset here, so it keeps whatever the last render set.
        if (maskingImageUrl == null) {
            imgNaviPay.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (naviPay) {
                        app.resources6.DrawableResources.ic_24_charge_circle_t
                    } else {
                        app.resources6.DrawableResources.ic_24_charge_circle_white
                    }
                )
            )
        } else {
            // This suspends until Coil finishes loading the image. Hardware bitmaps are disabled
            // so the result is a software bitmap that can be drawn into the marker, and
            // CircleCropTransformation makes the image circular.
            val imageLoader = context.imageLoader
            val request = ImageRequest.Builder(context)
                .data(maskingImageUrl)
                .transformations(CircleCropTransformation())
                .allowHardware(false)
                .build()
            val result = imageLoader.execute(request)
            // On a failed load, a fixed local drawable is used instead.
            val resultDrawable = when(result) {
                is SuccessResult -> result.drawable
                is ErrorResult -> ContextCompat.getDrawable(
                    context,
                    DrawableResources.navi_ic_20_tpoint_circle
                )
            }
            // A bitmap is only obtained when the drawable is a BitmapDrawable. Any other drawable
            // hides the icon instead of showing it.
            val bitmap = (resultDrawable as? BitmapDrawable)?.bitmap
            if (bitmap != null) {
                imgNaviPay.setImageBitmap(bitmap)
                imgNaviPay.visibility = View.VISIBLE
            } else {
                imgNaviPay.visibility = View.GONE
            }
        }

        chargerAvailable?.let {
            // This is false only when no slow or rapid charger is ready and the station has no
            // Tesla chargers at all. For example, slow ready 0, rapid ready 0 and Tesla total 2
            // gives true.
            val isAvailableCharger = !(it.slow.ready == 0 && it.rapid.ready == 0 && it.teslaCharger.total == 0)

            textCharger.apply {
                text = getAvailableChargerText(it)
                setTextBold(isAvailableCharger)
                setTextColor(ContextCompat.getColor(this@ChargerMarkerBitmapProvider.context, if (isSelected) ColorResources.white1 else ColorResources.neutral1))
            }
            textCharger2.apply {
                text = getAvailableRapidChargerText(it)
                setTextBold(isAvailableCharger)
                setTextColor(ContextCompat.getColor(this@ChargerMarkerBitmapProvider.context, if (isSelected) ColorResources.white1 else ColorResources.neutral1))
            }

            dividerCharger.apply {
                setBackgroundColor(ContextCompat.getColor(this@ChargerMarkerBitmapProvider.context, if (isSelected) ColorResources.white4 else ColorResources.neutral5))
                // The divider and second line appear only when the station has both slow and rapid
                // chargers. In that case the first line shows the slow count and the second line
                // shows the rapid count.
                visible(isAvailableCharger && it.slow.total > 0 && it.rapid.total > 0)
            }
            textCharger2.apply {
                visible(isAvailableCharger && it.slow.total > 0 && it.rapid.total > 0)
            }
        } ?: run {
            textCharger.apply {
                text = ""
                setTextBold(false)
            }
            textCharger2.apply {
                text = ""
                setTextBold(false)
                visible(false)
            }
            dividerCharger.visible(false)
        }
        textParkingInfo.apply {
            // The tag row is shown for any non-null pinTag, including an empty string.
            visible(markerItem.pinTag != null)
            text = markerItem.pinTag
            setTextColor(ContextCompat.getColor(this@ChargerMarkerBitmapProvider.context, if (isSelected) ColorResources.white1 else ColorResources.neutral1))
        }
        viewEnd.visible(markerItem.pinTag != null)

        ivBubbleBottom.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (isSelected) DrawableResources.navi_ic_bubble_selected_bottom else DrawableResources.navi_ic_bubble_bottom
            )
        )

        // The whole root of the chosen layout becomes the marker bitmap.
        return getBitmapForKakaoMap(binding.root)
    }

    /**
     * This returns one line in priority order: "all in use" when nothing is ready and there are no
     * Tesla chargers, otherwise the slow count, otherwise the rapid count, otherwise the Tesla
     * total. For example, slow total 0, rapid total 3 and rapid ready 1 gives the rapid line with
     * 1. If none of these cases match, the result is empty.
     */
    private fun getAvailableChargerText(chargerAvailable: Station.ChargerAvailable): String {
        return SpannableStringBuilder().apply {
            when {
                chargerAvailable.slow.ready == 0 && chargerAvailable.rapid.ready == 0 && chargerAvailable.teslaCharger.total == 0 -> {
                    append("모두 사용중")
                }

                chargerAvailable.slow.total > 0 -> {
                    append(ReviewDateFormatter.applyNeutral1Bold("**완 ${chargerAvailable.slow.ready}대**", context))
                }

                chargerAvailable.rapid.total > 0 -> {
                    append(ReviewDateFormatter.applyNeutral1Bold("**급 ${chargerAvailable.rapid.ready}대**", context))
                }

                chargerAvailable.teslaCharger.total > 0 -> {
                    append(ReviewDateFormatter.applyNeutral1Bold("**테** ${chargerAvailable.teslaCharger.total}대", context))
                }
            }
        }.toString()
    }

    /**
     * The text holds the rapid ready count, or is empty when the station has no rapid chargers.
     */
    private fun getAvailableRapidChargerText(chargerAvailable: Station.ChargerAvailable): String {
        return SpannableStringBuilder().apply {
            if (chargerAvailable.rapid.total > 0) {
                append(ReviewDateFormatter.applyNeutral1Bold("**급 ${chargerAvailable.rapid.ready}대**", context))
            }
        }.toString()
    }

    /**
     * Bold keeps the view's current typeface with the BOLD style. Non-bold passes a null typeface,
     * which falls back to the default family at NORMAL.
     */
    fun TextView.setTextBold(isBold: Boolean) {
        setTypeface(if (isBold) typeface else null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * This provider produces no info window bitmaps.
     */
    override fun getInfoWindowBitmap(infoWindowItem: MapItem): Bitmap? {
        return null
    }

    /**
     * Markers of any type other than the two charger types get no bitmap.
     */
    override suspend fun getMarkerBitmap(markerItem: MapPlaceItem): Bitmap? {
        return if (markerItem is EvbeLioMarker) {
            createMarkerBitmap(markerItem)
        } else if (markerItem is ElectroSearchMarker) {
            // Search markers are rendered from the info window layout as inflated, without setting
            // any content.
            getBitmapForKakaoMap(infoWindowBinding.root)
        } else {
            null
        }
    }
}

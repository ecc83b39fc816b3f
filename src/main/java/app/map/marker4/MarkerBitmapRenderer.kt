/*
 * Turns map item models into Bitmaps for map markers and info windows. It fills reusable inflated
 * layouts and hands the finished view to getBitmapForKakaoMap. getMarkerBitmap and
 * getInfoWindowBitmap are the entry points: they branch on the item's sealed type, then on
 * category, selection and service flags, and reach a builder that writes text, icons, backgrounds
 * and sizes into one of the lazily inflated bindings. Each binding is one instance shared by every
 * call, so a builder must set every property it depends on, and a view returned by one builder is
 * changed again by the next call that uses the same binding. Remote logos and icons come through
 * loadDrawable, which suspends on Coil and yields null on failure so callers can fall back to a
 * bundled drawable resource.
 */
package app.map.marker4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding5.MapVerticalBubbleObdaZo
import app.ui.binding5.MapVerticalPinObdaZo
import app.ui.binding5.MarkerPinDefaultBinding
import app.ui.binding5.MarkerPinNumberBinding
import app.ui.binding5.MarkerPinNumberSelectedBinding
import app.ui.binding5.MarkerPoiRestaurantBinding
import app.ui.binding5.MarkerSearchBinding
import app.ui.binding5.MarkerWithLogoOvalBinding
import app.ui.binding5.MarkerWithLogoPinBinding
import app.databinding.LayoutInfoWindowRouteRoadBinding
import app.databinding.LayoutInfoWindowRouteTimeBinding
import app.databinding.LayoutInfoWindowRouteTrafficInfoBinding
import app.databinding.MarkerRouteBinding
import app.databinding.MarkerBubbleBinding
import app.databinding.MarkerImageBinding
import app.databinding.MarkerBatteryBinding
import app.design.ColorRes
import app.design.DimensionResources
import app.design.DrawableResources
import app.resources4.DrawableIds
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import app.map.bitmap.MapBitmapProvider
import app.map.layer.LayerPlace
import app.map.layer.MapLayerItem
import app.map.layer.PlaceLayerItem
import app.map.layer.SearchLayer
import app.map.layer.VerticalPlace
import app.map.layer.MapClickType
import app.map.route.MapRouteItem
import app.map.route.PinAlignment
import app.search2.PoiItem
import app.search2.PlaceCategory2
import app.search2.StationAttribute
import app.toast.setTextBold
import app.dialog2.dpToPx
import app.drive.theme2.getEllipsizeStr
import app.route5.toDistStr
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.brisavik.navi.home.util.getSubTextMax
import com.brisavik.navi.home.util.textColorRes
import drive.viewmodel.DrawableIds as Drawables
import drive.viewmodel.ViewIds
import mapitem.MapItem
import map.layer2.MapPlaceItem
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements MapBitmapProvider; the constructor context is used for inflation, resource lookups,
 * colors and the Coil image requests.
 */
class MarkerBitmapRenderer(override val context: Context) : MapBitmapProvider {

    // 로고 마커 생성
    private suspend fun createLogoMarker(isSelected: Boolean, attribute: StationAttribute?, iconResID: Int): View {
        // With no attribute, or an attribute without a brand logo URL, the request is made with an
        // empty string; any null from loadDrawable, whatever its cause, falls back to iconResID
        // below.
        val url = attribute?.brandLogoUrl ?: ""
        // Selected logos use the pin-shaped binding and unselected ones the oval binding; both
        // branches load the same URL, so only the frame around the logo differs.
        if (isSelected) {
            val binding = selectedLogoBinding
            val drawable = loadDrawable(url)
            if (drawable != null) {
                binding.logo.setImageDrawable(drawable)
            } else {
                // The fallback always writes an image, so a failed load does not leave the
                // previously rendered brand logo on this shared view.
                binding.logo.setImageResource(iconResID)
            }

            return binding.root
        } else {
            val binding = unselectedLogoBinding
            val drawable = loadDrawable(url)
            if (drawable != null) {
                binding.logo.setImageDrawable(drawable)
            } else {
                binding.logo.setImageResource(iconResID)
            }

            return binding.root
        }
    }

    /**
     * Each binding is inflated once, on first use, with no parent, and is then reused for every
     * marker of its kind; the returned root is the same object on each call, so a caller must turn
     * it into a bitmap before the next render overwrites it.
     */
    private val pinBinding: MarkerPinDefaultBinding by lazy { MarkerPinDefaultBinding.inflate(LayoutInflater.from(context), null, false) }
    private val orderUnselectedBinding: MarkerPinNumberBinding by lazy { MarkerPinNumberBinding.inflate(LayoutInflater.from(context), null, false) }
    private val orderSelectedBinding: MarkerPinNumberSelectedBinding by lazy { MarkerPinNumberSelectedBinding.inflate(LayoutInflater.from(context), null, false) }
    private val bubbleBinding: MarkerSearchBinding by lazy { MarkerSearchBinding.inflate(LayoutInflater.from(context), null, false) }
    private val favoriteBinding: MarkerPoiRestaurantBinding by lazy { MarkerPoiRestaurantBinding.inflate(LayoutInflater.from(context), null, false) }
    private val selectedLogoBinding: MarkerWithLogoPinBinding by lazy { MarkerWithLogoPinBinding.inflate(LayoutInflater.from(context), null, false) }
    private val unselectedLogoBinding: MarkerWithLogoOvalBinding by lazy { MarkerWithLogoOvalBinding.inflate(LayoutInflater.from(context), null, false) }
    private val parkingPassBinding: MarkerRouteBinding by lazy { MarkerRouteBinding.inflate(LayoutInflater.from(context), null, false) }
    /**
     * Inflated as a plain View rather than a binding, so createSearchPinMarker looks up its
     * children with findViewById on every call.
     */
    private val searchMarkerView: View by lazy {
        LayoutInflater.from(context).inflate(
            LayoutRes.layout_marker_route_fuel, null, false
        )
    }
    private val routeBubbleBinding: MarkerBubbleBinding by lazy { MarkerBubbleBinding.inflate(LayoutInflater.from(context), null, false) }
    private val imageObdaZo: MarkerImageBinding by lazy { MarkerImageBinding.inflate(LayoutInflater.from(context), null, false) }
    private val circlePinBinding: MapVerticalBubbleObdaZo by lazy { MapVerticalBubbleObdaZo.inflate(LayoutInflater.from(context), null, false) }
    private val clusterPinBinding: MapVerticalPinObdaZo by lazy { MapVerticalPinObdaZo.inflate(LayoutInflater.from(context), null, false) }
    private val batteryBinding: MarkerBatteryBinding by lazy { MarkerBatteryBinding.inflate(LayoutInflater.from(context), null, false) }
    private val roadNameBinding: LayoutInfoWindowRouteRoadBinding by lazy { LayoutInfoWindowRouteRoadBinding.inflate(LayoutInflater.from(context), null, false) }
    private val routeIndexBinding: LayoutInfoWindowRouteTimeBinding by lazy { LayoutInfoWindowRouteTimeBinding.inflate(LayoutInflater.from(context), null, false) }
    private val routeInfoBinding: LayoutInfoWindowRouteTrafficInfoBinding by lazy {
        LayoutInfoWindowRouteTrafficInfoBinding.inflate(
            LayoutInflater.from(context), null, false
        )
    }

    /**
     * Exposed as bitmapCacheMap so the provider can keep rendered bitmaps by key.
     * ConcurrentHashMap allows access from several threads.
     */
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()
    /**
     * Coil's shared image loader for this context, so the memory and disk caching enabled in
     * loadDrawable uses the same caches as other Coil requests.
     */
    private val imageLoader = Coil.imageLoader(context)

    /**
     * Returns the same map instance on every read, so entries written through bitmapCacheMap are
     * visible to this class and to the provider code alike.
     */
    override val bitmapCacheMap: ConcurrentHashMap<String, Bitmap>
        get() = bitmapCache

    /**
     * Builds a parking marker: a price bubble when a price text is available, otherwise a logo
     * marker.
     */
    private suspend fun createParkingPoiMarker(attribute: StationAttribute?, isSelected: Boolean, isTService: Boolean, iconResId: Int): View {
        // 주차장 시세 정보가 있는 경우
        val parkingInfoStr = attribute?.parkingInfo?.getPriceText()?.getSubTextMax(11)
        // The price text is first cut by getSubTextMax(11); a null attribute, null parkingInfo or
        // an empty result all take the logo branch.
        if (parkingInfoStr.isNullOrEmpty().not()) {
            val binding = bubbleBinding
            // Selection is applied to the bubble frame, its tail and the name text together so all
            // three switch their selected appearance at once.
            binding.layoutBubble.isSelected = isSelected
            binding.ivBubbleBottom.isSelected = isSelected
            binding.tvName.isSelected = isSelected
            binding.tvName.text = parkingInfoStr
            binding.icon.setImageResource(iconResId)
            // T Parking 배경
            if (isTService) {
                binding.bg.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.navi_bg_search_marker_t_oval))
            } else {
                binding.bg.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.navi_bg_search_marker_oval))
            }

            return binding.root
        } else {
            // 주차장 로고 마커 생성
            return createLogoMarker(isSelected, attribute, DrawableResources.navi_ic_24_parking_fill)
        }
    }

    /**
     * Chooses a view builder by the SearchLayer subtype, then converts the filled view into the
     * returned Bitmap.
     */
    private suspend fun createMarkerBitmap(markerItem: SearchLayer): Bitmap {
        // 마커생성
        val markerView: View = when (markerItem) {
            is SearchLayer.PoiItem -> {
                // A null keyword marks a category search, which gets price, logo or bubble
                // markers; any keyword, including an empty one, gets the plain pin icons of
                // createPinMarkerView.
                if (markerItem.keyword == null) {
                    // 카테고리 검색
                    createCategorySearchMarker(markerItem)
                } else {
                    // 키워드 검색
                    createPinMarkerView(markerItem)
                }
            }

            is SearchLayer.GuideItem -> {
                createOrderMarker(markerItem)
            }

            is SearchLayer.PackageItem -> {
                createRouteInfoView(markerItem)
            }

            is SearchLayer.BasePlace -> {
                createDefaultMarkerView(markerItem)
            }
        }

        // Every branch returns a root view of a shared binding, so conversion must happen here
        // before another call refills it.
        return getBitmapForKakaoMap(markerView)
    }

    /**
     * Fallback for BasePlace items: an unselected-size pin with the item's own icon.
     */
    private fun createDefaultMarkerView(markerItem: SearchLayer.BasePlace): View {
        val binding = pinBinding
        // The size is reset on every call because pinBinding is also used for selected pins, CCTV
        // and road-event markers, which leave their own sizes on ivMarker.
        binding.ivMarker.setMarkerUnselectedSize()
        binding.ivMarker.setImageDrawable(ContextCompat.getDrawable(context, markerItem.getIconResId()))
        return binding.root
    }

    /**
     * Fills the package bubble: background, icon, name and category text all come from the item,
     * and selection changes only state flags and text colors.
     */
    private fun createRouteInfoView(markerItem: SearchLayer.PackageItem): View {
        val binding = routeBubbleBinding
        binding.layoutBubble.isSelected = markerItem.isSelected
        binding.ivBubbleBottom.isSelected = markerItem.isSelected
        binding.bg.setImageDrawable(ContextCompat.getDrawable(context, markerItem.markerBgRes))
        binding.icon.setImageDrawable(ContextCompat.getDrawable(context, markerItem.getMarkerIconRes()))
        // Name and category are cut to at most 12 and 8 characters by getSubTextMax before
        // display.
        binding.tvName.text = markerItem.mapPlaceInfo.name.getSubTextMax(12)
        binding.tvDesc.text = markerItem.packageItem.category.getSubTextMax(8)
        // Both texts get an explicit color in each branch so a selected render does not leave
        // white text on the next unselected one.
        if (markerItem.isSelected) {
            binding.tvName.setTextColor(context.getColor(ColorRes.white))
            binding.tvDesc.setTextColor(context.getColor(ColorRes.white3))
        } else {
            binding.tvName.setTextColor(context.getColor(ColorRes.neutral1))
            binding.tvDesc.setTextColor(context.getColor(ColorRes.primary1))
        }
        return binding.root
    }

    /**
     * Numbered guide markers use a separate binding for each selection state, so each binding only
     * needs its number and visibility refreshed.
     */
    private fun createOrderMarker(markerItem: SearchLayer.GuideItem): View {
        return if (markerItem.isSelected) {
            createSelectedOrderView(markerItem)
        } else {
            createOrderPinView(markerItem)
        }
    }

    /**
     * isNumberVisible hides the number with GONE; createOrderBitmap always sets it back to
     * VISIBLE, so each call must set it.
     */
    private fun createOrderPinView(markerItem: SearchLayer.GuideItem): View {
        val binding = orderUnselectedBinding
        binding.tvOrder.text = markerItem.entryNumber.toString()
        binding.tvOrder.visibility = if (markerItem.isNumberVisible) View.VISIBLE else View.GONE
        return binding.root
    }

    /**
     * Category-search markers: fuel and LPG show price or logo, parking shows price or logo, marts
     * and convenience stores show a logo, and every other category, EV stations included, shows a
     * plain pin.
     */
    private suspend fun createCategorySearchMarker(markerItem: SearchLayer.PoiItem): View {
        // Every branch takes its icon from getCategoryIconRes, which also knows EV_STATION even
        // though EV items reach only the else pin here.
        val markerView = when (markerItem.type) {
            PlaceCategory2.GAS_STATION -> createFuelMarker(
                markerItem.attribute, markerItem.isSelected, getCategoryIconRes(markerItem), markerItem.type
            )

            PlaceCategory2.LPG_STATION -> createFuelMarker(
                markerItem.attribute, markerItem.isSelected, getCategoryIconRes(markerItem), markerItem.type
            )

            PlaceCategory2.PARKING_LOT -> {
                createParkingPoiMarker(markerItem.attribute, markerItem.isSelected, markerItem.isTService, getCategoryIconRes(markerItem))
            }

            PlaceCategory2.MART -> {
                createLogoMarker(markerItem.isSelected, markerItem.attribute, getCategoryIconRes(markerItem))
            }

            PlaceCategory2.CONVENIENCE -> {
                createLogoMarker(markerItem.isSelected, markerItem.attribute, getCategoryIconRes(markerItem))
            }

            else -> {
                createPinView(markerItem.isSelected, markerItem.isTService, getCategoryIconRes(markerItem))
            }
        }
        return markerView
    }

    /**
     * Icon table for category search. Example: a selected MART gives ic_20_mart_fill and an
     * unselected one ic_16_mart_fill; a PARKING_LOT with isTService gives navi_ic_24_parking_t
     * whatever its selection.
     */
    private fun getCategoryIconRes(markerItem: SearchLayer.PoiItem): Int = when (markerItem.type) {
        PlaceCategory2.GAS_STATION -> DrawableIds.ic_14_oil_fill
        PlaceCategory2.LPG_STATION -> DrawableIds.ic_14_lpg_fill
        PlaceCategory2.PARKING_LOT -> if (markerItem.isTService) DrawableResources.navi_ic_24_parking_t else DrawableResources.navi_ic_24_parking_fill
        PlaceCategory2.EV_STATION -> if (markerItem.isTService) DrawableResources.navi_ic_24_charge_t else DrawableResources.navi_ic_24_charge_blue
        PlaceCategory2.MART -> if (markerItem.isSelected) DrawableIds.ic_20_mart_fill else DrawableIds.ic_16_mart_fill
        PlaceCategory2.CONVENIENCE -> if (markerItem.isSelected) DrawableIds.ic_20_cvs_fill else DrawableIds.ic_16_cvs_fill
        else -> {
            if (markerItem.isSelected) DrawableResources.navi_ic_pin_normal_selected else DrawableResources.navi_ic_pin_normal
        }
    }

    /**
     * Resizes ivMarker for the selection state and then sets the icon; both steps run every time
     * because pinBinding is shared.
     */
    private fun createPinView(isSelected: Boolean, isTService: Boolean, iconResID: Int): View {
        if (isSelected) {
            pinBinding.ivMarker.setMarkerSelectedSize()
        } else {
            pinBinding.ivMarker.setMarkerUnselectedSize()
        }
        pinBinding.ivMarker.setImageDrawable(ContextCompat.getDrawable(context, iconResID))
        return pinBinding.root
    }

    /**
     * Same filling as createOrderPinView but on the selected binding, which is why both keep their
     * own visibility handling.
     */
    private fun createSelectedOrderView(markerItem: SearchLayer.GuideItem): View {
        val binding = orderSelectedBinding
        binding.tvOrder.text = markerItem.entryNumber.toString()
        binding.tvOrder.visibility = if (markerItem.isNumberVisible) View.VISIBLE else View.GONE
        return binding.root
    }

    /**
     * Place layers: commercial places get a remote image, and home, work, other saved destinations
     * and CCTV get fixed bundled drawables through getBitmapFromPNGDrawable.
     */
    private suspend fun createPlaceMarker(markerItem: LayerPlace): Bitmap? {
        return when (markerItem) {
            is LayerPlace.CommercialPlace -> {
                createImageUrlMarker(markerItem)
            }

            is LayerPlace.DestinationPlace.HomePlace -> {
                // Returns a Bitmap directly without any binding, so these fixed markers do not
                // touch the shared views.
                getBitmapFromPNGDrawable(DrawableResources.navi_ic_marker_home)
            }

            is LayerPlace.DestinationPlace.OtherDestinationPlace -> {
                getBitmapFromPNGDrawable(DrawableResources.navi_ic_marker_myplace)
            }

            is LayerPlace.DestinationPlace.WorkPlace -> {
                getBitmapFromPNGDrawable(DrawableResources.navi_ic_marker_work)
            }

            is LayerPlace.CctvPlace -> {
                getBitmapFromPNGDrawable(DrawableResources.navi_ic_marker_cctv_home)
            }
        }
    }

    /**
     * The image view is set even when loading fails; a null drawable clears it, so the previous
     * commercial image is not reused.
     */
    private suspend fun createImageUrlMarker(markerItem: LayerPlace.CommercialPlace): Bitmap {
        val drawable = loadDrawable(markerItem.imageUrl)
        imageObdaZo.ivMarker.setImageDrawable(drawable)
        return getBitmapForKakaoMap(imageObdaZo.root)
    }

    /**
     * Markers for map clicks, guide numbers and CCTV; the when is exhaustive over MapLayerItem, so
     * a new subtype must be added here.
     */
    private fun createBitmapForMarkerItem(markerItem: MapLayerItem): Bitmap? = when (markerItem) {
        is MapLayerItem.DefaultItem -> createPoiClickBitmap(markerItem)
        is MapLayerItem.GuideItem -> createOrderBitmap(markerItem)
        is MapLayerItem.CctvItem -> createCctvBitmap()
    }

    /**
     * Picks a vector pin by click type and selection and renders it directly, without a binding.
     * Example: a selected LONG_CLICK gives navi_ic_pin_longpressed_selected.
     */
    private fun createPoiClickBitmap(markerItem: MapLayerItem.DefaultItem): Bitmap? = getBitmapFromVectorDrawable(
        when (markerItem.type) {
            MapClickType.POI_CLICK -> {
                if (markerItem.isSelected) DrawableResources.navi_ic_pin_normal_selected else DrawableResources.navi_ic_pin_normal
            }

            MapClickType.LONG_CLICK -> {
                if (markerItem.isSelected) DrawableResources.navi_ic_pin_longpressed_selected else DrawableResources.navi_ic_pin_longpressed
            }
        }
    )

    /**
     * Always uses the selected CCTV size, unlike createCctvMarker, which picks the size from
     * isSelected.
     */
    private fun createCctvBitmap(): Bitmap {
        pinBinding.ivMarker.apply {
            val layoutParams = layoutParams
            val size = context.resources.getDimension(DimensionResources.map_marker_cctv_size_selected).toInt()
            layoutParams.height = size
            layoutParams.width = size
            // Writing the params back through setLayoutParams requests a new layout, so the
            // changed width and height take effect before the view is rendered.
            setLayoutParams(layoutParams)
        }
        pinBinding.ivMarker.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.ic_pin_cctv))
        return getBitmapForKakaoMap(pinBinding.root)
    }

    /**
     * Unlike the SearchLayer guide markers, the number is always made VISIBLE here, which also
     * undoes a GONE left by an earlier search render.
     */
    private fun createOrderBitmap(markerItem: MapLayerItem.GuideItem): Bitmap {
        return if (markerItem.isSelected) {
            orderSelectedBinding.tvOrder.text = markerItem.entryNumber.toString()
            orderSelectedBinding.tvOrder.visibility = View.VISIBLE
            getBitmapForKakaoMap(orderSelectedBinding.root)
        } else {
            orderUnselectedBinding.tvOrder.text = markerItem.entryNumber.toString()
            orderUnselectedBinding.tvOrder.visibility = View.VISIBLE
            getBitmapForKakaoMap(orderUnselectedBinding.root)
        }
    }

    /**
     * Keyword-search pins: the icon is chosen by category, then by T-service, then by selection.
     * Example: an unselected non-T EV_STATION gives navi_ic_pin_charge_normal, and an unlisted
     * category gives navi_ic_pin_normal.
     */
    private fun createPinMarkerView(markerItem: SearchLayer.PoiItem): View = markerItem.run {
        val iconResId: Int = when (type) {
            PlaceCategory2.GAS_STATION -> {
                if (isSelected) DrawableResources.navi_ic_pin_oil_selected else DrawableResources.navi_ic_pin_oil
            }

            PlaceCategory2.LPG_STATION -> {
                if (isSelected) DrawableResources.navi_ic_pin_lpg_selected else DrawableResources.navi_ic_pin_lpg
            }

            PlaceCategory2.PARKING_LOT -> {
                if (isTService) {
                    if (isSelected) DrawableResources.navi_ic_pin_parking_kakaot_selected else DrawableResources.navi_ic_pin_parking_kakaot
                } else {
                    if (isSelected) DrawableResources.navi_ic_pin_parking_normal_selected else DrawableResources.navi_ic_pin_parking_normal
                }
            }

            PlaceCategory2.EV_STATION -> {
                if (isTService) {
                    if (isSelected) DrawableResources.navi_ic_pin_charge_kakaot_selected else DrawableResources.navi_ic_pin_charge_kakaot
                } else {
                    if (isSelected) DrawableResources.navi_ic_pin_charge_normal_selected else DrawableResources.navi_ic_pin_charge_normal
                }
            }

            else -> {
                if (isSelected) DrawableResources.navi_ic_pin_normal_selected else DrawableResources.navi_ic_pin_normal
            }
        }

        // The size is set before the icon and both are rewritten on every call, since the other
        // pinBinding users leave their own size and drawable.
        pinBinding.run {
            if (isSelected) {
                ivMarker.setMarkerSelectedSize()
            } else {
                ivMarker.setMarkerUnselectedSize()
            }

            ivMarker.setImageDrawable(ContextCompat.getDrawable(context, iconResId))
        }

        pinBinding.root
    }

    /**
     * Route and map place layer items: each branch fills a view, and the single conversion at the
     * end produces the Bitmap.
     */
    private suspend fun createPlaceLayerItemMarker(markerItem: PlaceLayerItem): Bitmap {
        // 마커생성
        val markerView = when (markerItem) {
            // 목적지 / 출발지 / 경유지 등
            is PlaceLayerItem.DefaultItem -> {
                createRouteMarker(markerItem)
            }

            is PlaceLayerItem.FuelItem -> {
                createSearchPinMarker(markerItem)
            }

            is PlaceLayerItem.PoiItem -> {
                // The POI's name and a type-dependent sub text from getPoiSubText are passed
                // along; only the restaurant marker displays them.
                val poiType = markerItem.searchResultItem.poiType
                createRoutePoiMarker(
                    markerItem.searchResultItem.attribute,
                    markerItem.isSelected,
                    markerItem.searchResultItem.isTService,
                    poiType,
                    markerItem.searchResultItem.name,
                    getPoiSubText(markerItem.searchResultItem),
                )
            }
            // CCTV
            is PlaceLayerItem.CctvItem -> {
                createCctvMarker(markerItem)
            }
            // 사고/공사/통제/기상
            is PlaceLayerItem.RoadEventItem -> {
                createYugoMarker(markerItem)
            }

            is PlaceLayerItem.BatteryItem -> {
                createBatteryMarker(markerItem)
            }
        }
        return getBitmapForKakaoMap(markerView)
    }

    /**
     * Shows the remaining battery as text plus a progress ring.
     */
    private fun createBatteryMarker(markerItem: PlaceLayerItem.BatteryItem): View {
        batteryBinding.tvBattery.text = markerItem.remainBattery.toString() + "%"
        // The value is divided by 100 to get a fraction; for example a remainBattery of 45 shows
        // "45%" and a progress of 0.45.
        batteryBinding.cvBattery.setProgress(markerItem.remainBattery / 100f)
        return batteryBinding.root
    }

    /**
     * Road-event pins: a size chosen by selection, then one icon per event type, drawn on the
     * shared pinBinding.
     */
    private fun createYugoMarker(markerItem: PlaceLayerItem.RoadEventItem): View = markerItem.run {
        val resId = DrawableIds.ic_pin_59_default
        val resId2 = DrawableIds.ic_pin_60_default
        val resId3 = DrawableIds.ic_pin_62_default
        val resId4 = DrawableIds.ic_pin_58_default
        // Width and height come from the same dimension, so the pin is square; it is truncated to
        // whole pixels by toInt.
        if (isSelected) {
            pinBinding.ivMarker.apply {
                val lp = layoutParams
                lp.width = context.resources.getDimension(DimensionResources.map_marker_yugo_size_selected).toInt()
                lp.height = context.resources.getDimension(DimensionResources.map_marker_yugo_size_selected).toInt()
                setLayoutParams(lp)
            }
        } else {
            pinBinding.ivMarker.apply {
                val lp = layoutParams
                lp.width = context.resources.getDimension(DimensionResources.map_marker_yugo_size_default).toInt()
                lp.height = context.resources.getDimension(DimensionResources.map_marker_yugo_size_default).toInt()
                setLayoutParams(lp)
            }
        }

        // The when is exhaustive over RoadEventType: accident uses resId, construction resId2,
        // control resId4 and weather resId3.
        pinBinding.ivMarker.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                when (type) {
                    PlaceLayerItem.RoadEventItem.RoadEventType.YUGO_ACCIDENT -> {
                        resId
                    }

                    PlaceLayerItem.RoadEventItem.RoadEventType.YUGO_CONSTRUCTION -> {
                        resId2
                    }

                    PlaceLayerItem.RoadEventItem.RoadEventType.YUGO_CONTROL -> {
                        resId4
                    }

                    PlaceLayerItem.RoadEventItem.RoadEventType.YUGO_WEATHER -> {
                        resId3
                    }
                }
            )
        )
        pinBinding.root
    }

    /**
     * CCTV pins on place layers: a square size chosen by selection, then the CCTV icon.
     */
    private fun createCctvMarker(markerItem: PlaceLayerItem.CctvItem): View = markerItem.run {
        pinBinding.ivMarker.apply {
            val lp = getLayoutParams()
            // Despite its name, resId holds a pixel size read from dimension resources, not a
            // resource id.
            val resId = context.resources.getDimension(if (markerItem.isSelected) DimensionResources.map_marker_cctv_size_selected else DimensionResources.map_marker_cctv_size).toInt()
            lp.height = resId
            lp.width = resId
            setLayoutParams(lp)
        }
        pinBinding.ivMarker.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.ic_pin_cctv))
        pinBinding.root
    }

    /**
     * Route points: the destination gets the parking-pass view, and every other point gets a pin
     * icon on pinBinding.
     */
    private fun createRouteMarker(markerItem: PlaceLayerItem.DefaultItem): View {
        // 목적지
        if (markerItem.type == PlaceLayerItem.DefaultItem.RoutePointType.DESTINATION) {
            // Returning here means the destination never uses pinBinding.
            return createParkingMarker(markerItem)
        }

        // 목적지 외 지점
        val resID = when (markerItem.type) {
            PlaceLayerItem.DefaultItem.RoutePointType.START -> {
                DrawableIds.ic_route_pin_start
            }

            PlaceLayerItem.DefaultItem.RoutePointType.DESTINATION -> {
                DrawableIds.ic_route_pin_destination
            }

            PlaceLayerItem.DefaultItem.RoutePointType.WAYPOINT1 -> {
                DrawableIds.ic_route_pin_waypoint_1
            }

            PlaceLayerItem.DefaultItem.RoutePointType.WAYPOINT2 -> {
                DrawableIds.ic_route_pin_waypoint_2
            }

            PlaceLayerItem.DefaultItem.RoutePointType.WAYPOINT3 -> {
                DrawableIds.ic_route_pin_waypoint_3
            }

            PlaceLayerItem.DefaultItem.RoutePointType.BRANCH -> {
                DrawableIds.ic_route_pin_branch
            }
        }
        // The icon is set before the size; both are rewritten every call because pinBinding is
        // shared with the other pin builders.
        pinBinding.ivMarker.setImageDrawable(ContextCompat.getDrawable(context, resID))
        // Non-selected route points use the medium size, not the unselected size used by search
        // pins.
        if (markerItem.isSelected) {
            pinBinding.ivMarker.setMarkerSelectedSize()
        } else {
            pinBinding.ivMarker.setMarkerMediumSize()
        }
        return pinBinding.root
    }

    /**
     * Route POI markers: fuel types show route prices, parking shows price or logo, EV shows
     * charger counts, marts and convenience stores show logos, restaurants show the saved count,
     * and the rest show a plain pin.
     */
    private suspend fun createRoutePoiMarker(
        attribute: StationAttribute?,
        isSelected: Boolean,
        isTService: Boolean,
        type: PlaceCategory2,
        content: String,
        subText: String,
    ): View {
        // Every branch gets its fallback icon from getFuelIconRes, which is the only icon table
        // here with a RESTAURANT entry.
        return when (type) {
            PlaceCategory2.GAS_STATION -> createRouteFuelMarker(
                attribute, isSelected, getFuelIconRes(type, isSelected, isTService), type
            )

            PlaceCategory2.LPG_STATION -> createRouteFuelMarker(
                attribute, isSelected, getFuelIconRes(type, isSelected, isTService), type
            )

            PlaceCategory2.PARKING_LOT -> {
                createParkingPoiMarker(attribute, isSelected, isTService, getFuelIconRes(type, isSelected, isTService))
            }

            PlaceCategory2.EV_STATION -> {
                // EV stations take the bubble with charger availability text, built by
                // createChargerMarker.
                createChargerMarker(attribute, isSelected, isTService, getFuelIconRes(type, isSelected, isTService))
            }

            PlaceCategory2.MART -> {
                createLogoMarker(isSelected, attribute, getFuelIconRes(type, isSelected, isTService))
            }

            PlaceCategory2.CONVENIENCE -> {
                createLogoMarker(isSelected, attribute, getFuelIconRes(type, isSelected, isTService))
            }

            PlaceCategory2.RESTAURANT -> {
                // content is the POI name and subText is the text from getPoiSubText, which for a
                // restaurant is the saved count.
                createFavoriteMarker(isSelected, attribute, getFuelIconRes(type, isSelected, isTService), content, subText)
            }

            else -> {
                createPinView(isSelected, isTService, getFuelIconRes(type, isSelected, isTService))
            }
        }
    }

    // 저장 수를 표시하는 음식점 마커
    private suspend fun createFavoriteMarker(
        isSelected: Boolean,
        attribute: StationAttribute?,
        iconResId: Int,
        name: String,
        info: String,
    ): View {
        // Fills the two-line restaurant pin: logo or fallback icon, a shortened name, the count
        // text and a selection-dependent background.
        val binding = favoriteBinding
        // A missing attribute or logo URL is turned into an empty string, so a request is still
        // made; a null result falls back to iconResId.
        val drawable = loadDrawable(attribute?.brandLogoUrl ?: "")
        if (drawable != null) {
            binding.icon.setImageDrawable(drawable)
        } else {
            binding.icon.setImageResource(iconResId)
        }
        // getEllipsizeStr(10) limits the name before display.
        binding.tvName.text = name.getEllipsizeStr(10)
        binding.tvFavoriteCount.text = info
        // The background and both text colors change together, so white text is always on the
        // selected background.
        binding.root.setBackgroundResource(
            if (isSelected) DrawableResources.navi_img_pin_2linetext_on else DrawableResources.navi_img_pin_2linetext_off
        )
        if (isSelected) {
            binding.tvName.setTextColor(context.getColor(ColorRes.white))
            binding.tvFavoriteCount.setTextColor(context.getColor(ColorRes.white))
        } else {
            binding.tvName.setTextColor(context.getColor(ColorRes.neutral1))
            binding.tvFavoriteCount.setTextColor(context.getColor(ColorRes.primary1))
        }
        return binding.root
    }

    /**
     * Same icon table as getCategoryIconRes, except that it takes plain arguments and maps
     * RESTAURANT to ic_near_restaurant_blue.
     */
    private fun getFuelIconRes(type: PlaceCategory2, isSelected: Boolean, isTService: Boolean): Int = when (type) {
        PlaceCategory2.GAS_STATION -> DrawableIds.ic_14_oil_fill
        PlaceCategory2.LPG_STATION -> DrawableIds.ic_14_lpg_fill
        PlaceCategory2.PARKING_LOT -> if (isTService) DrawableResources.navi_ic_24_parking_t else DrawableResources.navi_ic_24_parking_fill
        PlaceCategory2.EV_STATION -> if (isTService) DrawableResources.navi_ic_24_charge_t else DrawableResources.navi_ic_24_charge_blue
        PlaceCategory2.MART -> if (isSelected) DrawableIds.ic_20_mart_fill else DrawableIds.ic_16_mart_fill
        PlaceCategory2.CONVENIENCE -> if (isSelected) DrawableIds.ic_20_cvs_fill else DrawableIds.ic_16_cvs_fill
        PlaceCategory2.RESTAURANT -> Drawables.ic_near_restaurant_blue
        else -> {
            if (isSelected) DrawableResources.navi_ic_pin_normal_selected else DrawableResources.navi_ic_pin_normal
        }
    }

    /**
     * Category-search fuel marker: a price bubble when the station has price text for this
     * category, otherwise a brand logo marker.
     */
    private suspend fun createFuelMarker(
        attribute: StationAttribute?, isSelected: Boolean, iconResId: Int, placeCategory: PlaceCategory2
    ): View {
        // Any null attribute or a null or empty text from getFuelMarkerTxt leads to the logo
        // marker.
        val markerInfo = attribute?.getFuelMarkerTxt(placeCategory)
        if (markerInfo.isNullOrEmpty()) {
            // 정유사 로고 마커 생성
            val iconResID = if (placeCategory == PlaceCategory2.LPG_STATION) {
                DrawableIds.ic_14_lpg_fill
            } else {
                DrawableIds.ic_14_oil_fill
            }
            // The logo fallback picks its icon from placeCategory, LPG or oil, rather than using
            // the iconResId argument.
            return createLogoMarker(isSelected, attribute, iconResID)
        } else {
            //가격 정보 마커 생성
            val binding = bubbleBinding
            binding.layoutBubble.isSelected = isSelected
            binding.ivBubbleBottom.isSelected = isSelected
            binding.tvName.isSelected = isSelected
            binding.tvName.text = markerInfo
            // This branch runs only for non-empty text, so this resolves to VISIBLE; it resets the
            // shared name view in case another render left it hidden.
            binding.tvName.visibility = if (markerInfo.isNotEmpty()) View.VISIBLE else View.GONE
            binding.bg.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.navi_bg_search_marker_oval))
            // A null URL returns null without a request, and a failed load also returns null; both
            // fall back to the bundled iconResId drawable.
            var drawable = loadDrawable(attribute?.brandLogoUrl)
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(context, iconResId)
            }
            binding.icon.setImageDrawable(drawable)

            return binding.root
        }
    }

    /**
     * EV charger bubble: the icon and background depend on T-service, and the text summarises the
     * available fast and slow chargers.
     */
    private suspend fun createChargerMarker(
        attribute: StationAttribute?,
        isSelected: Boolean,
        isTService: Boolean, iconResId: Int
    ): View {
        bubbleBinding.run {
            layoutBubble.isSelected = isSelected
            ivBubbleBottom.isSelected = isSelected
            // T 전기차 충전
            if (isTService) {
                // T-service chargers always use the bundled icon and the T background and never
                // load a brand logo.
                icon.setImageResource(iconResId)
                bg.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.navi_bg_search_marker_t_oval))
            } else {
                //충전 브랜드별 로고
                val url = attribute?.brandLogoUrl
                val drawable = loadDrawable(url)
                if (drawable == null) {
                    icon.setImageResource(iconResId)
                } else {
                    icon.setImageDrawable(drawable)
                }

                // Non-T chargers use the icon background drawable instead of the oval used by the
                // fuel and parking bubbles.
                bg.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.bg_search_marker_icon_sel))
            }
        }
        // With no summary, a fixed no-information label is shown instead of counts.
        val summary = attribute?.chargerSummary
        val summaryText = if (summary == null) {
            "충전정보없음"
        } else {
            val rapidAvailable = summary.rapidAvailable
            val rapidTotal = summary.rapidTotal
            val slowAvailable = summary.slowAvailable
            val slowTotal = summary.slowTotal
            // Only the available counts are used. Example: rapid 2 and slow 0 gives "급 2대", rapid
            // 0 and slow 3 gives "완 3대", 2 and 3 gives both joined by " | ", and 0 and 0 gives the
            // all-in-use label.
            if (rapidAvailable == 0 && slowAvailable == 0) {
                "모두 사용 중"
            } else if (slowAvailable == 0) {
                "급 ${rapidAvailable}대"
            } else if (rapidAvailable == 0) {
                "완 ${slowAvailable}대"
            } else {
                "급 ${rapidAvailable}대 | 완 ${slowAvailable}대"
            }
        }
        // The text is set after the run block, so it always replaces whatever the previous bubble
        // render left.
        bubbleBinding.tvName.text = summaryText
        return bubbleBinding.root
    }

    /**
     * Route fuel bubble: the route price text, or a fixed no-price label, and a brand logo or the
     * passed icon on the icon background.
     */
    private suspend fun createRouteFuelMarker(
        attribute: StationAttribute?,
        isSelected: Boolean,
        resId: Int,
        placeCategory: PlaceCategory2,
    ): View {
        bubbleBinding.run {
            layoutBubble.isSelected = isSelected
            ivBubbleBottom.isSelected = isSelected // true/false 설정으로 색상 변환
            icon.isSelected = isSelected
            // A null attribute or a null price text both show the fixed no-price label.
            var priceStr = attribute?.getRouteFuelMarkerTxt(placeCategory) ?: "가격정보없음"

            tvName.text = priceStr
            icon.visibility = View.VISIBLE
            bg.visibility = View.VISIBLE

            // 로고 마커 표시
            var url = attribute?.brandLogoUrl
            // Without a URL no request is made; with one, a failed load still falls back to resId,
            // and both paths set the same background.
            if (url == null) {
                icon.setImageResource(resId)
                bg.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.bg_search_marker_icon_sel))
            } else {
                var drawable = loadDrawable(url)
                if (drawable == null) {
                    icon.setImageResource(resId)
                } else {
                    icon.setImageDrawable(drawable)
                }

                bg.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.bg_search_marker_icon_sel))
            }
        }

        return bubbleBinding.root
    }

    /*
    * 목적지 주차권 마커
    * */
    private fun createParkingMarker(markerItem: PlaceLayerItem.DefaultItem): View = parkingPassBinding.run {
        // A null parkingType hides the pass image with GONE; otherwise the image matching the
        // parking type is set and shown.
        markerItem.parkingType?.let {
            ivMarkerParkingPass.setImageResource(
                when (it) {
                    PlaceLayerItem.DefaultItem.ParkingType.PARKING_PASS -> DrawableIds.bubble_parking_pass
                    PlaceLayerItem.DefaultItem.ParkingType.PARKING_SALE -> DrawableIds.bubble_parking_sale
                    PlaceLayerItem.DefaultItem.ParkingType.PARKING_SEARCH -> DrawableIds.bubble_parking_search
                }
            )
            ivMarkerParkingPass.visibility = View.VISIBLE
        } ?: run {
            ivMarkerParkingPass.visibility = View.GONE
        }
        // The goal pin size follows selection, selected or medium, and is rewritten on every call
        // because this binding is reused.
        markerItem.run {
            if (isSelected) {
                ivMarkerGoal.setMarkerSelectedSize()
            } else {
                ivMarkerGoal.setMarkerMediumSize()
            }
        }
        root
    }

    /**
     * 검색 POI 핀 마커
     * */
    private suspend fun createSearchPinMarker(markerItem: PlaceLayerItem.FuelItem): View {
        // Search route pins work in three cases: a parking lot with content shows the text
        // container with a badge; a parking lot without content shows only a pin image and returns
        // early; any other type shows the text container with a badge.
        val view = searchMarkerView

        val contView = view.findViewById<ConstraintLayout>(ViewIds.search_marker_cont)
        val badgeView = view.findViewById<AppCompatTextView>(ViewIds.search_marker_badge)
        val parkingImg = view.findViewById<AppCompatImageView>(ViewIds.search_marker_parking_img)
        val parkingImgSelected = view.findViewById<AppCompatImageView>(ViewIds.search_marker_parking_img_selected)

        // 주차장 - 컨텐츠가 있을 경우
        if (markerItem.poiType == PlaceCategory2.PARKING_LOT.name && !markerItem.content.isNullOrEmpty()) {
            contView.visibility = View.VISIBLE

            // The badge shows isLowest first; isRecommend is shown only when isLowest is false,
            // and with neither the badge is hidden.
            if (markerItem.isLowest) {
                badgeView.text = "경로최저"
                badgeView.visibility = View.VISIBLE
            } else if (markerItem.isRecommend) {
                badgeView.text = "추천"
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }

            parkingImg.visibility = View.GONE
            parkingImgSelected.visibility = View.GONE

        } else {
            // 주차장 핀
            if (markerItem.poiType == PlaceCategory2.PARKING_LOT.name) {
                // The T-parking flag picks both the normal and the selected image, and selection
                // then decides which of the two is visible.
                if (markerItem.isTParking) {
                    parkingImg.setImageResource(Drawables.pin_img_tparking)
                    parkingImgSelected.setImageResource(Drawables.pin_img_tparking_selected)
                } else {
                    parkingImg.setImageResource(Drawables.pin_img_parking)
                    parkingImgSelected.setImageResource(Drawables.pin_img_parking_selected)
                }

                contView.visibility = View.GONE
                badgeView.visibility = View.GONE

                if (markerItem.isSelected) {
                    parkingImg.visibility = View.GONE
                    parkingImgSelected.visibility = View.VISIBLE
                } else {
                    parkingImg.visibility = View.VISIBLE
                    parkingImgSelected.visibility = View.GONE
                }

                // Returning here skips the background, icon and text setup below, so those views
                // keep whatever the last text render left while the container is hidden.
                return view
            } else {
                // poiType is compared with enum names, so any string that matches no
                // PlaceCategory2 name lands here with the text layout.
                contView.visibility = View.VISIBLE

                if (markerItem.isLowest) {
                    badgeView.text = "경로최저"
                    badgeView.visibility = View.VISIBLE
                } else if (markerItem.isRecommend) {
                    badgeView.text = "추천"
                    badgeView.visibility = View.VISIBLE
                } else {
                    badgeView.visibility = View.GONE
                }

                parkingImg.visibility = View.GONE
                parkingImgSelected.visibility = View.GONE
            }
        }

        // 컨테이너 배경(핀 background)
        val contBackgroundResource = if (markerItem.isSelected) {
            // A non-empty info line selects the two-line background; selection switches between
            // the on and off variants.
            if (markerItem.info.isNotEmpty()) DrawableResources.navi_img_pin_2linetext_on else DrawableIds.img_pin_text_on
        } else {
            if (markerItem.info.isNotEmpty()) Drawables.img_pin_2linetext_off else Drawables.img_pin_text_off
        }
        contView.setBackgroundResource(contBackgroundResource)

        val imageBgView = view.findViewById<ConstraintLayout>(ViewIds.search_marker_image_bg)
        // The icon backing is navy for T items and white otherwise, whatever the category.
        val tintColor = if (markerItem.isTParking) Drawables.shape_search_img_navy else Drawables.shape_search_img_white
        imageBgView.setBackgroundResource(tintColor)

        val imageView = view.findViewById<AppCompatImageView>(ViewIds.search_marker_image)
        // T items of parking or EV type use a fixed T icon and never load imageUrl.
        if (markerItem.isTParking && (markerItem.poiType == PlaceCategory2.PARKING_LOT.name || markerItem.poiType == PlaceCategory2.EV_STATION.name)) {
            val iconDrawable = when {
                markerItem.poiType == PlaceCategory2.PARKING_LOT.name -> Drawables.ic_24_parking_t
                markerItem.poiType == PlaceCategory2.EV_STATION.name -> DrawableResources.navi_ic_24_charge_t
                else -> Drawables.ic_24_oil_blue
            }
            imageView.setImageResource(iconDrawable)
        } else {
            // An empty imageUrl makes no request; a failed load is treated the same and falls back
            // to the category's default icon.
            val drawable = if (markerItem.imageUrl.isNotEmpty()) loadDrawable(markerItem.imageUrl) else null
            if (drawable != null) {// 커스텀 아이콘 적용
                imageView.setImageDrawable(drawable)
            } else {// 카테고리별 기본 아이콘을 적용한다.
                imageView.setImageResource(
                    when (markerItem.poiType) {
                        PlaceCategory2.GAS_STATION.name -> Drawables.ic_24_oil_blue
                        PlaceCategory2.LPG_STATION.name -> Drawables.ic_24_lpg_blue
                        PlaceCategory2.EV_STATION.name -> DrawableResources.navi_ic_24_charge_blue
                        PlaceCategory2.PARKING_LOT.name -> Drawables.ic_24_parking_fill
                        PlaceCategory2.RESTAURANT.name -> Drawables.ic_24_restaurant_fill
                        else -> Drawables.ic_24_oil_blue
                    }
                )
            }
        }

        val searchMarkerText = view.findViewById<AppCompatTextView>(ViewIds2.search_marker_text)
        val dividerContent = view.findViewById<View>(ViewIds2.divider_content)
        val searchMarkerText2 = view.findViewById<AppCompatTextView>(ViewIds2.search_marker_text2)

        val contentText = when (markerItem.poiType) {
            // Parking content is shortened by getEllipsizeStr(10), fuel and EV content shows a
            // fixed fallback label when null, and other types show their content as is, null
            // included.
            PlaceCategory2.PARKING_LOT.name -> markerItem.content?.getEllipsizeStr(10) ?: "가격정보없음"
            PlaceCategory2.GAS_STATION.name -> markerItem.content ?: "가격정보없음"
            PlaceCategory2.LPG_STATION.name -> markerItem.content ?: "가격정보없음"
            PlaceCategory2.EV_STATION.name -> markerItem.content ?: "충전정보없음"
            else -> markerItem.content
        }
        searchMarkerText.text = contentText

        // Real content is bold and a fallback label or null content is normal weight; the second
        // text follows the same rule even when it is hidden.
        if (markerItem.content == null) {
            searchMarkerText.setTypeface(null, Typeface.NORMAL)
            searchMarkerText2.setTypeface(null, Typeface.NORMAL)

        } else {
            searchMarkerText.setTypeface(null, Typeface.BOLD)
            searchMarkerText2.setTypeface(null, Typeface.BOLD)
        }

        // A null or empty content2 hides the divider and the second text together.
        if (markerItem.content2.isNullOrEmpty()) {
            dividerContent.visibility = View.GONE
            searchMarkerText2.visibility = View.GONE

        } else {
            searchMarkerText2.text = markerItem.content2
            dividerContent.visibility = View.VISIBLE
            searchMarkerText2.visibility = View.VISIBLE
        }

        // info && content 텍스트 컬러
        val contentTextColor = if (markerItem.isSelected) ColorRes.white else ColorRes.neutral1
        // Both content texts share one color: white when selected, neutral1 otherwise.
        val textColor = searchMarkerText.context.getColor(contentTextColor)
        searchMarkerText.setTextColor(textColor)
        searchMarkerText2.setTextColor(textColor)

        val searchMarkerInfo = view.findViewById<AppCompatTextView>(ViewIds.search_marker_info)
        val infoTextColor = if (markerItem.isSelected) ColorRes.white else ColorRes.primary1
        val textInfoColor = searchMarkerInfo.context.getColor(infoTextColor)
        searchMarkerInfo.setTextColor(textInfoColor)

        // The info line uses primary1 when unselected and is hidden with GONE when empty, which
        // matches the one-line background picked above.
        if (markerItem.info.isNotEmpty()) {
            searchMarkerInfo.visibility = View.VISIBLE
            searchMarkerInfo.text = markerItem.info
        } else {
            searchMarkerInfo.visibility = View.GONE
        }

        return view
    }

    /**
     * The first matching type wins, in the order written; an item of none of these types yields
     * null, and VerticalPlace always goes to createPinMarker.
     */
    override suspend fun getMarkerBitmap(markerItem: MapPlaceItem): Bitmap? = when (markerItem) {
        is LayerPlace -> createPlaceMarker(markerItem)
        is MapLayerItem -> createBitmapForMarkerItem(markerItem)
        is SearchLayer -> createMarkerBitmap(markerItem)
        is PlaceLayerItem -> createPlaceLayerItemMarker(markerItem)
        is VerticalPlace -> createPinMarker(markerItem)
        else -> null
    }

    /**
     * The view is converted only when a builder ran; unsupported items give null without touching
     * any binding.
     */
    override fun getInfoWindowBitmap(infoWindowItem: MapItem): Bitmap? = when (infoWindowItem) {
        is MapRouteItem.RoadItem -> createRoadNameInfoView(infoWindowItem)
        is MapRouteItem.RouteTimeItem -> createRouteIndexInfoView(infoWindowItem)
        is MapRouteItem.RouteTrafficItem -> createRouteInfoWindow(infoWindowItem)
        else -> null
    }?.let { getBitmapForKakaoMap(it) }

    /**
     * Delegates to the interface's own clear.
     */
    override fun clear() = super.clear()

    /**
     * Collapsed items show the pin icon on the cluster binding; expanded ones fill the circle
     * binding with icon, name, tag and description. A VerticalPlace that is not a
     * VerticalPlaceItem renders only the cluster image view, with whatever drawable it currently
     * holds.
     */
    private suspend fun createPinMarker(markerItem: VerticalPlace): Bitmap = (markerItem as? VerticalPlace.VerticalPlaceItem)?.run {
        // In both states a failed or null icon URL yields a null drawable, which clears the image
        // instead of keeping the previous one.
        if (!expanded) {
            var drawable = loadDrawable(pinIconUrl)
            clusterPinBinding.ivMarker.setImageDrawable(drawable)
            getBitmapForKakaoMap(clusterPinBinding.root)
        } else {
            var drawable = loadDrawable(circleIconUrl)
            val binding = circlePinBinding
            binding.icon.setImageDrawable(drawable)
            binding.tvName.text = mapPlaceInfo.name
            // The tag background takes tagColor or the default color string; Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse.
            if (tagText != null) {
                binding.tagText.text = tagText
                binding.tagText.visibility = View.VISIBLE
                // shape 배경의 색상 설정
                binding.tagText.background = context.getDrawable(DrawableResources.navi_bg_round_r4_pri5)?.apply {
                    (this as? GradientDrawable)?.setColor(Color.parseColor(tagColor ?: "#066AEB"))
                }
            } else {
                binding.tagText.visibility = View.GONE
            }
            // The name is bold only when a description line is shown under it.
            if (description != null) {
                binding.tvName.setTextBold(true)
                binding.tvDesc.text = description
                binding.tvDesc.visibility = View.VISIBLE
            } else {
                binding.tvName.setTextBold(false)
                binding.tvDesc.visibility = View.GONE
            }
            getBitmapForKakaoMap(circlePinBinding.root)
        }
    } ?: getBitmapForKakaoMap(clusterPinBinding.ivMarker)

    /**
     * The four tail images use INVISIBLE rather than GONE, so each keeps its layout space and the
     * bubble's size does not depend on the alignment.
     */
    private fun createRoadNameInfoView(infoWindowItem: MapRouteItem.RoadItem): View {
        /**
         *  RightTop -> 좌측 하단 표시 RightBottom -> 좌측 상단 표시 LeftBottom -> 우측 상단 표시 LeftTop -> 우측 하단 표시  */
        val roadPin = infoWindowItem.roadPin

        roadNameBinding.let { binding ->
            binding.markerRoadName.text = infoWindowItem.name
            // Any other alignment falls into the empty else, which leaves the tails as the
            // previous call set them.
            when (roadPin) {
                PinAlignment.LeftTop -> {
                    binding.tailRightBottom.visibility = View.VISIBLE
                    binding.tailLeftBottom.visibility = View.INVISIBLE
                    binding.tailRightTop.visibility = View.INVISIBLE
                    binding.tailLeftTop.visibility = View.INVISIBLE
                }

                PinAlignment.RightTop -> {
                    binding.tailRightBottom.visibility = View.INVISIBLE
                    binding.tailLeftBottom.visibility = View.VISIBLE
                    binding.tailRightTop.visibility = View.INVISIBLE
                    binding.tailLeftTop.visibility = View.INVISIBLE
                }

                PinAlignment.LeftBottom -> {
                    binding.tailRightBottom.visibility = View.INVISIBLE
                    binding.tailLeftBottom.visibility = View.INVISIBLE
                    binding.tailRightTop.visibility = View.VISIBLE
                    binding.tailLeftTop.visibility = View.INVISIBLE
                }

                PinAlignment.RightBottom -> {
                    binding.tailRightBottom.visibility = View.INVISIBLE
                    binding.tailLeftBottom.visibility = View.INVISIBLE
                    binding.tailRightTop.visibility = View.INVISIBLE
                    binding.tailLeftTop.visibility = View.VISIBLE
                }

                else -> {}
            }

            return binding.root
        }
    }

    /**
     * Fills the numbered route time bubble: a background by alignment and selection, then the time
     * and index texts.
     */
    private fun createRouteIndexInfoView(infoWindowItem: MapRouteItem.RouteTimeItem): View {
        val roadPin = infoWindowItem.roadPin
        val binding = routeIndexBinding

        // Only LeftBottom uses the right-side bubble; RightBottom, RightTop and every other
        // alignment use the left-side one.
        val backgroundResId = when (roadPin) {
            PinAlignment.RightBottom -> if (infoWindowItem.isSelected) DrawableIds.bubble_bg_route_left else DrawableIds.bubble_bg_route_left_off
            PinAlignment.RightTop -> if (infoWindowItem.isSelected) DrawableIds.bubble_bg_route_left else DrawableIds.bubble_bg_route_left_off
            PinAlignment.LeftBottom -> if (infoWindowItem.isSelected) DrawableIds.bubble_bg_route_right else DrawableIds.bubble_bg_route_right_off
            else -> if (infoWindowItem.isSelected) DrawableIds.bubble_bg_route_left else DrawableIds.bubble_bg_route_left_off
        }
        binding.root.setBackgroundResource(backgroundResId)

        // The index frame's selected state and the time color follow isSelected, while the index
        // text is always white.
        binding.flIndex.isSelected = infoWindowItem.isSelected
        binding.tvTime.textColorRes(if (infoWindowItem.isSelected) ColorRes.cool else ColorRes.blue_gray_300)
        binding.tvTime.text = infoWindowItem.name

        binding.tvIndex.text = infoWindowItem.index.toString()
        binding.tvIndex.textColorRes(ColorRes.white)

        return binding.root
    }

    /**
     * Sub text for route POIs: EV stations show their distance through toDistStr, restaurants show
     * the saved count with a null count shown as 0, and every other type gets an empty string.
     */
    private fun getPoiSubText(poi: PoiItem.Poi): String {
        return when (poi.poiType) {
            PlaceCategory2.EV_STATION -> poi.distance.toDistStr()
            PlaceCategory2.RESTAURANT -> {
                val count = poi.count
                "저장 ${count ?: 0}"
            }

            else -> ""
        }
    }

    /**
     * Places the traffic info bubble by alignment: the left background is shifted left and down by
     * the padding, and the right background right and up.
     */
    private fun createRouteInfoWindow(infoWindowItem: MapRouteItem.RouteTrafficItem): View {
        val infoWindowType = infoWindowItem.roadPin
        // The offset is 2 dp converted to pixels by dpToPx.
        val padding = context.dpToPx(2f).toFloat()
        routeInfoBinding.let { binding ->
            when(infoWindowType){
                // The else branch repeats this left placement, so every alignment except
                // LeftBottom uses it.
                PinAlignment.RightTop -> { // 좌측 하단
                    binding.bgInfo.setBackgroundResource(DrawableIds.bubble_info_route_left)
                    binding.bgInfo.translationX = -padding
                    binding.bgInfo.translationY = padding
                }

                PinAlignment.LeftBottom -> { // 우측 상단
                    binding.bgInfo.setBackgroundResource(DrawableIds.bubble_info_route_right)
                    binding.bgInfo.translationX = padding
                    binding.bgInfo.translationY = -padding
                }
                else -> { // 좌측 하단
                    binding.bgInfo.setBackgroundResource(DrawableIds.bubble_info_route_left)
                    binding.bgInfo.translationX = -padding
                    binding.bgInfo.translationY = padding
                }
            }
            binding.tvInfo.text = infoWindowItem.name

            return binding.root
        }
    }

    // 이미지 URL 로드 (메모리/디스크 캐시 사용)
    private suspend fun loadDrawable(imageUrl: String?): Drawable? {
        // A null URL returns at once without building a request.
        if (imageUrl == null) {
            return null
        }
        // allowHardware(false) avoids hardware bitmaps, which a software Canvas cannot draw;
        // ARGB_8888 requests full-color bitmaps, and both caches stay enabled so repeated logos do
        // not reload.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .allowHardware(false)
            .build()
        // execute suspends until the request completes; any result other than SuccessResult
        // becomes null, which every caller treats as the signal to use a bundled drawable.
        return (imageLoader.execute(request) as? SuccessResult)?.drawable
    }

    /**
     * Sets the medium pin size from dimension resources, truncated to whole pixels; the view must
     * already have layout params, which the inflated children here get from their parent.
     */
    private fun View.setMarkerMediumSize() {
        val params = layoutParams
        params.width = context.resources.getDimension(DimensionResources.map_marker_pin_medium_width).toInt()
        params.height = context.resources.getDimension(DimensionResources.map_marker_pin_medium_height).toInt()
        layoutParams = params
    }

    /**
     * Selected pin size; writing the params back makes the view request a new layout before the
     * next render.
     */
    private fun View.setMarkerSelectedSize() {
        val params = layoutParams
        params.width = context.resources.getDimension(DimensionResources.map_marker_pin_selected_width).toInt()
        params.height = context.resources.getDimension(DimensionResources.map_marker_pin_selected_height).toInt()
        layoutParams = params
    }

    /**
     * Unselected pin size, used for search pins and default markers; route points use the medium
     * size instead.
     */
    private fun View.setMarkerUnselectedSize() {
        val params = layoutParams
        params.width = context.resources.getDimension(DimensionResources.map_marker_pin_unselected_width).toInt()
        params.height = context.resources.getDimension(DimensionResources.map_marker_pin_unselected_height).toInt()
        layoutParams = params
    }
}

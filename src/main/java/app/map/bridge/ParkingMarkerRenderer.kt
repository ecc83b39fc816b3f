/*
 * Turns the five parking marker types into map bitmaps. getMarkerBitmap picks a binder by marker
 * type, the binder fills one of five lazily inflated view bindings, and the filled root view goes
 * to getBitmapForKakaoMap from MapBitmapProvider. Each binding is inflated once and reused for
 * every marker of its kind, so each bind overwrites what the previous marker left in the view.
 * Every field that can change therefore has to be set or hidden on each call. The two bubble
 * binders share the same price-selection and layout rules and differ only in binding and badge
 * backgrounds.
 */
package app.map.bridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import app.design.ColorRes
import app.map.bitmap.MapBitmapProvider
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.util2.reduceLimit
import app.util2.toParkingPriceFormat
import binding.BubbleBinding
import binding.ParkingBubbleBinding
import binding.PartnerAltBinding
import binding.PartnerPinBinding
import binding.PinBinding
import mapitem.MapItem
import java.util.concurrent.ConcurrentHashMap
import map.layer2.MapPlaceItem
import parking.map.ParkingCenterMarker
import parking.map.ParkingLotClickMarker
import parking.map.ParkingLotLocalClickMarker
import parking.map.ParkingLotLocalMarker
import parking.map.ParkingLotMarker
import parking3.ParkingLot

// 주차 마커 종류별로 뷰를 그려 지도용 비트맵으로 만든다.
class ParkingMarkerRenderer(
    override val context: Context,
) : MapBitmapProvider {

    /**
     * Required by MapBitmapProvider; nothing in this class reads or writes it.
     */
    override val bitmapCacheMap = ConcurrentHashMap<String, Bitmap>()

    /**
     * Inflated on first use with no parent view; the same detached view is reused for every bitmap
     * of its kind.
     */
    private val pinBinding by lazy { PinBinding.inflate(LayoutInflater.from(context), null, false) }
    private val partnerPinBinding by lazy { PartnerPinBinding.inflate(LayoutInflater.from(context), null, false) }

    private val partnerAltBinding by lazy { PartnerAltBinding.inflate(LayoutInflater.from(context), null, false) }

    private val parkingBubbleBinding by lazy { ParkingBubbleBinding.inflate(LayoutInflater.from(context), null, false) }

    private val bubbleBinding by lazy { BubbleBinding.inflate(LayoutInflater.from(context), null, false) }


    /**
     * The center marker uses the pin layout as inflated, with no per-item data.
     */
    private val pinBindingView: View get() = pinBinding.root

    /**
     * Info windows are never drawn by this provider.
     */
    override fun getInfoWindowBitmap(infoWindowItem: MapItem): Bitmap? = null

    /**
     * Any other marker type gives null, so no bitmap is drawn for it.
     */
    override suspend fun getMarkerBitmap(markerItem: MapPlaceItem): Bitmap? {
        return when (markerItem) {
            is ParkingCenterMarker -> getBitmapForKakaoMap(pinBindingView)

            is ParkingLotMarker -> getBitmapForKakaoMap(bindParkingBubble(markerItem))

            is ParkingLotClickMarker -> getBitmapForKakaoMap(bindTicketBubble(markerItem))

            is ParkingLotLocalMarker -> getBitmapForKakaoMap(bindPartnerPinAlt(markerItem))

            is ParkingLotLocalClickMarker -> getBitmapForKakaoMap(bindPartnerPin(markerItem))

            else -> null
        }
    }

    /**
     * The clicked local marker uses partnerAltBinding tinted with primary2. SRC_IN keeps the
     * image's alpha shape and replaces its colors with the tint.
     */
    private fun bindPartnerPin(item: ParkingLotLocalClickMarker): View {
        val primary2Color = androidx.core.content.ContextCompat.getColor(context, ColorRes.primary2)
        partnerAltBinding.run {
            imgPartner.setColorFilter(primary2Color, PorterDuff.Mode.SRC_IN)
        }

        return partnerAltBinding.root
    }

    /**
     * The unclicked local marker uses partnerPinBinding tinted with primary1.
     */
    private fun bindPartnerPinAlt(item: ParkingLotLocalMarker): View {
        val primary1Color = androidx.core.content.ContextCompat.getColor(context, ColorRes.primary1)
        partnerPinBinding.run {
            imgPartner.setColorFilter(primary1Color, PorterDuff.Mode.SRC_IN)
        }


        return partnerPinBinding.root
    }

    /**
     * Fills the shared bubble for one lot. When no item qualifies, both price layouts are hidden.
     */
    private fun bindParkingBubble(item: ParkingLotMarker): View {

        val showTicketMode = item.filter.isTicket()
        val isPartnership = item.parkingLot.isPartnership
        val hasFreeParking = item.parkingLot.freeParkingInfo != null

        // Ticket mode shows the first item of the ticket-priority list that is neither a
        // SeasonItem nor a GarriVex PriceItem; otherwise the first season-priority item is shown.
        // An empty result means no price is shown. Example: if the ticket list starts with a
        // SeasonItem followed by a time PriceItem, ticket mode shows the time PriceItem.
        val displayItem = if (showTicketMode)
            item.parkingLot.sortedItemsPriorityTicket.filter {
                it !is ParkingLot.SeasonItem && !(it is ParkingLot.PriceItem && it.isGarriVex())
            }.firstOrNull()
        else
            item.parkingLot.sortedItemsPrioritySeason.firstOrNull()

        // isGarriVex is true for SeasonItem, GarriVex PriceItem and NonPartnershipSeasonItem. In
        // ticket mode the first two are filtered out above, so only a NonPartnershipSeasonItem can
        // set it there.
        displayItem?.let { price ->
            val isGarriVex =
                price is ParkingLot.SeasonItem
                        || (price is ParkingLot.PriceItem && price.isGarriVex())
                        || price is ParkingLot.NonPartnershipSeasonItem
            // 정기권이거나 시간제가 아닌 요금이면 티켓 레이아웃을 보여준다.
            val isTicketLayout = price is ParkingLot.SeasonItem || (price is ParkingLot.PriceItem && !price.isTimePrice())

            // Time layout: reached by time PriceItems and by any item that is neither a SeasonItem
            // nor a PriceItem, such as NonPartnershipSeasonItem.
            if (!isTicketLayout) {
                parkingBubbleBinding.apply {
                    layoutTicket.visibility = View.GONE
                    layoutTimeTicket.visibility = View.VISIBLE

                    textTimeTicketPrice.text = price.totalPrice.toParkingPriceFormat()

                    // The first match wins: free parking outranks partnership, which outranks
                    // GarriVex. A partnership lot with freeParkingInfo therefore shows the
                    // free-parking text.
                    val descText = when {
                        hasFreeParking -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_free_parking)
                        isPartnership -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_usable_auto)
                        isGarriVex -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_usable_season_ticket)
                        else -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_time_ticket)
                    }
                    textTimeTicketDesc.text = descText
                }

            } else {

                // Ticket layout: the displayed item is a SeasonItem or a non-time PriceItem.
                parkingBubbleBinding.apply {
                    layoutTicket.visibility = View.VISIBLE
                    layoutTimeTicket.visibility = View.GONE

                    // The season badge uses a fixed label; otherwise the badge shows the price
                    // item's trimmed name.
                    if (isGarriVex) {
                        badgeText.setBackgroundResource(DrawableIds.navi_bg_round_mugunghwa_r4)
                        badgeText.text = context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_badge_season_ticket)
                    } else {
                        badgeText.setBackgroundResource(DrawableIds.navi_bg_round_primary1_pressed_r4)
                        // Here price is always a non-time PriceItem, since a SeasonItem always
                        // sets isGarriVex.
                        val itemName = (price as? ParkingLot.PriceItem)?.displayName ?: ""
                        badgeText.text = trimBadgeSuffix(itemName, context)
                    }

                    textTicketPrice.text = price.totalPrice.toParkingPriceFormat()

                    // Counts over the whole lot, not the filtered list: non-time PriceItems plus
                    // seasonItems, with null seasonItems counting as 0. The "others" text shows
                    // this count minus the displayed item. For example, 2 non-time prices and 1
                    // season ticket show 2, and a count of 0 or 1 hides the text.
                    val nonTimePriceAmount = item.parkingLot.priceItems.filter { !it.isTimePrice() }.size
                    val totalTicketCount = nonTimePriceAmount + (item.parkingLot.seasonItems?.size ?: 0)

                    if (totalTicketCount >= 2) {
                        textTicketOthers.visibility = View.VISIBLE
                        textTicketOthers.text = context.getString(
                            NaviVerticalStringIds.navi_vertical_parking_item_bubble_other,
                            (totalTicketCount - 1).toString()
                        )
                    } else {
                        textTicketOthers.visibility = View.GONE
                    }
                }
            }
        }

        // Without this, a lot with no displayable item would keep the previous lot's layouts
        // visible in the shared binding. Their texts stay stale but hidden.
        if (displayItem == null) {
            parkingBubbleBinding.layoutTicket.visibility = View.GONE
            parkingBubbleBinding.layoutTimeTicket.visibility = View.GONE
        }

        return parkingBubbleBinding.root
    }

    /**
     * Same selection, layout and counting rules as bindParkingBubble, but drawn on bubbleBinding
     * for the clicked marker, with primary5 and primary3-pressed badge backgrounds. A change to
     * one rule has to be repeated in the other function.
     */
    private fun bindTicketBubble(item: ParkingLotClickMarker): View {

        val showTicketMode = item.filter.isTicket()
        val isPartnership = item.parkingLot.isPartnership
        val hasFreeParking = item.parkingLot.freeParkingInfo != null

        // Same ticket-mode filter as bindParkingBubble: SeasonItems and GarriVex PriceItems are
        // skipped.
        val displayItem = if (showTicketMode)
            item.parkingLot.sortedItemsPriorityTicket.filter {
                it !is ParkingLot.SeasonItem && !(it is ParkingLot.PriceItem && it.isGarriVex())
            }.firstOrNull()
        else
            item.parkingLot.sortedItemsPrioritySeason.firstOrNull()

        displayItem?.let { price ->
            val isGarriVex =
                price is ParkingLot.SeasonItem
                        || (price is ParkingLot.PriceItem && price.isGarriVex())
                        || price is ParkingLot.NonPartnershipSeasonItem
            // 정기권이거나 시간제가 아닌 요금이면 티켓 레이아웃을 보여준다.
            val isTicketLayout = price is ParkingLot.SeasonItem || (price is ParkingLot.PriceItem && !price.isTimePrice())

            if (!isTicketLayout) {
                bubbleBinding.apply {
                    layoutTicket.visibility = View.GONE
                    layoutTimeTicket.visibility = View.VISIBLE

                    textTimeTicketPrice.text = price.totalPrice.toParkingPriceFormat()

                    val descText = when {
                        hasFreeParking -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_free_parking)
                        isPartnership -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_usable_auto)
                        isGarriVex -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_usable_season_ticket)
                        else -> context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_desc_time_ticket)
                    }
                    textTimeTicketDesc.text = descText
                }

            } else {


                bubbleBinding.apply {
                    layoutTicket.visibility = View.VISIBLE
                    layoutTimeTicket.visibility = View.GONE

                    // Reached only by a SeasonItem or a non-time PriceItem. A SeasonItem always
                    // sets isGarriVex, so the else branch always has a PriceItem.
                    if (isGarriVex) {
                        badgeText.setBackgroundResource(DrawableIds.navi_bg_round_primary5_r4)
                        badgeText.text = context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_badge_season_ticket)
                    } else {
                        badgeText.setBackgroundResource(DrawableIds.navi_bg_round_primary3_pressed_r4)
                        val itemName = (price as? ParkingLot.PriceItem)?.displayName ?: ""
                        badgeText.text = trimBadgeSuffix(itemName, context)
                    }

                    textTicketPrice.text = price.totalPrice.toParkingPriceFormat()

                    // Counts all non-time prices and season items of the lot; the label shows one
                    // less, because one is already displayed.
                    val nonTimePriceAmount = item.parkingLot.priceItems.filter { !it.isTimePrice() }.size
                    val totalTicketCount = nonTimePriceAmount + (item.parkingLot.seasonItems?.size ?: 0)

                    if (totalTicketCount >= 2) {
                        textTicketOthers.visibility = View.VISIBLE
                        textTicketOthers.text = context.getString(
                            NaviVerticalStringIds.navi_vertical_parking_item_bubble_other,
                            (totalTicketCount - 1).toString()
                        )
                    } else {
                        textTicketOthers.visibility = View.GONE
                    }
                }
            }
        }

        // Clears layouts left visible by the previous marker drawn into this shared binding.
        if (displayItem == null) {
            bubbleBinding.layoutTicket.visibility = View.GONE
            bubbleBinding.layoutTimeTicket.visibility = View.GONE
        }

        return bubbleBinding.root
    }

    /**
     * 배지 텍스트에서 접미사 뒤를 잘라내고, 6자를 넘으면 "..."로 줄인다.
     */
    private fun trimBadgeSuffix(text: String, context: android.content.Context): String {
        val suffix = context.getString(NaviVerticalStringIds.navi_vertical_parking_item_bubble_badge_suffix)
        // replaceAfter keeps the text up to and including the first occurrence of the suffix; for
        // example, "abcXdef" with suffix "X" gives "abcX". Text without the suffix is kept whole.
        val trimmed = text.replaceAfter(suffix, "")
        return trimmed.reduceLimit(6, "...")
    }

}

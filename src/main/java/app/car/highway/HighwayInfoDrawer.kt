/*
 * Draws a list of highway facility entries into one rounded, dark bitmap card and keeps that card
 * on the car map surface through SurfaceRenderer. measureInfoRect sums a height for each entry,
 * and drawHighwayInfo then paints the entries from top to bottom onto a PaletteImage of that size.
 * updateHighwayInfo uses a hash of the entries' ids to choose between creating the card, redrawing
 * it in place, or only re-tagging and repositioning it. placeCanvas reads the rect saved by
 * drawHighwayInfo, so every path draws before it places.
 */
package app.car.highway

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.car.app.CarContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.carmap.render.SurfaceRenderer
import app.jalvalin.PretendardFonts
import app.jalvalin.dpToPx
import app.jalvalin.toDisplayCost
import app.guide.model.HighwayRouteGuideType
import app.image.PaletteImage
import app.logging2.AppLogger
import app.map.marker3.HighwayInfoData
import app.navi.res.CarColorIds
import app.navi.res.StringRes
import app.navigation.model.HighwayRgData
import app.res.theme.ColorRes

/**
 * 고속도로 정보 섹션을 단일 CanvasItem으로 렌더링
 */
internal class HighwayInfoDrawer(
    private val carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
) {
    /**
     * The card currently handed to the renderer; null means none exists, so the next update builds
     * and adds a fresh one.
     */
    private var infoCanvas: PaletteImage? = null
    private var darkMode = false
    /**
     * Assigned only when a new card is created and then reused as the first argument of setId on
     * every redraw.
     */
    private var canvasId: Int = 0
    /**
     * Bounds from the latest measure, assigned in drawHighwayInfo; placeCanvas and the separator
     * width read it, so reading it before the first draw would throw.
     */
    private lateinit var rect: RectF

    /**
     * Passes stableArea.left + 10dp + half the card width as the first coordinate and 13dp + half
     * the card height as the second, so the position moves with the card size after each redraw.
     */
    private fun placeCanvas(carCanvas: PaletteImage) {
        val density = surfaceRenderer.density
        val x = 10f.dpToPx(density)
        val y = 13f.dpToPx(density)
        val top = surfaceRenderer.stableArea.left + x + rect.width() / 2f
        val left = y + rect.height() / 2f
        carCanvas.setDrawPosition(top, left)
    }

    /**
     * Predicts the card height by adding each entry's rows in the same order drawHighwayInfo
     * paints them; the width is fixed at 144dp or 180dp, whatever the text lengths.
     */
    private fun measureInfoRect(highwayInfoDataList: List<HighwayInfoData>, isLowResolution: Boolean): RectF {
        val padding = 0f
        val density = surfaceRenderer.density
        val iconSize = 20f.dpToPx(density)
        val leftPadding = 10f.dpToPx(density)
        val nameDistanceLineHeight = 18f.dpToPx(density)
        val driveTimeLineHeight = if (isSmallScreen()) 16f.dpToPx(density) else 20f.dpToPx(density)
        val additionalInfoHeight = 14f.dpToPx(density)
        val rectWidthSmall = 144f.dpToPx(density)
        val rectWidthLarge = 180f.dpToPx(density)
        // The caller passes isSmallScreen() here, so this width choice and the drive-time line
        // height below follow the same screen test.
        val infoRectWidth = if (isLowResolution) rectWidthSmall else rectWidthLarge
        // Worked example at density 2 on a large screen with a plain entry: 20 (pad) + 36 - (40 -
        // 36) / 2 = 34 (name row) + 10 + 40 (drive time) + 20 (pad) = 124 px; an empty list gives
        // height 0.
        var currentHeight = 0f
        highwayInfoDataList.forEach { info ->
            currentHeight = currentHeight + leftPadding + // padding above
                    (nameDistanceLineHeight -
                    (iconSize - nameDistanceLineHeight) / 2) + // name+distance
                    (5f.dpToPx(density) + driveTimeLineHeight) + // drive time
                    (if ((info.type == HighwayRouteGuideType.HighwayRGTypeSA || info.type == HighwayRouteGuideType.HighwayRGTypeSATR) && !isLowResolution && info.saDetail != null) {
                        // Fuel and charger rows are only counted for SA/SATR entries with details,
                        // and never on low-resolution screens.
                        when (info.saDetail) {
                            is HighwayRgData.SaDetail.SaDetailDefault -> info.saDetail.price?.let { price ->
                                if (price != 0) {
                                    // Fuel row adds 7dp gap + 20dp icon height, but only when a
                                    // price exists and is non-zero; a null price adds nothing.
                                    7f.dpToPx(density) + iconSize // oil
                                } else {
                                    0f
                                }
                            } ?: 0f
                            is HighwayRgData.SaDetail.SaDetailElectro -> if ((info.saDetail.rapidCount ?: 0) > 0 || (info.saDetail.slowCount ?: 0) > 0) {
                                // The charger row is counted when either count is above zero, with
                                // null counts treated as 0.
                                7f.dpToPx(density) + iconSize // electric
                            } else {
                                0f
                            }
                        }
                    } else {
                        0f
                    }) +
                    (if (info.finalRestArea && (info.type == HighwayRouteGuideType.HighwayRGTypeSA || info.type == HighwayRouteGuideType.HighwayRGTypeSATR)) {
                        // Last-rest-area note applies only to SA/SATR entries and adds a 7dp gap
                        // plus a 14dp text line.
                        7f.dpToPx(density) + additionalInfoHeight // last rest area
                    } else {
                        0f
                    }) +
                    (if (info.isExistRestRoom != true && info.type == HighwayRouteGuideType.HighwayRGTypeRA) {
                        // The "no rest room" note is counted when isExistRestRoom is false or
                        // null, and only for RA entries.
                        7f.dpToPx(density) + additionalInfoHeight // no rest room
                    } else {
                        0f
                    }) +
                    leftPadding // padding below
        }
        // Padding is zero, so the rect starts at the origin and its width and height equal the
        // card's bitmap size.
        return RectF(padding, padding, infoRectWidth + padding, currentHeight + padding)
    }

    /**
     * Compares the surface width in pixels, not dp, against 1000; this one test selects the
     * smaller fonts, the narrower card and skips the fuel and charger rows.
     */
    private fun isSmallScreen() = surfaceRenderer.width <= 1000

    /**
     * Paints every entry onto a new PaletteImage and stores the measured bounds in the rect field
     * as a side effect. The local variables currentY and oilRectTop carry the running vertical
     * position from one row to the next.
     */
    private fun drawHighwayInfo(highwayInfoDataList: List<HighwayInfoData>): PaletteImage {
        rect = measureInfoRect(highwayInfoDataList, isSmallScreen())
        val isSmallScreen = isSmallScreen()
        // Converting to Int truncates fractional pixels, so the bitmap can be up to one pixel
        // smaller than the rect.
        val canvasWidth = (rect.right - rect.left).toInt()
        val canvasHeight = (rect.bottom - rect.top).toInt()

        val density = surfaceRenderer.density
        val radius = 12f.dpToPx(density)
        val oilRectRight = 4f.dpToPx(density)
        val iconSize = 20f.dpToPx(density)
        val defaultTypeface = PretendardFonts.getFont(Typeface.NORMAL)

        val backgroundColor = ContextCompat.getColor(carContext, ColorRes.black_88)
        val securedColor = ContextCompat.getColor(carContext, ColorRes.black)
        val lineColor40 = ContextCompat.getColor(carContext, ColorRes.white_40)
        val routeLowestBgColor = ContextCompat.getColor(carContext, CarColorIds.car_highway_info_route_lowest_bg_color)
        val onColor = ContextCompat.getColor(carContext, ColorRes.white)
        val onColor60 = ContextCompat.getColor(carContext, CarColorIds.car_highway_info_time_color)
        val onColor87 = ContextCompat.getColor(carContext, CarColorIds.car_highway_info_final_rest_area_color)
        val onColor50 = ContextCompat.getColor(carContext, CarColorIds.car_highway_info_no_rest_room_color)
        val finalRestAreaText = carContext.getString(StringRes.car_highway_info_final_rest_area)
        val noRestRoomText = carContext.getString(StringRes.car_highway_info_no_rest_room)
        val routeLowestText = carContext.getString(StringRes.car_highway_info_route_lowest_price)

        val nameDistanceLineHeight = 18f.dpToPx(density)
        val nameFontSize = if (isSmallScreen) 16f.dpToPx(density) else 20f.dpToPx(density)
        val driveTimeFontSize = if (isSmallScreen) 12f.dpToPx(density) else 14f.dpToPx(density)
        val oilFontSize = 16f.dpToPx(density)
        val chargerFontSize = 16f.dpToPx(density)
        val additionalInfoFontSize = 14f.dpToPx(density)
        val rectWidth = 56f.dpToPx(density)
        val oilRectHeight = 20f.dpToPx(density)

        val paint = Paint().apply {
            color = backgroundColor
            isAntiAlias = true
        }
        val paintText = Paint().apply {
            isAntiAlias = true
            color = onColor
            typeface = defaultTypeface
        }
        val textPaint = TextPaint().apply {
            isAntiAlias = true
            color = onColor
            textSize = nameDistanceLineHeight
            typeface = defaultTypeface
        }
        val canvas = PaletteImage(canvasWidth, canvasHeight)
        val bmpRect = RectF(0f, 0f, rect.width(), rect.height())
        // Background fills the whole bitmap with 12dp corners; all entries and separators are
        // drawn on top of it.
        canvas.canvas.drawRoundRect(bmpRect, radius, radius, paint)

        val leftPadding = 10f.dpToPx(density)
        var currentY = 0f
        // For each entry, currentY starts at the entry's top edge, and oilRectTop tracks the
        // baseline of the last row drawn so later rows can stack below it.
        highwayInfoDataList.forEachIndexed { index, info ->
            currentY += leftPadding
            // icon
            try {
                // The icon is rasterised at its intrinsic size and drawn at (leftPadding,
                // currentY) with no scaling.
                val drawable = AppCompatResources.getDrawable(carContext, info.icon)
                drawable?.toBitmap()?.let {
                    canvas.canvas.drawBitmap(it, leftPadding, currentY, null)
                }
            } catch (exception: Resources.NotFoundException) {
                AppLogger.recordLog(
                    "HighwayInfoDrawer NotFoundRes ${info.icon}, e: $exception,"
                )
            }

            // name
            val iconRight = leftPadding + (6f.dpToPx(density) + iconSize)
            // Baseline of the name row, using the same offset measureInfoRect adds, so the name
            // sits to the right of the icon.
            var textCurrentY = currentY + (nameDistanceLineHeight - (iconSize - nameDistanceLineHeight) / 2)
            var maxWidth =
                if (isSmallScreen) 110f.dpToPx(density) else 140f.dpToPx(density)
            // Names longer than 110dp (small screen) or 140dp are cut with a trailing ellipsis, so
            // they never run off the fixed-width card.
            var txt = TextUtils.ellipsize(info.name, textPaint, maxWidth, TextUtils.TruncateAt.END)
            canvas.canvas.drawText(
                txt,
                0,
                txt.length,
                iconRight,
                textCurrentY,
                textPaint,
            )
            // distance
            textCurrentY += 5f.dpToPx(density) + nameFontSize
            // The distance sits 5dp plus one name font size below the name baseline, at the left
            // padding.
            txt = info.remainDistance
            paintText.color = onColor
            paintText.textSize = nameFontSize
            canvas.canvas.drawText(
                txt,
                leftPadding,
                textCurrentY,
                paintText,
            )
            // eta
            val rect = Rect()
            // Writes into a local Rect that hides the rect field; the separator code later uses
            // this.rect to reach the card bounds.
            paintText.getTextBounds(info.remainDistance, 0, info.remainDistance.length, rect)
            // ETA starts 6dp after the measured width of the distance text, on the same baseline
            // in a smaller, dimmer font.
            val etaLeftX = rect.width() + 6f.dpToPx(density) + leftPadding
            txt = info.remainTime
            paintText.color = onColor60
            paintText.textSize = driveTimeFontSize
            canvas.canvas.drawText(txt, etaLeftX, textCurrentY, paintText)

            // Every later row stacks below this value, so when no optional row is drawn the notes
            // start right under the distance line.
            var oilRectTop = textCurrentY
            if ((info.type == HighwayRouteGuideType.HighwayRGTypeSA || info.type == HighwayRouteGuideType.HighwayRGTypeSATR) && !isSmallScreen && info.saDetail != null) {
                when (info.saDetail) {
                    is HighwayRgData.SaDetail.SaDetailDefault -> info.saDetail.price?.let { price ->
                        if (price != 0) {
                            // The fuel row begins 7dp under the distance baseline, with the brand
                            // bitmap scaled into a 20dp square when one exists.
                            oilRectTop = textCurrentY + 7f.dpToPx(density)
                            // oil brand icon
                            val bitmap = info.oilStationBrandBitmap
                            val iconLeft = leftPadding
                            val iconTop = oilRectTop
                            val iconRight = iconLeft + iconSize
                            val iconBottom = iconTop + iconSize
                            bitmap?.let {
                                canvas.canvas.drawBitmap(
                                    it, null, RectF(iconLeft, iconTop, iconRight, iconBottom), null
                                )
                            }
                            // price
                            val priceStr = price.toDisplayCost()
                            // The price starts 6dp right of the brand icon; its bounds are
                            // measured after drawing so the badge can follow it.
                            val priceX = 6f.dpToPx(density) + iconSize + leftPadding
                            val priceY = oilRectTop + oilFontSize
                            paintText.color = onColor
                            paintText.textSize = oilFontSize
                            canvas.canvas.drawText(priceStr, priceX, priceY, paintText)
                            paintText.getTextBounds(priceStr, 0, priceStr.length, rect)
                            // route_lowest_price
                            if (info.saDetail.isLowPrice) {
                                // Lowest-price badge: a 56 by 20dp box with 4dp corners, placed
                                // 6dp after the price and aligned to the top of the fuel row.
                                val routeLowestRectLeft = priceX + (rect.width() + 6f.dpToPx(density))
                                val routeLowestRectTop = priceY - oilFontSize
                                val routeLowestRectRight = routeLowestRectLeft + rectWidth
                                val routeLowestRectBottom = routeLowestRectTop + oilRectHeight
                                val routeLowestRect = RectF(
                                    routeLowestRectLeft,
                                    routeLowestRectTop,
                                    routeLowestRectRight,
                                    routeLowestRectBottom
                                )
                                val rectPaint = Paint().apply {
                                    isAntiAlias = true
                                    color = routeLowestBgColor
                                }
                                canvas.canvas.drawRoundRect(
                                    routeLowestRect,
                                    oilRectRight,
                                    oilRectRight,
                                    rectPaint
                                )
                                // route_lowest_price text
                                val routeLowestTextX = routeLowestRectLeft + 6f.dpToPx(density)
                                val routeLowestTextY =
                                    routeLowestRectTop + (2f.dpToPx(density) + 12f.dpToPx(density))
                                paintText.textSize = 12f.dpToPx(density)
                                canvas.canvas.drawText(
                                    routeLowestText,
                                    routeLowestTextX,
                                    routeLowestTextY,
                                    paintText
                                )
                                // The net result is fuel-row top + 14dp - 16dp + 20dp, which is
                                // 2dp below where the branch without a badge would leave
                                // oilRectTop.
                                oilRectTop =
                                    routeLowestTextY - (4f.dpToPx(density) + 12f.dpToPx(density)) + iconSize
                            } else {
                                // Without the badge, the next row stacks under the price baseline,
                                // which is fuel-row top + 16dp.
                                oilRectTop = priceY
                            }
                        }
                    }

                    is HighwayRgData.SaDetail.SaDetailElectro -> {
                        // Null charger counts are treated as 0; the formatted strings are built
                        // either way but are drawn only for counts above zero.
                        val fast = info.saDetail.rapidCount ?: 0
                        val slow = info.saDetail.slowCount ?: 0
                        val fastText = carContext.getString(StringRes.car_highway_info_rapid, fast)
                        val slowText = carContext.getString(StringRes.car_highway_info_slow, slow)
                        // fast, slow
                        if (fast > 0 || slow > 0) {
                            // The charger row baseline is 7dp plus one 16dp font line below the
                            // distance baseline.
                            oilRectTop += 7f.dpToPx(density) + chargerFontSize
                        }
                        if (fast > 0) {
                            // fast
                            paintText.color = onColor
                            paintText.textSize = chargerFontSize
                            // The fast-charger text bounds stay in rect, which gives the x
                            // position of the divider and of the slow-charger text.
                            paintText.getTextBounds(fastText, 0, fastText.length, rect)
                            canvas.canvas.drawText(
                                fastText, leftPadding, oilRectTop, paintText
                            )
                        }
                        var slowLeftX = leftPadding
                        // Both counts present: a thin divider goes 6dp after the fast text and the
                        // slow text is placed 6dp further right; with only slow chargers, that
                        // text starts at the left padding.
                        if (fast > 0 && slow > 0) {
                            // line
                            slowLeftX =
                                rect.width() + 6f.dpToPx(density) + leftPadding
                            // This is the top of the charger text line; the divider spans from 5dp
                            // to 15dp below it.
                            val lineStopX = oilRectTop - chargerFontSize
                            val lineTopY = lineStopX + 5f.dpToPx(density)
                            val lineBottomY = lineStopX + 15f.dpToPx(density)
                            val linePaint = Paint().apply {
                                isAntiAlias = true
                                strokeWidth = 1f.dpToPx(density)
                                style = Paint.Style.FILL
                                color = lineColor40
                            }
                            canvas.canvas.drawLine(
                                slowLeftX, lineTopY, slowLeftX, lineBottomY, linePaint
                            )
                            // This restores the same baseline, so the slow text aligns with the
                            // fast text.
                            oilRectTop = lineStopX + chargerFontSize
                        }
                        if (slow > 0) {
                            // slow
                            paintText.color = onColor
                            paintText.textSize = chargerFontSize
                            if (fast > 0) {
                                slowLeftX += 6f.dpToPx(density)
                            }
                            canvas.canvas.drawText(
                                slowText,
                                slowLeftX,
                                oilRectTop,
                                paintText
                            )
                        }
                    }
                }
            }

            // finalRestArea: 최종 휴게소
            if (info.finalRestArea && (info.type == HighwayRouteGuideType.HighwayRGTypeSA || info.type == HighwayRouteGuideType.HighwayRGTypeSATR)) {
                // Each note line adds a 7dp gap plus a 14dp baseline step below whatever row came
                // last, matching the height measured for it.
                val sectionHeight = oilRectTop + (7f.dpToPx(density) + additionalInfoFontSize)
                paintText.color = onColor87
                paintText.textSize = additionalInfoFontSize
                canvas.canvas.drawText(
                    finalRestAreaText, leftPadding, sectionHeight, paintText
                )
                oilRectTop = sectionHeight
            }
            // isExistRestRoom: 화장실 정보 없음
            if (info.isExistRestRoom != true && info.type == HighwayRouteGuideType.HighwayRGTypeRA) {
                val sectionHeight = oilRectTop + (7f.dpToPx(density) + additionalInfoFontSize)
                paintText.color = onColor50
                paintText.textSize = additionalInfoFontSize
                canvas.canvas.drawText(
                    noRestRoomText, leftPadding, sectionHeight, paintText
                )
                oilRectTop = sectionHeight
            }
            // The next entry starts one padding below the last baseline; the separator is drawn at
            // this y, which is also where the next entry's top padding begins.
            currentY = oilRectTop + leftPadding
            // draw separator line (1dp) except after the last component
            if (index != highwayInfoDataList.size - 1) {
                // Uses the field rect, so separators always span the full card width.
                val lineEndX = this.rect.right
                val linePaint = Paint().apply {
                    strokeWidth = 1f.dpToPx(density)
                    style = Paint.Style.FILL
                    color = securedColor
                }
                canvas.canvas.drawLine(0f, currentY, lineEndX, currentY, linePaint)
            }
        }

        // highwayInfoDataList의 데이터 고유값 생성
        val infoHash = hashInfoList(highwayInfoDataList)
        // Tags the image with the creation-time id and the content hash that updateHighwayInfo
        // compares later.
        canvas.setId(canvasId, infoHash)
        return canvas
    }

    /**
     * 현재 시각 기반의 캔버스 id 생성
     */
    private fun createCanvasId(): Int {
        // Returns the hash code of a string built from the current millisecond time, so each newly
        // created card gets a different id.
        return "highway_info_${System.currentTimeMillis()}".intern().hashCode()
    }

    /**
     * highwayInfoDataList의 id 필드들을 합쳐서 해시값 생성
     */
    private fun hashInfoList(list: List<HighwayInfoData>): Int {
        // Joins every entry id in list order and hashes the result, so the same ids in the same
        // order always give the same value.
        return list.fold("") { acc, info -> acc + info.id }.intern().hashCode()
    }

    /**
     * 고속도로 정보 섹션을 표시
     */
    fun updateHighwayInfo(highwayInfoDataList: List<HighwayInfoData>) {
        // Reads the car's dark-mode flag on every update; the drawing code itself always uses the
        // same colour resources.
        darkMode = carContext.isDarkMode()
        // First call, or first call after removeHighwayInfo: draw, place and register a new card.
        if (infoCanvas == null) {
            canvasId = createCanvasId()
            val newCanvas = drawHighwayInfo(highwayInfoDataList)
            placeCanvas(newCanvas)
            surfaceRenderer.addCanvasItem(newCanvas)
            infoCanvas = newCanvas
        } else {
            // Looks for a renderer item already tagged with this content hash; finding one means
            // the content is unchanged and no redraw is needed.
            val infoHash = hashInfoList(highwayInfoDataList)
            val canvasItemExist = surfaceRenderer.canvasItem?.find { it.getImageId() == infoHash }
            if (canvasItemExist == null) {
                val bitmap = drawHighwayInfo(highwayInfoDataList)
                // If the new image gives no make info, the method returns and the old card keeps
                // its previous image.
                val bitmapInfo = bitmap.getMakeInfo() ?: return
                infoCanvas?.let { current ->
                    current.updateImage(bitmapInfo, infoHash)
                    // The redraw may change the card size, so the position is recomputed after the
                    // image is swapped.
                    placeCanvas(current)
                    val infoCanvasItem = surfaceRenderer.canvasItem?.find { item -> current == item }
                    // Re-registers the card if the renderer no longer holds it, so the redrawn
                    // card is shown again.
                    if (infoCanvasItem == null) {
                        surfaceRenderer.addCanvasItem(current)
                    }
                }
            } else {
                // Unchanged content: only the id and the position are refreshed, with no new
                // bitmap.
                infoCanvas?.setImageId(infoHash)
                infoCanvas?.let { placeCanvas(it) }
            }
        }
    }

    /**
     * 고속도로 정보 섹션을 숨김
     */
    fun removeHighwayInfo() {
        // Does nothing when no card exists; otherwise it hides the card and unregisters it.
        infoCanvas?.let {
            it.visible = false
            surfaceRenderer.removeCanvasItem(it)
            // Clearing the field makes the next update create a new card with a new canvas id.
            infoCanvas = null
        }
    }

    /**
     * 고속도로 정보 섹션의 표시/숨김 상태를 설정
     */
    fun setVisible(visible: Boolean) {
        // Has no effect while no card exists, so the flag is not carried over to a card created
        // later.
        infoCanvas?.visible = visible
    }
}

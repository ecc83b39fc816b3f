/*
 * Draws a vertical route progress bar as an image on the car map surface. A cached bitmap holds
 * the frame and a rail coloured by traffic. Each update builds a new image from that bitmap, then
 * adds a gray passed section, up to three via icons, up to two road-event icons and the car icon.
 * updateProgressBar is the entry point: it redraws the cached traffic layer only when the visible
 * bottom or dark mode changes, then either registers a new canvas item or updates the existing one
 * in place. buildProgressImage depends on routeBitmap having been drawn first; if it has not been,
 * the image has no frame or traffic colours.
 */
package app.car.highway

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import androidx.appcompat.content.res.AppCompatResources
import androidx.car.app.CarContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.carmap.render.SurfaceRenderer
import app.jalvalin.dpToPx
import app.guidance.image.ProgressCalc
import app.guidance.image.ProgressLink
import app.guidance.image.ProgressMerger
import app.guidance.model.RoadEvent.RoadEventCode
import app.guide.model.NPTrafficState
import app.image.PaletteImage
import app.map.marker3.DriveMarker
import app.map.marker3.RouteProgressData
import app.navi.res.AaDrawableIds
import app.navi.res.CarColorIds
import navi.errormsg.IconMerger

/**
 * driveCarIconResId picks the car icon, and getIconSize sizes that icon and the markers from it.
 */
class RouteProgressBar(
    private val carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val driveCarIconResId: Int = AaDrawableIds.aa_ic_progress_mycar
) {
    /**
     * Reassigned by createProgressRect at the start of both drawing methods, so it is always set
     * before it is read.
     */
    private lateinit var rect: RectF
    /**
     * Wraps routeBitmap and is reused across redraws, which clear it first.
     */
    private var bitmapCanvas: Canvas? = null
    /**
     * Null means no item is registered with the renderer, so the next update creates one.
     */
    private var progressItem: PaletteImage? = null
    private var itemId: Int = 0
    /**
     * Starts at 0, so the first update with a nonzero visible bottom redraws the traffic layer.
     */
    private var lastVisibleBottom: Int = 0
    /**
     * Created only while null, so it keeps the width of the first rect and the surface height of
     * that moment.
     */
    private var routeBitmap: Bitmap? = null

    private val noTrafficColor: Int = ContextCompat.getColor(carContext, CarColorIds.car_route_traffic_none_color)
    private val redTrafficColor: Int = ContextCompat.getColor(carContext, CarColorIds.car_route_traffic_red_color)
    private val orangeTrafficColor: Int = ContextCompat.getColor(carContext, CarColorIds.car_route_traffic_orange_color)
    private val yellowTrafficColor: Int = ContextCompat.getColor(carContext, CarColorIds.car_route_traffic_yellow_color)
    private val blueTrafficColor: Int = ContextCompat.getColor(carContext, CarColorIds.car_route_traffic_blue_color)
    /**
     * If the drawable is missing this is null and the car icon is simply not drawn.
     */
    private val driveCarBitmap: Bitmap? = AppCompatResources.getDrawable(carContext, driveCarIconResId)?.toBitmap()
    /**
     * Keys 1 to 3 match the viaIndex given in buildProgressImage, which is onRouteIndex + 1 over
     * at most three vias.
     */
    private val viaIconBitmaps: Map<Int, Bitmap?> = mapOf(
        1 to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_ic_progress_via_1)?.toBitmap(),
        2 to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_ic_progress_via_2)?.toBitmap(),
        3 to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_ic_progress_via_3)?.toBitmap()
    )
    /**
     * ACCIDENT and FESTIVAL share one drawable; any code not in this map gets no icon.
     */
    private val yugoIconBitmaps: Map<RoadEventCode, Bitmap?> = mapOf(
        RoadEventCode.ACCIDENT to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_pin_notice01)?.toBitmap(),
        RoadEventCode.FESTIVAL to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_pin_notice01)?.toBitmap(),
        RoadEventCode.CONTROL to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_pin_notice02)?.toBitmap(),
        RoadEventCode.WORK to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_pin_notice03)?.toBitmap(),
        RoadEventCode.WEATHER to AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_pin_notice04)?.toBitmap()
    )

    /**
     * Compared in updateProgressBar and refreshed only by updateProgressRoute, so a theme change
     * triggers exactly one traffic redraw.
     */
    private var darkMode = carContext.isDarkMode

    private val routeIconMerger = IconMerger()

    /**
     * Anchors the image 24dp left of the visible right edge and at half the visible bottom, e.g.
     * bottom 720 gives y 360.
     */
    private fun setItemPosition(carCanvas: PaletteImage) {
        val density = surfaceRenderer.density
        carCanvas.setDrawPosition(
            surfaceRenderer.visibleArea.right - 24f.dpToPx(density),
            surfaceRenderer.visibleArea.bottom / 2f
        )
    }

    /**
     * The id depends only on the timestamp string, so two calls in the same millisecond produce
     * the same id.
     */
    private fun createItemId(): Int {
        val itemName = "guide_progress_bar_${System.currentTimeMillis()}".intern()

        return itemName.hashCode()
    }

    /**
     * The key changes whenever the item id, the displayed current distance, the link count or dark
     * mode changes.
     */
    private fun createImageKey(distFromS: Int, routeLinkCount: Int): Int {
        val uniqueId = "${itemId}_${distFromS}_${routeLinkCount}_${carContext.isDarkMode}}".intern()

        return uniqueId.hashCode()
    }

    /**
     * Two character car icons get 32dp and all others 28dp; the bar width stays a fixed 32dp
     * either way.
     */
    private fun getIconSize(density: Float): Float {
        return when (driveCarIconResId) {
            AaDrawableIds.aa_ic_progress_apeach, AaDrawableIds.aa_ic_progress_choonsik -> {
                32f.dpToPx(density)
            }
            else -> {
                28f.dpToPx(density)
            }
        }
    }

    /**
     * The height works out to visibleBottom minus 180dp when the visible bottom exceeds 600dp,
     * otherwise visibleBottom minus 60dp. That is twice the margin less twice the 10dp offset.
     */
    private fun createProgressRect(): RectF {
        val density = surfaceRenderer.density
        val landscapeHeightDpPx = 600f.dpToPx(density).toFloat()
        val visibleBottom = surfaceRenderer.visibleArea.bottom.toFloat()
        val icBottomMargin = if (visibleBottom > landscapeHeightDpPx) {
            100f.dpToPx(density)
        } else {
            40f.dpToPx(density)
        }
        val progressRectOffset = 10f.dpToPx(density)
        val iconSize = 32f.dpToPx(density)
        val actualRect = RectF()

        actualRect.left = 0f
        actualRect.right = actualRect.left + iconSize
        actualRect.top = 0f
        actualRect.bottom = actualRect.top + visibleBottom - (icBottomMargin * 2) +  (progressRectOffset * 2)

        return actualRect
    }

    /**
     * Builds a throwaway rect only to test its size; a short surface, such as a visible bottom
     * under 60dp, yields a non-positive height and blocks drawing.
     */
    private fun isRectValid(): Boolean {
        val rect = createProgressRect()

        return (rect.right - rect.left).toInt() > 0 && (rect.bottom - rect.top).toInt() > 0
    }

    /**
     * Paints the static layer into routeBitmap: the white rounded frame, its stroke, and each
     * merged traffic segment inside a clipped rounded rail.
     */
    private fun drawRouteProgress(
        routeProgress: RouteProgressData
    ) {
        rect = createProgressRect()

        val progressInfo = routeProgress.routeProgressInfo
        val totalDist = progressInfo.totalDistance
        // Without a current location, each link keeps its raw startDistanceFromS as its display
        // distance.
        val displayLinks = progressInfo.routeLinkList.map { link ->
            val displayDist = routeProgress.currentPrimaryLocation?.let { loc ->
                ProgressCalc.getDisplayDistFromS(loc, routeProgress.routeProgressInfo.trip, link.startDistanceFromS)
            } ?: link.startDistanceFromS
            ProgressLink(link, displayDist)
        }
        val mergedSegments = ProgressMerger.mergeSameTraffic(displayLinks)
        val density = surfaceRenderer.density

        val iconRectTop  = rect.top.toFloat()
        val iconRectLeft = rect.left.toFloat()
        val iconRectRight = rect.right
        val iconRectBottom = rect.bottom
        val imgW = (iconRectRight - iconRectLeft).toInt()
        val imgH = (iconRectBottom - iconRectTop).toInt() - 4f.dpToPx(density)  // 4dp 여백
        val frameW    = 14f.dpToPx(density)
        val innerGap  = 3f.dpToPx(density)
        val railVInset    = 8f.dpToPx(density)
        val circleDiam    = 12f.dpToPx(density)
        val barW          = 6f.dpToPx(density)
        val barVPad       = 10f.dpToPx(density)
        val shadowRadius = 2f.dpToPx(density)
        val markerHalf   = 7f.dpToPx(density)
        // Eight values give an x and y radius for each of the four corners, rounding both ends of
        // the rail.
        val cornerRadii    = floatArrayOf(
            barW, barW, barW, barW,
            barW, barW, barW, barW
        )
        // Uses the live dark mode, which matches the darkMode field because updateProgressRoute
        // sets it just before calling this method.
        val strokeColor = if (carContext.isDarkMode) CarColorIds.car_progressbar_stroke_dark_color else CarColorIds.car_progressbar_stroke_color

        // 비트맵은 최초 한 번만 화면 높이로 생성
        if (routeBitmap == null) {
            // If creation throws, the field stays null and the method returns, so the next call
            // tries again.
            routeBitmap = try {
                Bitmap.createBitmap(imgW, surfaceRenderer.height, Bitmap.Config.ARGB_8888)
            } catch (e: RuntimeException) {
                null
            }
        }
        val bitmap = routeBitmap ?: return

        // Clearing with CLEAR mode makes the whole bitmap transparent so segments from the
        // previous route do not remain.
        bitmapCanvas = if (bitmapCanvas == null) {
            Canvas(bitmap)
        } else {
            bitmapCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            bitmapCanvas
        }

        // The frame is 14dp wide, shifted right by markerHalf plus shadow so markers can overhang
        // it, and inset vertically by barVPad.
        val frameRect = RectF(markerHalf + shadowRadius, shadowRadius + barVPad, frameW + markerHalf + shadowRadius, imgH - barVPad)
        // The rail sits innerGap inside the frame and is railVInset wide.
        val railRect  = RectF(markerHalf + shadowRadius + innerGap, shadowRadius + innerGap + barVPad, markerHalf + railVInset + shadowRadius + innerGap, imgH - shadowRadius - innerGap - barVPad)
        // Distance 0 sits at the rail bottom and totalDist at the top; e.g. a 500px rail with
        // totalDist 10000 gives 0.05px per unit.
        val barScale  = (railRect.bottom - railRect.top) / totalDist

        val bgPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        val strokePaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 2f.dpToPx(density).toFloat()
            color = ContextCompat.getColor(carContext, strokeColor)
        }
        // 컨테이너 배경 (흰색)
        bitmapCanvas?.drawRoundRect(frameRect, circleDiam, circleDiam, bgPaint)

        // 컨테이너 테두리
        bitmapCanvas?.drawRoundRect(
            frameRect,
            circleDiam,
            circleDiam,
            strokePaint
        )
        bgPaint.style = Paint.Style.FILL
        // save and restore bound the clip to this pass, so it does not carry into the next redraw
        // on the reused canvas.
        bitmapCanvas?.save()
        val clipPath = Path().apply { addRoundRect(railRect, cornerRadii, Path.Direction.CW) }
        bitmapCanvas?.clipPath(clipPath)

        // 구간별 교통 상황 색상
        for ((startDist, traffic, segLen) in mergedSegments) {
            // With scale 0.05, a segment starting at 2000 with length 1000 spans from bottom-100
            // up to bottom-150.
            val top    = railRect.bottom - startDist * barScale
            val bottom = top - segLen * barScale
            bgPaint.color = getTrafficColor(traffic)
            bitmapCanvas?.drawRect(railRect.left, bottom, railRect.right, top, bgPaint)
        }

        bitmapCanvas?.restore()
    }

    /**
     * Builds a new PaletteImage on every call by copying the cached traffic layer and drawing the
     * current progress, markers and car on top.
     */
    private fun buildProgressImage(
        routeProgress: RouteProgressData
    ): PaletteImage {
        rect = createProgressRect()

        val progressInfo = routeProgress.routeProgressInfo
        val totalDist = progressInfo.totalDistance
        val curMarkerDist = routeProgress.currentPrimaryLocation
        val density = surfaceRenderer.density

        val imgW = (rect.right - rect.left).toInt()
        val imageHeight = (rect.bottom - rect.top).toInt()
        val imgH = imageHeight - 4f.dpToPx(density)  // 4dp 여백
        val cornerR = 6f.dpToPx(density)
        val phW        = 8f.dpToPx(density)
        val phR        = 3f.dpToPx(density)
        val shadowRadius = 2f.dpToPx(density)
        val markerHalf = 7f.dpToPx(density)
        val trackVInset = 10f.dpToPx(density)
        val iconSize = getIconSize(density)

        // 최종 이미지 캔버스
        val finalImageBitmap = PaletteImage(imgW, imageHeight)
        val icCanvas = finalImageBitmap.canvas
        val railRect = RectF(
            markerHalf + shadowRadius + phR,
            shadowRadius + phR + trackVInset,
            markerHalf + phW + shadowRadius + phR,
            imgH - shadowRadius - phR - trackVInset,
        )

        // 진행률 fill (drawn height)
        val barScale = (railRect.bottom - railRect.top) / totalDist
        // The current location measured against itself gives the progress distance; no location
        // gives 0, so no gray part is drawn.
        val drawnH = (curMarkerDist?.let {
            ProgressCalc.getDisplayDistFromS(it, routeProgress.routeProgressInfo.trip, it)
        } ?: 0) * barScale

        val bgPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = blueTrafficColor
        }

        // 컨테이너 배경, 테두리와 교통 구간은 routeBitmap에 그려져 있어 그대로 복사
        bgPaint.color = Color.GRAY // 지나온 구간 회색
        // Copied at the origin, which relies on both methods using the same rect geometry.
        routeBitmap?.let { icCanvas.drawBitmap(it, 0f, 0f, null) }

        // 회색 바 (지나온 구간)
        val grayTop = railRect.bottom - drawnH
        // Moving the rail top makes the rounded rect cover only the passed part; the car icon
        // below also reads this moved top as the current position.
        railRect.top = grayTop
        icCanvas.drawRoundRect(railRect, cornerR, cornerR, bgPaint)

        // 경유지/장애 마커: IconMerger로 겹치기 방지
        val curLoc = curMarkerDist
        // Vias are kept only if not yet passed, and all are dropped when the location is null. The
        // rest are numbered from 1 in route order, limited to three and drawn in reverse.
        val sortedVia = progressInfo.viaList
            .asSequence()
            .filter { curLoc?.let { cur -> !ProgressCalc.isPassed(cur, progressInfo.trip, it.first) } ?: false }
            .mapIndexed { onRouteIndex, pair ->
                DriveMarker.Via(
                    onRouteIndex + 1,
                    progressInfo.trip,
                    curLoc?.let { cur -> ProgressCalc.getDisplayDistFromS(cur, progressInfo.trip, pair.first) } ?: 0,
                    pair.first
                )
            }
            .take(3)
            .toList()
            .asReversed()
        // Road events are filtered after mapping because isPassed is checked on the marker; at
        // most two remain, none without a location.
        val enrouteMarkers = progressInfo.yugoList
            .asSequence()
            .map { DriveMarker.Yugo(it, progressInfo.trip, curLoc?.let { cur -> ProgressCalc.getDisplayDistFromS(cur, progressInfo.trip, it.location) } ?: 0) }
            .filter { curLoc?.let { cur -> !it.isPassed(cur) } ?: false }
            .take(2)
            .toList()
        // The merger receives 28dp icon extents and barScale so it can convert pixel overlap into
        // route distance.
        val screenMarkers = routeIconMerger.merge(sortedVia, enrouteMarkers, emptyList(), 28f.dpToPx(density), 28f.dpToPx(density), barScale)
        for (marker in screenMarkers) {
            // Markers with no matching bitmap are skipped.
            val bitmap = when (marker) {
                is DriveMarker.Via -> viaIconBitmaps[marker.viaIndex]
                is DriveMarker.Yugo -> yugoIconBitmaps[marker.yugo.code]
                else -> null
            }
            bitmap?.let {
                // Centres the icon horizontally in the image width.
                var hostCenterX = (imgW - iconSize) / 2f

                // Centres the icon vertically on its marker's distance up the rail.
                icCanvas.drawBitmap(it, hostCenterX, railRect.bottom - marker.displayDistFromS * barScale - iconSize / 2, null)
            }
        }

        // 내 차 아이콘: 현재 위치
        driveCarBitmap?.let {
            // railRect.top now equals the top of the gray bar, so the car is centred at the
            // current progress point.
            val curY = railRect.top - iconSize / 2
            icCanvas.drawBitmap(it, (imgW - iconSize) / 2f, curY, null)
        }

        finalImageBitmap.setId(itemId, finalImageBitmap.getImageId())

        return finalImageBitmap
    }

    /**
     * Blocked is shown with the same colour as Unknown; because the when is exhaustive, a new
     * state value fails compilation here.
     */
    private fun getTrafficColor(trafficState: NPTrafficState): Int {
        return when (trafficState) {
            NPTrafficState.NPTrafficStateUnknown -> noTrafficColor
            NPTrafficState.NPTrafficStateRed -> redTrafficColor
            NPTrafficState.NPTrafficStateOrange -> orangeTrafficColor
            NPTrafficState.NPTrafficStateYellow -> yellowTrafficColor
            NPTrafficState.NPTrafficStateBlue -> blueTrafficColor
            NPTrafficState.NPTrafficStateBlocked -> noTrafficColor
        }
    }

    /**
     * Drops the item reference so the next update creates a new item with a new id; routeBitmap
     * and its canvas are kept.
     */
    fun removeRouteProgressBar() {
        progressItem?.let {
            it.setVisible(false)
            surfaceRenderer.removeCanvasItem(it)
            progressItem = null
        }
    }

    /**
     * Has no effect until an item has been created.
     */
    fun setVisible(visible: Boolean) {
        progressItem?.setVisible(visible)
    }

    /**
     * Call order: optional traffic redraw, then create or update the item, with every step skipped
     * while the rect is invalid.
     */
    fun updateProgressBar(routeProgress: RouteProgressData) {
        if (!isRectValid()) return

        // Without a size or theme change the old traffic colours are reused; fresh traffic data
        // needs a direct call to updateProgressRoute.
        if (lastVisibleBottom != surfaceRenderer.visibleArea.bottom || darkMode != carContext.isDarkMode) {
            lastVisibleBottom = surfaceRenderer.visibleArea.bottom

            updateProgressRoute(routeProgress)
        }

        if (progressItem == null) {
            itemId = createItemId()
            val newItem = buildProgressImage(routeProgress)
            setItemPosition(newItem)
            surfaceRenderer.addCanvasItem(newItem)

            progressItem = newItem
        } else {
            // The key uses the same progress distance as the gray bar, so it changes whenever the
            // bar would move.
            val key = createImageKey(routeProgress.currentPrimaryLocation?.let {
                ProgressCalc.getDisplayDistFromS(it, routeProgress.routeProgressInfo.trip, it)
            } ?: 0, routeProgress.routeProgressInfo.routeLinkList.size)
            val tempItem = buildProgressImage(routeProgress)
            // If the built image yields no make info, the current item is left unchanged and is
            // not repositioned.
            val tempImageInfo = tempItem.getMakeInfo() ?: return
            val curItem = progressItem ?: return

            curItem.updateImage(tempImageInfo, key)

            setItemPosition(curItem)

            // Re-adds the item if the renderer's list no longer holds it.
            if (surfaceRenderer.canvasItem?.contains(curItem) != true) {
                surfaceRenderer.addCanvasItem(curItem)
            }
        }
    }

    /**
     * Records the current dark mode before drawing, so updateProgressBar will not redraw again
     * until the mode changes; lastVisibleBottom is left unchanged.
     */
    fun updateProgressRoute(routeProgress: RouteProgressData) {
        if (!isRectValid()) return

        darkMode = carContext.isDarkMode

        drawRouteProgress(routeProgress)
    }

    companion object
}

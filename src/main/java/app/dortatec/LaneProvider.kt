/*
 * Draws a picture of the lane guide and builds the car app library's Lane list, both from the same
 * LaneGroup. createLaneBitmap sizes a transparent canvas from the number of lanes and calls
 * drawLane once for each LaneInfo, passing its index. It then calls drawDistanceText to write the
 * group's distance to the right of the lanes. drawLane chooses drawable ids from the lane's kind
 * and highlight, and drawLaneIcon turns each id into a bitmap at the shared scale and places it in
 * the lane's column. createLaneData does not use the drawing path: it decodes each lane's turnType
 * bits into LaneDirection shapes. The carContext is the only shared state, and it supplies
 * resources, assets and colors.
 */
package app.dortatec

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface

import androidx.appcompat.content.res.AppCompatResources
import androidx.car.app.CarContext
import androidx.car.app.navigation.model.Lane
import androidx.car.app.navigation.model.LaneDirection
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import app.navi.res.CarColorIds
import app.res.theme.ColorRes
import app.navigation.drawable.LaneSignDrawableIds
import app.guidance.image.LaneImage
import app.guidance.image.LaneImage.Companion.aaOffImage
import app.guidance.image.LaneImage.Companion.aaOnImage
import app.logging2.AppLogger
import app.jalvalin.dpToPx
import app.navigation.model.LaneBusType
import app.navigation.model.LaneGroup
import app.navigation.model.LaneInfo
import app.navigation.model.OverpassType
import app.navigation.model.PocketType
import app.navigation.model.TurnType

/**
 * Holds no drawing state between calls. Every bitmap and Paint is built fresh on each call, and
 * carContext is the only source of densities, drawables, colors and the font asset.
 */
class LaneProvider(val carContext: CarContext) {

    /**
     * Draws one drawable into column dx on the canvas. Every icon fills one cell that is
     * 40dp*scale wide and 50dp*scale tall, so several layers drawn for the same dx stack exactly
     * on top of each other. Example: at scale 0.8 a cell is 32dp by 40dp, so the icon for dx 3
     * starts at the pixel value of 32dp times 3. When suggest is true the icon is tinted with the
     * suggest color.
     */
    private fun drawLaneIcon(
        canvas: Canvas,
        dx: Int,
        laneDrawableId: Int,
        scale: Float,
        suggest: Boolean = false
    ) {
        // The density is read on every call, so the cell size follows the current display metrics
        // of carContext.
        val displayDensity = carContext.resources.displayMetrics.density
        // This cell width must match the per-lane width that createLaneBitmap uses (40f * scale).
        // Otherwise lanes would spill past the canvas or leave gaps before the distance text.
        val laneWidth = dpToPx(40.0f * scale, displayDensity)
        // The cell height uses the same 50f * scale factor as the canvas height in
        // createLaneBitmap. Because of that, icons always span the full height of the bitmap.
        val laneSide = dpToPx(scale * 50.0f, displayDensity)
        try {
            // A Resources.NotFoundException thrown here or while rasterizing is caught below. That
            // lane layer is then skipped and the rest of the picture still draws. A null drawable
            // is skipped silently.
            AppCompatResources.getDrawable(carContext, laneDrawableId)?.let { drawable ->
                (drawable.toBitmap(laneWidth.toInt(), laneSide.toInt()))?.let {
                    // A null paint makes drawBitmap draw the icon in its own colors. Only
                    // suggested layers get a Paint.
                    var paint: Paint? = null
                    if (suggest) {
                        // SRC_ATOP paints the suggest color only where the icon already has pixels
                        // and keeps the icon's alpha. The shape stays the same and only its color
                        // changes.
                        paint = Paint().apply {
                            colorFilter = PorterDuffColorFilter(
                                ContextCompat.getColor(
                                    carContext,
                                    CarColorIds.car_lane_suggest_color
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                        }
                    }
                    // The x offset is the column index times the cell width in pixels, and y is
                    // always 0. Lanes are therefore laid out left to right with no spacing and
                    // start at the left edge.
                    canvas.drawBitmap(it, (dx * laneWidth), 0.0f, paint)
                }
            }
        } catch (e: Resources.NotFoundException) {
            // The log line includes the drawable id so the resource that could not be found can be
            // traced.
            AppLogger.recordLog("LaneProvider - e: $e : $laneDrawableId")
        }
    }

    /**
     * Paints every layer for one lane at column dx. size is the total lane count and is used only
     * to find the last column for the pocket overlay. The lane kinds are checked in order: dot,
     * then bus, then facility, then plain turn arrows. Only the first match draws a base icon. A
     * pocket overlay may then be drawn on top of any of these.
     */
    private fun drawLane(canvas: Canvas, dx: Int, lane: LaneInfo, scale: Float, size: Int) {
        lane.turnType
        // A bus lane is any busType other than NONE. Its image comes only from the bus set, even
        // if the lane also has a facility type.
        val isBusLane = lane.busType != LaneBusType.NONE
        // Any facilityType other than NONE sends the lane to the overpass/underpass branch. Only
        // OVERPASS and UNDERPASS are handled there.
        val isFacility = lane.facilityType != OverpassType.NONE
        // Any highlightType whose value is above zero counts as highlighted. The dot, facility and
        // pocket images use this to choose their highlighted variant.
        val isHighlight = lane.highlightType.value > 0
        val dot = lane.dot
        val suggest = lane.suggest

        // A dot lane takes priority over every other kind, so bus, facility and turn data are
        // ignored for it.
        if (dot) {
            drawLaneIcon(
                canvas,
                dx,
                if (isHighlight) LaneSignDrawableIds.aa_img_lane_dot_1 else LaneSignDrawableIds.aa_img_lane_dot_0,
                scale,
                suggest
            )
        } else if (isBusLane) {
            // Unlike the other branches, the bus image uses its highlighted variant only when
            // highlightType is exactly TurnType.RIGHTTURN. Any other positive highlight still
            // gives the plain bus image.
            drawLaneIcon(
                canvas,
                dx,
                if (lane.highlightType == TurnType.RIGHTTURN) LaneSignDrawableIds.aa_img_lane_bus_1 else LaneSignDrawableIds.aa_img_lane_bus_0,
                scale,
                suggest
            )
        } else if (isFacility) {
            // The selected id depends on both the facility type and isHighlight. Example: an
            // UNDERPASS lane with highlight value 2 gets aa_img_lane_under_1.
            val drawable = when (lane.facilityType) {
                OverpassType.OVERPASS -> if (isHighlight) LaneSignDrawableIds.aa_img_lane_over_1 else LaneSignDrawableIds.aa_img_lane_over_0
                OverpassType.UNDERPASS -> if (isHighlight) LaneSignDrawableIds.aa_img_lane_under_1 else LaneSignDrawableIds.aa_img_lane_under_0
                else -> {
                    // This exception is not caught here or in createLaneBitmap. A facility type
                    // other than NONE, OVERPASS or UNDERPASS therefore aborts the whole bitmap.
                    throw IllegalStateException("IllegalState not allowed : ${lane.facilityType}")
                }
            }
            // The suggest tint applies to the facility icon just as it does to dot and bus icons.
            drawLaneIcon(canvas, dx, drawable, scale, suggest)
        } else {
            // The off image is always drawn first, without a tint, as the base for the turn
            // arrows. aaOffImage and aaOnImage are extensions on LaneInfo that return an object
            // whose value is used as the drawable id.
            drawLaneIcon(canvas, dx, lane.aaOffImage().value, scale)
            // For a suggested lane the on image is drawn over the base with the suggest tint. This
            // happens whatever the highlight is.
            if(lane.suggest)
                // The on image is drawn over the base with the same id rule, so suggest replaces
                // the highlight branch rather than adding to it.
                drawLaneIcon(canvas, dx, lane.aaOnImage().value, scale, lane.suggest)
            else if (lane.highlightType != TurnType.NONE)
                // A lane that is not suggested shows its on image in its own colors only when
                // highlightType is not NONE. Otherwise only the off base is visible.
                drawLaneIcon(canvas, dx, lane.aaOnImage().value, scale)
        }
        // Lanes without a pocket, and those marked POCKET_EXTEND_BUS, get no overlay. All other
        // pocket types fall through to the overlay below.
        if (lane.pocketType == PocketType.NONE ||
            lane.pocketType == PocketType.POCKET_EXTEND_BUS)
            // An early return leaves the base icon drawn above as the only layer for this lane.
            return
        else
            drawLaneIcon(canvas, dx,
                if (dx == 0)
                    if (isHighlight) LaneSignDrawableIds.aa_img_lane_pl_1 else LaneSignDrawableIds.aa_img_lane_pl_0
                else if (dx == (size - 1))
                    if (isHighlight) LaneSignDrawableIds.aa_img_lane_pr_1 else LaneSignDrawableIds.aa_img_lane_pr_0
                else
                    if (isHighlight) LaneSignDrawableIds.aa_img_lane_pc_1 else LaneSignDrawableIds.aa_img_lane_pc_0
                , scale, suggest)
    }

    /**
     * Writes the group distance as "<distance>m" in white, to the right of the lanes. laneDistance
     * and totalLaneWidth are in dp, and canvasHeight is the unconverted dp height from
     * createLaneBitmap. All three are converted to pixels here.
     */
    private fun drawDistanceText(
        displayDensity: Float,
        totalLaneWidth: Float,
        laneDistance: Float,
        canvas: Canvas,
        laneData: LaneGroup,
        canvasHeight: Int,
        laneSize: Int
    ) {
        // A new Paint and Typeface are built on every call. Nothing is cached between bitmaps.
        val textPaint = Paint().apply {
            textSize = dpToPx(
                24.0f,
                displayDensity
            )
            // Anti-aliasing smooths the text edges at the scaled-down pixel sizes this bitmap
            // uses.
            isAntiAlias = true
            // If loading the asset font throws a RuntimeException, the text falls back to
            // Typeface.DEFAULT, so a missing font file does not stop the bitmap from being drawn.
            typeface = try {
                Typeface.createFromAsset(
                    carContext.assets,
                    "fonts/Roboto-Medium.ttf"
                )
            } catch (e: RuntimeException) {
                Typeface.DEFAULT
            }
            // The text color is fixed and not affected by suggest or highlight, unlike the lane
            // icons.
            color = ContextCompat.getColor(
                carContext,
                ColorRes.white
            )
        }
        // The x position is the end of the last lane plus the laneDistance gap. The y value is the
        // text baseline. canvasHeight / 3 is integer division. Example: 4 lanes give height 40, so
        // 40/3 = 13 and the baseline is 26dp. 7 lanes give height 35, so 35/3 = 11, times 2 is 22,
        // plus 2 is 24dp.
        canvas.drawText(
            "${laneData.distance}m",
            dpToPx(totalLaneWidth + laneDistance, displayDensity),
            dpToPx(
                2 * (canvasHeight / 3).toFloat() + if (laneSize > 6) 2.0f else 0.0f,
                displayDensity
            ),
            textPaint
        )
    }

    /**
     * Returns a new bitmap holding every lane icon in order, followed by the distance text. All
     * lanes share one scale, chosen from the lane count. A facility type other than NONE, OVERPASS
     * or UNDERPASS makes this throw, because of drawLane. Drawable lookups that fail only drop
     * that layer.
     */
    fun createLaneBitmap(laneData: LaneGroup): Bitmap {
        val displayDensity = carContext.resources.displayMetrics.density
        // With an empty lane list, the size is 0 and the scale is 0.8, so the canvas holds only
        // the distance text.
        val laneSize = laneData.lanes.size

        // More lanes give a smaller scale, which keeps the overall width in check. 1 to 6 lanes
        // use 0.8, 7 or 8 use 0.7, and 9 or more use 0.65.
        val scale = when (laneSize) {
            in 0..6 -> 0.8f
            in 7..8 -> 0.7f
            else -> 0.65f
        }

        // The per-lane width in dp. It must match the cell width computed in drawLaneIcon.
        val laneElementWidth = 40.0f * scale
        // laneDistance is the gap between the last lane and the start of the text. laneMargin is
        // the space left for the text itself. Both are in dp and do not change with scale.
        val laneDistance = 12.0f
        val laneMargin = 62.0f

        // Example: 4 lanes at 0.8 take 32 * 4 = 128dp. 10 lanes at 0.65 take 26 * 10 = 260dp.
        val totalLaneWidth = laneElementWidth * laneSize
        // The width is truncated to whole dp before it is converted to pixels. Example: 4 lanes
        // give 128 + 12 + 62 = 202dp.
        val totalCanvasWidth = (totalLaneWidth + laneDistance + laneMargin).toInt()
        // Example: scale 0.65 gives 32.5, which truncates to 32dp. The icon cells, which are not
        // truncated, can then run slightly past the bottom edge.
        val totalCanvasHeight = (50.0f * scale).toInt()

        // The canvas is created empty and then bound to the bitmap below, so every draw call
        // writes straight into the returned bitmap.
        val canvas = Canvas()
        // ARGB_8888 has an alpha channel, and a new bitmap starts fully transparent. Pixels no
        // icon or text touches stay see-through.
        val bitmap = Bitmap.createBitmap(
            dpToPx(totalCanvasWidth.toFloat(), displayDensity).toInt(),
            dpToPx(totalCanvasHeight.toFloat(), displayDensity).toInt(),
            Bitmap.Config.ARGB_8888
        )
        // The bitmap must be set before any drawLane or drawDistanceText call. Otherwise the
        // drawing has no pixels to land in.
        canvas.setBitmap(bitmap)

        // The list index becomes the column, so lanes appear in list order from left to right.
        // laneSize lets drawLane recognise the last column for the right pocket overlay.
        laneData.lanes.forEachIndexed { index, item ->
            drawLane(canvas, index, item, scale, laneSize)
        }

        // The text is drawn last, in the space after all lane columns, so it never sits under a
        // lane icon.
        drawDistanceText(
            displayDensity,
            totalLaneWidth,
            laneDistance,
            canvas,
            laneData,
            totalCanvasHeight,
            laneSize
        )
        // The caller receives a new bitmap on every call, and this class keeps no reference to it.
        return bitmap
    }

    /**
     * Maps each LaneInfo to one library Lane, keeping list order. turnType works as a bit set: 1
     * is a left U-turn, 2 a normal left, 4 a slight left, 8 straight, 16 a slight right and 32 a
     * normal right. Each listed code adds one direction per set bit. Example: 41 = 32 + 8 + 1
     * gives straight, normal right and a left U-turn.
     */
    fun createLaneData(lane: LaneGroup): List<Lane> {
        val laneList = lane.lanes.map { ldata ->
            val highlight = if (ldata.suggest || ldata.highlightType.value > 0) true else false
            // Only the combinations listed below are decoded. Any other value, such as 0, 21 or
            // 63, becomes a single SHAPE_UNKNOWN direction that still carries the highlight flag.
            when (ldata.turnType.toInt()) {
                1 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                2 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                3 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                4 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).build()
                5 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).build()
                6 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                7 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                8 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).build()
                9 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                10 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                11 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                12 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).build()
                13 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                14 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                15 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                16 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).build()
                17 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                18 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                19 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                20 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).build()
                22 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).build()
                24 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).build()
                25 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                26 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                32 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                33 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                34 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                36 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                38 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                39 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                40 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                41 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                42 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                43 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_U_TURN_LEFT,
                        highlight
                    )
                ).build()
                44 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                48 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                50 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                52 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                56 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                58 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_LEFT,
                        highlight
                    )
                ).build()
                60 -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_STRAIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_RIGHT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_SLIGHT_LEFT,
                        highlight
                    )
                ).addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_NORMAL_RIGHT,
                        highlight
                    )
                ).build()
                else -> Lane.Builder().addDirection(
                    LaneDirection.create(
                        LaneDirection.SHAPE_UNKNOWN,
                        highlight
                    )
                ).build()
            }
        }
        // The result has exactly as many entries as lane.lanes, and every direction within one
        // Lane shares that lane's highlight flag.
        return laneList
    }

    companion object {
    }
}

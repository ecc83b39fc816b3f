/*
 * Draws one or two speed-camera and section-enforcement sign images onto the car map surface, and
 * keeps them registered with the SurfaceRenderer as canvas items. The public update methods read a
 * code, limit, distance, average speed and remaining time from each GuideSign. They size a
 * rectangle with createSignRect, then either build and register a new PaletteImage or refresh the
 * one already held in that slot. Each item carries a content key built from its slot prefix, code,
 * limit and distance, so an update whose key is already on the renderer only moves the item
 * instead of redrawing it. The shared signRect field must be assigned before positionSign runs,
 * because positioning reads the width and height from it.
 */
package app.car.highway

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.RectF
import androidx.car.app.CarContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.carmap.render.SurfaceRenderer
import app.jalvalin.DisplayFormatter
import app.jalvalin.PretendardFonts
import app.jalvalin.dpToPx
import app.guidance.image.SignImage.Companion.aaMainSignImage
import app.image.PaletteImage
import app.logging2.AppLogger
import app.navi.res.StringRes
import app.navigation.drawable.LaneSignDrawableIds
import app.navigation.model.GuideSign
import app.res.theme.ColorRes
import timber.log.Timber

/**
 * Each instance owns the two slot fields below and the renderer entries they point to; outside
 * code drives it only through updateDriveSign, updateSafetySign and removeSign.
 */
class SignDrawer(
    private val carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
) {

    /**
     * The sign in slot 0. Null means no item is registered for it, so the next update adds a fresh
     * one through addSignItem instead of updateSignItem.
     */
    private var primarySignItem: PaletteImage? = null
    /**
     * The sign in slot 1. It is only filled when updateSafetySign gets two or more signs;
     * updateDriveSign and single-sign safety updates clear it.
     */
    private var secondarySignItem: PaletteImage? = null

    /**
     * Slot prefixes stay 0 until an update assigns the constants from computeSign1Hash and
     * computeSign2Hash. The distinct prefixes keep the two slots' content keys apart even when
     * both slots show the same code, limit and distance.
     */
    private var sign1Hash = 0
    private var sign2Hash = 0

    /**
     * The rectangle of the sign most recently sized by createSignRect. Update methods reassign it
     * before each add or update, and positionSign reads its width and height, so each sign is
     * placed with the size of the rect built for it. Reading it before any update throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var signRect: RectF


    /**
     * Creates the slot's image, registers it with the renderer, then places it; the caller stores
     * the returned item in its slot field. Callers pass the signRect field itself here, and
     * positionSign reads that same field again.
     */
    private fun addSignItem(
        id: Int,
        sign: Int,
        speedText: Int,
        remainDistance: Int,
        signRect: RectF,
        avgSpeed: Int,
        remainTime: Int,
        index: Int,
        busLaneUsable: Boolean
    ): PaletteImage {
        val sign = buildSignItem(
            signRect = signRect,
            sign = sign,
            speedText = speedText,
            remainDistance = remainDistance,
            avgSpeed = avgSpeed,
            remainTime = remainTime,
            id = id,
            index = index,
            busLaneUsable = busLaneUsable
        )
        surfaceRenderer.addCanvasItem(sign)
        positionSign(index, sign)
        return sign
    }

    // True when a canvas item with the given image id is already registered.
    private fun containsImageId(imageId: Int): Boolean {
        // Scans every canvas item on the renderer, not just this class's two slots, and returns
        // false when the renderer's list is null.
        return surfaceRenderer.canvasItem?.firstOrNull { it.getImageId() == imageId } != null
    }

    /**
     * Anchors the sign from the right edge of the visible area and below the top of the stable
     * area. Example in dp, before dpToPx conversion, for a 96 by 126 sign in slot 0 with no action
     * strip and no split screen: a margin of 48 plus 45 gives left = visibleArea.right - 93. Slot
     * 1 uses 144 + 45 = 189, one sign width further left. The y passed is stableArea.top + 55,
     * plus 80 when stableArea.top is under 20, plus half the height (63).
     */
    private fun positionSign(index: Int, sign: PaletteImage) {
        val density = surfaceRenderer.density
        val displayWidth = surfaceRenderer.width

        val topPadding = dpToPx(55F, density)
        // The right-side gap is 0 when the action strip is shown and 45dp when it is not; split
        // and full-screen modes give the same values.
        val endOffset = if (surfaceRenderer.isSplitScreenMode) {
            if (surfaceRenderer.isShowActionStrip) {
                0F
            } else {
                dpToPx(45F, density)
            }
        } else {
            if (surfaceRenderer.isShowActionStrip) {
                dpToPx(0F, density)
            } else {
                dpToPx(45F, density)
            }
        }
        // bottomPadding is subtracted from the x coordinate below, together with horizontalMargin.
        var bottomPadding = endOffset

        // In split screen, when the span from visibleArea.left to the display's right edge is
        // under half the display width, the gap becomes 20dp regardless of the action strip.
        // Example: width 1920 with visibleArea.left at 1200 leaves 720, which is under 960, so
        // 20dp is used.
        if (surfaceRenderer.isSplitScreenMode) {
            val rightSpace = displayWidth - surfaceRenderer.visibleArea.left
            if (rightSpace < displayWidth / 2) {
                bottomPadding = dpToPx(20F, density)
            }
        }

        // Slot 0 is offset by half a sign width and every later index by one and a half widths, so
        // slot 1 sits one full width to the left of slot 0.
        val horizontalMargin = when (index) {
            0 -> {
                signRect.width() / 2
            }

            else -> {
                signRect.width() / 2 * 3
            }
        }

        val topThreshold = dpToPx(20F, density)
        val velocityHeight = dpToPx(80F, density)
        // When the stable area starts within 20dp of the top, the sign drops a further 80dp.
        val verticalOffset =
            if (surfaceRenderer.stableArea.top < topThreshold) velocityHeight else 0F
        val left = surfaceRenderer.visibleArea.right - horizontalMargin - bottomPadding
        val top =
            surfaceRenderer.stableArea.top + verticalOffset + topPadding
        // The y passed is the sign's vertical middle, half the rect height below top.
        sign.setDrawPosition(left, top + signRect.height() / 2f)
    }

    /**
     * Interns a constant literal, so this returns the same value on every call.
     */
    private fun computeSign1Hash(): Int {
        return "sign1_".intern().hashCode()
    }

    private fun computeSign2Hash(): Int {
        return "sign2_".intern().hashCode()
    }


    /**
     * Builds slot 0's content key from the prefix, the code and the two numbers given. Callers
     * pass the limit second and the remaining distance third, so a change in any of code, limit or
     * distance gives a new string, and with it normally a new key that makes updateSignItem
     * redraw.
     */
    private fun sign1ItemId(signId: Int, remainCutLineTime: Int, speedText: Int): Int {
        return "${sign1Hash}_${signId}_${remainCutLineTime}_${speedText}".intern().hashCode()
    }

    /**
     * Same as sign1ItemId but with the slot 1 prefix.
     */
    private fun sign2ItemId(signId: Int, remainCutLineTime: Int, speedText: Int): Int {
        return "${sign2Hash}_${signId}_${remainCutLineTime}_${speedText}".intern().hashCode()
    }

    /**
     * buildSignItem and positionSign read only the rect's width and height. Width is always 96dp
     * times the scale. Height takes the first matching case: 228dp for 1096, 162dp when a bus lane
     * is usable, 126dp for section-turn, auxiliary, 1003 and 1024 codes, 136dp for 1031 and 1032,
     * otherwise 102dp. 1096 is checked first because it is also an auxiliary code. Example: code
     * 1082 with no bus lane, at scale 1, gives 96 by 126dp.
     */
    private fun createSignRect(index: Int, code: Int, busLaneUsable: Boolean): RectF {
        val signRect = RectF()
        val isBlueSign = isAuxiliaryCode(code)
        val isSectionTurn = isSectionTurnCode(code)
        val is1003 = isSign1003(code)
        val is1024 = isSign1024(code)
        val is1031 = isSign1031(code)
        val is1032 = isSign1032(code)
        val isBlueStripSign = isSectionTurn || isBlueSign || is1003 || is1024
        val isLargeSign = isSign1096(code)
        val density = surfaceRenderer.density
        val isLowResolution = surfaceRenderer.width <= 1000
        val isSplitScreen = surfaceRenderer.isSplitScreenMode
        // Displays 1000px wide or narrower in split screen shrink every size by 10 percent; for
        // example the 96dp width becomes 86.4dp.
        val scale = if (isLowResolution && isSplitScreen) 0.9f else 1f
        val w = dpToPx(96F, density) * scale
        val wAux = dpToPx(102F, density) * scale
        val wBus = dpToPx(113F, density) * scale
        val h = dpToPx(126F, density) * scale
        val h2 = dpToPx(136F, density) * scale
        val wSign2 = dpToPx(160F, density) * scale
        val wSign2Aux = dpToPx(162F, density) * scale
        val hId2095 = dpToPx(228F, density) * scale
        val hId1096 = dpToPx(214F, density) * scale
        // left is the renderer width less 214dp for slot 1 and later, or 113dp for slot 0; top is
        // fixed at 160dp.
        signRect.left =
            surfaceRenderer.width - (if (index >= 1) hId1096 else wBus)
        signRect.right =
            signRect.left + w
        signRect.top = wSign2
        signRect.bottom = wSign2 + (if (isLargeSign) {
            hId2095
        } else if (busLaneUsable) {
            wSign2Aux
        } else if (isBlueStripSign) {
            h
        } else if (is1031 || is1032) {
            h2
        } else {
            wAux
        })
        return signRect
    }

    /**
     * Rasterizes the drawable at its intrinsic size times scale. It returns null when no drawable
     * is found for resId. It also returns null when lookup or bitmap creation throws, such as for
     * a target size of zero or less, and then logs the sign code; buildSignItem then draws no
     * background.
     */
    private fun loadSignBitmap(
        resId: Int,
        signId: Int,
        scale: Float
    ): Bitmap? {
        var signBitmap: Bitmap? = null
        try {
            ContextCompat.getDrawable(carContext, resId)?.let { drawable ->
                signBitmap = drawable.toBitmap(
                    (drawable.intrinsicWidth * scale).toInt(),
                    (drawable.intrinsicHeight * scale).toInt()
                )
            }
        } catch (e: Exception) {
            AppLogger.recordLog("SignDrawer Illegal signCode $signId")
        }
        return signBitmap
    }

    /**
     * Maps the sign code to its main background drawable through the aaMainSignImage extension on
     * Int.
     */
    private fun mainSignImageRes(sign: Int): Int {
        return sign.aaMainSignImage().value
    }

    /**
     * Paints one sign into a fresh PaletteImage sized to the rect, layer by layer in a fixed
     * order, so later layers cover earlier ones. The order is: centered background, speed limit
     * text, the 1003/1024/1031/1032 overlay, the red or navy strip with distance text, the bus
     * lane strip, then the large 1096 panel. The bus lane and 1096 panels share the same top, so
     * with both present the 1096 panel is drawn over the bus lane strip. Last, the image is tagged
     * with the slot's content key.
     */
    private fun buildSignItem(
        signRect: RectF,
        sign: Int,
        speedText: Int,
        remainDistance: Int,
        avgSpeed: Int,
        remainTime: Int,
        id: Int,
        index: Int,
        busLaneUsable: Boolean
    ): PaletteImage {
        val w: Float
        var bitmap: Bitmap? = null
        val itemWidth = (signRect.right - signRect.left).toInt()
        val itemHeight = (signRect.bottom - signRect.top).toInt()
        val font = PretendardFonts.getFont(0)
        val boldFont = PretendardFonts.getFont(1)
        var signBuffer = PaletteImage(itemWidth, itemHeight)
        val isAuxiliary = isAuxiliaryCode(sign)
        val isLarge1096 = isSign1096(sign)
        val hasSpeed = isLabelledCode(sign)
        val is1003 = isSign1003(sign)
        val is1024 = isSign1024(sign)
        val is1031 = isSign1031(sign)
        val is1032 = isSign1032(sign)
        val isSectionTurn = isSectionTurnCode(sign)
        val density = surfaceRenderer.density
        // The offsets below are in dp times this scale, measured from the image's top edge.
        val scale =
            if (surfaceRenderer.isLowResolutionAndSplitMode()) 0.9f else 1f
        val smallTextSize = dpToPx(16F, density) * scale
        val remainTimeOffset = dpToPx(22F, density) * scale
        val avgSpeedLabelOffset = dpToPx(25F, density) * scale
        val distanceTextSize = dpToPx(28F, density) * scale
        val avgSpeedTextSize = dpToPx(34F, density) * scale
        val speedTextSize = dpToPx(36F, density) * scale
        val avgSpeedValueOffset = dpToPx(61F, density) * scale
        val speedTextY1100 = dpToPx(67F, density) * scale
        val speedTextY = dpToPx(75F, density) * scale
        val auxiliaryTop = dpToPx(85F, density) * scale
        val subSignTop = dpToPx(90F, density) * scale
        val distanceTextY = dpToPx(114F, density) * scale
        val bottomSignTop = dpToPx(122F, density) * scale
        Timber.tag("signdev").d("signCode = $sign")
        val backgroundId = mainSignImageRes(sign)
        bitmap = loadSignBitmap(backgroundId, sign, scale)
        val signWidth = bitmap?.width?.toFloat() ?: 0f
        // Centers the background horizontally in the rect; with no bitmap, signWidth is 0 and
        // nothing is drawn.
        val bgX = (signRect.width() - signWidth) / 2f
        val bgY = 0f
        bitmap?.let {
            signBuffer.canvas.drawBitmap(
                it,
                bgX,
                bgY,
                null
            )
        }
        // Labelled codes show the limit as centered black text. Code 1100 puts its baseline at
        // 67dp instead of 75dp. The limit is 0 when neither section nor camera gave one.
        if (hasSpeed) {
            w = signRect.width()
            val paint = Paint()

            paint.textSize = speedTextSize
            paint.typeface = font
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.CENTER
            paint.color = ContextCompat.getColor(
                carContext,
                ColorRes.black
            )
            // With center alignment this x is the middle of the text, not its left edge.
            val textWidth = (w / 2).toFloat()
            val bg = if (sign == 1100) {
                speedTextY1100
            } else {
                speedTextY
            }
            signBuffer.canvas.drawText(speedText.toString(), textWidth, bg, paint)
        }
        // Each of these four codes matches exactly one branch, so at most one overlay is drawn,
        // 90dp from the top and flush with the left edge.
        if (is1003) {
            val drawable = ContextCompat.getDrawable(
                carContext,
                LaneSignDrawableIds.aa_img_sign_1003
            )
            if (drawable != null) {
                val subBitmap = drawable.toBitmap(
                    (drawable.intrinsicWidth * scale).toInt(),
                    (drawable.intrinsicHeight * scale).toInt()
                )
                signBuffer.canvas.drawBitmap(subBitmap, 0F, subSignTop, null)
            }
        }
        if (is1024) {
            val drawable = ContextCompat.getDrawable(
                carContext,
                LaneSignDrawableIds.aa_img_sign_1024
            )
            if (drawable != null) {
                val subBitmap = drawable.toBitmap(
                    (drawable.intrinsicWidth * scale).toInt(),
                    (drawable.intrinsicHeight * scale).toInt()
                )
                signBuffer.canvas.drawBitmap(subBitmap, 0F, subSignTop, null)
            }
        }
        if (is1031) {
            val drawable = ContextCompat.getDrawable(
                carContext,
                LaneSignDrawableIds.aa_img_sign_1031
            )
            if (drawable != null) {
                val subBitmap = drawable.toBitmap(
                    (drawable.intrinsicWidth * scale).toInt(),
                    (drawable.intrinsicHeight * scale).toInt()
                )
                signBuffer.canvas.drawBitmap(subBitmap, 0F, subSignTop, null)
            }
        }
        if (is1032) {
            val drawable = ContextCompat.getDrawable(
                carContext,
                LaneSignDrawableIds.aa_img_sign_1032
            )
            if (drawable != null) {
                val subBitmap = drawable.toBitmap(
                    (drawable.intrinsicWidth * scale).toInt(),
                    (drawable.intrinsicHeight * scale).toInt()
                )
                signBuffer.canvas.drawBitmap(subBitmap, 0F, subSignTop, null)
            }
        }
        // Auxiliary codes get the red strip and section-turn codes (1081, 1083) the navy one; the
        // two sets share no code. Both draw the remaining distance as white centered text with its
        // baseline at 114dp, formatted by DisplayFormatter.toRouteDistance.
        val drawable = when {
            isAuxiliary -> {
                ContextCompat.getDrawable(
                    carContext,
                    LaneSignDrawableIds.aa_img_sign_auxiliary_red
                )
            }

            isSectionTurn -> {
                ContextCompat.getDrawable(
                    carContext,
                    LaneSignDrawableIds.aa_img_sign_auxiliary_navy
                )
            }

            else -> null
        }
        if (drawable != null) {
            val subBitmap = drawable.toBitmap(
                (drawable.intrinsicWidth * scale).toInt(),
                (drawable.intrinsicHeight * scale).toInt()
            )
            signBuffer.canvas.drawBitmap(subBitmap, 0F, auxiliaryTop, null)

            val distancePaint = Paint().apply {
                textSize = distanceTextSize
                typeface = font
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
                color = ContextCompat.getColor(carContext, ColorRes.white)
            }

            signBuffer.canvas.drawText(
                DisplayFormatter.toRouteDistance(remainDistance),
                signRect.width() / 2f,
                distanceTextY,
                distancePaint
            )
        }

        // The bus lane strip starts 122dp down, at the same top as the 1096 panel.
        if (busLaneUsable) {
            val busLaneDrawable = ContextCompat.getDrawable(
                carContext,
                LaneSignDrawableIds.aa_img_sign_00
            )
            if (busLaneDrawable != null) {
                val subBitmap = busLaneDrawable.toBitmap(
                    (busLaneDrawable.intrinsicWidth * scale).toInt(),
                    (busLaneDrawable.intrinsicHeight * scale).toInt()
                )
                signBuffer.canvas.drawBitmap(subBitmap, 0F, bottomSignTop, null)
            }
        }

        // For 1096, the panel stacks three centered lines below its 122dp top: the average speed
        // label at 147dp, the average speed at 183dp and the remaining time at 205dp. All three
        // lie inside the 228dp height that createSignRect gives this code.
        if (isLarge1096) {
            val drawable = ContextCompat.getDrawable(
                carContext,
                LaneSignDrawableIds.aa_img_sign_auxiliary_large
            )
            if (drawable != null) {
                val subBitmap = drawable.toBitmap(
                    (drawable.intrinsicWidth * scale).toInt(),
                    (drawable.intrinsicHeight * scale).toInt()
                )
                val align = Paint.Align.CENTER
                val avgSpeedLabelPaint = Paint().apply {
                    textSize = smallTextSize
                    typeface = boldFont
                    isAntiAlias = true
                    textAlign = align
                    color = ContextCompat.getColor(
                        carContext,
                        ColorRes.primary4
                    )
                }
                val avgSpeedValuePaint = Paint().apply {
                    textSize = avgSpeedTextSize
                    typeface = font
                    isAntiAlias = true
                    textAlign = align
                    color = ContextCompat.getColor(
                        carContext,
                        ColorRes.primary4
                    )
                }
                val remainTimePaint = Paint().apply {
                    textSize = smallTextSize
                    typeface = boldFont
                    isAntiAlias = true
                    textAlign = align
                    color = ContextCompat.getColor(
                        carContext,
                        ColorRes.white
                    )
                }
                // A negative remaining time, including the -1 callers use when there is no
                // section, shows the exceed string instead of a formatted time.
                val remainTimeText = if (remainTime < 0) {
                    carContext.getString(StringRes.car_section_remain_time_exceed)
                } else {
                    DisplayFormatter.toRouteSectionTime(
                        remainTime,
                        carContext
                    )
                }
                signBuffer.canvas.drawBitmap(subBitmap, 0F, bottomSignTop, null)
                signBuffer.canvas.drawText(
                    carContext.getString(StringRes.car_section_average_speed),
                    signRect.width() / 2f,
                    bottomSignTop + avgSpeedLabelOffset,
                    avgSpeedLabelPaint
                )
                signBuffer.canvas.drawText(
                    avgSpeed.toString(),
                    signRect.width() / 2f,
                    bottomSignTop + avgSpeedValueOffset,
                    avgSpeedValuePaint
                )
                signBuffer.canvas.drawText(
                    remainTimeText,
                    signRect.width() / 2f,
                    bottomSignTop + avgSpeedValueOffset + remainTimeOffset,
                    remainTimePaint
                )
            }
        }
        // Slot 0 gets a sign1 key and any other index a sign2 key. Both are computed from the same
        // values updateSignItem uses, so containsImageId can find this item on a later update with
        // unchanged data.
        signBuffer.setId(
            id,
            if (index == 0) sign1ItemId(sign, speedText, remainDistance) else sign2ItemId(
                sign,
                speedText,
                remainDistance
            )
        )

        return signBuffer
    }

    /**
     * Hides the item before removing it from the renderer, then clears the slot so the next update
     * adds a new item.
     */
    private fun removePrimarySign() {
        primarySignItem?.let {
            it.visible = false
            surfaceRenderer.removeCanvasItem(it)
        }
        primarySignItem = null
    }


    /**
     * Same as removePrimarySign, for slot 1.
     */
    private fun removeSecondarySign() {
        secondarySignItem?.let {
            it.visible = false
            surfaceRenderer.removeCanvasItem(it)
        }
        secondarySignItem = null
    }

    private fun isSign1003(code: Int) = code == 1003
    private fun isSign1031(code: Int) = code == 1031
    private fun isSign1024(code: Int) = code == 1024
    private fun isSign1032(code: Int) = code == 1032

    /**
     * Codes whose sign shows the speed limit number on top of the background.
     */
    private fun isLabelledCode(code: Int): Boolean {
        return when (code) {
            1081,
            1082,
            1086,
            1089,
            1096,
            1100,
            1092,
            1093,
            1102,
            1103,
            1692,
            1693 -> true

            else -> false
        }
    }

    /**
     * Codes that get the navy strip with the remaining distance.
     */
    private fun isSectionTurnCode(code: Int): Boolean {
        return when (code) {
            1081,
            1083 -> true

            else -> false
        }
    }

    /**
     * Codes that get the red strip with the remaining distance; 1096 is among them, so it gets the
     * strip as well as its large panel.
     */
    private fun isAuxiliaryCode(code: Int): Boolean {
        return when (code) {
            1082,
            1084, 1085,
            1086,
            1088,
            1089, 1090,
            1092, 1093, 1094, 1095,
            1096,
            1098, 1099,
            1100, 1101,
            1102, 1103,
            1692,
            1693,
                -> true

            else -> false
        }
    }

    private fun isSign1096(code: Int) = code == 1096

    /**
     * Refreshes an existing slot item in place. Callers pass the limit in remainCutLineTime and
     * the remaining distance in speedText. Those are handed on positionally, so buildSignItem
     * receives them as its speedText and remainDistance, and both methods compute the same key. A
     * null sign makes the whole method do nothing.
     */
    private fun updateSignItem(
        sign: PaletteImage?,
        id: Int,
        signId: Int,
        remainCutLineTime: Int,
        speedText: Int,
        signRect: RectF,
        avgSpeed: Int,
        remainTime: Int,
        index: Int,
        busLaneUsable: Boolean
    ) {
        val signItemId = if (index == 0) sign1ItemId(
            signId,
            remainCutLineTime,
            speedText
        ) else sign2ItemId(
            signId,
            remainCutLineTime,
            speedText
        )

        sign?.apply {
            // If some canvas item already carries this key, only the position and image id are
            // refreshed, so repeated updates with equal data skip redrawing.
            if (containsImageId(signItemId)) {
                positionSign(index, sign)
                setImageId(signItemId)
                return
            }
            val newSign = buildSignItem(
                signRect,
                signId,
                remainCutLineTime,
                speedText,
                avgSpeed,
                remainTime,
                id,
                index,
                busLaneUsable
            )
            // If the freshly built image yields no make info, the slot keeps its old picture and
            // position.
            val imageInfo = newSign.getMakeInfo() ?: return
            positionSign(index, sign)
            // The slot keeps its own PaletteImage object and takes the new pixels and key from the
            // throwaway image built above.
            sign.updateImage(imageInfo, signItemId)
            // Re-adds the item when the renderer's list is null or no longer holds it.
            if (surfaceRenderer.canvasItem?.contains(sign) != true)
                surfaceRenderer.addCanvasItem(sign)
        }
    }

    /**
     * Removes both slot items from the renderer and clears the slots without changing their
     * visible flag; the next update builds new items.
     */
    fun removeSign() {
        primarySignItem?.let {
            surfaceRenderer.removeCanvasItem(it)
            primarySignItem = null
        }
        secondarySignItem?.let {
            surfaceRenderer.removeCanvasItem(it)
            secondarySignItem = null
        }
    }

    /**
     * Shows a single guide sign in slot 0 and always clears slot 1; a null sign clears slot 0 as
     * well.
     */
    fun updateDriveSign(driveSign: GuideSign?) {
        if (driveSign == null) {
            removePrimarySign()
        } else {
            with(driveSign) {
                // Values come from section first, then camera, with caution used only for the
                // code. With none of them, the code is -1, the limit and distance are 0, and
                // average speed and remaining time are -1. Example: a camera-only sign with limit
                // 80 gives the camera's code, limit 80, average speed -1 and remaining time -1.
                val code = section?.code ?: camera?.code ?: caution?.code ?: -1
                val speedText = section?.limit ?: camera?.limit ?: 0
                val remainDistance = section?.remainDistance ?: camera?.remainDistance ?: 0
                val avgSpeed = section?.averageSpeed ?: -1
                val remainTime = section?.remainTimeToCutline ?: -1
                val busLaneUsable = camera?.busLaneUsable ?: false

                sign1Hash = computeSign1Hash()
                // signRect must be reassigned before add or update, because positionSign reads the
                // field rather than a parameter.
                signRect = createSignRect(0, code, busLaneUsable)
                if (primarySignItem == null) {
                    primarySignItem =
                        addSignItem(
                            sign1Hash,
                            code,
                            speedText,
                            remainDistance,
                            signRect,
                            avgSpeed,
                            remainTime,
                            0,
                            busLaneUsable
                        )
                } else {
                    updateSignItem(
                        primarySignItem,
                        sign1Hash,
                        code,
                        speedText,
                        remainDistance,
                        signRect,
                        avgSpeed,
                        remainTime,
                        0,
                        busLaneUsable
                    )
                }
                // Set after both paths, so a reused item is shown as well as a new one.
                primarySignItem?.visible = true
            }
        }
        // Runs on both branches, so slot 1 is empty after every drive update.
        removeSecondarySign()
    }

    /**
     * Maps the list size to slots. Null or empty clears both. One sign fills slot 0 and clears
     * slot 1. Two or more fill slots 0 and 1 in list order, and entries past the second are
     * ignored.
     */
    fun updateSafetySign(safetySigns: List<GuideSign>?) {
        when {
            safetySigns.isNullOrEmpty() -> {
                removePrimarySign()
                removeSecondarySign()
            }

            safetySigns.size == 1 -> {
                // Slot 1 is cleared before slot 0 is refreshed, so at most one sign remains
                // afterwards.
                removeSecondarySign()
                with(safetySigns[0]) {
                    val code = section?.code ?: camera?.code ?: caution?.code ?: -1
                    val speedText = section?.limit ?: camera?.limit ?: 0
                    val remainDistance = section?.remainDistance ?: camera?.remainDistance ?: 0
                    val avgSpeed = section?.averageSpeed ?: -1
                    val remainTime = section?.remainTimeToCutline ?: -1
                    val busLaneUsable = camera?.busLaneUsable ?: false

                    sign1Hash = computeSign1Hash()
                    signRect = createSignRect(0, code, busLaneUsable)
                    if (primarySignItem == null) {
                        primarySignItem =
                            addSignItem(
                                sign1Hash,
                                code,
                                speedText,
                                remainDistance,
                                signRect,
                                avgSpeed,
                                remainTime,
                                0,
                                busLaneUsable
                            )
                    } else {
                        updateSignItem(
                            primarySignItem,
                            sign1Hash,
                            code,
                            speedText,
                            remainDistance,
                            signRect,
                            avgSpeed,
                            remainTime,
                            0,
                            busLaneUsable
                        )
                    }
                    primarySignItem?.visible = true
                }
            }

            else -> {
                safetySigns.forEachIndexed { index, safetySign ->
                    with(safetySign) {
                        val code = section?.code ?: camera?.code ?: caution?.code ?: -1
                        val speedText = section?.limit ?: camera?.limit ?: 0
                        val remainDistance = section?.remainDistance ?: camera?.remainDistance ?: 0
                        val avgSpeed = section?.averageSpeed ?: -1
                        val remainTime = section?.remainTimeToCutline ?: -1
                        val busLaneUsable = camera?.busLaneUsable ?: false
                        // Only the prefix for the current index is reassigned; both are constants,
                        // so the values match on each pass.
                        val hash = when (index) {
                            0 -> {
                                sign1Hash = computeSign1Hash()
                                sign1Hash
                            }

                            else -> {
                                sign2Hash = computeSign2Hash()
                                sign2Hash
                            }
                        }
                        // Reassigning the shared rect per entry makes positionSign use this
                        // entry's size and not the previous entry's.
                        signRect = createSignRect(index, code, busLaneUsable)
                        when (index) {
                            0 -> {
                                if (primarySignItem == null) {
                                    primarySignItem =
                                        addSignItem(
                                            hash,
                                            code,
                                            speedText,
                                            remainDistance,
                                            signRect,
                                            avgSpeed,
                                            remainTime,
                                            index,
                                            busLaneUsable
                                        )
                                } else {
                                    updateSignItem(
                                        primarySignItem,
                                        hash,
                                        code,
                                        speedText,
                                        remainDistance,
                                        signRect,
                                        avgSpeed,
                                        remainTime,
                                        index,
                                        busLaneUsable
                                    )
                                }
                            }

                            1 -> {
                                if (secondarySignItem == null) {
                                    secondarySignItem =
                                        addSignItem(
                                            hash,
                                            code,
                                            speedText,
                                            remainDistance,
                                            signRect,
                                            avgSpeed,
                                            remainTime,
                                            index,
                                            busLaneUsable
                                        )
                                } else {
                                    updateSignItem(
                                        secondarySignItem,
                                        hash,
                                        code,
                                        speedText,
                                        remainDistance,
                                        signRect,
                                        avgSpeed,
                                        remainTime,
                                        index,
                                        busLaneUsable
                                    )
                                }
                            }

                            else -> {
                                // Do nothing
                            }
                        }
                    }
                }
                // Both slots are made visible after the loop, covering reused items as well as
                // newly added ones.
                primarySignItem?.visible = true
                secondarySignItem?.visible = true
            }
        }
    }
}

/*
 * Draws one rounded info pill, an optional icon followed by shortened text, into a PaletteImage
 * and keeps it near the bottom centre of the renderer's visible area. updateCarIconInfo is the
 * entry point. Its first call gets a fresh itemId, renders the pill and registers it with the
 * SurfaceRenderer. Later calls derive an image id from itemId, type, text and theme, and either
 * reposition the current item or copy a freshly rendered image into it. createItem sets rect,
 * which updateItemPosition then reads, and removeCarIconInfo clears the item so the next update
 * starts over.
 */
package app.car.highway

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import androidx.appcompat.content.res.AppCompatResources
import androidx.car.app.CarContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.carmap.render.SurfaceRenderer
import app.jalvalin.PretendardFonts
import app.jalvalin.dpToPx
import app.image.PaletteImage
import app.navi.res.AaDrawableIds
import app.navi.res.CarColorIds
import app.res.theme.ColorRes
import app.carmap.render.DrivingMode

class CarIconInfoOverlay(private val carContext: CarContext, private val surfaceRenderer: SurfaceRenderer) {
    companion object {
        private const val ITEM_WIDTH = 337f
        private const val ITEM_HEIGHT = 38f
        private const val TEXT_SIZE = 20f
        private const val TEXT_PADDING = 8f
        private const val CORNER_RADIUS = 12f
        private const val ICON_MARGIN = 4f
        private const val STROKE_WIDTH = 2f
        private const val TEXT_MAX_LENGTH = 15
    }

    /**
     * Assigned by createItem. updateItemPosition only runs on an item that createItem has already
     * built, so rect is initialised before it is read there.
     */
    private lateinit var rect: RectF

    private var currentItem: PaletteImage? = null
    /**
     * Shared by every image this overlay renders until removeCarIconInfo runs, so each image id
     * produced in that span is tied to the same item.
     */
    private var itemId = 0

    private fun calculateBounds(): RectF {
        val width = dpToPx(ITEM_WIDTH, surfaceRenderer.density)
        val height = dpToPx(ITEM_HEIGHT, surfaceRenderer.density)
        return RectF().apply {
            left = 0f
            right = 0f + width
            top = 0f
            bottom = 0f + height
        }
    }

    /**
     * Hashes a string built from the current time, so two items created in the same millisecond
     * get the same id.
     */
    private fun generateItemId(): Int = "car_icon_info_${System.currentTimeMillis()}".intern().hashCode()

    /**
     * Dark mode is part of the key, so the same type and text produce a new id after a theme
     * switch, and updateCarIconInfo then re-renders instead of reusing.
     */
    private fun generateImageId(type: CarIconInfoType, text: String): Int = "${itemId}_${type}_${text}_${carContext.isDarkMode()}".intern().hashCode()

    /**
     * A 20-character text becomes its first 15 characters plus "...", 18 characters in all. Text
     * of 15 characters or fewer, including an empty string, is returned unchanged.
     */
    private fun getEllipsizedText(text: String, maxLength: Int): String = if (text.length > maxLength) text.take(maxLength) + "..." else text

    /**
     * The bitmap is always ITEM_WIDTH by ITEM_HEIGHT dp. The visible pill inside it is 36 dp tall,
     * and its width follows the measured text.
     */
    private fun createItem(type: CarIconInfoType, text: String): PaletteImage {
        rect = calculateBounds()

        val typeface = PretendardFonts.getFont(0)
        val ellipsizedText = getEllipsizedText(text, TEXT_MAX_LENGTH)
        val pxDensity = surfaceRenderer.density
        val width = (rect.right - rect.left).toInt()
        val height = (rect.bottom - rect.top).toInt()
        val baseHeight = dpToPx(36f, pxDensity)
        val textSize = dpToPx(TEXT_SIZE, pxDensity)
        val cornerRadius = dpToPx(CORNER_RADIUS, pxDensity)
        val strokeWidth = dpToPx(STROKE_WIDTH, pxDensity)
        val textPadding = dpToPx(TEXT_PADDING, pxDensity)
        val iconMargin = dpToPx(ICON_MARGIN, pxDensity)
        // INVALID_GPS reserves no icon space, so its text starts right after the padding and
        // margin. EMPTY still reserves 20 dp even though no icon is drawn for it.
        val iconSize = if (type == CarIconInfoType.INVALID_GPS) 0f else dpToPx(20f, pxDensity)

        val textColor = when (type) {
            CarIconInfoType.INSURANCE_DRIVE -> {
                if (carContext.isDarkMode()) {
                    ColorRes.primary_dark_300
                } else {
                    ColorRes.primary_500
                }
            }

            else -> {
                if (carContext.isDarkMode()) {
                    ColorRes.white
                } else {
                    ColorRes.gray_600
                }
            }
        }

        val fillColor = if (carContext.isDarkMode()) {
            ContextCompat.getColor(carContext, CarColorIds.car_drive_info_fill_dark_color)
        } else {
            ContextCompat.getColor(carContext, CarColorIds.car_drive_info_fill_color)
        }

        val item = PaletteImage(width, height)
        val textPaint =
            TextPaint().apply {
                this.textSize = textSize
                this.typeface = typeface
                isAntiAlias = true
                textAlign = Paint.Align.LEFT
                color = ContextCompat.getColor(carContext, textColor)
            }
        val textBounds =
            Rect().apply {
                textPaint.getTextBounds(ellipsizedText, 0, ellipsizedText.length, this)
            }
        // Right edge in dp terms is 2·2 stroke + 2·8 padding + 20 icon + 4 margin = 44, plus the
        // text width in pixels. Without an icon it is 24 plus the text width.
        val drawRect =
            RectF(
                strokeWidth,
                strokeWidth,
                strokeWidth * 2 + textPadding * 2 + textBounds.width() + iconSize + iconMargin,
                baseHeight
            )
        val rectPaint =
            Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                color = fillColor
            }

        item.canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, rectPaint)

        rectPaint.apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            color = ContextCompat.getColor(carContext, CarColorIds.car_drive_info_stroke_color)
        }
        item.canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, rectPaint)

        // A failure to load the drawable leaves the pill text-only instead of aborting the render.
        // The bitmap is drawn at the drawable's own size, and iconSize only sets its vertical
        // offset.
        if (type != CarIconInfoType.INVALID_GPS && type != CarIconInfoType.EMPTY) {
            try {
                val iconRes = if (carContext.isDarkMode()) type.nightIconRes else type.dayIconRes
                AppCompatResources.getDrawable(carContext, iconRes)?.toBitmap()?.let { bitmap ->
                    val iconX = textPadding
                    val iconY = strokeWidth + (baseHeight - iconSize) / 2
                    item.canvas.drawBitmap(bitmap, iconX, iconY, null)
                }
            } catch (e: Exception) {
            }
        }

        val textX = textPadding + iconSize + iconMargin
        // In dp terms the baseline sits at 20 + (36 − 20)/2 − 2 = 26, which centres 20 dp text
        // within the 36 dp pill.
        val textY = textSize + (baseHeight - textSize) / 2 - strokeWidth
        item.canvas.drawText(ellipsizedText, textX, textY, textPaint)
        // The image id uses the untruncated text, so two texts that share their first 15
        // characters still get different ids.
        item.setId(itemId, generateImageId(type, text))
        return item
    }

    private fun updateItemPosition(item: PaletteImage, mapViewMode: DrivingMode) {
        val density = surfaceRenderer.density
        val isSplitAndLowRes = surfaceRenderer.isLowResolutionAndSplitMode()
        val isDrivingMode = mapViewMode == DrivingMode.Drive

        // In split, low-resolution Drive mode the negative margin moves the item 5 dp lower. Every
        // other case lifts it 3 dp.
        val margin =
            if (isSplitAndLowRes && isDrivingMode) {
                dpToPx(-5f, density)
            } else {
                dpToPx(3f, density) // 기본 하단 여백
            }
        val centerX = surfaceRenderer.visibleArea.centerX()
        val bottomY = surfaceRenderer.visibleArea.bottom
        item.setDrawPosition(centerX.toFloat(), bottomY - rect.bottom / 2 - margin)
    }

    fun updateCarIconInfo(carIconInfoType: CarIconInfoType, info: String, mapViewMode: DrivingMode) {
        if (currentItem == null) {
            // 새로운 아이템 생성
            itemId = generateItemId()
            val newItem = createItem(carIconInfoType, info)
            updateItemPosition(newItem, mapViewMode)
            surfaceRenderer.addCanvasItem(newItem)
            currentItem = newItem
        } else {
            val newImageId = generateImageId(carIconInfoType, info)
            // Searches every canvas item the renderer holds, not only this overlay's item.
            val existingItem = surfaceRenderer.canvasItem?.find { it.getImageId() == newImageId }

            if (existingItem != null) {
                // 동일한 이미지가 이미 존재하면 imageId만 업데이트
                currentItem?.let { item ->
                    item.setImageId(newImageId)
                    updateItemPosition(item, mapViewMode)
                }
            } else {
                // 다른 이미지면 현재 아이템의 이미지만 업데이트
                val tempItem = createItem(carIconInfoType, info)
                // The temporary item only supplies its make info. If that is null, the method
                // returns and the current item keeps its old image.
                val makeInfo = tempItem.getMakeInfo() ?: return

                currentItem?.let { item ->
                    item.updateImage(makeInfo, newImageId)
                    updateItemPosition(item, mapViewMode)

                    // 아이템이 Canvas에 없으면 추가
                    if (!(surfaceRenderer.canvasItem?.contains(item) ?: false)) {
                        surfaceRenderer.addCanvasItem(item)
                    }
                }
            }
        }
    }

    fun removeCarIconInfo() {
        currentItem?.let {
            surfaceRenderer.removeCanvasItem(it)
            currentItem = null
        }
    }

    enum class CarIconInfoType(
        val dayIconRes: Int,
        val nightIconRes: Int
    ) {
        /**
         * The day or night drawable is chosen by createItem from the car's dark-mode state.
         */
        ADDRESS(
            dayIconRes = AaDrawableIds.aa_ic_drive_now_me,
            nightIconRes = AaDrawableIds.aa_ic_drive_now_me_n
        ),
        ROAD(
            dayIconRes = AaDrawableIds.aa_ic_drive_now_road,
            nightIconRes = AaDrawableIds.aa_ic_drive_now_road_n
        ),
        DESTINATION(
            dayIconRes = AaDrawableIds.aa_ic_drive_now_destination,
            nightIconRes = AaDrawableIds.aa_ic_drive_now_destination_n
        ),
        INSURANCE_DRIVE(
            dayIconRes = AaDrawableIds.aa_ic_drive_now_insurance_on,
            nightIconRes = AaDrawableIds.aa_ic_drive_now_insurance_on_n
        ),
        /**
         * The -1 ids are never looked up, because createItem skips icon drawing for INVALID_GPS
         * and EMPTY.
         */
        INVALID_GPS(
            dayIconRes = -1,
            nightIconRes = -1
        ),
        EMPTY(
            dayIconRes = -1,
            nightIconRes = -1
        )
    }
}

/*
 * Draws the current speed as an outlined number in a fixed-size box and keeps it as one item on
 * the surface renderer's canvas, near the top-right of the visible area. updateSpeed is the entry
 * point. It recomputes the box size and the dark-mode flag on each call. On the first call it
 * creates, places and adds the item; on later calls it reuses that same item by changing its image
 * id or its image contents. rect and baseId are set by updateSpeed and read by placeSpeed and the
 * builders, so updateSpeed must run before them.
 */
package app.car.highway

import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import androidx.car.app.CarContext
import androidx.core.content.ContextCompat
import app.carmap.render.SurfaceRenderer
import app.jalvalin.PretendardFonts
import app.jalvalin.dpToPx
import app.image.PaletteImage
import app.navigation.model.NavSpeed
import app.res.theme.ColorRes

class SpeedOverlay(private val carContext: CarContext, private val surfaceRenderer: SurfaceRenderer) {

    // 안드로이드 오토 마커
    private var speedItem: PaletteImage? = null

    // 아이템 사이즈
    private lateinit var rect: RectF

    // 아이템 ID
    private var baseId: Int = 0

    // 다크모드
    private var darkMode: Boolean = false

    /**
     * 속도 위치 설정
     */
    private fun placeSpeed(carCanvas: PaletteImage) {
        // Both branches below pick the same margins: 5dp when the action strip is shown, 50dp
        // otherwise.
        val density = surfaceRenderer.density
        val surfaceWidth = surfaceRenderer.width
        val rightOffset = if (surfaceRenderer.isSplitScreenMode) {
            // 스플릿 화면
            if (surfaceRenderer.isShowActionStrip) {
                // 확장된 액션이 있을때
                dpToPx(5f, density)
            } else {
                dpToPx(50f, density)
            }
        } else {
            // AA 화면
            if (surfaceRenderer.isShowActionStrip) {
                // 확장된 액션이 있을때
                dpToPx(5f, density)
            } else {
                dpToPx(50f, density)
            }
        }

        // Y 오프셋
        val settingLimit = dpToPx(20f, density)
        val topSafeOffset = dpToPx(80f, density)
        // When the stable area's top is within 20dp of the surface edge, the item is pushed down
        // an extra 80dp; otherwise it sits right at stableArea.top.
        val safeTopOffset = if (surfaceRenderer.stableArea.top < settingLimit) topSafeOffset else 0f

        // X
        val offsetX = if (surfaceRenderer.isSplitScreenMode) {
            // 스플릿화면에서 좌측 가림막이 설정된경우
            val ox = surfaceWidth - surfaceRenderer.visibleArea.left
            // ox is the width right of the visible area's left edge. For example, a width of 1000
            // with left at 600 gives ox 400, which is under half of 1000, so the fixed 20dp margin
            // replaces rightOffset.
            if (ox < surfaceWidth / 2) {
                dpToPx(20f, density)
            } else {
                rightOffset
            }
        } else {
            rightOffset
        }
        // 최종좌표
        val finalX: Float = surfaceRenderer.visibleArea.right - (rect.width() / 2f) - offsetX
        val finalY: Float = surfaceRenderer.stableArea.top + safeTopOffset
        // setDrawPosition takes the item's center, so finalX already subtracts half the width from
        // the right edge, and half the height is added to the top here.
        carCanvas.setDrawPosition(finalX, finalY + (rect.height() / 2))
    }

    private fun generateBaseId(): Int {
        // Derives from the current time so each newly created item gets its own id family; it is
        // assigned only when no item exists yet.
        return ("speed_" + System.currentTimeMillis()).intern().hashCode()
    }

    private fun computeImageId(speed: Int, isSpeedValid: Boolean, isDarkMode: Boolean): Int {
        // Combines baseId with every value that changes the drawing. For example, base 12345, a
        // valid speed, light mode and speed 80 hash the string "12345_true_false_80". Equal inputs
        // give equal ids, and updateSpeed relies on this to spot an unchanged image.
        return "${baseId}_${isSpeedValid}_${isDarkMode}_$speed".intern().hashCode()
    }

    private fun buildSpeedItem(speed: Int, speedValid: Boolean, isDarkMode: Boolean): PaletteImage {
        val density = surfaceRenderer.density
        // The bitmap size is the rect set by updateSpeed, truncated to whole pixels.
        val itemWidth = (rect.right - rect.left).toInt()
        val itemHeight = (rect.bottom - rect.top).toInt()
        val font = PretendardFonts.getFont(0)

        val paletteImage = PaletteImage(itemWidth, itemHeight)
        val fontSize = dpToPx(44f, density)
        val strokeWidth = dpToPx(8f, density)

        val offsetTop = dpToPx(43f, density)

        val strokeColor: Int
        val fillColor: Int
        // The stroke colour contrasts with the mode, and an invalid speed gets a gray fill instead
        // of black or white.
        if (isDarkMode) {
            strokeColor = ColorRes.black
            fillColor = if (speedValid) ColorRes.white else ColorRes.gray_300
        } else {
            strokeColor = ColorRes.white
            fillColor = if (speedValid) ColorRes.black else ColorRes.gray_500
        }

        val fillPaint = TextPaint().apply {
            textSize = fontSize
            typeface = font
            style = Paint.Style.FILL
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(carContext, fillColor)
        }

        val strokePaint = TextPaint().apply {
            textSize = fontSize
            typeface = font
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            isAntiAlias = false
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(carContext, strokeColor)
        }

        // The stroke pass comes first so the fill is painted over it and only the outer edge of
        // the stroke stays visible as an outline; both passes are centered horizontally with
        // offsetTop as the baseline.
        paletteImage.drawText(speed.toString(), rect.width() / 2f, offsetTop, strokePaint)
        paletteImage.drawText(speed.toString(), rect.width() / 2f, offsetTop, fillPaint)
        paletteImage.setId(baseId, computeImageId(speed, speedValid, isDarkMode))
        return paletteImage
    }

    fun removeSpeed() {
        // Does nothing when no item exists; clearing speedItem makes the next updateSpeed build a
        // new item under a new base id.
        speedItem?.let {
            surfaceRenderer.removeCanvasItem(it)
            speedItem = null
        }
    }

    fun updateSpeed(npSpeed: NavSpeed) {
        val density = surfaceRenderer.density

        // 박스크기
        val boxHeight = dpToPx(54f, density)
        val boxWidth = dpToPx(86f, density)

        // 속도정보
        val isSpeedValid = npSpeed.valid
        // Negative speeds are clamped to 0, so -3 is drawn as "0".
        val speed = if (npSpeed.speed < 0) 0 else npSpeed.speed
        darkMode = carContext.isDarkMode

        rect = RectF().apply {
            left = 0f
            right = boxWidth
            top = 0f
            bottom = boxHeight
        }

        // First call, or first call after removeSpeed: a new base id, a new image, placement, then
        // registration with the renderer.
        if (speedItem == null) {
            baseId = generateBaseId()
            val speedItem = buildSpeedItem(speed, isSpeedValid, darkMode)
            placeSpeed(speedItem)
            surfaceRenderer.addCanvasItem(speedItem)
            this.speedItem = speedItem
        } else {
            val imageId = computeImageId(speed, isSpeedValid, darkMode)

            // 캔버스 아이템에 imageId가 동일한 아이템이 존재하는지 확인
            val existItem = surfaceRenderer.canvasItem?.firstOrNull { it.getImageId() == imageId }

            // speedItem이 있으면 위치 변경
            if (existItem != null) {
                // A canvas item with this id means the image is unchanged, so only the id is
                // reassigned and the position recomputed, which picks up split-screen or
                // action-strip changes.
                speedItem?.also {
                    it.setImageId(imageId)
                    placeSpeed(it)
                }
            } else {
                // 캔버스에 아이템이 없으면 추가
                val newItem = buildSpeedItem(speed, isSpeedValid, darkMode)
                // The freshly built image serves only as a source: its make info is copied into
                // the existing item, so the canvas keeps one item instance. When getMakeInfo
                // returns null, nothing changes on this call.
                val info1 = newItem.getMakeInfo()
                if (info1 != null) {
                    speedItem?.also {
                        it.updateImage(info1, imageId = imageId)
                        placeSpeed(it)
                        // Adds the item again only if the renderer's list no longer holds it, or
                        // if that list is null.
                        if (surfaceRenderer.canvasItem?.contains(it) != true) {
                            surfaceRenderer.addCanvasItem(it)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Draws a traffic signal panel as one item on the surface renderer's canvas, at the top-left of
 * the visible area. The panel holds two round lamps, a turn-left icon between them and a
 * remaining-seconds count. updateTrafficLight sets the panel size in rect. On the first call it
 * creates and adds the item; on later calls it refreshes the existing item by image id. Every call
 * ends by making the item visible. Built images start hidden, and only updateTrafficLight turns
 * them on. rect and baseId are written by updateTrafficLight and read by the placing and building
 * helpers, so it must be called first.
 */
package app.car.highway

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import androidx.appcompat.content.res.AppCompatResources
import androidx.car.app.CarContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.carmap.render.SurfaceRenderer
import app.jalvalin.dpToPx
import app.guide.model.SignalColor
import app.image.PaletteImage
import app.map.marker3.TrafficLightData
import app.navi.res.AaDrawableIds
import app.navi.res.CarColorIds

class TrafficLightOverlay(private val carContext: CarContext, private val surfaceRenderer: SurfaceRenderer) {

    // 아이템 캔버스
    private var trafficItem: PaletteImage? = null

    // 아이템 사이즈
    private lateinit var rect: RectF

    // 아이템 ID
    private var baseId: Int = 0

    /**
     * 교통신호 화면상 위치 설정
     */
    private fun placeTrafficLight(carCanvas: PaletteImage) {
        val density = surfaceRenderer.density
        val left: Float = surfaceRenderer.visibleArea.left + dpToPx(14f, density)
        val top: Float = surfaceRenderer.visibleArea.top + dpToPx(14f, density)
        // The 14dp offsets locate the panel's top-left corner inside the visible area; half the
        // size is added because setDrawPosition takes the item's center.
        carCanvas.setDrawPosition(left + (rect.width()/2), top + (rect.height()/2))
    }

    private fun generateBaseId(): Int {
        // Time-based, so each newly created item gets a distinct id family; it is set only when no
        // item exists.
        return ("traffic_" + System.currentTimeMillis()).intern().hashCode()
    }

    private fun computeImageId(trafficData: TrafficLightData): Int {
        // Every input that affects the drawing is part of the string, so any change in a lamp
        // colour, the text colour or the remaining time gives a new id, while identical data under
        // the same baseId gives the same id.
        return "${baseId}_${trafficData.leftSignalColor}_${trafficData.turnLeftSignalColor}_${trafficData.rightSignalColor}_${trafficData.remainTimeStrColor}_${trafficData.remainTime}".intern().hashCode()
    }

    private fun loadSignalIcon(color: SignalColor): Bitmap? {
        // Only GREEN uses the lit turn-left icon; every other colour, including RED and YELLOW,
        // uses the off icon.
        val iconRes = when (color) {
            SignalColor.GREEN -> AaDrawableIds.aa_ic_cits_traffic_left_on
            else -> AaDrawableIds.aa_ic_cits_traffic_left_off
        }
        // When no drawable is returned the result is null, and buildTrafficItem then skips the
        // icon.
        val drawable = AppCompatResources.getDrawable(carContext, iconRes)
        return drawable?.toBitmap()
    }

    private fun signalColor(color: SignalColor): Int {
        val colorRes = when (color) {
            SignalColor.GREEN -> CarColorIds.car_traffic_light_green_color
            SignalColor.RED -> CarColorIds.car_traffic_light_red_color
            SignalColor.YELLOW -> CarColorIds.car_traffic_light_yellow_color
            // OFF and UNKNOWN share one colour; the when lists each SignalColor case it handles.
            SignalColor.OFF, SignalColor.UNKNOWN -> CarColorIds.car_traffic_light_off_color
        }
        return ContextCompat.getColor(carContext, colorRes)
    }

    private fun buildTrafficItem(trafficData: TrafficLightData): PaletteImage {
        val density = surfaceRenderer.density
        val itemWidth = (rect.right - rect.left).toInt()
        val itemHeight = (rect.bottom - rect.top).toInt()

        // Starts hidden; updateTrafficLight makes the shown item visible after it is placed.
        val paletteImage = PaletteImage(itemWidth, itemHeight).apply { setVisible(false) }
        val remainTextTop = dpToPx(34f, density)
        val remainTextSize = dpToPx(26f, density)
        val leftPadding = dpToPx(11f, density)
        val trafficIconItemWidth = dpToPx(8.5f, density)
        val trafficIconTop = dpToPx(9.5f, density)
        val remainTextGap = dpToPx(27f, density)
        val trafficItemRadius = dpToPx(14f, density)
        val radius = dpToPx(5f, density)

        // 중간 기준 위치
        val center = dpToPx(28f, density)

        // The x positions chain from left to right. The left lamp's center is one radius past the
        // padding. The icon's left edge is that center plus a radius plus trafficIconItemWidth.
        // The right lamp's center adds center, the icon width and a radius. The count's center
        // lies a radius and remainTextGap beyond the right lamp's center.
        val trafficLeft = (leftPadding + trafficItemRadius)
        val trafficTurnLeft = (trafficLeft + trafficItemRadius + trafficIconItemWidth)
        val trafficRight = (center + trafficTurnLeft) + trafficIconItemWidth + trafficItemRadius
        val remainTextLeft = (trafficRight + trafficItemRadius) + remainTextGap

        val bgPaint = Paint().apply {
            color = ContextCompat.getColor(carContext, CarColorIds.car_traffic_light_bg_color)
        }

        val remainTextPaint = Paint().apply {
            textSize = remainTextSize
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = signalColor(trafficData.remainTimeStrColor)
        }

        val leftPaint = Paint().apply {
            isAntiAlias = true
            color = signalColor(trafficData.leftSignalColor)
        }

        val rightPaint = Paint().apply {
            isAntiAlias = true
            color = signalColor(trafficData.rightSignalColor)
        }

        val canvas = paletteImage.canvas
        canvas.drawRoundRect(
            RectF(0f, 0f, rect.width(), rect.height()),
            radius,
            radius,
            bgPaint
        )

        // Both lamps are centered vertically in the panel.
        canvas.drawCircle(trafficLeft, rect.height() / 2f, trafficItemRadius, leftPaint)

        loadSignalIcon(trafficData.turnLeftSignalColor)?.let {
            // The icon is drawn at its natural bitmap size at a fixed top, with no paint.
            canvas.drawBitmap(it, trafficTurnLeft, trafficIconTop, null)
        }

        canvas.drawCircle(trafficRight, rect.height() / 2f, trafficItemRadius, rightPaint)

        // Remaining times below 5 are left out: 4 draws no text, while 5 draws "5".
        if (trafficData.remainTime >= 5) {
            canvas.drawText(
                trafficData.remainTime.toString(),
                remainTextLeft,
                remainTextTop,
                remainTextPaint
            )
        }

        paletteImage.setId(baseId, computeImageId(trafficData))
        return paletteImage
    }

    fun removeTrafficLight() {
        trafficItem?.let {
            // The item is hidden before it is removed, and clearing the field makes the next
            // update build a new item with a new base id.
            it.setVisible(false)
            surfaceRenderer.removeCanvasItem(it)
            trafficItem = null
        }
    }

    fun updateTrafficLight(trafficData: TrafficLightData) {
        val density = surfaceRenderer.density

        // 박스크기
        val boxHeight = dpToPx(48f, density)
        val boxWidth = dpToPx(170f, density)

        // rect is rebuilt on each call, so the size follows the current density.
        rect = RectF().apply {
            left = 0f
            right = boxWidth
            top = 0f
            bottom = boxHeight
        }

        if (trafficItem == null) {
            baseId = generateBaseId()
            val trafficItem = buildTrafficItem(trafficData)
            placeTrafficLight(trafficItem)
            surfaceRenderer.addCanvasItem(trafficItem)
            this.trafficItem = trafficItem
        } else {
            // 신호등 변경 imageId
            val imageId = computeImageId(trafficData)

            // 캔버스 아이템에 imageId가 동일한 아이템이 존재하는지 확인
            val existItem = surfaceRenderer.canvasItem?.firstOrNull { it.getImageId() == imageId }

            // 신호등 항목이 있으면 위치 변경
            if (existItem != null) {
                // A matching id already on the canvas means the image is unchanged, so only the id
                // and the position are refreshed.
                trafficItem?.also {
                    it.setImageId(imageId)
                    placeTrafficLight(it)
                }
            } else {
                // 캔버스에 아이템이 없으면 추가
                val newItem = buildTrafficItem(trafficData)
                val info1 = newItem.getMakeInfo()
                // When make info is null, the existing image is left as it was, but the item is
                // still made visible below.
                if (info1 != null) {
                    trafficItem?.also {
                        it.updateImage(info1, imageId = imageId)
                        placeTrafficLight(it)
                        if (surfaceRenderer.canvasItem?.contains(it) != true) {
                            surfaceRenderer.addCanvasItem(it)
                        }
                    }
                }
            }
        }
        // Runs on every path, including after a skipped image update; it does nothing if no item
        // exists.
        trafficItem?.setVisible(true)
    }
}

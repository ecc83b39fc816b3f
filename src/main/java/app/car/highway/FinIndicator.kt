/*
 * Shows a single 53 dp square fin image to the right of the visible area's centre. showFin either
 * rebuilds the item when forced, or re-shows or lazily creates it. hideFin only toggles
 * visibility, so the item stays registered with the renderer, while removeFin unregisters and
 * drops it. createItem returns null while the action strip is shown, so nothing is added then, and
 * a later showFin call tries again.
 */
package app.car.highway

import android.graphics.RectF
import androidx.appcompat.content.res.AppCompatResources
import androidx.car.app.CarContext
import androidx.core.graphics.drawable.toBitmap
import app.carmap.render.SurfaceRenderer
import app.jalvalin.dpToPx
import app.image.PaletteImage
import app.navi.res.AaDrawableIds

class FinIndicator(private val carContext: CarContext, private val surfaceRenderer: SurfaceRenderer) {
    private lateinit var rect: RectF

    private var currentItem: PaletteImage? = null
    private var itemId = 0

    private fun generateItemId(): Int = "fin_${System.currentTimeMillis()}".intern().hashCode()

    private fun createItem(): PaletteImage? {
        val width = dpToPx(53f, surfaceRenderer.density)
        val height = width

        if (surfaceRenderer.isShowActionStrip) return null

        rect =
            RectF().apply {
                left = 0f
                right = 0f + width
                top = 0f
                bottom = 0f + height
            }

        itemId = generateItemId()
        val item =
            PaletteImage(
                (rect.right - rect.left).toInt(),
                (rect.bottom - rect.top).toInt()
            )

        AppCompatResources.getDrawable(carContext, AaDrawableIds.aa_fin)?.toBitmap(width.toInt(), height.toInt())?.let {
            item.canvas.drawBitmap(it, 0f, 0f, null)
        }

        // The image id is the item id, because the fin has only one fixed look.
        item.setId(itemId, itemId)

        // 화면 중앙 오른쪽, 높이의 3/4 지점에 배치
        val centerX = surfaceRenderer.visibleArea.centerX()
        val bottomY = surfaceRenderer.visibleArea.bottom
        // With a visible bottom of 800 px, the vertical position is 600 minus half the item
        // height. The horizontal position is one item width to the right of centre.
        item.setDrawPosition(centerX + rect.width(), bottomY.toFloat() / 4 * 3 - rect.height() / 2)
        return item
    }

    fun showFin(forceUpdate: Boolean = false) {
        if (forceUpdate) {
            currentItem?.let { surfaceRenderer.removeCanvasItem(it) } // 이전 아이템 제거
            // When the action strip is showing, this leaves currentItem null, so the old fin is
            // removed and nothing replaces it.
            currentItem = createItem() // 새로운 아이템 생성 후 바로 할당
            currentItem?.let { surfaceRenderer.addCanvasItem(it) } // 새로 생성된 아이템 추가
        } else {
            // An existing item is only made visible and is not repositioned, so changes to the
            // visible area need forceUpdate.
            currentItem?.setVisible(true) ?: run {
                currentItem = createItem() // 아이템이 없으면 새로 생성
                currentItem?.let { surfaceRenderer.addCanvasItem(it) }
            }
        }
    }

    fun removeFin() {
        currentItem?.let {
            surfaceRenderer.removeCanvasItem(it)
            currentItem = null
        }
    }

    fun hideFin() {
        currentItem?.setVisible(false)
    }
}

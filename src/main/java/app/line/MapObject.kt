/*
 * Represents one map marker whose bitmap is placed at a map position, and keeps its on-screen
 * rectangle and an eight-float vertex quad in step with its size, anchor, offset and scale. Each
 * change to the icon, anchor or offset ends in updateVtxBuffer, which rebuilds the shared sprite
 * rectangle and the vertex buffer from the sprite's current state. A new icon can be swapped in at
 * once or held as pending until updateImage applies it. An optional child marker serves as a
 * bubble drawn above this one. The two getMBR overloads turn the rectangle into a map-space
 * bounding box, either through a view transform or through a renderer.
 */
package app.line

import android.graphics.Bitmap
import android.graphics.RectF
import app.config4.ViewTransformFactory
import app.car3.AppContextHolder
import app.download2.AxisUpdateListener
import app.download2.DisplayHelper
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.map.listener.MapClickListener
import app.map.render.MapRenderer
import chart.style.MapOverlay
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Suppress("DEPRECATION")
class MapObject(
    coordinate: FloatPoint,
    anchor: FloatPoint = FloatPoint(0.5f, 0.5f),
    priority: Int = 0,
    icon: Bitmap? = null
) : MapOverlay() {

    private var icon: Bitmap? = null
    internal var swapIcon:Bitmap? = null
        private set

    internal var isImmutable: Boolean = false
    var objectMoveListener: MapClickListener? = null
    var onClick: ((FloatPoint, MapObject) -> Unit)? = null
    internal var onBubbleClick: ((FloatPoint, MapObject) -> Unit)? = null

    /**
     * Size and identity of the drawn image, plus the derived rectangle and pixel offset; imageKey
     * is only refreshed by updateImageKey, so it goes stale if width, height or id are changed
     * without that call (setSize makes it).
     */
    data class ObjectSprite(
        var width: Float,
        var height: Float,
        var id: Int
    ) {
        internal var imageKey: String = "${width}_${height}_$id"
        internal var rect: RectF = RectF()
        internal var offsetMargin: FloatPoint = FloatPoint(0f, 0f)

        fun updateImageKey() {
            imageKey = "${width}_${height}_$id"
        }
        /**
         * Floats are compared with compareTo, so NaN equals NaN and 0f differs from -0f; rect and
         * offsetMargin take no part in equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ObjectSprite) return false

            if (width.compareTo(other.width) != 0) return false
            if (height.compareTo(other.height) != 0) return false
            if (id != other.id) return false

            return true
        }
        /**
         * Hashes the same three fields equals compares, so equal sprites share a hash.
         */
        override fun hashCode(): Int {
            var result = width.hashCode()
            result = 31 * result + height.hashCode()
            result = 31 * result + id.hashCode()
            return result
        }
        override fun toString(): String = "${width}_${height}"
    }

    /**
     * COORDINATE_OVER_TYPE sizes the rectangle in raw pixels with top below bottom in value;
     * LAND_OVER_TYPE converts pixels to dp and builds a rectangle whose top value is greater than
     * its bottom.
     */
    enum class ObjectType {
        LAND_OVER_TYPE , COORDINATE_OVER_TYPE
    }


    /**
     * Starts at -1 in every field until setIcon or setSize supplies real values.
     */
    private val sprite: ObjectSprite = ObjectSprite(
        -1f,
        -1f,
        -1
    )
    internal val imageId: Int
        get() = sprite.id

 
    /**
     * Returns the sprite's own RectF, which updateVtxBuffer updates in place, so a held reference
     * always shows the latest rectangle.
     */
    val rect: RectF
        get() = sprite.rect

    var convertedPoint: FloatPoint = FloatPoint(0f, 0f)
    var updateConvPosPvm: Int = -1

    internal var bubbleObject: MapObject? = null

    internal fun clearBubble() {
        bubbleObject = null
    }
 

    internal fun getIcon():Bitmap? {
        return icon
    }

    /**
     * If a swap is pending, the bitmap takes the pending id and size and the pending state is
     * reset; otherwise the id is the bitmap's identity hash (0 for null) and the size comes from
     * the bitmap, left unchanged for null.
     */
    fun setIcon(value: Bitmap?) {

        if(swapIconId !=-1){
            icon = value
            sprite.id = swapIconId
            setSize(swapIconSize.x, swapIconSize.y)
            swapIconId = -1
            swapIcon =  null
            swapIconSize = FloatPoint()
        }else  {
            icon = value
            this.sprite.id =  System.identityHashCode(icon)
            icon?.run {
                setSize(width.toFloat(), height.toFloat())
            }
        }
        updateVtxBuffer()
    }

    /**
     * Builds a view transform for the given scale, using the display width and 0.8 times that
     * width as height when the screen size is not positive. The screen origin is unprojected as a
     * reference point and the two rectangle corners are measured from it, so only their map-space
     * distance from the origin is added to position. The result is truncated to whole units.
     */
    override fun getMBR(scale: Float, screenSize: RectF): BoundingBox {

        val objRect = getObjectSize()
        val maxX = objRect.right
        val minX = objRect.left
        val maxY = objRect.top
        val minY = objRect.bottom

        val vt = ViewTransformFactory.createViewTransform(
            screenSize.width().takeIf { it > 0f } ?: dipUtils.screenWidth,
            screenSize.height().takeIf { it > 0f } ?: dipUtils.screenWidth * 0.8f,
            dipUtils, scale, 0f
        )

        val pt = FloatPoint(0f, 0f)
        val centerP = FloatPoint(0f, 0f)
        vt.unprojectToMap(0f, 0f, centerP)

        vt.unprojectToMap(minX, minY, pt)
        val leftTop = FloatPoint(pt.x, pt.y)

        vt.unprojectToMap(maxX, maxY, pt)
        val rightBottom = FloatPoint(pt.x, pt.y)

        pt.x = abs(pt.x - centerP.x)
        pt.y = abs(pt.y - centerP.y)

        val minWx = min(position.x + (leftTop.x - centerP.x), position.x + (rightBottom.x - centerP.x))
        val maxWx = max(position.x + (leftTop.x - centerP.x), position.x + (rightBottom.x - centerP.x))

        val minWy = min(position.y + (leftTop.y - centerP.y), position.y + (rightBottom.y - centerP.y))
        val maxWy = max(position.y + (leftTop.y - centerP.y), position.y + (rightBottom.y - centerP.y))

        return BoundingBox(IntPoint(minWx.toInt(), minWy.toInt()), IntPoint(maxWx.toInt(), maxWy.toInt()))
    }

    /**
     * Places the rectangle around the renderer's screen-to-world point for position, unprojects
     * its four corners and takes their min and max as the box.
     */
    internal fun getMBR(
        renderer: MapRenderer,
        retryCount: AtomicInteger = AtomicInteger(0)
    ): BoundingBox {
        val objRect = getObjectSize()
        val maxX = objRect.right
        val minX = objRect.left
        val maxY = objRect.top
        val minY = objRect.bottom

        val pt = FloatPoint(0f, 0f)
        val centerP = FloatPoint(0f, 0f)

        renderer.screenToRouteWorld(position.x, position.y, centerP)

        val x0 = (centerP.x + minX)
        val y0 = (centerP.y + maxY)

        val x1 = (centerP.x + maxX)
        val y1 = (centerP.y + minY)

        val minWx = min(x0, x1)
        val maxWx = max(x0, x1)

        val minWy = min(y0, y1)
        val maxWy = max(y0, y1)

        val v0 = FloatPoint(0f, 0f)
        renderer.unprojectPoint(minWx, minWy, v0)
        val v1 = FloatPoint(0f, 0f)
        renderer.unprojectPoint(maxWx, minWy, v1)
        val v2 = FloatPoint(0f, 0f)
        renderer.unprojectPoint(maxWx, maxWy, v2)
        val v3 = FloatPoint(0f, 0f)
        renderer.unprojectPoint(minWx, maxWy, v3)


        val bottomLeft = FloatPoint(
            min(min(v0.x, v1.x), min(v3.x, v2.x)),
            min(min(v0.y, v1.y), min(v3.y, v2.y))
        )
        val topRight = FloatPoint(
            max(max(v0.x, v1.x), max(v3.x, v2.x)),
            max(max(v0.y, v1.y), max(v3.y, v2.y))
        )

        val temporaryWidth = abs(topRight.x - bottomLeft.x)
        val temporaryHeight = abs(topRight.y - bottomLeft.y)

        // Implausible results are retried; after repeated failures the screen-space estimate is used.
        return if (temporaryWidth > rect.width() * 1.5f * renderer.getCameraState().scale
            || temporaryHeight > rect.height() * 1.5f * renderer.getCameraState().scale
            || bottomLeft.x == 0f || bottomLeft.y == 0f
        ) {
            // The counter is shared across the recursion: calls one and two retry, and the third
            // failure (count 3 > 2) switches to the scale-and-surface overload.
            retryCount.incrementAndGet()
            if (retryCount.get() > 2) {
                getMBR(
                    renderer.getCameraState().scale,
                    RectF(0f, 0f, renderer.surfaceWidth, renderer.surfaceHeight2)
                )
            } else {
                getMBR(renderer, retryCount)
            }
        } else {
            BoundingBox(
                FloatPoint(bottomLeft.x, bottomLeft.y).toIntPoint(),
                FloatPoint(topRight.x, topRight.y).toIntPoint()
            )
        }
    }

    /**
     * Obtain in the form of a rectangle the space occupied by the object's texture on the UI canvas.
     */
    internal fun getObjectSize(): RectF {

        val objRect = RectF(0f, 0f, 0f, 0f)

        // Example, coordinate type: a 40x20 sprite with scales 1, no offset and anchor (0.5, 0.5)
        // gives (0, 0, 40, 20), shifted by (-20, -10) to (-20, -10, 20, 10).
        val uX: Float
        val uY: Float
        if (objectType == ObjectType.COORDINATE_OVER_TYPE) {
            uX = sprite.width * objectScale * initialScale
            uY = sprite.height * objectScale * initialScale

        } else {
            val dw = dipUtils.pxToDp(sprite.width)
            val dh = dipUtils.pxToDp(sprite.height)
            uX = dw * (objectScale * initialScale)
            uY = dh * (objectScale * initialScale)
        }
        if (objectType == ObjectType.COORDINATE_OVER_TYPE) {
            objRect.set(
                sprite.offsetMargin.x,
                sprite.offsetMargin.y,
                sprite.offsetMargin.x + uX,
                sprite.offsetMargin.y + uY
            )
            objRect.offset(-anchor.x * uX, -anchor.y * uY)
        } else {
            // Land type, same numbers in dp: top 20 and bottom 0 shift by (0.5 - 1) * 20 = -10 to
            // give top 10, bottom -10, centred on the anchor with y pointing up.
            objRect.set(
                sprite.offsetMargin.x,
                sprite.offsetMargin.y + uY,
                sprite.offsetMargin.x + uX,
                sprite.offsetMargin.y
            )
            objRect.offset(-anchor.x * uX, (anchor.y - 1f) * uY )

        }
        return objRect
    }

    /**
     * Obtain in the form of a rectangle the space occupied by the object's texture on the UI canvas.
     */
    internal fun getObjectSizeToScale(optScale:Float): RectF {

        // Same layout as getObjectSize, but optScale replaces initialScale so a box can be
        // measured at another scale without changing the object.
        val objRect = RectF(0f, 0f, 0f, 0f)

        val uX: Float
        val uY: Float
        if (objectType == ObjectType.COORDINATE_OVER_TYPE) {
            uX = sprite.width * objectScale * optScale
            uY = sprite.height * objectScale * optScale

        } else {
            val dw = dipUtils.pxToDp(sprite.width)
            val dh = dipUtils.pxToDp(sprite.height)
            uX = dw * (objectScale * optScale)
            uY = dh * (objectScale * optScale)
        }
        if (objectType == ObjectType.COORDINATE_OVER_TYPE) {
            objRect.set(
                sprite.offsetMargin.x,
                sprite.offsetMargin.y,
                sprite.offsetMargin.x + uX,
                sprite.offsetMargin.y + uY
            )
            objRect.offset(-anchor.x * uX, -anchor.y * uY)
        } else {
            objRect.set(
                sprite.offsetMargin.x,
                sprite.offsetMargin.y + uY,
                sprite.offsetMargin.x + uX,
                sprite.offsetMargin.y
            )
            objRect.offset(-anchor.x * uX, (anchor.y - 1f) * uY )
        }
        return objRect
    }


    /**
     * Both parameters are ignored; the box is the rectangle relative to the anchor, with bottom
     * taken as the smaller y, which matches the land type where top exceeds bottom.
     */
    internal fun getScreenMBR(scale: Float, screenSize: RectF): BoundingBox {
        val uRct = getObjectSize()
        val maxX = uRct.right
        val minX = uRct.left
        val maxY = uRct.top
        val minY = uRct.bottom
        return BoundingBox(IntPoint(minX.toInt(), minY.toInt()), IntPoint(maxX.toInt(), maxY.toInt()))
    }

    internal var objectType: ObjectType = ObjectType.COORDINATE_OVER_TYPE

    /**
     * The setter hooks a listener onto the new IntPoint so later changes to its x or y also move
     * the sprite, then applies the offset once right away.
     */
    var pixelOffset: IntPoint = IntPoint(0, 0)
        set(value) {
        field = value
        value.pointPropertiesListener = object : AxisUpdateListener<Int> {
            override fun updateX(x: Int) {
                pixelOffset.x = x
                setOffsetMargin(
                    pixelOffset.x.toFloat(),
                    pixelOffset.y.toFloat()
                )
            }

            override fun updateY(y: Int) {
                pixelOffset.y = y
                setOffsetMargin(
                    pixelOffset.x.toFloat(),
                    pixelOffset.y.toFloat()
                )
            }
        }
        setOffsetMargin(
            pixelOffset.x.toFloat(),
            pixelOffset.y.toFloat()
        )
    }

    /**
     * Any new anchor rebuilds the rectangle and vertices right away.
     */
    var anchor: FloatPoint = FloatPoint(0.5f, 0.5f)
        set (value) {
            field = value
            updateVtxBuffer()
        }

    /**
     * Combines image key, rectangle text and the base key, so the value changes whenever the size,
     * image id or placement changes.
     */
    override val vertexKey: Int get() {
        return (sprite.imageKey + "_" + sprite.rect + "_" + super.vertexKey).intern().hashCode()
    }

    /**
     * A null image drops the bubble. The first image creates a child marker at the same position,
     * anchored bottom-centre and raised by this sprite's height; later images are queued on it as
     * pending swaps.
     */
    internal fun setBubble(image: Bitmap?) {
        when (image) {
            null -> clearBubble()
            else ->
                if (bubbleObject == null)
                    bubbleObject = MapObject(
                        position, FloatPoint(0.5f, 1f), priority,
                        image
                    ).apply { setOffsetMargin(0f, -sprite.height) }
                else
                    bubbleObject!!.setSwapImage(image)
        }
    }


    /**
     * A fresh FloatPoint is stored, and the vertices are rebuilt so the shift shows at once.
     */
    internal fun setOffsetMargin(x:Float, y:Float){
        sprite.offsetMargin =  FloatPoint(x, y)
        updateVtxBuffer()
    }

    /**
     * Only stores the scale; the rectangle picks it up at the next updateVtxBuffer.
     */
    internal fun setScreenToScale(scale:Float) {
        initialScale = scale
    }

    /**
     * -1 means no swap is pending; setSwapImage sets it and setIcon clears it.
     */
    internal var swapIconId = -1
        private set
    private var swapIconSize = FloatPoint()

    /**
     * Change the icon.
     */
    internal fun setSwapImage(icon: Bitmap? = null) {
        // With no current icon the image is installed at once; for a null image the forced size
        // lookup throws, and the catch skips the resize.
        if(this.icon == null ){
            setIcon(icon)
            try {
                setSize(this.icon?.width?.toFloat()!!, this.icon?.height?.toFloat()!!)
                updateVtxBuffer()
            }catch (e:Exception){ }
            return
        }
        // Otherwise the image is only held; nothing changes on screen until updateImage. A null
        // image leaves any earlier pending id and size in place.
        swapIcon = icon
        icon?.let {
            swapIconId = System.identityHashCode(it)
            swapIconSize.x = it.width.toFloat()
            swapIconSize.y = it.height.toFloat()
        }
    }
    /**
     * Does nothing unless a swap is pending.
     */
    internal fun updateImage() {
        if(swapIconId == -1)return
        setIcon(swapIcon)
        updateVtxBuffer()
    }

    /**
     * Change the width and height size.
     */
    fun setSize(width: Float, height: Float) {
        // A non-positive width or height keeps the current value; the vertices are not rebuilt
        // here, so callers follow with updateVtxBuffer.
        sprite.apply {
            var setWidth = this.width
            var setHeight = this.height
            this.width = if (width > 0f) width else setWidth.also { setWidth = it }
            this.height = if (height > 0f) height else setHeight.also { setHeight = it }
            updateImageKey()
        }
    }
    /**
     * Updates the vertex buffer.
     */
    internal fun updateVtxBuffer() {
        val sprite = sprite
        val uX: Float
        val uY: Float
        if (objectType == ObjectType.COORDINATE_OVER_TYPE) {
            uX = sprite.width * objectScale * initialScale
            uY = sprite.height * objectScale * initialScale
        } else {
            val dw = dipUtils.pxToDp(sprite.width)
            val dh = dipUtils.pxToDp(sprite.height)
            uX = dw * (objectScale * initialScale)
            uY = dh * (objectScale * initialScale)
        }
        if (objectType == ObjectType.COORDINATE_OVER_TYPE) {
            sprite.rect.set(
                sprite.offsetMargin.x,
                sprite.offsetMargin.y,
                sprite.offsetMargin.x + uX,
                sprite.offsetMargin.y + uY
            )
            sprite.rect.offset(-anchor.x * uX, -anchor.y * uY)
        } else {
            sprite.rect.set(
                sprite.offsetMargin.x,
                sprite.offsetMargin.y + uY,
                sprite.offsetMargin.x + uX,
                sprite.offsetMargin.y
            )
            sprite.rect.offset(-anchor.x * uX, (anchor.y - 1f) * uY )
        }
        // A one-element buffer counts as not yet allocated and is replaced by room for four x,y
        // corners.
        if (vertexBuffer.size == 1) {
            vertexBuffer = FloatArray(8)
        }
        val vertices = vertexBuffer
        // Corners run left-bottom, right-bottom, right-top, left-top.
        vertices[0] = sprite.rect.left
        vertices[1] = sprite.rect.bottom
        vertices[2] = sprite.rect.right
        vertices[3] = sprite.rect.bottom
        vertices[4] = sprite.rect.right
        vertices[5] = sprite.rect.top
        vertices[6] = sprite.rect.left
        vertices[7] = sprite.rect.top
    }

    /**
     * Display metrics are copied only when the densities differ. initialScale changes only for
     * vehicles: the land type takes the given scale and the coordinate type is reset to 1. The
     * vertices are not rebuilt here.
     */
    internal fun setScreenToScale(isVehicle:Boolean, scale:Float, kndipUtils: DisplayHelper){
        if(dipUtils.density !=kndipUtils.density){
            with(dipUtils){
               marginsDisabled =  kndipUtils.marginsDisabled
               screenWidth =  kndipUtils.screenWidth
               screenHeight =  kndipUtils.screenHeight
               density =   kndipUtils.density
               screenMargin =  kndipUtils.screenMargin
            }
        }
        if(isVehicle){
            initialScale = if(objectType==ObjectType.LAND_OVER_TYPE) scale else 1f
        }

    }

    internal var dipUtils: DisplayHelper = DisplayHelper(AppContextHolder.appContext)

    /**
     * Property initializers and this block run in source order, so the block must stay below
     * dipUtils, sprite and objectType, which updateVtxBuffer reads.
     */
    init {
        position = coordinate

        // Copies the anchor so later changes to the caller's point do not move this marker.
        this.anchor = FloatPoint(anchor.x, anchor.y)
        this.priority = priority

        setIcon(value = icon)

        this.icon?.run {
            setSize(width.toFloat(), height.toFloat() )
        }

        updateVtxBuffer()
    }

}

/*
 * Provides an off-screen palette that callers draw bitmaps and text onto. getMakeInfo then crops
 * the drawn area once and caches it, and the cropped size feeds a four-corner rectangle centred on
 * the origin, keyed by image and item ids. The palette is sized from the constructor arguments
 * plus 15 pixels, or from the car screen size in unlimited mode. A replacement image staged with
 * updateImage only takes effect when setSwapImageReset runs, which also recomputes the size, key
 * and vertices.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.car3.SimulNavigator
import app.geom.FloatPoint

class PaletteImage(paletteWidth: Int, paletteHeight: Int) {

    /**
     * Its body runs after the property initializers and init block, so the default palette already
     * exists and is recycled here before being replaced; it stays as is when carSize is null.
     */
    constructor(paletteWidth: Int, paletteHeight: Int, isUnlimit: Boolean) : this(paletteWidth, paletteHeight) {
        this.isUnlimit = isUnlimit
        if (isUnlimit) {
            // Replaces the palette with one sized from the car screen
            SimulNavigator.carSize?.let { (carWidth, carHeight) ->
                val max = maxOf(carHeight / 1.5f, carWidth).toInt()
                // For a car size of 800 by 600, 600 / 1.5 = 400, so the palette becomes 800 by 400
                // with a default size of 400 by 200.
                val min = minOf(carHeight / 1.5f, carWidth).toInt()
                bitmap.recycle()
                val expandedBitmap = Bitmap.createBitmap(max, min, Bitmap.Config.ARGB_8888)
                // The image id follows the new bitmap's identity, while itemId keeps this
                // instance's identity hash.
                imageId = System.identityHashCode(expandedBitmap)
                bitmap = expandedBitmap
                canvas = Canvas(expandedBitmap)
                defaultSize = expandedBitmap.width / 2f to expandedBitmap.height / 2f
            }
        }
    }

    /**
     * Holds an image staged by updateImage; -1 and null mean nothing is pending, and
     * setSwapImageReset restores them.
     */
    internal var swapImageId = -1
        private set
    internal var swapImage: Bitmap? = null
        private set

    /**
     * Size limit used when not unlimited and carSize is null; set in init and again by the
     * unlimited constructor.
     */
    private var defaultSize: Pair<Float, Float>

    /**
     * The same 15 pixels that getMakeInfo adds as a crop margin are added on each axis here.
     */
    private var bitmap: Bitmap = Bitmap.createBitmap(paletteWidth + 15, paletteHeight + 15, Bitmap.Config.ARGB_8888)
    var canvas: Canvas = Canvas()
        private set

    /**
     * Both ids start as this instance's identity hash until setId, setImageId or a swap replaces
     * them.
     */
    private var imageId = System.identityHashCode(this)

    private var itemId = System.identityHashCode(this)

    private var imageWidth = 0f
    private var imageHeight = 0f

    internal var visible = true

    internal val position = FloatPoint(0f, 0f)

    internal var isUnlimit = false

    /**
     * Every read of vertexBuffer returns this same array, rewritten from the current size.
     */
    private val vertexArray = FloatArray(8)
    internal val vertexBuffer: FloatArray
        get() {
            updateVertexBuffer()
            return vertexArray
        }

    private var key: String = ""

    fun getImageId(): Int = imageId

    /**
     * Crops the palette to its non-transparent area (plus a 15px margin), recycles the palette
     * and returns the cropped bitmap, or null when nothing was drawn.
     */
    fun getMakeInfo(): Bitmap? {
        // The first call does the work; later calls return the cached result, which is a 1x1
        // placeholder when nothing was drawn. If the palette was recycled before any crop, this
        // returns null.
        if (trimmedBitmap != null || bitmap.isRecycled) return trimmedBitmap

        val src = bitmap
        var minX = src.width
        var maxX = -1
        var minY = src.height
        var maxY = -1
        // Checks every pixel and widens a bounding box around those with non-zero alpha; with
        // nothing drawn, maxX stays -1 and the box is empty.
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                val alpha = (bitmap.getPixel(x, y) shr 24) and 0xFF
                if (alpha > 0) {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }

        // Adds a 15 pixel margin past the box, clamped to the bitmap edge. For a 115 by 115
        // palette with opaque pixels at x 10..40 and y 20..30, the width is min(105, 45) = 45 and
        // the height is min(95, 25) = 25.
        val width = minOf(src.width - minX, maxX - minX + 15)
        val height = minOf(src.height - minY, maxY - minY + 15)
        val result = if (maxX < minX || maxY < minY) null else Bitmap.createBitmap(src, minX, minY, width, height)
        // An empty palette caches the placeholder but returns null on this call.
        if (result == null) {
            trimmedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        } else {
            trimmedBitmap = result
            val scale = SimulNavigator.carDensity
            val (maxSizeX, maxSizeY) = if (isUnlimit) src.width.toFloat() to src.height.toFloat() else SimulNavigator.carSize
                ?: defaultSize
            // Larger images are scaled by the bitmap's density bucket and the car display density
            if (result.width > maxSizeX && result.height > maxSizeY) {
                // Applies only when both sides exceed the limit. Dividing by density / 160 before
                // multiplying by carDensity means a 200-pixel crop from a 320 dpi bitmap with
                // carDensity 2 gives 200 / 2 * 2 = 200.
                this.imageWidth = result.width / (src.density / 160f) * scale
                this.imageHeight = result.height / (src.density / 160f) * scale
            } else {
                this.imageWidth = result.width.toFloat()
                this.imageHeight = result.height.toFloat()
            }
        }

        key = "${imageId}_$itemId"
        // Recycling the palette here makes the crop run once per instance.
        src.recycle()
        return result
    }

    private var trimmedBitmap: Bitmap? = null

    /**
     * A 200 by 100 image gives (-100, 50), (100, 50), (100, -50), (-100, -50), in that order.
     */
    private fun updateVertexBuffer() {
        vertexArray[0] = -(imageWidth / 2)
        vertexArray[1] = imageHeight / 2
        vertexArray[2] = imageWidth / 2
        vertexArray[3] = imageHeight / 2
        vertexArray[4] = imageWidth / 2
        vertexArray[5] = -(imageHeight / 2)
        vertexArray[6] = -(imageWidth / 2)
        vertexArray[7] = -(imageHeight / 2)
    }

    /**
     * Builds the key only once a width is known; before a crop or swap, the key is returned
     * unchanged.
     */
    internal fun vertexKey(): String {
        if (key.isEmpty() && imageWidth > 0) {
            key = "${imageId}_$itemId"
        }
        return key
    }

    /**
     * Runs after the property initializers above it: clears the palette to transparent, binds the
     * canvas and uses the full palette size as the default limit.
     */
    init {
        bitmap.eraseColor(0x00)
        canvas = Canvas(bitmap)
        defaultSize = bitmap.width.toFloat() to bitmap.height.toFloat()
    }

    /**
     * Changing either id rebuilds the key and also changes hashCode.
     */
    fun setId(itemId: Int, imageId: Int) {
        this.itemId = itemId
        setImageId(imageId)
    }

    fun setImageId(imageId: Int) {
        this.imageId = imageId
        key = "${imageId}_$itemId"
    }

    fun setDrawPosition(x: Float, y: Float) {
        this.position.x = x
        this.position.y = y
    }

    fun setVisible(isVisible: Boolean) {
        this.visible = isVisible
    }

    /**
     * Only stages the image; setSwapImageReset must follow for it to be used.
     */
    fun updateImage(bitmap: Bitmap, imageId: Int) {
        swapImage = bitmap
        swapImageId = imageId
    }

    /**
     * Promotes the staged image to the cached crop, using the same limit and density rule as
     * getMakeInfo. Without a prior updateImage, the image id becomes -1, the cache becomes null
     * and the previous size is kept.
     */
    internal fun setSwapImageReset() {
        imageId = swapImageId
        swapImageId = -1
        trimmedBitmap = swapImage
        swapImage = null
        trimmedBitmap?.let { updateBitmap ->
            val scale = SimulNavigator.carDensity
            // In unlimited mode, the limit is the palette bitmap's own size, and its density is
            // used for scaling.
            val (maxSizeX, maxSizeY) = if (isUnlimit) bitmap.width.toFloat() to bitmap.height.toFloat() else SimulNavigator.carSize
                ?: defaultSize
            if (updateBitmap.width > maxSizeX && updateBitmap.height > maxSizeY) {
                this.imageWidth = updateBitmap.width / (bitmap.density / 160f) * scale
                this.imageHeight = updateBitmap.height / (bitmap.density / 160f) * scale
            } else {
                this.imageWidth = updateBitmap.width.toFloat()
                this.imageHeight = updateBitmap.height.toFloat()
            }
        }
        key = "${imageId}_$itemId"
        updateVertexBuffer()
    }

    /**
     * A null paint is replaced by a fresh default Paint on each call.
     */
    fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) {
        canvas.drawBitmap(bitmap, matrix, paint ?: Paint())
    }

    fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
        canvas.drawBitmap(bitmap, src, dst, paint ?: Paint())
    }

    fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
        canvas.drawBitmap(bitmap, src, dst, paint ?: Paint())
    }

    @Deprecated("Usage with a {@link #isHardwareAccelerated() hardware accelerated} canvas\n                  requires an internal copy of color buffer contents every time this method is\n                  called. Using a Bitmap avoids this copy, and allows the application to more\n                  explicitly control the lifetime and copies of pixel data.")
    fun drawBitmap(colors: IntArray, offset: Int, stride: Int, x: Float, y: Float, width: Int, height: Int, hasAlpha: Boolean, paint: Paint?) {
        canvas.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint ?: Paint())
    }

    @Deprecated("Usage with a {@link #isHardwareAccelerated() hardware accelerated} canvas\n                  requires an internal copy of color buffer contents every time this method is\n                  called. Using a Bitmap avoids this copy, and allows the application to more\n                  explicitly control the lifetime and copies of pixel data.")
    fun drawBitmap(colors: IntArray, offset: Int, stride: Int, x: Int, y: Int, width: Int, height: Int, hasAlpha: Boolean, paint: Paint?) {
        canvas.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint ?: Paint())
    }

    fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
        if (paint == null) {
            Paint()
        }
        canvas.drawBitmap(bitmap, left, top, paint)
    }

    /**
     * Alters the caller's Paint, and the settings remain after the call: dithering is turned on,
     * hinting is set to 0, and anti-aliasing is enabled only for opaque black. The overloads below
     * do the same.
     */
    fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        paint.isDither = true
        paint.hinting = 0
        if (paint.color == 0xff000000.toInt()) {
            paint.isAntiAlias = true
        }
        canvas.drawText(text, x, y, paint)
    }

    fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
        paint.isDither = true
        paint.hinting = 0
        if (paint.color == 0xff000000.toInt()) {
            paint.isAntiAlias = true
        }
        canvas.drawText(text, start, end, x, y, paint)
    }

    fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
        paint.isDither = true
        paint.hinting = 0
        if (paint.color == 0xff000000.toInt()) {
            paint.isAntiAlias = true
        }
        canvas.drawText(text, start, end, x, y, paint)
    }

    fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {
        paint.isDither = true
        paint.hinting = 0
        if (paint.color == 0xff000000.toInt()) {
            paint.isAntiAlias = true
        }
        canvas.drawText(text, index, count, x, y, paint)
    }

    /**
     * Derived from the current item and image ids, so it changes whenever either id changes.
     */
    override fun hashCode(): Int {
        return "${itemId}_$imageId".intern().hashCode()
    }
}

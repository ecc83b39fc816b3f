package app.glrender

import android.graphics.RectF
import app.geom.FloatPoint
import app.navi.timer.TimerHolder
import app.theme.ThemeAttr

/**
 * 文本绘制对象
 */
class MapTextObject: MapObject(), Comparable<MapTextObject>, TimerHolder
{
	// 文字内容
	@JvmField var texts: Array<String?>? = null

	// 综合评分，用于排序
	@JvmField var score = 0f

	// 是否高亮
	@JvmField var highlighted = false

	// 是否有有效文本内容
	@JvmField var hasText = false

	// 坐标数组
	@JvmField var coordinates: FloatArray? = null

	// 索引数组
	@JvmField var indices: ShortArray? = null

	@JvmField var styleId = 0

	// 文本样式
	@JvmField var iconStyle: ThemeAttr? = null

	// 计时器值
	@JvmField var timer: Long = 0

	// 优先级
	@JvmField var priority = 0

	// 不带高亮的缓存key
	@JvmField var cachedKeyNoHighlight: String? = null

	// 带高亮的缓存key
	@JvmField var cachedKey: String? = null

	// 位置
	@JvmField var position: FloatPoint = FloatPoint()

	// 关联的POI ID
	@JvmField var poiId = -1L

    @JvmField val anchor = FloatPoint(0f, 0f)

    @JvmField var layerIndex = -1

	// 创建后未保留的点对象
	init {
		FloatPoint(0f, 0f)
	}

	@JvmField var screenPosition: FloatPoint = FloatPoint(0f, 0f)

    @JvmField val bounds = RectF(0f, 0f, 0f, 0f)
    @JvmField val bufferBounds = RectF(0f, 0f, 0f, 0f)
    @JvmField val tempBounds = RectF(0f, 0f, 0f, 0f)
    @JvmField val corners = FloatArray(8)
    @JvmField val tempCorners = FloatArray(8)
    @JvmField val matrix = FloatArray(16)
    @JvmField var lastTextIndex = -1
    // 缓存key对应的缩放值
    @JvmField var lastTextScale = -1f
    private var lastHighlightScale = -1f
    private var lastNoHighlightScale = -1f
    /** The zoom level the screen position was projected at; -1 until projected. */
    @JvmField var tripElevation = -1

    /** The label's map point, which the label pass projects to the screen position. */
    val sample: FloatPoint get() = position

    fun setTripElevation(level: Int) {
        tripElevation = level
    }

    // The label pass's names: a curved label's texture indices and waypoints, the two quads
    // (icon, then text) of the instance buffer, and the texture cache key.
    fun getTextureIndex(): ShortArray? = indices

    fun getWaypoints(): FloatArray? = coordinates

    fun getInstanceBuffer(): FloatArray = matrix

    /** The icon quad (tempCorners) and the text quad (corners) that the label batches append. */
    val primaryQuad: FloatArray get() = tempCorners

    val secondaryQuad: FloatArray get() = corners

    fun getLabelKey(scale: Float, highlight: Boolean): String = getCacheKey(scale, highlight)


	fun getPosition(): FloatPoint
	{
		return this.anchor
	}

	fun hasText(): Boolean
	{
		return this.hasText
	}

	fun getPoiId(): Long
	{
		return this.poiId
	}

	// Sorts by iconStyle id ascending when both styles are set, then higher score first, then by
	// the first texts entry; an object with text sorts before one without.
	override fun compareTo(other: MapTextObject): Int
	{
		var result = 0
		if (this.iconStyle != null && other.iconStyle != null) {
			result = this.iconStyle!!.id - other.iconStyle!!.id
		}
		if (result == 0) {
			if (this.score < other.score) {
				result = 1
			} else if (this.score > other.score) {
				result = -1
			} else if (this.hasText && other.hasText) {
				result = (this.texts!![0] ?: "").compareTo(other.texts!![0] ?: "")
			} else if (this.hasText) {
				result = -1
			} else if (other.hasText) {
				result = 1
			}
		}
		return result
	}

	fun getAnchor(): FloatPoint
	{
		return this.position
	}

	fun getIconStyle(): ThemeAttr?
	{
		return iconStyle
	}

	fun getIndices(): ShortArray?
	{
		return indices
	}

	fun getCoordinates(): FloatArray?
	{
		return coordinates
	}

	override fun getTimer(): Long
	{
		return this.timer
	}

	override fun setTimer(timer: Long)
	{
		this.timer = timer
	}

    fun getMatrix(): FloatArray
    {
        return this.matrix
    }
	fun getTexts(): Array<String?>?
	{
		return texts
	}

	fun getLayerIndex(): Int
	{
		return layerIndex
	}

	fun getPriority(): Int
	{
		return priority
	}

	override fun toString(): String
	{
		return "KNMapObjectText(poiId=${this.poiId}, score=${this.score}, pos=${this.position}, text=${this.texts?.joinToString()})"
	}

	fun setLayerIndex(index: Int)
	{
		this.layerIndex = index
	}

	fun setTexts(texts: Array<String?>?)
	{
		this.texts = texts
		// Reset before scanning, so a null or all-blank array leaves false instead of the previous
		// value.
		this.hasText = false
		if (texts == null) {
			return
		}
		for (s in texts) {
			// One non-null, non-blank entry is enough, e.g. [null, " ", "A"] gives true.
			if (s != null && !s.isBlank()) {
				this.hasText = true
				break
			}
		}
	}

	// Key is scale, joined texts, highlight and layer key, interned so equal keys share one
	// instance. E.g. scale 1.5, texts [A, B], highlight true gives "1.5_A, B_true_" plus the layer
	// key.
	fun getCacheKey(scale: Float, highlight: Boolean): String
	{
		if (highlight) {
			// Rebuilt when nothing is cached or the scale changed; each branch tracks its own
			// scale.
			if (cachedKey == null || lastHighlightScale != scale) {
				lastTextScale = scale
				lastHighlightScale = scale
                cachedKey = "${scale}_${texts?.joinToString()}_${highlight}_${iconStyle?.layerKey}".intern()
			}
			return cachedKey ?: "${scale}_${texts?.joinToString()}_${highlight}_${iconStyle?.layerKey}".intern().also { cachedKey = it }
		} else {
			if (cachedKeyNoHighlight == null || lastNoHighlightScale != scale) {
                lastTextScale = scale
                lastNoHighlightScale = scale
                cachedKeyNoHighlight =
					"${scale}_${texts?.joinToString()}_${highlight}_${iconStyle?.layerKey}".intern()
			}
			return cachedKeyNoHighlight ?: "${scale}_${texts?.joinToString()}_${highlight}_${iconStyle?.layerKey}".intern().also { cachedKeyNoHighlight = it }
		}
	}

}

// Stand-in for the Kakao vector map SDK (com.kakao.vectormap), which no registry here serves.
// It is not that SDK: label layers keep their labels, styles and visibility, and nothing is drawn.
package com.kakao.vectormap.label

import android.graphics.Bitmap
import android.graphics.PointF
import com.kakao.vectormap.LatLng

enum class OrderingType { Rank, Latitude }

enum class CompetitionType { None, Upper, Same, Lower, UpperSame, SameLower, All }

enum class CompetitionUnit { IconAndText, Poi }

enum class Transition { None, Alpha, Scale }

class LabelTransition private constructor(val enter: Transition, val exit: Transition) {
    companion object {
        @JvmStatic
        fun from(enter: Transition, exit: Transition) = LabelTransition(enter, exit)
    }
}

class LabelStyle private constructor(val icon: Bitmap?) {
    var zoomLevel = 0
        private set
    var anchorPoint = PointF(0.5f, 0.5f)
        private set
    var iconTransition: LabelTransition? = null
    var textSize = 0
        private set
    var textColor = 0
        private set
    var strokeThickness = 0
        private set
    var strokeColor = 0
        private set

    fun setZoomLevel(level: Int): LabelStyle = apply { zoomLevel = level }

    fun setAnchorPoint(point: PointF): LabelStyle = apply { anchorPoint = point }

    fun setTextStyles(size: Int, color: Int, strokeThickness: Int, strokeColor: Int): LabelStyle = apply {
        textSize = size
        textColor = color
        this.strokeThickness = strokeThickness
        this.strokeColor = strokeColor
    }

    companion object {
        @JvmStatic
        fun from(icon: Bitmap?) = LabelStyle(icon)
    }
}

class LabelStyles private constructor(val styles: List<LabelStyle>) {
    companion object {
        @JvmStatic
        fun from(styles: List<LabelStyle>) = LabelStyles(styles.toList())
    }
}

class LabelOptions private constructor(val position: LatLng) {
    var tag: String? = null
        private set
    var styles: LabelStyles? = null
        private set
    var visible = true
        private set
    var texts: List<String> = emptyList()
        private set
    var rank = 0

    fun setTag(tag: String?): LabelOptions = apply { this.tag = tag }

    fun setStyles(styles: LabelStyles?): LabelOptions = apply { this.styles = styles }

    fun setVisible(visible: Boolean): LabelOptions = apply { this.visible = visible }

    fun setTexts(vararg texts: String): LabelOptions = apply { this.texts = texts.toList() }

    companion object {
        @JvmStatic
        fun from(position: LatLng) = LabelOptions(position)
    }
}

class Label internal constructor(private val layer: LabelLayer, options: LabelOptions) {
    val tag: String? = options.tag
    val position: LatLng = options.position
    var isShow = options.visible
        private set
    var rank = options.rank
        private set
    var styles: LabelStyles? = options.styles
        private set

    fun show() { isShow = true }

    fun remove() { layer.remove(this) }

    fun changeRank(rank: Int) { this.rank = rank }

    fun changeStyles(styles: LabelStyles) { this.styles = styles }
}

class LabelLayerOptions private constructor(val layerId: String) {
    var orderingType = OrderingType.Rank
        private set
    var competitionUnit = CompetitionUnit.IconAndText
        private set
    var competitionType = CompetitionType.None
        private set
    var zOrder = 0
        private set

    fun setOrderingType(type: OrderingType): LabelLayerOptions = apply { orderingType = type }

    fun setCompetitionUnit(unit: CompetitionUnit): LabelLayerOptions = apply { competitionUnit = unit }

    fun setCompetitionType(type: CompetitionType): LabelLayerOptions = apply { competitionType = type }

    fun setZOrder(zOrder: Int): LabelLayerOptions = apply { this.zOrder = zOrder }

    companion object {
        @JvmStatic
        fun from(layerId: String) = LabelLayerOptions(layerId)
    }
}

class LabelLayer internal constructor(val options: LabelLayerOptions) {
    private val labels = java.util.concurrent.CopyOnWriteArrayList<Label>()
    var isVisible = true
        private set

    fun setVisible(visible: Boolean) { isVisible = visible }

    fun addLabel(options: LabelOptions): Label? = Label(this, options).also { labels.add(it) }

    fun addLabels(options: List<LabelOptions>): List<Label>? = options.mapNotNull { addLabel(it) }

    internal fun remove(label: Label) { labels.remove(label) }
}

class LabelManager {
    private val layers = java.util.concurrent.ConcurrentHashMap<String, LabelLayer>()

    fun addLayer(options: LabelLayerOptions): LabelLayer? = LabelLayer(options).also { layers[options.layerId] = it }

    fun getLayer(layerId: String): LabelLayer? = layers[layerId]
}

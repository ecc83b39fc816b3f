/*
 * Groups the drawing settings for one style id as a Realm object, with a neutral set and a
 * parallel highlight set of icon file, line, border, polygon, per-type and icon-attribute records.
 * Each slot is nullable and starts as null, so readers must handle absent parts. The zoom limits
 * and the two ordering ints default to -1.
 */
package app.model3

import io.realm.RealmModel

open class Style : RealmModel {

    var styleId: Int = -1
    /**
     * The fields from here through attrs form the neutral set; the highlight fields below mirror
     * them one to one.
     */
    var icon: IconFile? = null
    var line: LineAttributes? = null
    var border: BorderAttributes? = null
    var polygon: PolygonAttributes? = null
    var typeWiseAttrs: TypeWiseAttrsList? = null
    var iconStyle: IconAttributes? = null
    var attrs: AttrsList? = null
    var highlightIcon: IconFile? = null
    var highlightLine: LineAttributes? = null
    var highlightBorder: BorderAttributes? = null
    var highlightPolygon: PolygonAttributes? = null
    var highlightTypeWiseAttrs: TypeWiseAttrsList? = null
    var highlightIconStyle: IconAttributes? = null
    var highlightAttrs: AttrsList? = null
    var minZoom: Int = -1
    var maxZoom: Int = -1
    var sortOrder: Int = -1
    var layerOrder: Int = -1

    /**
     * Calling Style() with no arguments resolves to this constructor, because Kotlin prefers it
     * over the one whose parameters all have defaults.
     */
    constructor()

    constructor(
        styleInt: Int = -1,
        iconFile: IconFile? = null,
        neutralLineAttrs: LineAttributes? = null,
        neutralBorderAttrs: BorderAttributes? = null,
        neutralPolygonAttrs: PolygonAttributes? = null,
        neutralTypeWiseAttrs: TypeWiseAttrsList? = null,
        neutralIconAttrs: IconAttributes? = null,
        neutralAttrs: AttrsList? = null,
        highlightedIconFile: IconFile? = null,
        highLightedLineAttrs: LineAttributes? = null,
        highLightedFillAttrs: BorderAttributes? = null,
        highLightedPolygonAttrs: PolygonAttributes? = null,
        highlightedTypeWiseAttrs: TypeWiseAttrsList? = null,
        highlightedIconAttrs: IconAttributes? = null,
        highLightedAttrs: AttrsList? = null,
        minZoom: Int = -1,
        maxZoom: Int = -1,
        sortOrder: Int = -1,
        layerOrder: Int = -1,
    ) {
        styleId = styleInt
        icon = iconFile
        line = neutralLineAttrs
        border = neutralBorderAttrs
        polygon = neutralPolygonAttrs
        typeWiseAttrs = neutralTypeWiseAttrs
        iconStyle = neutralIconAttrs
        attrs = neutralAttrs
        highlightIcon = highlightedIconFile
        highlightLine = highLightedLineAttrs
        // highLightedFillAttrs is typed BorderAttributes, not FillAttributes, and lands in
        // highlightBorder.
        highlightBorder = highLightedFillAttrs
        highlightPolygon = highLightedPolygonAttrs
        highlightTypeWiseAttrs = highlightedTypeWiseAttrs
        highlightIconStyle = highlightedIconAttrs
        highlightAttrs = highLightedAttrs
        this.minZoom = minZoom
        this.maxZoom = maxZoom
        this.sortOrder = sortOrder
        this.layerOrder = layerOrder
    }
}

/*
 * Converts stored map records into the objects the renderer and the parking logic use, and
 * converts style data in both directions. Reading turns style rules, parking maps, sessions,
 * projects and elevations into theme attributes, parking map info, areas and layouts. Packed byte
 * arrays are decoded into floats and shorts through ByteArrayConverters along the way. Writing
 * goes back only for styles: toStyleEntries and toTypeWiseAttrsList rebuild stored rows from theme
 * maps, mirroring toStyleMap and toParkingLotAreaAttr field for field. The object keeps no fields
 * of its own, and the extension functions at the end are receiver-style entry points to the same
 * converters.
 */
package app.map.convert

import app.download2.ByteArrayConverters
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.geo5.IntRangeBounds
import app.glrender.BuildingObject
import app.glrender.GlIndexData
import app.glrender.GlTriangulation
import app.glrender.GlTriangulationFactory
import app.glrender.GroundSymbol
import app.glrender.PolygonObject
import io.realm.RealmList
import app.car3.LanguageType
import parking2.ParkingArea
import parking2.ParkingLayout
import app.model2.Project
import app.model2.Session
import app.config4.MapLevelInfo
import app.config4.ParkingIconGroup as ParkingFloorInfo
import app.config4.ParkingLogicalLevel
import app.mapstyle.ParkingBuildingPolygonAttr
import app.mapstyle.ParkingLotAreaAttr
import app.mapstyle.ParkingTextAttr
import app.mapstyle.PointAttr
import app.mapstyle.PolygonAttr
import app.mapstyle.PolylineAttr
import app.mapstyle.TextAttr
import alrolin.MeshLayerBuilder.MeshUtils
import app.route.model2.ParkingLotAreaType
import app.route.model2.ParkingLotInfo
import app.route.model2.ParkingMapInfo
import app.model.LevelInfo
import app.model.ParkingMap
import app.model3.AttrEntry
import app.model3.AttrsList
import app.model3.BorderAttributes
import app.model3.FillAttributes
import app.model3.IconAttributes
import app.model3.IconFile
import app.model3.LineAttributes
import app.model3.PolygonAttributes
import app.model3.Style
import app.model3.StyleRule
import app.model3.TypeWiseAttr
import app.model3.TypeWiseAttrsList
import app.route.model.DistanceUnit
import app.route.model.LineType
import app.route.model.RouteService
import map.symbol.SymbolType
import app.map.model2.Elevation
import app.theme.ThemeAttr
import app.theme.ThemeAttrBase
import kotlin.math.max
import kotlin.math.min

/**
 * The unsigned-types marker is needed because toParkingLayer narrows building heights through
 * UByte.
 */
@ExperimentalUnsignedTypes
object MapConverter {

    /**
     * Decodes a packed point from the float values that ByteArrayConverters reads out of the
     * bytes. It returns null when fewer than two values come back and ignores any values after the
     * second. toGroundSymbol relies on the null result to keep a symbol's default position.
     */
    @JvmStatic
    fun decodePoint(bytes: ByteArray): FloatPoint? {
        val floats = ByteArrayConverters.bytesToFloats(bytes)
        if (floats.size < 2) return null
        return FloatPoint(floats[0], floats[1])
    }

    /**
     * Builds the box corner by corner. The first IntPoint takes minBound's minValue and maxValue,
     * and the second takes maxBound's two values. For example, minBound (10, 20) and maxBound (30,
     * 40) give corners (10, 20) and (30, 40). toParkingLayer uses this for polygon and building
     * outlines.
     */
    @JvmStatic
    fun toBoundingBox(mbr: IntRangeBounds): BoundingBox {
        return BoundingBox(IntPoint(mbr.minBound.minValue, mbr.minBound.maxValue),
            IntPoint(mbr.maxBound.minValue, mbr.maxBound.maxValue))
    }

    /**
     * Copies a stored level field by field. The MapLevelInfo constructor is positional, so the
     * argument order here must match its parameter order.
     */
    @JvmStatic
    fun toLevelInfo(mapLevelInfo: LevelInfo): MapLevelInfo {
        return MapLevelInfo(mapLevelInfo.levelId, mapLevelInfo.xOffset,
            mapLevelInfo.yOffset, mapLevelInfo.width, mapLevelInfo.height,
            mapLevelInfo.index, mapLevelInfo.scaleX, mapLevelInfo.scaleY)
    }

    /**
     * Turns a stored per-type fill list into a map from type id to fill and border settings.
     * toTypeWiseAttrsList performs the reverse conversion.
     */
    @JvmStatic
    fun toParkingLotAreaAttr(styleAttr: TypeWiseAttrsList): ParkingLotAreaAttr {

        // The LinkedHashMap keeps the stored order. If a type id appears twice, the later entry
        // replaces the value but keeps the first entry's position.
        val attrMap = java.util.LinkedHashMap<Int, ParkingLotAreaAttr.ParkingLotTypeAttr>()

        for (entry in styleAttr.typeWiseAttrs) {

            val fillAttrs = entry.typeWiseAttr

            // Colors become float arrays, and width units go through DistanceUnit.fromId. The
            // write path turns them back with toFloatList and .id.
            val polygonFillColor = fillAttrs.polygonFillColor.toFloatArray()
            val useBorder = fillAttrs.useBorder
            val borderFillColor = fillAttrs.borderFillColor.toFloatArray()
            val borderWidthType = DistanceUnit.fromId(fillAttrs.borderWidthType)
            val borderWidth = fillAttrs.borderWidth
            val borderStrokeType = fillAttrs.borderStrokeType

            attrMap[entry.typeId] = ParkingLotAreaAttr.ParkingLotTypeAttr(polygonFillColor, useBorder, borderFillColor,
                borderWidthType, borderWidth, borderStrokeType)
        }

        return ParkingLotAreaAttr(attrMap)
    }

    /**
     * Reads each stored rule into a day theme and a night theme. The day theme comes from the
     * style's base field and the night theme from the matching highlight field. The result is a
     * ThemeAttr keyed by the rule's index. An empty list yields null rather than an empty map.
     */
    @JvmStatic
    fun toStyleMap(styleAttr: RealmList<StyleRule>): LinkedHashMap<Int, ThemeAttr>? {

        // Callers must handle null here. toStyleEntries treats a null map as empty, so an empty
        // rule list survives a round trip as an empty list.
        if (styleAttr.isEmpty()) return null

        val styleMap = LinkedHashMap<Int, ThemeAttr>()

        for (item in styleAttr) {

            val style = item.style

            // Both themes are declared without an initializer, and every branch below assigns
            // both. Assignments inside run blocks count because run's contract calls its lambda in
            // place exactly once.
            var dayTheme: ThemeAttrBase
            var nightTheme: ThemeAttrBase

            // The checks run in a fixed order and the first non-null field decides. A style that
            // carries both an icon and a line is read as a point style.
            val icon = style.icon
            if (icon != null) {
                dayTheme = PointAttr(icon.iconFileName)

                // Each kind needs its highlight counterpart. The !! throws a NullPointerException
                // when a base field is set but its highlight field is not.
                val icon2 = style.highlightIcon!!
                nightTheme = PointAttr(icon2.iconFileName)

            } else if (style.line != null) {

                val line = style.line!!

                // Separate run blocks let the day and night halves reuse the same local names
                // without clashing.
                run {
                    val lineFillColor = line.lineFillColor.toFloatArray()
                    val lineWidthType = DistanceUnit.fromId(line.lineWidthType)
                    val lineWidth = line.lineWidth
                    val lineStrokeType = line.lineStrokeType
                    val useBorder = line.useBorder
                    val borderFillColor = line.borderFillColor.toFloatArray()
                    val borderWidthType = DistanceUnit.fromId(line.borderWidthType)
                    val borderWidth = line.borderWidth
                    val borderStrokeType = line.borderStrokeType
                    // Line types are derived from the stroke bytes, and the raw stroke bytes are
                    // passed along as well.
                    val lineType = LineType.fromByte(lineStrokeType)
                    val borderLineType = LineType.fromByte(borderStrokeType)
                    dayTheme = PolylineAttr(lineFillColor, lineWidthType, lineWidth, lineStrokeType, useBorder, borderFillColor,
                        borderWidthType, borderWidth, borderStrokeType, lineType, borderLineType)
                }

                val line2 = style.highlightLine!!
                run {
                    val lineFillColor = line2.lineFillColor.toFloatArray()
                    val lineWidthType = DistanceUnit.fromId(line2.lineWidthType)
                    val lineWidth = line2.lineWidth
                    val lineStrokeType = line2.lineStrokeType
                    val useBorder = line2.useBorder
                    val borderFillColor = line2.borderFillColor.toFloatArray()
                    val borderWidthType = DistanceUnit.fromId(line2.borderWidthType)
                    val borderWidth = line2.borderWidth
                    val borderStrokeType = line2.borderStrokeType
                    val lineType = LineType.fromByte(lineStrokeType)
                    val borderLineType = LineType.fromByte(borderStrokeType)
                    nightTheme = PolylineAttr(lineFillColor, lineWidthType, lineWidth, lineStrokeType, useBorder, borderFillColor,
                        borderWidthType, borderWidth, borderStrokeType, lineType, borderLineType)
                }

            } else if (style.border != null) {

                val border = style.border!!

                run {
                    val polygonFillColor = border.polygonFillColor.toFloatArray()
                    val useBorder = border.useBorder
                    val borderFillColor = border.borderFillColor.toFloatArray()
                    val borderWidthType = DistanceUnit.fromId(border.borderWidthType)
                    val borderWidth = border.borderWidth
                    val borderStrokeType = border.borderStrokeType
                    // Only the border stroke gets a derived LineType, because the polygon style
                    // has no line stroke of its own.
                    val borderLineType = LineType.fromByte(borderStrokeType)
                    dayTheme = PolygonAttr(polygonFillColor, useBorder, borderFillColor, borderWidthType,
                        borderWidth, borderStrokeType, borderLineType)
                }

                val border2 = style.highlightBorder!!
                run {
                    val polygonFillColor = border2.polygonFillColor.toFloatArray()
                    val useBorder = border2.useBorder
                    val borderFillColor = border2.borderFillColor.toFloatArray()
                    val borderWidthType = DistanceUnit.fromId(border2.borderWidthType)
                    val borderWidth = border2.borderWidth
                    val borderStrokeType = border2.borderStrokeType
                    val borderLineType = LineType.fromByte(borderStrokeType)
                    nightTheme = PolygonAttr(polygonFillColor, useBorder, borderFillColor, borderWidthType,
                        borderWidth, borderStrokeType, borderLineType)
                }

            } else if (style.polygon != null) {

                val polygon = style.polygon!!

                run {
                    val polygonFillColor = polygon.polygonFillColor.toFloatArray()
                    val useBorder = polygon.useBorder
                    val borderFillColor = polygon.borderFillColor.toFloatArray()
                    val borderWidthType = DistanceUnit.fromId(polygon.borderWidthType)
                    val borderWidth = polygon.borderWidth
                    val borderStrokeType = polygon.borderStrokeType
                    // The building polygon style adds cover alpha, side alpha and height per floor
                    // to the fill and border fields.
                    val coverAlpha = polygon.coverAlpha
                    val sideAlpha = polygon.sideAlpha
                    val heightPerFloor = polygon.heightPerFloor
                    dayTheme = ParkingBuildingPolygonAttr(polygonFillColor, useBorder, borderFillColor, borderWidthType,
                        borderWidth, borderStrokeType, coverAlpha, sideAlpha, heightPerFloor)
                }

                val polygon2 = style.highlightPolygon!!
                run {
                    val polygonFillColor = polygon2.polygonFillColor.toFloatArray()
                    val useBorder = polygon2.useBorder
                    val borderFillColor = polygon2.borderFillColor.toFloatArray()
                    val borderWidthType = DistanceUnit.fromId(polygon2.borderWidthType)
                    val borderWidth = polygon2.borderWidth
                    val borderStrokeType = polygon2.borderStrokeType
                    val coverAlpha = polygon2.coverAlpha
                    val sideAlpha = polygon2.sideAlpha
                    val heightPerFloor = polygon2.heightPerFloor
                    nightTheme = ParkingBuildingPolygonAttr(polygonFillColor, useBorder, borderFillColor, borderWidthType,
                        borderWidth, borderStrokeType, coverAlpha, sideAlpha, heightPerFloor)
                }

            } else if (style.typeWiseAttrs != null) {
                // Per-type lot area fills reuse toParkingLotAreaAttr for both halves, and the
                // highlight list is required.
                dayTheme = toParkingLotAreaAttr(style.typeWiseAttrs!!)
                nightTheme = toParkingLotAreaAttr(style.highlightTypeWiseAttrs!!)
            } else if (style.iconStyle != null) {

                val iconStyle = style.iconStyle!!
                // A single icon style becomes one TextAttr with font, colors, icon file and
                // anchor.
                dayTheme = TextAttr(iconStyle.fontSize, iconStyle.bold,
                    iconStyle.shadow, iconStyle.fontColor, iconStyle.bgColor,
                    iconStyle.shadowColor, iconStyle.type, iconStyle.iconFileName,
                    iconStyle.iconAnchorX, iconStyle.iconAnchorY)

                val iconStyle2 = style.highlightIconStyle!!
                nightTheme = TextAttr(iconStyle2.fontSize, iconStyle2.bold,
                    iconStyle2.shadow, iconStyle2.fontColor, iconStyle2.bgColor,
                    iconStyle2.shadowColor, iconStyle2.type, iconStyle2.iconFileName,
                    iconStyle2.iconAnchorX, iconStyle2.iconAnchorY)

            } else if (style.attrs != null) {

                val attrsList = style.attrs!!

                run {
                    // Builds a map of text attributes keyed by the language decoded from each
                    // entry's attrId. If a language appears twice, the later entry wins.
                    val attrMap = java.util.LinkedHashMap<LanguageType, TextAttr>()
                    for (entry in attrsList.typeWiseAttrs) {
                        val languageId = LanguageType.fromValue(entry.attrId)
                        val attribute = entry.attr;
                        val attributes = TextAttr(attribute.fontSize, attribute.bold,
                            attribute.shadow, attribute.fontColor, attribute.bgColor,
                            attribute.shadowColor, attribute.type, attribute.iconFileName,
                            attribute.iconAnchorX, attribute.iconAnchorY)
                        attrMap[languageId] = attributes
                    }
                    dayTheme = ParkingTextAttr(attrMap)
                }

                run {
                    val attrsList2 = style.highlightAttrs!!
                    val attrMap = java.util.LinkedHashMap<LanguageType, TextAttr>()
                    for (entry in attrsList2.typeWiseAttrs) {
                        val languageId = LanguageType.fromValue(entry.attrId)
                        val attribute = entry.attr;
                        val attributes = TextAttr(attribute.fontSize, attribute.bold,
                            attribute.shadow, attribute.fontColor, attribute.bgColor,
                            attribute.shadowColor, attribute.type, attribute.iconFileName,
                            attribute.iconAnchorX, attribute.iconAnchorY)
                        attrMap[languageId] = attributes
                    }
                    nightTheme = ParkingTextAttr(attrMap)
                }

            } else {
                // Styles with none of the known fields fall back to UNKNOWN. The night theme is
                // the same object as the day theme.
                dayTheme = ThemeAttrBase.UNKNOWN
                nightTheme = dayTheme
            }

            // Layer order is turned into a RouteService value through fromId. toStyleEntries
            // writes these same fields back in the Style constructor.
            val attr = ThemeAttr(style.styleId, dayTheme, nightTheme, style.sortOrder,
                RouteService.fromId(style.layerOrder), style.minZoom, style.maxZoom)

            // Rules are keyed by their index. A repeated index replaces the earlier theme but
            // keeps the earlier position in the map.
            styleMap[item.index] = attr
        }
        return styleMap
    }

    // The parking index loaders name it after the lot infos it holds.
    @JvmStatic
    fun toParkingLotInfo(info: ParkingMap): ParkingMapInfo = toParkingMapInfo(info)

    /**
     * Builds parking map info from a stored map. For each lot it copies the floors, keeps the
     * boundary as float points and derives an integer bounding box from it. It then copies the
     * logical levels, the capacity and the area-type descriptions.
     */
    @JvmStatic
    fun toParkingMapInfo(info: ParkingMap): ParkingMapInfo {

        val lotInfos = ArrayList<ParkingLotInfo>()

        for (lotInfo in info.parkingLotInfos) {

            val floorInfos = ArrayList<ParkingFloorInfo>()
            for (floor in lotInfo.floorInfos) {
                // Floor entries are copied in stored order as level, scale and name.
                floorInfos.add(ParkingFloorInfo(floor.level, floor.scale, floor.name))
            }

            val fBoundaryPoints = ArrayList<FloatPoint>()
            for (fPoint in lotInfo.boundaryPoints) {
                // Each stored pair becomes a float point, with minValue as x and maxValue as y.
                // These float points are what the lot info keeps as its boundary.
                fBoundaryPoints.add(FloatPoint(fPoint.minValue, fPoint.maxValue))
            }

            // The integer copies are used only to compute the bounding box.
            val boundaryPoints = fBoundaryPoints.map { it.toIntPoint() }

            // The sentinels shrink to the real extent. For example, points (1, 5) and (3, 2) give
            // the box (1, 2) to (3, 5). A lot with no boundary points keeps an inverted box from
            // Int.MAX_VALUE to Int.MIN_VALUE.
            var boundingBoxX1 = Int.MAX_VALUE
            var boundingBoxY1 = Int.MAX_VALUE
            var boundingBoxX2 = Int.MIN_VALUE
            var boundingBoxY2 = Int.MIN_VALUE

            for (point in boundaryPoints) {
                boundingBoxX1 = min(boundingBoxX1, point.x)
                boundingBoxY1 = min(boundingBoxY1, point.y)
                boundingBoxX2 = max(boundingBoxX2, point.x)
                boundingBoxY2 = max(boundingBoxY2, point.y)
            }

            val parkingLotInfo = ParkingLotInfo(lotInfo.index,
                lotInfo.name, floorInfos,
                BoundingBox(IntPoint(boundingBoxX1, boundingBoxY1),
                    IntPoint(boundingBoxX2, boundingBoxY2)), fBoundaryPoints)

            lotInfos.add(parkingLotInfo)
        }

        val logicalLevels = ArrayList<ParkingLogicalLevel>()

        for (level in info.logicalLevels) {
            logicalLevels.add(ParkingLogicalLevel(level.startOffset,
                level.endOffset, level.index))
        }

        // Descriptions are keyed by area type. Two entries whose ids map to the same type leave
        // the later description.
        val areaTypeDescs = java.util.LinkedHashMap<ParkingLotAreaType, String>()

        for (desc in info.areaTypeDescs) {
            areaTypeDescs[ParkingLotAreaType.fromId(desc.typeId)] = desc.description
        }

        return ParkingMapInfo(lotInfos, logicalLevels, info.capacity, areaTypeDescs)
    }

    /**
     * Builds a ground symbol from an elevation record. Its height becomes the angle, its packed
     * data becomes the position, and the size is derived from that position.
     */
    @JvmStatic
    fun toGroundSymbol(symbolInfo: Elevation): GroundSymbol {
        val groundSymbol = GroundSymbol()
        groundSymbol.angle = symbolInfo.height

        // The position is replaced only when data is present and decodes to at least two floats.
        // Otherwise GroundSymbol's own default position stays.
        val position: ByteArray? = symbolInfo.data
        if (position != null) {
            val fPoint = decodePoint(position)
            if (fPoint != null) {
                groundSymbol.position = fPoint
            }
        }
        val point = groundSymbol.position
        // shifts the position by the map center
        val offset = IntPoint(400000, 400000)
        // Each coordinate is truncated toward zero and then offset. For example, position (12.7,
        // -3.9) gives the size (400012, 399997).
        groundSymbol.size = IntPoint(point.x.toInt() + offset.x,
            point.y.toInt() + offset.y)
        return groundSymbol
    }

    // The mesh cache loader reads each stored layer of a tile through this name.
    @JvmStatic
    fun toLineLayer(layer: Session): ParkingArea = toParkingArea(layer)

    /**
     * Builds a parking area from a stored session. Clips become ground symbols, and tracks become
     * media entries. The status decides which media fields are replaced with generated byte-string
     * ids. Four decoded thumbnail floats set the rectangle corners.
     */
    @JvmStatic
    fun toParkingArea(layer: Session): ParkingArea {

        val parkingArea = ParkingArea()

        // The status read here decides the per-track overrides below.
        parkingArea.index = layer.startTime
        parkingArea.status = SymbolType.fromId(layer.state)

        val clipList: List<Elevation>? = layer.clips

        // Null clips give null items, while an empty clip list gives an empty item list.
        parkingArea.items = if (clipList != null) {
            val groundSymbols = ArrayList<GroundSymbol>()
            for (area in clipList) {
                groundSymbols.add(toGroundSymbol(area))
            }
            groundSymbols
        } else {
            null
        }

        val trackList = layer.tracks
        // Each track maps to one media entry, in track order.
        val mediaList: List<ParkingArea.AreaMedia>? = if (trackList != null) {
            val list = ArrayList<ParkingArea.AreaMedia>()
            for (track in trackList) {
                val media = ParkingArea.AreaMedia()
                media.logo = track.poster
                media.icon = track.preview
                media.thumbnail = track.icon
                media.data = track.cover
                media.image = track.banner
                media.banner = track.sleeve
                media.preview = track.booklet

                // An id is drawn for every track, even when the status matches no override and the
                // id goes unused.
                val nextId = MeshUtils.nextId()

                // LINE, POLYGON and BUILDING replace some copied fields with the id plus a suffix.
                // For example, id 7 with POLYGON sets preview to the bytes of "7_11". The other
                // copied fields keep their track values, and any other status keeps them all.
                when (parkingArea.status) {
                    SymbolType.LINE -> {
                        media.preview = "${nextId}_10".toByteArray()
                        media.icon = "${nextId}_12".toByteArray()
                        media.data = "${nextId}_13".toByteArray()
                    }

                    SymbolType.POLYGON -> {
                        media.preview = "${nextId}_11".toByteArray()
                        media.icon = "${nextId}_14".toByteArray()
                        media.thumbnail = "${nextId}_15".toByteArray()
                        media.data = "${nextId}_16".toByteArray()
                    }

                    SymbolType.BUILDING -> {
                        media.preview = "${nextId}_20".toByteArray()
                        media.thumbnail = "${nextId}_25".toByteArray()
                        media.data = "${nextId}_27".toByteArray()
                        media.banner = "${nextId}_26".toByteArray()
                    }

                    else -> {

                    }
                }

                list.add(media)
            }
            list
        } else {
            null
        }

        parkingArea.children = mediaList

        val thumbnail = layer.thumbnail

        // Without a thumbnail, the area's points are left untouched.
        if (thumbnail != null) {

            val shorts = ByteArrayConverters.bytesToFloats(thumbnail)

            // The decoded thumbnail must hold at least four values, in the order top-left x,
            // top-left y, bottom-right x, bottom-right y.
            val topLeftX = shorts[0]
            val topLeftY = shorts[1]
            val bottomRightX = shorts[2]
            val bottomRightY = shorts[3]

            MeshUtils.setRectCorners(parkingArea.points, topLeftX, topLeftY, bottomRightX, bottomRightY)
        }

        return parkingArea;
    }

    /**
     * Builds a parking layout from a stored project in the same way as toParkingArea, with its own
     * id suffixes and a floor taken from the revision. Only when the status is PARKING_AREA does
     * it also decode area polygons and buildings and then call buildGroups.
     */
    @JvmStatic
    fun toParkingLayer(layer: Project): ParkingLayout {

        val parkingLayout = ParkingLayout()

        parkingLayout.index = layer.startTime
        // The floor comes from the project's revision.
        parkingLayout.floor = layer.revision

        parkingLayout.status = SymbolType.fromId(layer.state)

        val createObject = if (layer.clips != null) {
            val floatSpaceList = ArrayList<GroundSymbol>()
            for (areaChunk in layer.clips!!) {
                val groundSymbol = toGroundSymbol(areaChunk)
                floatSpaceList.add(groundSymbol)
            }

            floatSpaceList
        } else {
            null
        }

        parkingLayout.items = createObject

        val clips = layer.tracks
        val children: List<ParkingArea.AreaMedia>? = if (clips != null) {
            val parkingAreas = ArrayList<ParkingArea.AreaMedia>()
            for (aClip in clips) {
                val areaMedia = ParkingArea.AreaMedia()
                // Five fields are copied from each track. Preview and banner are not copied, so
                // only the status overrides below set them.
                areaMedia.logo = aClip.placeholder
                areaMedia.icon = aClip.original
                areaMedia.thumbnail = aClip.large
                areaMedia.data = aClip.small
                areaMedia.image = aClip.medium

                val nextId = MeshUtils.nextId()

                // The suffixes differ from toParkingArea's. For example, id 7 with BUILDING gives
                // preview "7_60", thumbnail "7_65", data "7_67" and banner "7_66".
                when (parkingLayout.status) {
                    SymbolType.LINE -> {
                        areaMedia.preview = "${nextId}_50".toByteArray()
                        areaMedia.icon = "${nextId}_52".toByteArray()
                        areaMedia.data = "${nextId}_53".toByteArray()
                    }

                    SymbolType.POLYGON -> {
                        areaMedia.preview = "${nextId}_51".toByteArray()
                        areaMedia.icon = "${nextId}_54".toByteArray()
                        areaMedia.thumbnail = "${nextId}_55".toByteArray()
                        areaMedia.data = "${nextId}_56".toByteArray()
                    }

                    SymbolType.BUILDING -> {
                        areaMedia.preview = "${nextId}_60".toByteArray()
                        areaMedia.thumbnail = "${nextId}_65".toByteArray()
                        areaMedia.data = "${nextId}_67".toByteArray()
                        areaMedia.banner = "${nextId}_66".toByteArray()
                    }

                    else -> {

                    }
                }

                parkingAreas.add(areaMedia)
            }
            parkingAreas
        } else {
            null
        }

        parkingLayout.children = children

        val thumbnail = layer.thumbnail

        if (thumbnail != null) {

            val shorts = ByteArrayConverters.bytesToFloats(thumbnail)

            val topLeftX = shorts[0]
            val topLeftY = shorts[1]
            val bottomRightX = shorts[2]
            val bottomRightY = shorts[3]

            MeshUtils.setRectCorners(parkingLayout.points, topLeftX, topLeftY, bottomRightX, bottomRightY)
        }

        // Polygons and buildings are decoded only for PARKING_AREA. For any other status, areas
        // and buildings are not assigned here.
        if (parkingLayout.status === SymbolType.PARKING_AREA) {
            val record = layer.markers
            val list: ArrayList<ParkingLayout.ParkingAreaPolygonInfo>? = if (record != null) {
                val polygonInfos = ArrayList<ParkingLayout.ParkingAreaPolygonInfo>()
                for (polygonInfo in record) {
                    val polygonId = polygonInfo.id
                    // Each area's type comes from the marker's sides value, through
                    // ParkingLotAreaType.fromId.
                    val type = ParkingLotAreaType.fromId(polygonInfo.sides)
                    val polygon = polygonInfo.polygon

                    val polygon1 = PolygonObject()
                    // Each optional part stays null when its source is null, because of the let
                    // calls.
                    polygon1.vertices = polygon.meshBytes?.let { ByteArrayConverters.bytesToFloats(it) }
                    polygon1.bounds = polygon.outline?.let { toBoundingBox(it) }
                    val chunks = polygon.indexChunks
                    polygon1.triangulations = if (chunks != null) {
                        // Null chunk slots are filled by the factory with createTriangulation(0).
                        // Every slot is set, so requireNoNulls only changes the element type and
                        // does not throw.
                        val array: Array<GlTriangulation?> = arrayOfNulls(chunks.size)
                        for (i in array.indices) {
                            val element = chunks[i]
                            array[i] =
                                if (element != null) {
                                    GlTriangulation(element.index, ByteArrayConverters.bytesToShorts(element.idxArr))
                                } else {
                                    GlTriangulationFactory.createTriangulation(0)
                                }

                        }
                        array.requireNoNulls()
                    } else {
                        null
                    }
                    // The shared index array is decoded from the vertexBytes field.
                    polygon1.indices = polygon.vertexBytes?.let { ByteArrayConverters.bytesToShorts(it) }

                    val attr = ParkingLayout.ParkingAreaPolygonInfo(polygonId, type, polygon1)
                    polygonInfos.add(attr)
                }
                polygonInfos
            } else {
                null
            }

            parkingLayout.areas = list

            val clip = layer.folders
            val objectPolygonAttrs: ArrayList<ParkingLayout.ParkingAreaBuildingInfo>? = if (clip != null) {
                val buildingInfos = ArrayList<ParkingLayout.ParkingAreaBuildingInfo>()
                for (attribute in clip) {
                    val building = attribute.id
                    // Each building's type comes from the floors value, through
                    // ParkingLotAreaType.fromId.
                    val floors = ParkingLotAreaType.fromId(attribute.floors)
                    val buildingObject = attribute.building

                    val newBuilding = BuildingObject()
                    newBuilding.vertices = buildingObject.meshBytes?.let { ByteArrayConverters.bytesToFloats(it) }
                    newBuilding.bounds = buildingObject.outline?.let { toBoundingBox(it) }
                    val chunks = buildingObject.indexChunks
                    newBuilding.triangulations = if (chunks != null) {
                        val array: Array<GlTriangulation?> = arrayOfNulls(chunks.size)
                        for (i in array.indices) {
                            val element = chunks[i]
                            array[i] = if (element != null) {
                                GlTriangulation(element.index, ByteArrayConverters.bytesToShorts(element.idxArr))
                            } else {
                                GlTriangulationFactory.createTriangulation(0)
                            }

                        }
                        array.requireNoNulls()
                    } else {
                        null
                    }
                    newBuilding.indices = buildingObject.vertexBytes?.let { ByteArrayConverters.bytesToShorts(it) }
                    // Only the low 8 bits are kept. For example, 200 becomes the byte -56 and 300
                    // becomes 44.
                    newBuilding.height = buildingObject.height.toUByte().toByte()

                    val primaryChunk = buildingObject.primaryChunk
                    newBuilding.topIndices = if (primaryChunk != null) {
                        // The top index arrays keep null slots where the stored bytes are null.
                        // Unlike triangulations, they are not filled or checked.
                        val indexArrays: Array<ShortArray?> = arrayOfNulls(primaryChunk.vtxArr.size)
                        for (i in indexArrays.indices) {
                            val bytes = primaryChunk.vtxArr[i]
                            indexArrays[i] = bytes?.let { ByteArrayConverters.bytesToShorts(it) }
                        }
                        GlIndexData(primaryChunk.index, indexArrays)
                    } else {
                        null
                    }

                    val secondaryChunk = buildingObject.secondaryChunk
                    // The side indices are decoded from secondaryChunk with the same slot-for-slot
                    // rule.
                    newBuilding.sideIndices = if (secondaryChunk != null) {
                        val indexArrays: Array<ShortArray?> = arrayOfNulls(secondaryChunk.vtxArr.size)
                        for (i in indexArrays.indices) {
                            val bytes = secondaryChunk.vtxArr[i]
                            indexArrays[i] = bytes?.let { ByteArrayConverters.bytesToShorts(it) }
                        }
                        GlIndexData(secondaryChunk.index, indexArrays)
                    } else {
                        null
                    }

                    val attr = ParkingLayout.ParkingAreaBuildingInfo(building, floors, newBuilding)
                    buildingInfos.add(attr)
                }
                buildingInfos
            } else {
                null
            }
            parkingLayout.buildings = objectPolygonAttrs

            // This is called last, after both areas and buildings have been assigned for this
            // layout.
            parkingLayout.buildGroups();
        }

        return parkingLayout;
    }

    /**
     * Copies the array into a RealmList in order, boxing each value. An empty array gives an empty
     * list.
     */
    @JvmStatic
    fun toFloatList(arr: FloatArray): RealmList<Float> {
        val list = RealmList<Float>()
        for (item in arr) {
            list.add(item)
        }
        return list
    }

    /**
     * The reverse of toParkingLotAreaAttr: each map entry becomes a stored fill row, in the map's
     * iteration order.
     */
    @JvmStatic
    fun toTypeWiseAttrsList(styleAttr: ParkingLotAreaAttr): TypeWiseAttrsList {
        val list = RealmList<TypeWiseAttr>()
        val entries = styleAttr.typeWiseAttrMap.entries
        for (item in entries) {
            val value = item.value

            val polygonFillColor = toFloatList(value.polygonFillColor)
            val useBorder = value.useBorder
            val borderFillColor = toFloatList(value.borderFillColor)
            val borderWidthType = value.borderWidthType.id
            val borderWidth = value.borderWidth
            val borderStrokeType = value.borderStrokeType

            val fillAttributes = FillAttributes(polygonFillColor, useBorder,
                borderFillColor, borderWidthType, borderWidth, borderStrokeType)

            // The map key becomes the row's type id, which toParkingLotAreaAttr reads back as its
            // key.
            val attr = TypeWiseAttr(item.key, fillAttributes)

            list.add(attr)
        }
        return TypeWiseAttrsList(list)
    }

    /**
     * Writes a theme map back into stored rules. Each day theme's concrete type picks which base
     * field is set, and the night theme fills the matching highlight field. A null map gives an
     * empty list.
     */
    @JvmStatic
    fun toStyleEntries(map: Map<Int, ThemeAttr>?): RealmList<StyleRule> {

        val list = RealmList<StyleRule>()

        if (map != null) {
            for ((key, value) in map) {

                // The scalar fields go back into the columns that toStyleMap reads them from. Enum
                // values are stored through their ids.
                val style = Style(styleInt = value.id, sortOrder = value.layerIndex, layerOrder = value.displayLayerType.id,
                    minZoom = value.rank, maxZoom = value.group)

                val day = value.attrDay

                // The is-checks run in order, so a value that matches more than one type takes the
                // first branch. A theme that matches none, such as UNKNOWN, gets no attribute
                // field assigned here.
                if (day is PointAttr) {
                    style.icon = IconFile(day.iconFileName)
                    // The night theme is cast to the day theme's type. A mismatched pair throws a
                    // ClassCastException.
                    style.highlightIcon = IconFile((value.attrNight as PointAttr).iconFileName)
                } else if (day is PolylineAttr) {

                    run {
                        val lineFillColor = toFloatList(day.lineFillColor)
                        val lineWidthType = day.lineWidthType.id
                        val lineWidth = day.lineWidth
                        val lineStrokeType = day.lineStrokeType
                        val useBorder = day.useBorder
                        val borderFillColor = toFloatList(day.borderFillColor)
                        val borderWidthType = day.borderWidthType.id
                        val borderWidth = day.borderWidth
                        val borderStrokeType = day.borderStrokeType

                        style.line = LineAttributes(lineFillColor, lineWidthType, lineWidth,
                            lineStrokeType, useBorder, borderFillColor, borderWidthType,
                            borderWidth, borderStrokeType)
                    }

                    run {
                        val night: PolylineAttr = value.attrNight as PolylineAttr

                        val lineFillColor = toFloatList(night.lineFillColor)
                        val lineWidthType = night.lineWidthType.id
                        val lineWidth = night.lineWidth
                        val lineStrokeType = night.lineStrokeType
                        val useBorder = night.useBorder
                        val borderFillColor = toFloatList(night.borderFillColor)
                        val borderWidthType = night.borderWidthType.id
                        val borderWidth = night.borderWidth
                        val borderStrokeType = night.borderStrokeType

                        style.highlightLine = LineAttributes(lineFillColor, lineWidthType,
                            lineWidth, lineStrokeType, useBorder, borderFillColor, borderWidthType,
                            borderWidth, borderStrokeType)
                    }

                } else if (day is PolygonAttr) {

                    run {
                        val polygonFillColor = toFloatList(day.polygonFillColor)
                        val useBorder = day.useBorder
                        val borderFillColor = toFloatList(day.borderFillColor)
                        val borderWidthType = day.borderWidthType.id
                        val borderWidth = day.borderWidth
                        val borderStrokeType = day.borderStrokeType

                        style.border = BorderAttributes(polygonFillColor, useBorder,
                            borderFillColor, borderWidthType, borderWidth, borderStrokeType)
                    }

                    run {
                        val night: PolygonAttr = value.attrNight as PolygonAttr

                        val polygonFillColor = toFloatList(night.polygonFillColor)
                        val useBorder = night.useBorder
                        val borderFillColor = toFloatList(night.borderFillColor)
                        val borderWidthType = night.borderWidthType.id
                        val borderWidth = night.borderWidth
                        val borderStrokeType = night.borderStrokeType

                        style.highlightBorder = BorderAttributes(polygonFillColor, useBorder,
                            borderFillColor, borderWidthType, borderWidth, borderStrokeType)
                    }


                } else if (day is ParkingBuildingPolygonAttr) {
                    style.polygon = PolygonAttributes(toFloatList(day.polygonFillColor),
                        day.useBorder, toFloatList(day.borderFillColor),
                        day.borderWidthType.id, day.borderWidth, day.borderStrokeType,
                        day.coverAlpha, day.sideAlpha, day.heightPerFloor)

                    val night = value.attrNight as ParkingBuildingPolygonAttr

                    style.highlightPolygon = PolygonAttributes(toFloatList(night.polygonFillColor),
                        night.useBorder, toFloatList(night.borderFillColor),
                        night.borderWidthType.id, night.borderWidth, night.borderStrokeType,
                        night.coverAlpha, night.sideAlpha, night.heightPerFloor)

                } else if (day is ParkingLotAreaAttr) {
                    // Per-type fills go through toTypeWiseAttrsList for both halves.
                    style.typeWiseAttrs = toTypeWiseAttrsList(day)
                    style.highlightTypeWiseAttrs = toTypeWiseAttrsList(value.attrNight as ParkingLotAreaAttr)
                } else if (day is TextAttr) {
                    style.iconStyle = IconAttributes(day.fontSize, day.bold, day.shadow,
                        day.fontColor, day.bgColor, day.shadowColor, day.type, day.iconFileName,
                        day.iconAnchorX, day.iconAnchorY)

                    val night = value.attrNight as TextAttr

                    style.highlightIconStyle = IconAttributes(night.fontSize, night.bold, night.shadow,
                        night.fontColor, night.bgColor, night.shadowColor, night.type, night.iconFileName,
                        night.iconAnchorX, night.iconAnchorY)

                } else if (day is ParkingTextAttr) {

                    run {
                        val attrs = RealmList<AttrEntry>()
                        for (attr in day.typeWiseAttrMap.entries) {
                            // The language's value is stored as the attrId, and toStyleMap decodes
                            // it with LanguageType.fromValue.
                            val attrId = attr.key.value
                            val attribute = attr.value

                            val entry = AttrEntry(attrId, IconAttributes(attribute.fontSize,
                                attribute.bold, attribute.shadow, attribute.fontColor,
                                attribute.bgColor, attribute.shadowColor,
                                attribute.type, attribute.iconFileName, attribute.iconAnchorX,
                                attribute.iconAnchorY))

                            attrs.add(entry)
                        }
                        style.attrs = AttrsList(attrs)
                    }

                    run {
                        val night: ParkingTextAttr = value.attrNight as ParkingTextAttr

                        val attrs = RealmList<AttrEntry>()
                        for (attr in night.typeWiseAttrMap.entries) {
                            val attrId = attr.key.value
                            val attribute = attr.value

                            val entry = AttrEntry(attrId, IconAttributes(attribute.fontSize,
                                attribute.bold, attribute.shadow, attribute.fontColor,
                                attribute.bgColor, attribute.shadowColor,
                                attribute.type, attribute.iconFileName, attribute.iconAnchorX,
                                attribute.iconAnchorY))

                            attrs.add(entry)
                        }
                        style.highlightAttrs = AttrsList(attrs)
                    }
                }

                // Rules are added in the map's iteration order, keyed by the map key that
                // toStyleMap restores as the index.
                list.add(StyleRule(key, style))
            }
        }
        return list
    }
}

// Receiver forms of the converters, as the map stores call them.
fun FloatArray.toFloatList(): RealmList<Float> = MapConverter.toFloatList(this)

/**
 * A receiver form of toStyleEntries, so a null map also gives an empty list.
 */
fun Map<Int, ThemeAttr>?.toStyleEntries(): RealmList<StyleRule> = MapConverter.toStyleEntries(this)

/**
 * Despite its name, this overload writes the map into stored rules exactly as toStyleEntries does.
 * The receiver type chooses between it and the list form below.
 */
fun Map<Int, ThemeAttr>?.toStyleMap(): RealmList<StyleRule> = MapConverter.toStyleEntries(this)

/**
 * Reads stored rules into a theme map, giving null when the list is empty.
 */
fun RealmList<StyleRule>.toStyleMap(): LinkedHashMap<Int, ThemeAttr>? = MapConverter.toStyleMap(this)

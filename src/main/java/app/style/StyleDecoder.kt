/*
 * Decodes versioned binary style blobs into MapStyle pieces. parseGeometry builds a
 * BackgroundStyle holding day and night background colors and ThemeAttr entries keyed by id.
 * parseLabels builds a LabelTable, and parseGeometryAndText combines the two. parseStyleSet reads
 * one blob that carries geometry, parking and per-language text styles in a single pass. Every
 * method first fills day and night attribute maps keyed by styleId and only then joins them with
 * the style records into ThemeAttr objects, so the reading order inside each method matters.
 */
package app.style

import android.graphics.Color
import app.car3.LanguageType
import app.download2.ByteReader
import app.download2.GeometryUtils
import app.mapstyle.ParkingBuildingPolygonAttr
import app.mapstyle.ParkingLotAreaAttr
import app.mapstyle.ParkingTextAttr
import app.mapstyle.PointAttr
import app.mapstyle.PolygonAttr
import app.mapstyle.PolylineAttr
import app.mapstyle.TextAttr
import app.route.model.DistanceUnit
import app.route.model.LineType
import app.route.model.RouteService
import app.route.model2.ParkingLotAreaType
import app.theme.ThemeAttr
import app.theme.ThemeAttrBase
import app.util.BoolConverter
import java.util.Locale
import ui.glcolor.GlColorConverter

/**
 * 스타일 데이터 바이너리 파서
 * 
 * 역할:
 * - Geometry 스타일 (Point/Polyline/Polygon) 파싱
 * - Label 스타일 파싱
 * - 바이너리에서 MapStyle 객체 생성
 */
object StyleDecoder {

    /**
     * Geometry 스타일을 파싱합니다.
     * 
     * 구조:
     * - Header: [버전 int] [styleData bytes] [dayData bytes] [nightData bytes]
     * - 검증: 버전이 1일 때만 처리
     * 
     * @param dataStream 전체 Geometry 바이트 배열
     * @return BackgroundStyle - Day/Night 색상 + ThemeAttr 맵
     */
    @JvmStatic
    fun parseGeometry(dataStream: ByteArray): BackgroundStyle {
        // Format: int version, then three blocks, each an int length followed by that many bytes
        // (style, day, night). A block that comes back empty is skipped below.
        val reader = ByteReader(dataStream)

        // Header 읽기
        val version = reader.readInt()
        // Any version other than 1 returns an all-null BackgroundStyle without reading further.
        if (version != 1) {
            return BackgroundStyle(null, null, null)
        }

        // 서브 스트림 분리
        val styleData = reader.readBytes(reader.readInt())
        val dayData = reader.readBytes(reader.readInt())
        val nightData = reader.readBytes(reader.readInt())

        // 데이터 맵 초기화
        val mapDay = LinkedHashMap<Int, ThemeAttrBase>()
        val mapNight = LinkedHashMap<Int, ThemeAttrBase>()

        // Each color stays null when its block is empty, and BackgroundStyle then receives null
        // for that theme.
        var dayColor: FloatArray? = null
        var nightColor: FloatArray? = null

        // Day 스타일 파싱
        if (dayData.isNotEmpty()) {
            // Day block layout: int background color, then point, polyline and polygon sections,
            // each an int count followed by that many records.
            reader.setData(dayData)
            val colorVal = reader.readInt()
            dayColor = GeometryUtils.argbToFloats(colorVal)

            // Point Styles
            val countPoint = reader.readInt()
            repeat(countPoint) {
                val styleId = reader.readInt()
                // Point record: int styleId, one byte giving the name length, then that many bytes
                // read as the image name.
                val len = reader.readByte().toInt()
                val imgName = reader.readString(len)
                mapDay[styleId] = PointAttr(imgName)
            }

            // Polyline Styles
            val countPline = reader.readInt()
            repeat(countPline) {
                // Polyline record: styleId, inner color, inner width float, inner byte, outer flag
                // byte, outer color, outer width float, outer byte.
                val styleId = reader.readInt()
                val innerCol = GeometryUtils.argbToFloats(reader.readInt())
                val innerWdt = reader.readFloat()
                val innerWdtVal = reader.readByte()
                val outerFlag = BoolConverter.toBoolean(reader.readByte())
                val outerCol = GeometryUtils.argbToFloats(reader.readInt())
                val outerWdt = reader.readFloat()
                val outerWdtVal = reader.readByte()

                // For both the inner and the outer line, the same width byte feeds
                // DistanceUnit.fromId, the raw value and LineType.fromByte.
                mapDay[styleId] = PolylineAttr(
                    innerCol, DistanceUnit.fromId(innerWdtVal.toInt()), innerWdt, innerWdtVal,
                    outerFlag, outerCol, DistanceUnit.fromId(outerWdtVal.toInt()), outerWdt, outerWdtVal,
                    LineType.fromByte(innerWdtVal), LineType.fromByte(outerWdtVal)
                )
            }

            // Polygon Styles
            val countPoly = reader.readInt()
            repeat(countPoly) {
                // Polygon record: styleId, fill color, outline flag byte, outline color, width
                // float, then one byte that again feeds the unit, the raw value and LineType.
                val styleId = reader.readInt()
                val surfCol = GeometryUtils.argbToFloats(reader.readInt())
                val outlineFlag = BoolConverter.toBoolean(reader.readByte())
                val outlineCol = GeometryUtils.argbToFloats(reader.readInt())
                val wdt = reader.readFloat()
                val wdtVal = reader.readByte()

                mapDay[styleId] = PolygonAttr(
                    surfCol, outlineFlag, outlineCol,
                    DistanceUnit.fromId(wdtVal.toInt()), wdt, wdtVal, LineType.fromByte(wdtVal)
                )
            }
        }

        // Night 스타일 파싱
        if (nightData.isNotEmpty()) {
            // The night block has the same layout as the day block and fills mapNight, so any
            // change to a record format must be made in both loops.
            reader.setData(nightData)
            val colorVal = reader.readInt()
            nightColor = GeometryUtils.argbToFloats(colorVal)

            // Point Styles
            val countPoint = reader.readInt()
            repeat(countPoint) {
                val styleId = reader.readInt()
                val len = reader.readByte().toInt()
                val imgName = reader.readString(len)
                mapNight[styleId] = PointAttr(imgName)
            }

            // Polyline Styles
            val countPline = reader.readInt()
            repeat(countPline) {
                val styleId = reader.readInt()
                val innerCol = GeometryUtils.argbToFloats(reader.readInt())
                val innerWdt = reader.readFloat()
                val innerWdtVal = reader.readByte()
                val outerFlag = BoolConverter.toBoolean(reader.readByte())
                val outerCol = GeometryUtils.argbToFloats(reader.readInt())
                val outerWdt = reader.readFloat()
                val outerWdtVal = reader.readByte()

                mapNight[styleId] = PolylineAttr(
                    innerCol, DistanceUnit.fromId(innerWdtVal.toInt()), innerWdt, innerWdtVal,
                    outerFlag, outerCol, DistanceUnit.fromId(outerWdtVal.toInt()), outerWdt, outerWdtVal,
                    LineType.fromByte(innerWdtVal), LineType.fromByte(outerWdtVal)
                )
            }

            // Polygon Styles
            val countPoly = reader.readInt()
            repeat(countPoly) {
                val styleId = reader.readInt()
                val surfCol = GeometryUtils.argbToFloats(reader.readInt())
                val outlineFlag = BoolConverter.toBoolean(reader.readByte())
                val outlineCol = GeometryUtils.argbToFloats(reader.readInt())
                val wdt = reader.readFloat()
                val wdtVal = reader.readByte()

                mapNight[styleId] = PolygonAttr(
                    surfCol, outlineFlag, outlineCol,
                    DistanceUnit.fromId(wdtVal.toInt()), wdt, wdtVal, LineType.fromByte(wdtVal)
                )
            }
        }

        // ThemeAttr 맵 생성
        var themeMap: LinkedHashMap<Int, ThemeAttr>? = null

        // Style block: int count, then records of id, styleId, one skipped byte, int draw
        // sequence, one route-service byte, and short start and end levels.
        if (styleData.isNotEmpty()) {
            // themeMap stays null when the style block is empty, even if day and night styles were
            // read.
            themeMap = LinkedHashMap()
            reader.setData(styleData)
            val styleCount = reader.readInt()

            repeat(styleCount) {
                val id = reader.readInt()
                val styleId = reader.readInt()
                reader.readByte() // 사용하지 않는 1바이트
                val drawSequence = reader.readInt()
                val routeService = RouteService.fromId(reader.readByte().toInt())

                // Both lookups must succeed. The !! below throws NullPointerException when styleId
                // is missing from the day or night block, for example when the night block is
                // empty.
                val attrDay = mapDay[styleId]
                val attrNight = mapNight[styleId]
                // The levels are read after the map lookups but still come right after the
                // route-service byte in the stream, because the lookups do not move the reader.
                val startLevel = reader.readShort()
                val endLevel = reader.readShort()

                // Entries are keyed by the record id, not by styleId, so several ids can share one
                // day/night attribute pair.
                themeMap[id] = ThemeAttr(
                    drawSequence, attrDay!!, attrNight!!, styleId, routeService,
                    startLevel.toInt(), endLevel.toInt()
                )
            }
        }

        return BackgroundStyle(dayColor, nightColor, themeMap)
    }

    /**
     * Label 테이블을 파싱합니다.
     * 
     * @param dataStream 전체 Label 바이트 배열
     * @return LabelTable - 라벨 관리 테이블
     */
    @JvmStatic
    fun parseLabels(dataStream: ByteArray): LabelTable {
        // Format: int version, then four length-prefixed blocks in the order style, layer, day
        // text, night text. The style block is parsed last because it resolves layers and text
        // styles through the maps built from the other three.
        val reader = ByteReader(dataStream)

        // Header 읽기
        val version = reader.readInt()
        if (version != 1) {
            return LabelTable(null)
        }

        // 서브 스트림 분리
        val styleData = reader.readBytes(reader.readInt())
        val layerData = reader.readBytes(reader.readInt())
        val textDay = reader.readBytes(reader.readInt())
        val textNight = reader.readBytes(reader.readInt())

        // 데이터 맵 초기화
        val mapLabelLayer = LinkedHashMap<Int, Int>()
        val mapLabelDay = LinkedHashMap<Int, ThemeAttrBase>()
        val mapLabelNight = LinkedHashMap<Int, ThemeAttrBase>()

        // Layer 파싱
        if (layerData.isNotEmpty()) {
            reader.setData(layerData)
            // Layer record: int layerId and int draw sequence. A later duplicate layerId overrides
            // the earlier one.
            val layerCount = reader.readInt()
            repeat(layerCount) {
                val layerId = reader.readInt()
                val drawSequence = reader.readInt()
                mapLabelLayer[layerId] = drawSequence
            }
        }

        // Text Style Day 파싱
        if (textDay.isNotEmpty()) {
            // Text record: textStyle id, font color, bold and shadow flag bytes, alpha, size,
            // outline color, short image id, length-byte-prefixed image name, then two scale
            // bytes.
            reader.setData(textDay)
            val textCount = reader.readInt()
            repeat(textCount) {
                val textStyle = reader.readInt()
                val fntColor = reader.readInt()
                val flgBold = BoolConverter.toBoolean(reader.readByte())
                val flgShadow = BoolConverter.toBoolean(reader.readByte())
                val fontAlpha = reader.readInt()
                val fontSize = reader.readInt()
                val outlineColor = reader.readInt()
                val imgId = reader.readShort()
                val imgLen = reader.readByte().toInt()
                val imgNm = reader.readString(imgLen)
                // Scale bytes are percentages: a byte of 50 gives 0.5f and a byte of 100 gives
                // 1.0f.
                val scaleX = reader.readByte() / 100f
                val scaleY = reader.readByte() / 100f

                mapLabelDay[textStyle] = TextAttr(
                    fntColor, flgBold, flgShadow, fontAlpha, fontSize,
                    outlineColor, imgId, imgNm,
                    scaleX, scaleY // Image Scaling
                )
            }
        }

        // Text Style Night 파싱
        if (textNight.isNotEmpty()) {
            // Same record layout as the day loop, stored in mapLabelNight.
            reader.setData(textNight)
            val textCount = reader.readInt()
            repeat(textCount) {
                val textStyle = reader.readInt()
                val fntColor = reader.readInt()
                val flgBold = BoolConverter.toBoolean(reader.readByte())
                val flgShadow = BoolConverter.toBoolean(reader.readByte())
                val fontAlpha = reader.readInt()
                val fontSize = reader.readInt()
                val outlineColor = reader.readInt()
                val imgId = reader.readShort()
                val imgLen = reader.readByte().toInt()
                val imgNm = reader.readString(imgLen)
                val scaleX = reader.readByte() / 100f
                val scaleY = reader.readByte() / 100f

                mapLabelNight[textStyle] = TextAttr(
                    fntColor, flgBold, flgShadow, fontAlpha, fontSize,
                    outlineColor, imgId, imgNm,
                    scaleX, scaleY // Image Scaling
                )
            }
        }

        // ThemeAttr 맵 생성
        var labelMap: LinkedHashMap<Int, ThemeAttr>? = null

        // Style record: id, styleId, layerId, one route-service byte, then short start and end
        // levels.
        if (styleData.isNotEmpty()) {
            labelMap = LinkedHashMap()
            reader.setData(styleData)
            val styleCount = reader.readInt()

            repeat(styleCount) {
                val id = reader.readInt()
                val styleId = reader.readInt()
                val layerId = reader.readInt()
                val routeService = RouteService.fromId(reader.readByte().toInt())

                // All three lookups are required. An unknown layerId, or a styleId absent from
                // either text block, makes the !! below throw NullPointerException.
                val drawSequence = mapLabelLayer[layerId]
                val attrDay = mapLabelDay[styleId]
                val attrNight = mapLabelNight[styleId]
                val startLevel = reader.readShort()
                val endLevel = reader.readShort()

                labelMap[id] = ThemeAttr(
                    drawSequence!!, attrDay!!, attrNight!!,
                    styleId, routeService,
                    startLevel.toInt(), endLevel.toInt()
                )
            }
        }

        // labelMap is null when the style block is empty.
        return LabelTable(labelMap)
    }

    /**
     * Geometry과 Text를 통합하여 파싱합니다.
     * 
     * @param geoDataStream Geometry 바이트 배열
     * @param textDataStream Text/Label 바이트 배열
     * @return MapStyle - 완전한 맵 스타일 객체
     */
    @JvmStatic
    fun parseGeometryAndText(geoDataStream: ByteArray, textDataStream: ByteArray): MapStyle {
        // Each blob is parsed on its own, so a version other than 1 in one blob nulls only that
        // half of the MapStyle.
        val background = parseGeometry(geoDataStream)
        val labelTable = parseLabels(textDataStream)
        return MapStyle(background, labelTable)
    }

    /**
     * Holds one geometry metadata record in parseStyleSet until the day and night attributes are
     * read. It then supplies the level range and draw order for the ThemeAttr.
     */
    data class GeometryStyleMetadata(
        val styleId: Int,
        val startLogicalLevelId: Int,
        val endLogicalLevelId: Int,
        val drawSequence: Int
    )

    /**
     * Text counterpart of GeometryStyleMetadata. It has no draw sequence, and parseStyleSet uses 0
     * for text entries.
     */
    data class TextStyleMetadata(
        val styleId: Int,
        val startLogicalLevelId: Int,
        val endLogicalLevelId: Int
    )

    /**
     * StyleSet을 파싱합니다.
     * 
     * 각 스타일은 테마 인덱스(0: Day, 그 외: Night)에 따라 분리되어 저장됩니다.
     */
    @JvmStatic
    fun parseStyleSet(dataStream: ByteArray): MapStyle {
        /**
         * Unlike parseGeometry, this blob is one continuous stream read section by section with no
         * length prefixes. Every field must be consumed in order, or all later sections misalign.
         */
        val reader = ByteReader(dataStream)

        // 버전 확인
        val version = reader.readInt()
        /**
         * Returns MapStyle(null, null) when the version is not 1.
         */
        if (version != 1) {
            return MapStyle(null, null)
        }

        /**
         * mapDay and mapNight are shared by every style section and keyed only by styleId, so a
         * later section with the same styleId replaces an earlier section's attribute.
         */
        val mapGeoMeta = LinkedHashMap<Int, GeometryStyleMetadata>()
        val mapTxtMeta = LinkedHashMap<Int, TextStyleMetadata>()
        val mapDay = LinkedHashMap<Int, ThemeAttrBase>()
        val mapNight = LinkedHashMap<Int, ThemeAttrBase>()

        // region Geometry Style Metadata
        reader.skip(4)
        /**
         * The four bytes skipped before this count are never interpreted. Metadata record: id,
         * styleId, start level, end level and draw sequence, all ints.
         */
        val geometryStyleMetaCount = reader.readInt()
        repeat(geometryStyleMetaCount) {
            val id = reader.readInt()
            val styleId = reader.readInt()
            val startLevel = reader.readInt()
            val endLevel = reader.readInt()
            val drawSequence = reader.readInt()
            mapGeoMeta[id] = GeometryStyleMetadata(styleId, startLevel, endLevel, drawSequence)
        }
        // endregion

        reader.skip(4)

        // region Point Styles
        val pntSize = reader.readInt()
        repeat(pntSize) {
            val styleId = reader.readInt()
            val themeCount = reader.readInt()
            repeat(themeCount) {
                // Theme 0 stores into mapDay and any other theme value stores into mapNight, so
                // two non-zero themes for one styleId leave only the last.
                val theme = reader.readInt()
                val imgN = reader.readString(reader.readByte().toInt())
                (if (theme == 0) mapDay else mapNight)[styleId] = PointAttr(imgN)
            }
        }
        // endregion

        // region Polyline Styles
        val plinSize = reader.readInt()
        /**
         * Unlike parseGeometry, polyline records carry their own int unit for the inner and outer
         * line, while the width bytes still feed LineType.
         */
        repeat(plinSize) {
            val styleId = reader.readInt()
            val themeCount = reader.readInt()
            repeat(themeCount) {
                val theme = reader.readInt()
                val innerCol = GeometryUtils.argbToFloats(reader.readInt())
                val innerUnit = DistanceUnit.fromId(reader.readInt())
                val innerWdt = reader.readFloat()
                val innerWdtVal = reader.readByte()
                val outerFlag = BoolConverter.toBoolean(reader.readByte())
                val outerCol = GeometryUtils.argbToFloats(reader.readInt())
                val outerUnit = DistanceUnit.fromId(reader.readInt())
                val outerWdt = reader.readFloat()
                val outerWdtVal = reader.readByte()

                (if (theme == 0) mapDay else mapNight)[styleId] = PolylineAttr(
                    innerCol,
                    innerUnit,
                    innerWdt,
                    innerWdtVal,
                    outerFlag,
                    outerCol,
                    outerUnit,
                    outerWdt,
                    outerWdtVal,
                    LineType.fromByte(innerWdtVal),
                    LineType.fromByte(outerWdtVal)
                )
            }
        }
        // endregion

        // region Polygon Styles
        val plgnSize = reader.readInt()
        /**
         * Polygon record: fill color, stroke flag byte, stroke color, int unit, width float, width
         * byte.
         */
        repeat(plgnSize) {
            val styleId = reader.readInt()
            val themeCount = reader.readInt()
            repeat(themeCount) {
                val theme = reader.readInt()
                val colorFill = GeometryUtils.argbToFloats(reader.readInt())
                val flgStroke = BoolConverter.toBoolean(reader.readByte())
                val colorStroke = GeometryUtils.argbToFloats(reader.readInt())
                val unit = DistanceUnit.fromId(reader.readInt())
                val wdt = reader.readFloat()
                val wdtVal = reader.readByte()

                (if (theme == 0) mapDay else mapNight)[styleId] = PolygonAttr(
                    colorFill, flgStroke, colorStroke,
                    unit, wdt, wdtVal,
                    LineType.fromByte(wdtVal)
                )
            }
        }
        // endregion

        // region Parking Building Styles
        val prknBuildingSize = reader.readInt()
        /**
         * Same fields as a polygon record plus three trailing floats, passed unchanged to
         * ParkingBuildingPolygonAttr.
         */
        repeat(prknBuildingSize) {
            val styleId = reader.readInt()
            val themeCount = reader.readInt()
            repeat(themeCount) {
                val theme = reader.readInt()
                val colorFill = GeometryUtils.argbToFloats(reader.readInt())
                val flgStroke = BoolConverter.toBoolean(reader.readByte())
                val colorStroke = GeometryUtils.argbToFloats(reader.readInt())
                val unit = DistanceUnit.fromId(reader.readInt())
                val wdt = reader.readFloat()
                val wdtVal = reader.readByte()
                val value1 = reader.readFloat()
                val value2 = reader.readFloat()
                val value3 = reader.readFloat()

                (if (theme == 0) mapDay else mapNight)[styleId] = ParkingBuildingPolygonAttr(
                    colorFill, flgStroke, colorStroke,
                    unit, wdt, wdtVal, value1, value2, value3
                )
            }
        }
        // endregion

        // region Parking Lot Area Styles
        // 점유 영역 채우기 색상 (index 0: Day, 1: Night)
        val occupiedColors = arrayOf(
            GlColorConverter.glToCode3(Color.parseColor("#0DFFFFFF")),
            GlColorConverter.glToCode3(Color.parseColor("#0D3D3D3D"))
        )
        /**
         * occupiedColors above is picked by theme, with index 0 for day and 1 for night.
         */
        val prknAreaSize = reader.readInt()
        repeat(prknAreaSize) {
            val styleId = reader.readInt()
            val themeCount = reader.readInt()
            repeat(themeCount) {
                val theme = reader.readInt()
                // One map per styleId and theme collects the area types of all area records. The
                // attribute is stored after every area record and wraps this same map, so the
                // stored entry covers all records. With an area count of 0, nothing is stored for
                // that theme, and the style drops out of the final join.
                val areaStyles = LinkedHashMap<Int, ParkingLotAreaAttr.ParkingLotTypeAttr>()
                val areaCount = reader.readInt()
                repeat(areaCount) {
                    // Area record: int type count and that many int type ids, then fill color,
                    // stroke flag, stroke color, int unit, width float and width byte, shared by
                    // all listed types.
                    val typeCount = reader.readInt()
                    val areaTypes = ArrayList<ParkingLotAreaType>()
                    repeat(typeCount) {
                        areaTypes.add(ParkingLotAreaType.fromId(reader.readInt()))
                    }
                    val colorFill = GeometryUtils.argbToFloats(reader.readInt())
                    val flgStroke = BoolConverter.toBoolean(reader.readByte())
                    val colorStroke = GeometryUtils.argbToFloats(reader.readInt())
                    val unit = DistanceUnit.fromId(reader.readInt())
                    val wdt = reader.readFloat()
                    val wdtVal = reader.readByte()
                    // Only theme values 0 and 1 index into occupiedColors. Any other theme value
                    // throws ArrayIndexOutOfBoundsException here.
                    val occupiedFill = occupiedColors[theme]

                    val areaStyle = ParkingLotAreaAttr.ParkingLotTypeAttr(colorFill, flgStroke, colorStroke, unit, wdt, wdtVal)
                    // The occupied style keeps the record's stroke color but turns the stroke on
                    // with a fixed 0.5 meter width and a width byte of 0.
                    val occupiedStyle = ParkingLotAreaAttr.ParkingLotTypeAttr(
                        occupiedFill, true, colorStroke, DistanceUnit.METER, 0.5f, 0
                    )
                    // Each type id maps to the area style, and its occupied id maps to the
                    // occupied style. If two area records list the same type, the second record's
                    // styles win.
                    for (areaType in areaTypes) {
                        val occupiedId = areaType.toOccupied()
                        areaStyles[areaType.id] = areaStyle
                        areaStyles[occupiedId] = occupiedStyle
                    }
                    (if (theme == 0) mapDay else mapNight)[styleId] = ParkingLotAreaAttr(areaStyles)
                }
            }
        }
        // endregion

        // region Text Style Metadata
        reader.skip(4)
        /**
         * The four bytes skipped before this count are never interpreted. Text metadata record:
         * id, styleId, start level, end level, all ints.
         */
        val textStyleMetaCount = reader.readInt()
        repeat(textStyleMetaCount) {
            val id = reader.readInt()
            val styleId = reader.readInt()
            val startLevel = reader.readInt()
            val endLevel = reader.readInt()
            mapTxtMeta[id] = TextStyleMetadata(styleId, startLevel, endLevel)
        }
        // endregion

        // region Text Styles
        reader.skip(4)
        /**
         * Text section, again after four skipped bytes: per style and theme, a count followed by
         * per-language text records.
         */
        val txtSize = reader.readInt()
        repeat(txtSize) {
            val styleId = reader.readInt()
            val themeCount = reader.readInt()
            repeat(themeCount) {
                val theme = reader.readInt()
                val mapLanAttr = LinkedHashMap<LanguageType, TextAttr>()
                val lanCount = reader.readInt()
                repeat(lanCount) {
                    // Each language record starts with a two-byte US-ASCII code matched against
                    // Locale language codes: "ko" selects KOREAN and "en" selects ENGLISH. Any
                    // unmatched code becomes UNKNOWN, so several unmatched codes overwrite one
                    // another in mapLanAttr.
                    val lanCode = String(reader.readBytes(2), Charsets.US_ASCII)
                    val lanType = when (lanCode) {
                        Locale.KOREA.language -> LanguageType.KNLanguageType_KOREAN
                        Locale.US.language -> LanguageType.KNLanguageType_ENGLISH
                        Locale.JAPAN.language -> LanguageType.KNLanguageType_JAPANESE
                        Locale.CHINA.language -> LanguageType.KNLanguageType_CHINESE
                        else -> LanguageType.KNLanguageType_UNKNOWN
                    }
                    // The rest of the record matches the text record in parseLabels, including the
                    // percentage scale bytes.
                    val fntColor = reader.readInt()
                    val flgBold = BoolConverter.toBoolean(reader.readByte())
                    val flgShadow = BoolConverter.toBoolean(reader.readByte())
                    val fontAlpha = reader.readInt()
                    val fontSize = reader.readInt()
                    val outlineColor = reader.readInt()
                    val imgId = reader.readShort()
                    val imgNm = reader.readString(reader.readByte().toInt())
                    val scaleX = reader.readByte() / 100.0F
                    val scaleY = reader.readByte() / 100.0F

                    // All language variants of one style and theme end up in one ParkingTextAttr,
                    // stored in the shared day/night maps after the language loop.
                    mapLanAttr[lanType] = TextAttr(
                        fntColor, flgBold, flgShadow, fontAlpha, fontSize,
                        outlineColor, imgId, imgNm, scaleX, scaleY
                    )
                }
                (if (theme == 0) mapDay else mapNight)[styleId] = ParkingTextAttr(mapLanAttr)
            }
        }
        // endregion

        // ThemeAttr 맵 생성 (Day/Night 스타일이 모두 있는 항목만)
        val geometryStyles = LinkedHashMap<Int, ThemeAttr>()
        /**
         * Unlike the other parsers, entries missing a day or night attribute are skipped here
         * instead of throwing.
         */
        val textStyles = LinkedHashMap<Int, ThemeAttr>()

        /**
         * Geometry entries are keyed by metadata id and take their draw sequence and levels from
         * the metadata. Every entry gets RouteService.COMMON.
         */
        for ((key, meta) in mapGeoMeta) {
            val attrDay = mapDay[meta.styleId] ?: continue
            val attrNight = mapNight[meta.styleId] ?: continue
            geometryStyles[key] = ThemeAttr(
                meta.drawSequence, attrDay, attrNight,
                meta.styleId, RouteService.COMMON,
                meta.startLogicalLevelId, meta.endLogicalLevelId
            )
        }

        /**
         * Text metadata resolves through the same day/night maps, so a text styleId equal to a
         * geometry styleId finds whichever attribute was stored last.
         */
        for ((key, meta) in mapTxtMeta) {
            val attrDay = mapDay[meta.styleId] ?: continue
            val attrNight = mapNight[meta.styleId] ?: continue
            // Every text entry gets draw sequence 0.
            textStyles[key] = ThemeAttr(
                0, attrDay, attrNight,
                meta.styleId, RouteService.COMMON,
                meta.startLogicalLevelId, meta.endLogicalLevelId
            )
        }

        /**
         * This format has no background colors, so both theme colors are null.
         */
        return MapStyle(
            BackgroundStyle(null, null, geometryStyles),
            LabelTable(textStyles)
        )
    }
}

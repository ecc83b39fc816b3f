/*
 * Holds how a route is drawn: two widths, per-traffic-state line and stroke colors, and
 * alternate-route colors, and mirrors every color into GlColorInfo as converted float arrays.
 * Whole style objects enter through the lineColors, strokeColors and alterRouteInfo setters, which
 * stamp this theme's id and observers on them and rebuild the matching arrays. Single-color
 * changes arrive through colorObserver and overwrite one array slot. Changes are reported to the
 * ThemeColorListener, keyed by id, with group code 0 for line, 1 for stroke and 2 for alternate
 * colors. Equality and hashing look only at the converted colors, and companion factories build
 * day and night presets for drive and traffic modes from HexColors.
 */
package app.navi.preset

import android.graphics.Color
import app.map.listener.ThemeColorListener
import app.navi.theme.ThemeUpdateListener
import route.style.RouteLineStyle
import route.style.RouteTrafficStyle
import ui.glcolor.GlColorConverter

class RouteTheme {

    /**
     * Delegates to the empty constructor first, so every default and glColorInfo exist before
     * these assignments run through the setters. A width of -1 equals the default and so sends no
     * size notification, while each style setter rebuilds its part of glColorInfo. The state
     * observer is still null here, so none of these setters notify anyone.
     */
    constructor(
        lineWidth: Float = -1F,
        strokeWidth: Float = -1F,
        lineColors: RouteTrafficStyle,
        strokeColors: RouteTrafficStyle,
        alterRouteInfo: RouteLineStyle
    ) : this() {
        this.strokeWidth = strokeWidth
        this.lineWidth = lineWidth
        this.alterRouteInfo = alterRouteInfo
        this.strokeColors = strokeColors
        this.lineColors = lineColors
    }

    constructor()

    internal var isNight = false
    internal var isDummy = false

    /**
     * Identity hash of this instance, used as the key in every listener call and as the filter in
     * colorObserver. It must stay declared before the style properties, whose initializers pass
     * it; declared later, they would read 0.
     */
    val id: Int = System.identityHashCode(this)
    /**
     * Setting this pushes the same listener into all three current styles. Styles assigned later
     * receive it again from their own setters, so the theme and its styles always share one
     * listener.
     */
    internal var onKNRouteThemeStateObserver: ThemeColorListener? = null
        set(value) {
            field = value
            lineColors.knRouteThemeStateObserver = value
            strokeColors.knRouteThemeStateObserver = field
            alterRouteInfo.knRouteThemeStateObserver = field
        }

    /**
     * Receives single-color changes from the styles, which hold it as knEntityObserver. Updates
     * whose themeId is not this theme's id are dropped. Otherwise the Int color is converted and
     * written into the one GlColorInfo field named by type, using the constants 0 to 13. A type
     * outside those constants changes nothing, and no listener is notified from here.
     */
    private val colorObserver = object : ThemeUpdateListener {
        override fun update(themeId: Int, type: Int, colorInt: Int) {
            if (themeId != this@RouteTheme.id) {
                return
            }
            // Each update replaces the whole array for that slot with a fresh conversion. The line
            // and stroke of one state are separate slots and change independently.
            val glColor = GlColorConverter.glToCode(colorInt)
            when (type) {
                GlColorInfo.ALTER -> glColorInfo.alterLine = glColor
                GlColorInfo.ALTER_STROKE -> glColorInfo.alterStroke = glColor
                GlColorInfo.NORMAL -> glColorInfo.normalLine = glColor
                GlColorInfo.NORMAL_STROKE -> glColorInfo.normalStroke = glColor
                GlColorInfo.MODERATE -> glColorInfo.trafficJamModerateLine = glColor
                GlColorInfo.MODERATE_STROKE -> glColorInfo.trafficJamModerateStroke = glColor
                GlColorInfo.HEAVY -> glColorInfo.trafficJamHeavyLine = glColor
                GlColorInfo.HEAVY_STROKE -> glColorInfo.trafficJamHeavyStroke = glColor
                GlColorInfo.VERY_HEAVY -> glColorInfo.trafficJamVeryHeavyLine = glColor
                GlColorInfo.VERY_HEAVY_STROKE -> glColorInfo.trafficJamVeryHeavyStroke = glColor
                GlColorInfo.UNKNOWN -> glColorInfo.unknownLine = glColor
                GlColorInfo.UNKNOWN_STROKE -> glColorInfo.unknownStroke = glColor
                GlColorInfo.BLOCKED -> glColorInfo.blockedLine = glColor
                GlColorInfo.BLOCKED_STROKE -> glColorInfo.blockedStroke = glColor
            }
        }
    }

    /**
     * 크기가 바뀌었을 때만 routeSizeUpdate 가 호출됨
     */
    var strokeWidth = -1F
        set(value) {
            if (field == value) return
            field = value
            // Both widths make the same call with true, so the listener receives the same call
            // whichever width changed.
            onKNRouteThemeStateObserver?.routeSizeUpdate(id, true)
        }

    /**
     * 크기가 바뀌었을 때만 routeSizeUpdate 가 호출됨
     */
    var lineWidth = -1F
        set(value) {
            if (field == value) return
            field = value
            onKNRouteThemeStateObserver?.routeSizeUpdate(id, true)
        }

    /**
     * 실시간교통 라인컬러
     * 설정하지 않을시 아래의 디폴트랑 같음
     * hex -> unsignedInt
     */
    var lineColors: RouteTrafficStyle = RouteTrafficStyle(id, stroke = false).also {
        // At construction the state observer is still null, so the default style starts without
        // one. A later assignment to onKNRouteThemeStateObserver reaches it.
        it.knEntityObserver = colorObserver
        it.knRouteThemeStateObserver = onKNRouteThemeStateObserver
    }
        set(value) {
            // Replaces the whole style and re-stamps its theme id, stroke flag and both observers.
            // A style built elsewhere, such as by the presets without this theme's id, therefore
            // reports into this theme. There is no equality check, so every assignment notifies,
            // even with the same object.
            field = value
            field.themeId = id
            field.isStroke = false
            field.knEntityObserver = colorObserver
            field.knRouteThemeStateObserver = onKNRouteThemeStateObserver
            // The line arrays are rebuilt before colorGroupUpdate with group 0, so a listener
            // reading glColorInfo inside that call already sees the new colors.
            glColorInfo.glTrafficLineColorUpdate(field)
            onKNRouteThemeStateObserver?.colorGroupUpdate(id, 0)
        }

    /**
     * 실시간교통 strokeColor
     * 설정하지 않을시 아래의 디폴트랑 같음
     * hex -> unsignedInt
     */
    var strokeColors: RouteTrafficStyle = RouteTrafficStyle(id, stroke = true).also {
        it.knEntityObserver = colorObserver
        it.knRouteThemeStateObserver = onKNRouteThemeStateObserver
    }
        set(value) {
            // Same steps as the lineColors setter, but it marks the style as stroke, rebuilds only
            // the six stroke arrays and reports group 1.
            field = value
            field.themeId = id
            field.isStroke = true
            field.knEntityObserver = colorObserver
            field.knRouteThemeStateObserver = onKNRouteThemeStateObserver
            glColorInfo.glTrafficStrokeColorUpdate(field)
            onKNRouteThemeStateObserver?.colorGroupUpdate(
                id,
                1
            )
        }

    /**
     * 대체경로
     * hex -> unsignedInt
     */
    var alterRouteInfo: RouteLineStyle = RouteLineStyle(id).also {
        it.knEntityObserver = colorObserver
        it.knRouteThemeStateObserver = onKNRouteThemeStateObserver
    }
        set(value) {
            // The alternate-route style has no stroke flag. Only alterLine and alterStroke are
            // rebuilt, then group 2 is reported.
            field = value
            field.themeId = id
            field.knEntityObserver = colorObserver
            field.knRouteThemeStateObserver = onKNRouteThemeStateObserver
            glColorInfo.glAlterColorUpdate(field)
            onKNRouteThemeStateObserver?.colorGroupUpdate(id, 2)
        }

    @Deprecated(message = "routePropStateChangeListener의 onChangeVisible에서 처리 필요")
    internal var isVisibleRoute = true
        set(value) {
            // Notifies only on an actual change, so assigning the current value again is silent.
            if (field != value) {
                field = value
                onKNRouteThemeStateObserver?.isRouteVisibleChange(id, value)
            }
        }

    @Deprecated(message = "routePropStateChangeListener의 onChangeVisibleRGArrow에서 처리 필요")
    internal var isVisibleRGArrow = true
        set(value) {
            // Same change-only rule as isVisibleRoute, reported through isRgArrowVisibleChange.
            if (field != value) {
                field = value
                onKNRouteThemeStateObserver?.isRgArrowVisibleChange(id, value)
            }
        }

    /**
     * Must stay declared after the three style properties. Property initializers run in
     * declaration order, so init receives styles that are already built; placed above them, it
     * would read unassigned fields. The style setters also use this field, and they run only after
     * construction has set it.
     */
    internal var glColorInfo = GlColorInfo().apply {
        init(lineColors, strokeColors, alterRouteInfo)
    }

    /**
     * Compares only the converted colors, not widths, id, visibility flags or observers. A null or
     * non-RouteTheme argument makes other null, and null compared with glColorInfo is false.
     */
    override fun equals(other: Any?): Boolean {
        val other: RouteTheme? = other as? RouteTheme
        return other?.glColorInfo == this.glColorInfo
    }

    /**
     * Hashes the same color data that equals compares.
     */
    override fun hashCode(): Int {
        return glColorInfo.hashCode()
    }


    /**
     * Fourteen converted color arrays: six traffic states for line and six for stroke, plus an
     * alternate-route line and stroke. Every array starts empty until init or an update method
     * fills it. The companion constants 0 to 13 name these slots and are the type codes that
     * colorObserver and findColorArray switch on.
     */
    class GlColorInfo{
        var trafficJamVeryHeavyLine = FloatArray(0)//실시간교통 매우나쁨
        var trafficJamHeavyLine = FloatArray(0)
        var trafficJamModerateLine = FloatArray(0)
        var normalLine = FloatArray(0)
        var unknownLine = FloatArray(0)
        var blockedLine = FloatArray(0)

        var trafficJamVeryHeavyStroke = FloatArray(0)//실시간교통 매우나쁨
        var trafficJamHeavyStroke = FloatArray(0)
        var trafficJamModerateStroke = FloatArray(0)
        var normalStroke = FloatArray(0)
        var unknownStroke = FloatArray(0)
        var blockedStroke = FloatArray(0)
        var alterLine = FloatArray(0)
        var alterStroke = FloatArray(0)

        override fun equals(other: Any?): Boolean {
            // A non-GlColorInfo argument returns false before any array is read.
            val other = other as? GlColorInfo ?: return false
            // other 배열의 원소 기준으로만 비교한다 (크기는 비교하지 않음)
            var isEqual = true
            other.normalLine.forEachIndexed { i, value -> if (normalLine[i] != value) isEqual = false }
            // Each later group runs only while everything so far has matched, so the first
            // differing element ends the comparison. isEqual is never set back to true.
            if (isEqual) other.normalStroke.forEachIndexed { i, value -> if (normalStroke[i] != value) isEqual = false }
            if (isEqual) other.trafficJamModerateLine.forEachIndexed { i, value -> if (trafficJamModerateLine[i] != value) isEqual = false }
            if (isEqual) other.trafficJamModerateStroke.forEachIndexed { i, value -> if (trafficJamModerateStroke[i] != value) isEqual = false }
            if (isEqual) other.trafficJamHeavyLine.forEachIndexed { i, value -> if (trafficJamHeavyLine[i] != value) isEqual = false }
            if (isEqual) other.trafficJamHeavyStroke.forEachIndexed { i, value -> if (trafficJamHeavyStroke[i] != value) isEqual = false }
            if (isEqual) other.trafficJamVeryHeavyLine.forEachIndexed { i, value -> if (trafficJamVeryHeavyLine[i] != value) isEqual = false }
            if (isEqual) other.trafficJamVeryHeavyStroke.forEachIndexed { i, value -> if (trafficJamVeryHeavyStroke[i] != value) isEqual = false }
            if (isEqual) other.unknownLine.forEachIndexed { i, value -> if (unknownLine[i] != value) isEqual = false }
            if (isEqual) other.unknownStroke.forEachIndexed { i, value -> if (unknownStroke[i] != value) isEqual = false }
            if (isEqual) other.blockedLine.forEachIndexed { i, value -> if (blockedLine[i] != value) isEqual = false }
            if (isEqual) other.blockedStroke.forEachIndexed { i, value -> if (blockedStroke[i] != value) isEqual = false }
            if (isEqual) other.alterLine.forEachIndexed { i, value -> if (alterLine[i] != value) isEqual = false }
            if (isEqual) other.alterStroke.forEachIndexed { i, value -> if (alterStroke[i] != value) isEqual = false }
            return isEqual
        }

        /**
         * One deep hash over the contents of all fourteen arrays, so arrays with equal contents
         * give equal hashes whatever their identity.
         */
        override fun hashCode(): Int {
            return arrayOf(
                normalLine, normalStroke, trafficJamModerateLine, trafficJamModerateStroke,
                trafficJamHeavyLine, trafficJamHeavyStroke, trafficJamVeryHeavyLine,
                trafficJamVeryHeavyStroke, unknownLine, unknownStroke, blockedLine,
                blockedStroke, alterLine, alterStroke
            ).contentDeepHashCode()
        }

        companion object {
            /**
             * Even codes are line colors and the following odd code is the stroke of the same
             * state, so each pair differs by one.
             */
            val NORMAL:Int = 0//실시간교통안전
            val NORMAL_STROKE:Int = 1//실시간교통안전
            val MODERATE:Int = 2//실시간교통보통정체
            val MODERATE_STROKE:Int = 3//실시간교통보통정체
            val HEAVY:Int = 4//실시간교통정체
            val HEAVY_STROKE:Int = 5//실시간교통정체
            val VERY_HEAVY:Int = 6//실시간교통매우정체
            val VERY_HEAVY_STROKE:Int = 7//실시간교통매우정체
            val UNKNOWN:Int = 8
            val UNKNOWN_STROKE:Int = 9
            val BLOCKED:Int = 10
            val BLOCKED_STROKE:Int = 11
            val ALTER:Int = 12//대체경로
            val ALTER_STROKE:Int = 13//대체경로

            /**
             * 실시간교통 타입(0~5)을 컬러 타입으로 변환한다
             */
            fun matchedType(trafficType:Int, isStroke:Boolean):Int{
                // Traffic type numbers run opposite to the order of the constants: 1 is the
                // heaviest jam and 4 is normal, while 0 is unknown and 5 is blocked. Any other
                // number falls back to the alternate-route colors. Example: matchedType(2, true)
                // gives HEAVY_STROKE, which is 5, and matchedType(9, false) gives ALTER, which is
                // 12.
                return when(trafficType){
                    0 -> return if (isStroke) UNKNOWN_STROKE else UNKNOWN
                    1 -> return if (isStroke) VERY_HEAVY_STROKE else VERY_HEAVY
                    2 -> return if (isStroke) HEAVY_STROKE else HEAVY
                    3 -> return if (isStroke) MODERATE_STROKE else MODERATE
                    4 -> return if (isStroke) NORMAL_STROKE else NORMAL
                    5 -> return if (isStroke) BLOCKED_STROKE else BLOCKED
                    else -> return if (isStroke) ALTER_STROKE else ALTER
                }
            }

            /**
             * 해당컬러값이 타입에 부합하다면 타입넘버링 매칭되지 않는다면 UNKNOWN
             */
            fun findGlColorToType(floatArray: FloatArray, glToColor: GlColorInfo):Int{
                //find normalLine
                val isMatched = booleanArrayOf(false, false, false)
                // Only line arrays are searched, in the order normal, moderate, heavy, very heavy,
                // unknown, blocked, alternate, and the first full match wins. A match needs equal
                // sizes and the first three elements equal. Arrays shorter than three never match
                // because the flags they do not reach stay false, so two empty arrays do not match
                // either. Example: trafficNight gives unknown and blocked the same hex value, so
                // that color returns UNKNOWN and never BLOCKED.
                if (floatArray.size == glToColor.normalLine.size) {
                    for (i in floatArray.indices) {
                        isMatched[i] = glToColor.normalLine[i] == floatArray[i]
                    }
                    if (isMatched[0] && isMatched[1] && isMatched[2]) {
                        // With driveDay all six line arrays hold the same color, so looking that
                        // color up always returns NORMAL.
                        return NORMAL
                    }
                }
                // The flags are cleared before every group. Without this, a shorter array in the
                // next group could keep a stale true at index 2 from a partial match here and be
                // reported as a match.
                isMatched[0] = false
                isMatched[1] = false
                isMatched[2] = false

                //find trafficJamModerateLine
                if (floatArray.size == glToColor.trafficJamModerateLine.size) {
                    for (i in floatArray.indices) {
                        isMatched[i] = glToColor.trafficJamModerateLine[i] == floatArray[i]
                    }
                    if (isMatched[0] && isMatched[1] && isMatched[2]) {
                        return MODERATE
                    }
                }
                isMatched[0] = false
                isMatched[1] = false
                isMatched[2] = false

                //find trafficJamHeavyLine
                if (floatArray.size == glToColor.trafficJamHeavyLine.size) {
                    for (i in floatArray.indices) {
                        isMatched[i] = glToColor.trafficJamHeavyLine[i] == floatArray[i]
                    }
                    if (isMatched[0] && isMatched[1] && isMatched[2]) {
                        return HEAVY
                    }
                }
                isMatched[0] = false
                isMatched[1] = false
                isMatched[2] = false

                //find trafficJamVeryHeavyLine
                if (floatArray.size == glToColor.trafficJamVeryHeavyLine.size) {
                    for (i in floatArray.indices) {
                        isMatched[i] = glToColor.trafficJamVeryHeavyLine[i] == floatArray[i]
                    }
                    if (isMatched[0] && isMatched[1] && isMatched[2]) {
                        return VERY_HEAVY
                    }
                }
                isMatched[0] = false
                isMatched[1] = false
                isMatched[2] = false

                //find unknownLine
                if (floatArray.size == glToColor.unknownLine.size) {
                    for (i in floatArray.indices) {
                        isMatched[i] = glToColor.unknownLine[i] == floatArray[i]
                    }
                    if (isMatched[0] && isMatched[1] && isMatched[2]) {
                        return UNKNOWN
                    }
                }
                isMatched[0] = false
                isMatched[1] = false
                isMatched[2] = false

                //find blockedLine
                if (floatArray.size == glToColor.blockedLine.size) {
                    for (i in floatArray.indices) {
                        isMatched[i] = glToColor.blockedLine[i] == floatArray[i]
                    }
                    if (isMatched[0] && isMatched[1] && isMatched[2]) {
                        return BLOCKED
                    }
                }
                isMatched[0] = false
                isMatched[1] = false
                isMatched[2] = false

                //find alterLine
                if (floatArray.size == glToColor.alterLine.size) {
                    for (i in floatArray.indices) {
                        isMatched[i] = glToColor.alterLine[i] == floatArray[i]
                    }
                    if (isMatched[0] && isMatched[1] && isMatched[2]) {
                        return ALTER
                    }
                }
                //예외(해당되지 않음)
                return UNKNOWN
            }



        }






        /**
         * @param trafficType:isMatched 일때는 matchedType 으로 변환할 실시간교통 타입, 아닐때는 컬러 타입
         * @param isMatched:true 면 matchedType 으로 변환한 타입을 사용하고 false 면 trafficType 을 그대로 사용한다
         */
        fun findColorArray(trafficType:Int, isStroke: Boolean, isMatched:Boolean = true):FloatArray{
            // With isMatched true, the argument is a traffic type and goes through matchedType;
            // with false, it is already a color code. Example: findColorArray(5, false) gives
            // blockedLine, while findColorArray(5, false, false) reads code 5 and gives
            // trafficJamHeavyStroke.
            val type = if (isMatched) matchedType(trafficType, isStroke) else trafficType
            // Returns the stored array itself, not a copy, so writing into it changes this info
            // and its hash. The else branch is reached only with a raw code outside 0 to 13,
            // because matchedType never returns one, and it falls back to alterLine.
            return when(type){
                NORMAL -> normalLine
                NORMAL_STROKE -> normalStroke
                MODERATE -> trafficJamModerateLine
                MODERATE_STROKE -> trafficJamModerateStroke
                HEAVY -> trafficJamHeavyLine
                HEAVY_STROKE -> trafficJamHeavyStroke
                VERY_HEAVY -> trafficJamVeryHeavyLine
                VERY_HEAVY_STROKE -> trafficJamVeryHeavyStroke
                UNKNOWN -> unknownLine
                UNKNOWN_STROKE -> unknownStroke
                BLOCKED -> blockedLine
                BLOCKED_STROKE -> blockedStroke
                ALTER -> alterLine
                ALTER_STROKE -> alterStroke
                else -> alterLine
            }
        }

        /**
         * Replaces the two alternate arrays with fresh conversions of the style's Int colors and
         * leaves every other array untouched.
         */
        fun glAlterColorUpdate(color: RouteLineStyle) {
            alterLine = GlColorConverter.glToCode(color.lineColor)
            alterStroke = GlColorConverter.glToCode(color.strokeColor)
        }

        /**
         * Refreshes all six line arrays from the style. Stroke slots are filled only by
         * glTrafficStrokeColorUpdate, so passing a stroke style here would put border colors into
         * the line slots.
         */
        fun glTrafficLineColorUpdate(colors: RouteTrafficStyle) {
            trafficJamVeryHeavyLine = GlColorConverter.glToCode(colors.trafficJamVeryHeavy)
            trafficJamHeavyLine = GlColorConverter.glToCode(colors.trafficJamHeavy)
            trafficJamModerateLine = GlColorConverter.glToCode(colors.trafficJamModerate)
            normalLine = GlColorConverter.glToCode(colors.normal)
            unknownLine = GlColorConverter.glToCode(colors.unknown)
            blockedLine = GlColorConverter.glToCode(colors.blocked)
        }

        /**
         * Reads the same six style fields as the line version but writes the stroke arrays.
         */
        fun glTrafficStrokeColorUpdate(colors: RouteTrafficStyle) {
            trafficJamVeryHeavyStroke = GlColorConverter.glToCode(colors.trafficJamVeryHeavy)
            trafficJamHeavyStroke = GlColorConverter.glToCode(colors.trafficJamHeavy)
            trafficJamModerateStroke = GlColorConverter.glToCode(colors.trafficJamModerate)
            normalStroke = GlColorConverter.glToCode(colors.normal)
            unknownStroke = GlColorConverter.glToCode(colors.unknown)
            blockedStroke = GlColorConverter.glToCode(colors.blocked)
        }

        /**
         * Called from the glColorInfo initializer to fill all fourteen arrays. The three calls
         * write disjoint fields, so their order does not change the result.
         */
        internal fun init(line:RouteTrafficStyle, stroke: RouteTrafficStyle, alterRouteInfo: RouteLineStyle) {
            glTrafficLineColorUpdate(line)
            glTrafficStrokeColorUpdate(stroke)
            glAlterColorUpdate(alterRouteInfo)
        }
    }

    /**
     * Six-digit hex strings without a leading '#'. Several share a value: the drive route and
     * low-traffic colors, and the unknown and forbidden-road colors.
     */
    object HexColors {
        // 길안내 경로선
        internal const val DRIVE_ROUTE_LINE_DAY = "4088ea"
        internal const val DRIVE_ROUTE_LINE_DAY_BORDER = "2459a0"
        internal const val DRIVE_ROUTE_LINE_NIGHT = "5699f3"
        internal const val DRIVE_ROUTE_LINE_NIGHT_BORDER = "23487a"

        // 대체경로
        internal const val ALTERNATIVE_ROUTE_DAY = "7d7e92"
        internal const val ALTERNATIVE_ROUTE_DAY_BORDER = "54545c"
        internal const val ALTERNATIVE_ROUTE_NIGHT = "455782"
        internal const val ALTERNATIVE_ROUTE_NIGHT_BORDER = "6c80af"

        // 실시간교통 경로선 및 경로테두리선
        internal const val TRAFFIC_JAM_LOW_DAY = "4088ea"
        internal const val TRAFFIC_JAM_LOW_DAY_BORDER = "2459a0"
        internal const val TRAFFIC_JAM_MODERATE_DAY = "ffdc25"
        internal const val TRAFFIC_JAM_MODERATE_DAY_BORDER = "7e6908"
        internal const val TRAFFIC_JAM_HIGH_DAY = "e27930"
        internal const val TRAFFIC_JAM_HIGH_DAY_BORDER = "82471e"
        internal const val TRAFFIC_JAM_VERY_HIGH_DAY = "db3c3c"
        internal const val TRAFFIC_JAM_VERY_HIGH_DAY_BORDER = "8f1f1f"
        internal const val TRAFFIC_JAM_LOW_NIGHT = "5699f3"
        internal const val TRAFFIC_JAM_LOW_NIGHT_BORDER = "23487a"
        internal const val TRAFFIC_JAM_MODERATE_NIGHT = "f5e93b"
        internal const val TRAFFIC_JAM_MODERATE_NIGHT_BORDER = "847f18"
        internal const val TRAFFIC_JAM_HIGH_NIGHT = "e25b25"
        internal const val TRAFFIC_JAM_HIGH_NIGHT_BORDER = "602e1b"
        internal const val TRAFFIC_JAM_VERY_HIGH_NIGHT = "e03838"
        internal const val TRAFFIC_JAM_VERY_HIGH_NIGHT_BORDER = "5b1c1c"

        // 출입금지
        internal const val FORBIDDEN_ROAD_DAY = "c4c8ce"
        internal const val FORBIDDEN_ROAD_DAY_BORDER = "75787d"
        internal const val FORBIDDEN_ROAD_NIGHT = "d8d8d8"
        internal const val FORBIDDEN_ROAD_NIGHT_BORDER = "565656"

        // 정보없음
        internal const val TRAFFIC_JAM_UNKNOWN_DAY = "c4c8ce"
        internal const val TRAFFIC_JAM_UNKNOWN_DAY_BORDER = "75787d"
        internal const val TRAFFIC_JAM_UNKNOWN_NIGHT = "d8d8d8"
        internal const val TRAFFIC_JAM_UNKNOWN_NIGHT_BORDER = "565656"

        /**
         * Adds the '#' that Color.parseColor expects. A string it cannot parse throws
         * IllegalArgumentException when a preset is built.
         */
        internal fun parseColor(color: String) = Color.parseColor("#${color}")
    }

    /*
    * 모드(주행/교통, 주간/야간) 별 기본 테마
    * */
    companion object {
        /**
         * Every traffic state gets the same line color and the same stroke color, so traffic does
         * not change how the route looks in drive mode. Each assignment goes through the setters,
         * which stamp this theme's id and rebuild glColorInfo; no listener is attached yet, so
         * nothing is notified. The alternate route keeps the default RouteLineStyle built with
         * this theme's id.
         */
        fun driveDay() =
            RouteTheme().apply {
                isNight = false

                lineColors = RouteTrafficStyle().apply {
                    normal =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY)
                    trafficJamModerate =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY)
                    trafficJamHeavy =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY)
                    trafficJamVeryHeavy =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY)
                    unknown =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY)
                    blocked =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY)
                }

                strokeColors = RouteTrafficStyle().apply {
                    normal =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY_BORDER)
                    trafficJamModerate =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY_BORDER)
                    trafficJamHeavy =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY_BORDER)
                    trafficJamVeryHeavy =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY_BORDER)
                    unknown =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY_BORDER)
                    blocked =
                        HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY_BORDER)
                }
            }

        /**
         * Night version of driveDay that also replaces the alternate-route colors with the night
         * pair.
         */
        fun driveNight() = RouteTheme().apply {
            isNight = true

            lineColors = RouteTrafficStyle().apply {
                normal =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT)
                trafficJamModerate =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT)
                trafficJamHeavy =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT)
                trafficJamVeryHeavy =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT)
                unknown =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT)
                blocked =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT)
            }

            strokeColors = RouteTrafficStyle().apply {
                normal =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT_BORDER)
                trafficJamModerate =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT_BORDER)
                trafficJamHeavy =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT_BORDER)
                trafficJamVeryHeavy =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT_BORDER)
                unknown =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT_BORDER)
                blocked =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT_BORDER)
            }

            alterRouteInfo = RouteLineStyle().apply {
                lineColor =
                    HexColors.parseColor(HexColors.ALTERNATIVE_ROUTE_NIGHT)
                strokeColor =
                    HexColors.parseColor(HexColors.ALTERNATIVE_ROUTE_NIGHT_BORDER)
            }

        }

        /**
         * Line colors come from RouteTrafficStyle's own defaults; only the stroke colors are set
         * here. Blocked reuses the unknown border color, and the alternate route keeps its default
         * style.
         */
        fun trafficDay() = RouteTheme().apply {
            isNight = false

            lineColors = RouteTrafficStyle()

            strokeColors = RouteTrafficStyle().apply {
                // Normal takes the drive route border, which has the same value as the low-traffic
                // day border.
                normal =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_DAY_BORDER)
                trafficJamModerate =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_MODERATE_DAY_BORDER)
                trafficJamHeavy =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_HIGH_DAY_BORDER)
                trafficJamVeryHeavy =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_VERY_HIGH_DAY_BORDER)
                unknown =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_UNKNOWN_DAY_BORDER)
                blocked =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_UNKNOWN_DAY_BORDER)
            }
        }

        /**
         * The only traffic preset that sets its line colors explicitly. Normal uses the drive
         * route night colors for line and stroke, and blocked reuses the unknown night colors.
         */
        fun trafficNight() = RouteTheme().apply {
            isNight = true

            lineColors = RouteTrafficStyle().apply {
                normal =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT)
                trafficJamModerate =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_MODERATE_NIGHT)
                trafficJamHeavy =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_HIGH_NIGHT)
                trafficJamVeryHeavy =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_VERY_HIGH_NIGHT)
                unknown =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_UNKNOWN_NIGHT)
                blocked =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_UNKNOWN_NIGHT)
            }

            strokeColors = RouteTrafficStyle().apply {
                normal =
                    HexColors.parseColor(HexColors.DRIVE_ROUTE_LINE_NIGHT_BORDER)
                trafficJamModerate =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_MODERATE_NIGHT_BORDER)
                trafficJamHeavy =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_HIGH_NIGHT_BORDER)
                trafficJamVeryHeavy =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_VERY_HIGH_NIGHT_BORDER)
                unknown =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_UNKNOWN_NIGHT_BORDER)
                blocked =
                    HexColors.parseColor(HexColors.TRAFFIC_JAM_UNKNOWN_NIGHT_BORDER)
            }

            // The same alternate-route pair as driveNight, so both night presets draw alternatives
            // alike.
            alterRouteInfo = RouteLineStyle().apply {
                lineColor =
                    HexColors.parseColor(HexColors.ALTERNATIVE_ROUTE_NIGHT)
                strokeColor =
                    HexColors.parseColor(HexColors.ALTERNATIVE_ROUTE_NIGHT_BORDER)
            }

        }
    }



}

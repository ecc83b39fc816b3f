/*
 * Builds the map markers for the car screen: multi-route comparison bubbles, road-name pins,
 * numbered pins, and route and traffic icons. createMultiRoute picks a bubble layout by direction
 * bucket and fills in the time, distance and cost gaps with colored spans. It then draws the
 * bubble to a bitmap and shifts it toward the layout's side. createRoadPin measures a road-name
 * view, asks findRoadPinCorner which diagonal quadrant around the point stays clear of the route
 * and inside the renderer's stable area, then shows the matching tail and anchor. createRoutePin
 * and the number and traffic helpers turn drawables into MapMarker objects whose tag, priority and
 * visibility come from RouteType or the list index.
 */
package app.carmap.render

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.car.app.CarContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.jalvalin.ImageResolver
import app.jalvalin.ManeuverCodeMapper
import app.jalvalin.PretendardFonts
import app.dialog2.dpToPx
import app.drive.common.toCostString
import app.drive.common.toDistString
import app.drive.common.toTimeString
import app.guidance.image.RgImage
import app.guidance.image.RgImage.Companion.aaMultiRouteImage
import app.guidance.model.MultiRouteInfo
import app.line.MapMarker
import app.map.marker3.PinData
import app.map5.AutoMapMarker
import app.navi.res.AaDrawableIds
import app.navi.res.MarkerLayoutIds
import app.navi.res.MarkerViewIds
import app.navi.res.StringRes
import app.route2.RoadInfo
import app.route9.Route
import app.traffic.TrafficSignalType
import geometry.triangulation.ViewToBitmap
import app.geom.FloatPoint
import app.geom.IntPoint
import map.marker.MarkerFactory

object RoutePinFactory {
    /**
     * Quadrant around a screen point where a road-name box sits, named after the side of the point
     * the box lies on. vertex holds the box's far corner converted by the caller's screenToKatec,
     * and findRoadPinCorner builds a fresh instance to carry it.
     */
    sealed class PinCorner {

        data class LeftTop(override val vertex: FloatPoint) : PinCorner()
        data class RightTop(override val vertex: FloatPoint) : PinCorner()
        data class LeftBottom(override val vertex: FloatPoint) : PinCorner()
        data class RightBottom(override val vertex: FloatPoint) : PinCorner()
        /**
         * Returned when no quadrant fits. Its vertex is a new default FloatPoint on each read, and
         * createRoadPin treats it the same as RightBottom.
         */
        data object NoCorner : PinCorner() {
            override val vertex: FloatPoint
                get() = FloatPoint()

            override fun toString(): String = "None"
        }

        abstract val vertex: FloatPoint
    }

    /**
     * Template instances whose zero vertices are never read. findRoadPinCorner iterates this list
     * only to get the subclass of each item, so the list order (left-top, right-top, left-bottom,
     * right-bottom) is the order in which quadrants are tried.
     */
    private val corners: List<PinCorner> = listOf(
        PinCorner.LeftTop(FloatPoint()),
        PinCorner.RightTop(FloatPoint()),
        PinCorner.LeftBottom(FloatPoint()),
        PinCorner.RightBottom(FloatPoint()),
    )

    const val USER_LOCATION = 0xFFFF

    /**
     * Stored as the info of every marker built by createRoutePin, so map code can read back the
     * pin's type and the caller's data.
     */
    data class RoutePinParam(val type: RouteType, val data: Any?) {
        override fun toString(): String {
            return "RouteObjParam(type=$type, data=$data)"
        }
    }

    /**
     * priority is copied into MapMarker.priority by createRoutePin. Values are shared within
     * groups: all via types use 21003 and all incident types use 1008. The multi-route value
     * matches the literal used in createMultiRoute.
     */
    enum class RouteType(val priority: Int) {
        ROUTE_START(21001),
        ROUTE_END(21002),
        ROUTE_VIA(21003),
        ROUTE_VIA1(21003),
        ROUTE_VIA2(21003),
        ROUTE_VIA3(21003),
        //단속 카메라 (경고)
        ROUTE_CAM(1010),
        //단속 카메라 (즉시)
        ROUTE_SPEED_CAM(1011),
        //단속 카메라 (구간)
        ROUTE_MOVE_CAM(1009),
        ROUTE_INFO_CAM(1007),
        //과속방지턱
        ROUTE_HUMP(1001),
        ROUTE_UTURN(1006),
        ROUTE_SCHOOL_ZONE(1003),
        //돌발
        ROUTE_YUGO_ACCIDENT(1008),
        ROUTE_YUGO_CONSTRUCTION(1008),
        ROUTE_YUGO_FESTIVAL(1008),
        ROUTE_YUGO_CONTROL(1008),
        ROUTE_YUGO_WEATHER(1008),
        ROUTE_MULTI_ROUTE(41000),
        ROUTE_SAFETY(1000),
        ROUTE_TRAFFIC_LIGHT(1005),
        ROUTE_CROSSWALK_TRAFFIC_LIGHT(1004),
    }

    /**
     * Attached as the param of road-name markers, carrying the corner chosen by findRoadPinCorner
     * and the RoadInfo that produced the pin.
     */
    data class RoadPinParam(
        val type: PinCorner,
        val data: Any?,
    ) {
        override fun toString(): String {
            return "RoadPinObjParam(type=$type, data=$data)"
        }
    }

    private var lastMultiRouteView: View? = null

    /**
     * Inflates the bubble layout for the route's direction bucket, binds the gap texts and draws
     * the view into a bitmap. It places the marker at the point
     * fromSecondary.locationAfterDist(100) yields, or at from.pos when that call or its pos is
     * null. The pixel offset is set after the marker exists because it depends on the rendered
     * bitmap's width.
     */
    fun createMultiRoute(carContext: CarContext, multiRoute: MultiRouteInfo): MapMarker {
        // The same bucket picks the bubble layout here and the offset side in setRgPixelOffset, so
        // the layout and the shift always agree.
        val getRgDirType: RgDirectionType = getDirectionType(multiRoute.index)
        val layoutRes: Int = getRoutePinBubbleRes(getRgDirType)
        val minGuideView = LayoutInflater.from(carContext).inflate(layoutRes, null, false)
        bindMultiRouteInfo(carContext, minGuideView, multiRoute)

        val bitmap = ImageResolver.getBitmapWithView(minGuideView)
        lastMultiRouteView = null

        val guidePoint: PointF = multiRoute.fromSecondary.locationAfterDist(100)?.pos?.let {
            PointF(it.x, it.y)
        } ?: run {
            PointF(multiRoute.from.pos.x, multiRoute.from.pos.y)
        }

        // Priority 41000 is the same value ROUTE_MULTI_ROUTE carries.
        return MarkerFactory.createMarkerWithImage(
            pos = guidePoint,
            image = bitmap,
            priority = 41000
        ).mapMarker.also {
            setRgPixelOffset(it, getRgDirType, bitmap)
        }
    }

    /**
     * Coarse direction buckets produced by getDirectionType. Only the split between the
     * right-leaning group and the rest matters to getRoutePinBubbleRes and setRgPixelOffset.
     */
    enum class RgDirectionType {
        STRAIGHT,
        RIGHT_UP,
        RIGHT,
        RIGHT_DOWN,
        UTURN,
        LEFT_DOWN,
        LEFT,
        LEFT_UP,
        ETC,
    }

    /**
     * Converts the code to an image index through ManeuverCodeMapper and groups indices by arrow
     * direction. Any index not listed becomes ETC, which both callers handle with the left-side
     * group.
     */
    private fun getDirectionType(rgCode: Int): RgDirectionType {

        val rgDirection: RgDirectionType = when (ManeuverCodeMapper.getRgImgIdxWithRgCode(rgCode)) {
            //직진
            1,
            9,
            10,
            11,
            19,
            20,
            21,
            22,
            24,
            25,
            30,
            31,
            33,
            40,
            41,
            43,
                 -> RgDirectionType.STRAIGHT

            //좌회전
            2, 12 -> RgDirectionType.LEFT
            //우회전
            3, 13 -> RgDirectionType.RIGHT
            //유턴
            8, 18 -> RgDirectionType.UTURN
            //좌측차선
            4, 14, 34, 44, 46 -> RgDirectionType.LEFT_UP
            //우측 차선
            5, 15, 32, 35, 42, 45, 47 -> RgDirectionType.RIGHT_UP
            //9자 좌회전
            6, 16 -> RgDirectionType.LEFT_DOWN
            //9자 우회전
            7, 17 -> RgDirectionType.RIGHT_DOWN
            else  -> RgDirectionType.ETC
        }

        return rgDirection
    }

    /**
     * Fills the bubble's route image and its three gap texts. Each text is a value, a space and a
     * word, and only the trailing word is colored. A positive gap gets the increase string in red,
     * and a negative gap gets the decrease string in green with its magnitude shown unsigned. When
     * the time and distance gaps are positive and the cost gap is positive or zero, the whole
     * bubble is dimmed to gray at 0.6 alpha.
     */
    private fun bindMultiRouteInfo(
        context: CarContext,
        minGuideView: View,
        multiRouteInfo: MultiRouteInfo
    ) {
        val type = PretendardFonts.getFont(1)

        val multiImage = minGuideView.findViewById<ImageView>(MarkerViewIds.multiroute_rg)

        val tvTime = minGuideView.findViewById<TextView>(MarkerViewIds.multiroute_time)
        tvTime.typeface = type
        val tvDistance = minGuideView.findViewById<TextView>(MarkerViewIds.multiroute_distance)
        tvDistance.typeface = type
        val tvCost = minGuideView.findViewById<TextView>(MarkerViewIds.multiroute_cost)
        tvCost.typeface = type

        multiImage.setImageResource(
            (
                multiRouteInfo.index
            ).aaMultiRouteImage().value
        )

        // The three flags are true for a positive timeGap, distGap and costGap, in that order.
        // They feed only the dimming check at the end.
        val isRedGreenAllVisible: Boolean = multiRouteInfo.timeGap > 0
        val isRedGreenTimeVisible: Boolean = multiRouteInfo.distGap > 0
        val isRedGreenDistVisible: Boolean = multiRouteInfo.costGap > 0

        val redColor = Color.parseColor("#F52830")
        val greenColor = Color.parseColor("#3183EA")
        val grayColor = Color.parseColor("#777777")
        val boldSpan = StyleSpan(Typeface.BOLD)

        val increase = context.getString(StringRes.car_multiroute_increase)
        val decrease = context.getString(StringRes.car_multiroute_decrease)
        val sameTime = context.getString(StringRes.car_multiroute_same)
        // Integer division truncates toward zero. A timeGap from -59 to 179 gives 0, 1 or 2 and
        // reaches the last branch, -60 gives -1 (decrease), and 180 gives 3 (increase).
        val time: Int = multiRouteInfo.timeGap / 60
        val timeTxt: SpannableStringBuilder =
            if (time < 0) {
                val timeText = (-time).toTimeString() + " " + decrease
                SpannableStringBuilder(timeText).apply {
                    // The span covers only the suffix. For a 10-character text with a 2-character
                    // suffix it runs from 8 to 10, so the number keeps the view's default color.
                    setSpan(
                        /* what = */ ForegroundColorSpan(greenColor),
                        /* start = */ timeText.length - decrease.length,
                        /* end = */ timeText.length,
                        /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else if (time > 2) {
                // Only quotients of 3 or more reach here, and the shown number is the quotient,
                // not the raw gap.
                val text = time.toTimeString() + " " + increase
                SpannableStringBuilder(text).apply {
                    setSpan(
                        ForegroundColorSpan(redColor),
                        text.length - increase.length,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                // In this short range the raw gap chooses the word. A timeGap of 30 shows the
                // one-minute string with increase in red, while 0 or -40 shows it with decrease in
                // green.
                if (multiRouteInfo.timeGap >= 1) {
                    val text = context.getString(StringRes.car_multiroute_1min) + " " + increase
                    SpannableStringBuilder(text).apply {
                        setSpan(
                            ForegroundColorSpan(redColor),
                            text.length - increase.length,
                            text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {
                    val text =
                        context.getString(StringRes.car_multiroute_1min) + " " + decrease
                    SpannableStringBuilder(text).apply {
                        setSpan(
                            ForegroundColorSpan(greenColor),
                            text.length - decrease.length,
                            text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        tvTime.text = timeTxt
        val distance: Int = multiRouteInfo.distGap
        val distanceTxt: SpannableStringBuilder =
            if (distance < 0) {
                // Distance has no threshold: any nonzero gap shows its magnitude followed by the
                // word.
                val distText = (-distance).toDistString() + " " + decrease
                SpannableStringBuilder(distText).apply {
                    setSpan(
                        ForegroundColorSpan(greenColor),
                        distText.length - decrease.length,
                        distText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else if (distance > 0) {
                val distText = distance.toDistString() + " " + increase
                SpannableStringBuilder(distText).apply {
                    setSpan(
                        ForegroundColorSpan(redColor),
                        distText.length - increase.length,
                        distText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                // A zero distance gap shows the same-string alone, with no color span.
                SpannableStringBuilder(sameTime)
            }
        tvDistance.text = distanceTxt
        val cost = multiRouteInfo.costGap
        val costText: SpannableStringBuilder =
            if (cost < 0) {
                val costTxt = (-cost).toCostString() + " " + decrease
                SpannableStringBuilder(costTxt).apply {
                    setSpan(
                        ForegroundColorSpan(greenColor),
                        costTxt.length - decrease.length,
                        costTxt.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else if (cost > 0) {
                val costTxt = cost.toCostString() + " " + increase
                SpannableStringBuilder(costTxt).apply {
                    setSpan(
                        ForegroundColorSpan(redColor),
                        costTxt.length - increase.length,
                        costTxt.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                // A zero cost gap produces no text, and the check below then hides the cost view
                // entirely.
                SpannableStringBuilder("")
            }
        // GONE rather than INVISIBLE, so the hidden cost row takes no space in the bubble before
        // it is drawn to a bitmap.
        if (costText.isEmpty()) {
            tvCost.visibility = View.GONE
        } else {
            tvCost.visibility = View.VISIBLE
            tvCost.text = costText
        }

        // Both branches need a positive timeGap and distGap. The first also needs a positive
        // costGap with a shown cost, and the second a zero cost whose view is gone. A negative
        // costGap leaves the bubble undimmed.
        if (isRedGreenAllVisible && isRedGreenTimeVisible && costText.isNotEmpty() && isRedGreenDistVisible) {
            // Each dim call rebuilds from the view's current text, so it must run after the texts
            // are set above.
            dimTimeView(tvTime, ForegroundColorSpan(grayColor), boldSpan)
            dimDistView(tvDistance, ForegroundColorSpan(grayColor), boldSpan)
            dimCostView(tvCost, ForegroundColorSpan(grayColor), boldSpan)
            multiImage.alpha = 0.6f
        } else if (isRedGreenAllVisible && isRedGreenTimeVisible && costText.isEmpty()) {
            dimTimeView(tvTime, ForegroundColorSpan(grayColor), boldSpan)
            dimDistView(tvDistance, ForegroundColorSpan(grayColor), boldSpan)
            multiImage.alpha = 0.6f
        }
    }

    /**
     * Copies the current text along with its spans, lays gray over all of it and bolds the last
     * two characters. The text needs at least two characters, or the negative start makes setSpan
     * throw.
     */
    private fun dimCostView(tvCost: TextView, graySpan: ForegroundColorSpan, boldSpan: StyleSpan) {
        val cost: CharSequence = tvCost.text
        val colorTxt = SpannableStringBuilder(cost)
        colorTxt.setSpan(
            /* what = */ graySpan,
            /* start = */ 0,
            /* end = */ cost.length,
            /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        colorTxt.setSpan(
            /* what = */ boldSpan,
            /* start = */ cost.length - 2,
            /* end = */ cost.length,
            /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvCost.text = colorTxt
    }

    /**
     * Same steps as dimCostView, applied to the distance text. For a zero distance gap that text
     * is the same-string alone, so its own last two characters are bolded.
     */
    private fun dimDistView(tvDistance: TextView, graySpan: ForegroundColorSpan, boldSpan: StyleSpan) {
        val distance: CharSequence = tvDistance.text
        val colorTxt = SpannableStringBuilder(distance)
        colorTxt.setSpan(
            /* what = */ graySpan,
            /* start = */ 0,
            /* end = */ distance.length,
            /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        colorTxt.setSpan(
            /* what = */ boldSpan,
            /* start = */ distance.length - 2,
            /* end = */ distance.length,
            /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvDistance.text = colorTxt
    }

    /**
     * Same steps for the time text. Every time branch ends with the increase or decrease string,
     * so the bold always lands on the last two characters of that string's text.
     */
    private fun dimTimeView(tvTime: TextView, graySpan: ForegroundColorSpan, boldSpan: StyleSpan) {
        val time: CharSequence = tvTime.text
        val colorTxt = SpannableStringBuilder(time)
        colorTxt.setSpan(
            /* what = */ graySpan,
            /* start = */ 0,
            /* end = */ time.length,
            /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        colorTxt.setSpan(
            /* what = */ boldSpan,
            /* start = */ time.length - 2,
            /* end = */ time.length,
            /* flags = */ Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvTime.text = colorTxt
    }

    /**
     * Right-leaning buckets use the right bubble layout; straight, U-turn, left and ETC all use
     * the left one. setRgPixelOffset must keep the same grouping so the bitmap shifts to the side
     * that matches the chosen layout.
     */
    private fun getRoutePinBubbleRes(getRgDirType: RgDirectionType): Int {
        return when (getRgDirType) {
            //guide up in right direction.
            RgDirectionType.RIGHT_DOWN,
            RgDirectionType.RIGHT_UP,
            RgDirectionType.RIGHT,
                 -> MarkerLayoutIds.aa_marker_multiroute_right_bubble

            //guide up in left direction.
            RgDirectionType.STRAIGHT,
            RgDirectionType.LEFT,
            RgDirectionType.LEFT_UP,
            RgDirectionType.ETC,
            RgDirectionType.UTURN,
            RgDirectionType.LEFT_DOWN,
                 -> MarkerLayoutIds.aa_marker_multiroute_left_bubble
        }
    }

    /**
     * Shifts the marker by half the bitmap width: right for right-leaning buckets, left for the
     * rest, with a constant 1 on y. A 200-pixel-wide bubble gets (100, 1) or (-100, 1).
     */
    private fun setRgPixelOffset(
        marker: MapMarker,
        getRgDirType: RgDirectionType,
        bitmap: Bitmap
    ) {
        when (getRgDirType) {
            //guide up in right direction.
            RgDirectionType.RIGHT_DOWN,
            RgDirectionType.RIGHT_UP,
            RgDirectionType.RIGHT,
                 -> {
                marker.pixelOffset = IntPoint((0.5f * bitmap.width).toInt(), 1)
            }

            //guide up in left direction.
            RgDirectionType.STRAIGHT,
            RgDirectionType.LEFT,
            RgDirectionType.LEFT_UP,
            RgDirectionType.ETC,
            RgDirectionType.UTURN,
            RgDirectionType.LEFT_DOWN,
                 -> {
                marker.pixelOffset = IntPoint((-0.5f * bitmap.width).toInt(), 1)
            }
        }
    }

    /**
     * Builds a key from the road name and center coordinates and returns its hashCode; intern does
     * not change the hash. Two roads with the same name and center get the same id, and different
     * keys can still collide.
     */
    fun getRoadPinId(roadInfo: RoadInfo): Int {
        val pinId = String.format(
            "road_%s_%s_%s", roadInfo.name, roadInfo.center.pos.x, roadInfo.center.pos.y
        ).intern()
        return pinId.hashCode()
    }

    /**
     * Inflates the road-name view, picks night or day tail drawables by dark mode, measures it and
     * asks findRoadPinCorner for a free quadrant. It then shows only that quadrant's tail and sets
     * the anchor to the image corner nearest the point. The id from getRoadPinId serves as both
     * the bitmap key and the marker's imageTag.
     */
    fun createRoadPin(
        carContext: CarContext,
        mapView: SurfaceRenderer,
        route: Route,
        roadInfo: RoadInfo,
        screenToKatec: (FloatPoint) -> FloatPoint
    ): AutoMapMarker {
        // 도로명 핀을 표현할 콘테이너 뷰
        val layoutRes: Int = MarkerLayoutIds.aa_marker_road
        val infoView = LayoutInflater.from(carContext).inflate(layoutRes, null, false)

        infoView.findViewById<TextView>(MarkerViewIds.aa_marker_road_name).apply {
            text = roadInfo.name
        }

        val latlng = PointF(roadInfo.center.pos.x, roadInfo.center.pos.y)

        // 각 꼬리 핀이 붙어있는 VIEW
        val isDark = carContext.isDarkMode
        val carMapTail1: View = infoView.findViewById<View>(MarkerViewIds.aa_marker_road_tail_1)
        val carMapTail2: View = infoView.findViewById<View>(MarkerViewIds.aa_marker_road_tail_2)
        val carMapTail3: View = infoView.findViewById<View>(MarkerViewIds.aa_marker_road_tail_3)
        val carMapTail4: View = infoView.findViewById<View>(MarkerViewIds.aa_marker_road_tail_4)

        carMapTail1.setBackgroundResource(if (isDark) AaDrawableIds.aa_ic_pin_roadname_1_n else AaDrawableIds.aa_ic_pin_roadname_1)
        carMapTail2.setBackgroundResource(if (isDark) AaDrawableIds.aa_ic_pin_roadname_2_n else AaDrawableIds.aa_ic_pin_roadname_2)
        carMapTail3.setBackgroundResource(if (isDark) AaDrawableIds.aa_ic_pin_roadname_3_n else AaDrawableIds.aa_ic_pin_roadname_3)
        carMapTail4.setBackgroundResource(if (isDark) AaDrawableIds.aa_ic_pin_roadname_4_n else AaDrawableIds.aa_ic_pin_roadname_4)

        // 뷰 사이즈 측정
        infoView.measure(0, 0)

        // measure(0, 0) above passes UNSPECIFIED specs, so measuredWidth and measuredHeight read
        // in findRoadPinCorner are the view's own wanted size. Without that call the corner search
        // would see zero-sized boxes.
        val corner = findRoadPinCorner(carContext, mapView, route, infoView, latlng, screenToKatec)

        // The 0.5 pair is always replaced, because the when below covers every case.
        var anchor: Pair<Float, Float> = 0.5f to 0.5f
        // The box lies on the named side of the point, so the anchor is the opposite image corner.
        // For LeftTop, (0.97, 0.97) puts the bottom-right of the image near the road center. The
        // else branch serves RightBottom and NoCorner alike.
        when (corner) {
            is PinCorner.LeftTop -> {
                anchor = 0.97f to 0.97f
                carMapTail1.visibility = View.VISIBLE
                carMapTail2.visibility = View.GONE
                carMapTail3.visibility = View.GONE
                carMapTail4.visibility = View.GONE
            }

            is PinCorner.RightTop -> {
                anchor = 0.03f to 0.97f
                carMapTail1.visibility = View.GONE
                carMapTail2.visibility = View.VISIBLE
                carMapTail3.visibility = View.GONE
                carMapTail4.visibility = View.GONE
            }

            is PinCorner.LeftBottom -> {
                anchor = 0.97f to 0.03f
                carMapTail1.visibility = View.GONE
                carMapTail2.visibility = View.GONE
                carMapTail3.visibility = View.VISIBLE
                carMapTail4.visibility = View.GONE
            }

            else -> {
                anchor = 0.03f to 0.03f
                carMapTail1.visibility = View.GONE
                carMapTail2.visibility = View.GONE
                carMapTail3.visibility = View.GONE
                carMapTail4.visibility = View.VISIBLE
            }
        }

        val markerId = getRoadPinId(roadInfo)

        val bitmap = ViewToBitmap.makeViewToImage(infoView, markerId, false)
        return MarkerFactory.createMarkerWithImage(
            pos = latlng,
            image = bitmap,
            imageTag = markerId,
            anchor = anchor,
            priority = 1011,
            param = RoadPinParam(corner, roadInfo)
        )
    }

    /**
     * Screen-space search for where a width-by-height box can sit 8 dp diagonally off the pin
     * point. The first pass takes the first quadrant, in corners order, whose box misses the route
     * and does not reach the stable area's outer edges. The second pass drops the route test.
     * NoCorner is returned only when all four boxes touch the stable area edges in both passes.
     */
    private fun findRoadPinCorner(
        context: CarContext,
        surfaceRenderer: SurfaceRenderer,
        route: Route,
        infoView: View,
        mapLatLng: PointF,
        screenToKatec: (FloatPoint) -> FloatPoint
    ): PinCorner {
        val width = infoView.measuredWidth
        val height = infoView.measuredHeight

        // 핀 위치의 화면좌표
        val renderPoint = surfaceRenderer.katecToScreen(FloatPoint(mapLatLng.x, mapLatLng.y))
            ?: FloatPoint(-1f, -1f)

        // renderPoint falls back to (-1, -1) when katecToScreen returns null, and the boxes are
        // then tested around that point.
        var resultCorner: PinCorner = PinCorner.NoCorner

        // The gap places the box's near corner this far off the point on both axes.
        val pixelOffset = context.dpToPx(8f)

        // Iteration order comes from corners, not from the when below, so LeftTop is tried first
        // and RightBottom last.
        for (corner in corners) {

            when (corner) {
                is PinCorner.RightBottom -> {
                    // Right-bottom box: with the point at (400, 300), an 8-pixel gap and a 120 by
                    // 40 view, it spans (408, 308) to (528, 348).
                    val cornerRect = RectF(
                        /* left = */ renderPoint.x + pixelOffset,
                        /* top = */ renderPoint.y + pixelOffset,
                        /* right = */ renderPoint.x + pixelOffset + width,
                        /* bottom = */ renderPoint.y + pixelOffset + height
                    )
                    val rectOverlapped = surfaceRenderer.isRouteCollidedWithRect(cornerRect, route)
                    // Only the two edges the box grows toward are compared with stableArea, and
                    // touching an edge counts as out.
                    val isMapRectOverlapped = cornerRect.right >= surfaceRenderer.stableArea.right ||
                            cornerRect.bottom >= surfaceRenderer.stableArea.bottom

                    if (!rectOverlapped && !isMapRectOverlapped) {
                        // The stored vertex is the box's far corner, converted with the caller's
                        // screenToKatec.
                        resultCorner = PinCorner.RightBottom(
                            screenToKatec(
                                FloatPoint(
                                    cornerRect.right, cornerRect.bottom
                                )
                            )
                        )
                        break
                    } else {
                        resultCorner = PinCorner.NoCorner
                    }
                }

                is PinCorner.LeftTop -> {
                    // Left-top box: the same example gives (272, 252) to (392, 292), which is
                    // rejected when stableArea.top is 252 or more, since touching counts.
                    val cornerRect = RectF(
                        /* left = */ renderPoint.x - pixelOffset - width,
                        /* top = */ renderPoint.y - pixelOffset - height,
                        /* right = */ renderPoint.x - pixelOffset,
                        /* bottom = */ renderPoint.y - pixelOffset
                    )
                    val rectOverlapped = surfaceRenderer.isRouteCollidedWithRect(cornerRect, route)

                    val isMapRectOverlapped = cornerRect.left <= surfaceRenderer.stableArea.left ||
                            cornerRect.top <= surfaceRenderer.stableArea.top

                    if (!rectOverlapped && !isMapRectOverlapped) {
                        resultCorner = PinCorner.LeftTop(
                            screenToKatec(
                                FloatPoint(
                                    cornerRect.left, cornerRect.top
                                )
                            )
                        )
                        break
                    } else {
                        resultCorner = PinCorner.NoCorner
                    }
                }

                is PinCorner.LeftBottom -> {
                    val cornerRect = RectF(
                        /* left = */ renderPoint.x - pixelOffset - width,
                        /* top = */ renderPoint.y + pixelOffset,
                        /* right = */ renderPoint.x - pixelOffset,
                        /* bottom = */ renderPoint.y + pixelOffset + height
                    )
                    val rectOverlapped = surfaceRenderer.isRouteCollidedWithRect(cornerRect, route)

                    val isMapRectOverlapped = cornerRect.left <= surfaceRenderer.stableArea.left ||
                            cornerRect.bottom >= surfaceRenderer.stableArea.bottom

                    if (!rectOverlapped && !isMapRectOverlapped) {
                        resultCorner = PinCorner.LeftBottom(
                            screenToKatec(
                                FloatPoint(
                                    cornerRect.left, cornerRect.bottom
                                )
                            )
                        )
                        break
                    } else {
                        resultCorner = PinCorner.NoCorner
                    }
                }

                is PinCorner.RightTop -> {
                    val cornerRect = RectF(
                        /* left = */ renderPoint.x + pixelOffset,
                        /* top = */ renderPoint.y - pixelOffset - height,
                        /* right = */ renderPoint.x + pixelOffset + width,
                        /* bottom = */ renderPoint.y - pixelOffset
                    )
                    val rectOverlapped = surfaceRenderer.isRouteCollidedWithRect(cornerRect, route)

                    val isMapRectOverlapped = cornerRect.right >= surfaceRenderer.stableArea.right ||
                            cornerRect.top <= surfaceRenderer.stableArea.top

                    if (!rectOverlapped && !isMapRectOverlapped) {
                        resultCorner = PinCorner.RightTop(
                            screenToKatec(
                                FloatPoint(
                                    cornerRect.right, cornerRect.top
                                )
                            )
                        )
                        break
                    } else {
                        resultCorner = PinCorner.NoCorner
                    }
                }

                else -> {
                    resultCorner = PinCorner.NoCorner
                }
            }
        }

        //화면 밖 핀이 되지 않기 위한 마지막 시도, 경로 충돌은 보지 않고 화면 영역만 확인한다.
        if (resultCorner == PinCorner.NoCorner) {
            // The boxes and edge tests match the first pass. The first box inside the stable area
            // wins, and a failed box leaves resultCorner at NoCorner.
            for (point in corners) {
                when (point) {
                    is PinCorner.LeftTop -> {
                        val cornerRect = RectF(
                            /* left = */ renderPoint.x - pixelOffset - width,
                            /* top = */ renderPoint.y - pixelOffset - height,
                            /* right = */ renderPoint.x - pixelOffset,
                            /* bottom = */ renderPoint.y - pixelOffset
                        )

                        val isMapRectOverlapped =
                            cornerRect.left <= surfaceRenderer.stableArea.left ||
                                    cornerRect.top <= surfaceRenderer.stableArea.top

                        if (!isMapRectOverlapped) {
                            resultCorner = PinCorner.LeftTop(
                                screenToKatec(
                                    FloatPoint(
                                        cornerRect.left, cornerRect.top
                                    )
                                )
                            )
                            break
                        } else {
                            resultCorner = PinCorner.NoCorner
                        }
                    }

                    is PinCorner.RightTop -> {
                        val cornerRect = RectF(
                            /* left = */ renderPoint.x + pixelOffset,
                            /* top = */ renderPoint.y - pixelOffset - height,
                            /* right = */ renderPoint.x + pixelOffset + width,
                            /* bottom = */ renderPoint.y - pixelOffset
                        )

                        val isMapRectOverlapped = cornerRect.right >= surfaceRenderer.stableArea.right ||
                                cornerRect.top <= surfaceRenderer.stableArea.top

                        if (!isMapRectOverlapped) {
                            resultCorner = PinCorner.RightTop(
                                screenToKatec(
                                    FloatPoint(
                                        cornerRect.right, cornerRect.top
                                    )
                                )
                            )
                            break
                        } else {
                            resultCorner = PinCorner.NoCorner
                        }
                    }

                    is PinCorner.LeftBottom -> {
                        val cornerRect = RectF(
                            /* left = */ renderPoint.x - pixelOffset - width,
                            /* top = */ renderPoint.y + pixelOffset,
                            /* right = */ renderPoint.x - pixelOffset,
                            /* bottom = */ renderPoint.y + pixelOffset + height
                        )

                        val isMapRectOverlapped = cornerRect.left <= surfaceRenderer.stableArea.left ||
                                cornerRect.bottom >= surfaceRenderer.stableArea.bottom

                        if (!isMapRectOverlapped) {
                            resultCorner = PinCorner.LeftBottom(
                                screenToKatec(
                                    FloatPoint(
                                        cornerRect.left, cornerRect.bottom
                                    )
                                )
                            )
                            break
                        } else {
                            resultCorner = PinCorner.NoCorner
                        }
                    }

                    is PinCorner.RightBottom -> {
                        val cornerRect = RectF(
                            /* left = */ renderPoint.x + pixelOffset,
                            /* top = */ renderPoint.y + pixelOffset,
                            /* right = */ renderPoint.x + pixelOffset + width,
                            /* bottom = */ renderPoint.y + pixelOffset + height
                        )
                        val isMapRectOverlapped = cornerRect.right >= surfaceRenderer.stableArea.right ||
                                cornerRect.bottom >= surfaceRenderer.stableArea.bottom

                        if (!isMapRectOverlapped) {
                            resultCorner = PinCorner.RightBottom(
                                screenToKatec(
                                    FloatPoint(
                                        cornerRect.right, cornerRect.bottom
                                    )
                                )
                            )
                            break
                        } else {
                            resultCorner = PinCorner.NoCorner
                        }
                    }

                    else -> {
                        resultCorner = PinCorner.LeftTop(FloatPoint())
                    }
                }
            }
        }

        return resultCorner
    }

    /**
     * Start and end tags depend only on the type name, so every start pin shares one tag wherever
     * it is. Other types mix in the location through FloatPoint's string form, so the same type at
     * the same point repeats a tag.
     */
    private fun getRoutePinTag(location: Point, type: RouteType): Int {
        val katecLocation = FloatPoint(location.x.toFloat(), location.y.toFloat())
        if (type == RouteType.ROUTE_START || type == RouteType.ROUTE_END) {
            return type.name.intern().hashCode()
        } else {
            return "${type.name}_$katecLocation".intern().hashCode()
        }
    }

    /**
     * getIdentifier looks up a drawable by name in this package and returns 0 when none matches.
     */
    private fun getDrawableResId(context: CarContext, drawableName: String): Int {
        return context.resources.getIdentifier(drawableName, "drawable", context.packageName)
    }

    /**
     * Returns null when no drawable comes back for the looked-up id. Otherwise the tag comes from
     * the index, and the priority drops by one per index: index 0 gets 1000 and index 29 gets 971.
     */
    private fun createNumberPin(context: CarContext, index: Int, pinData: PinData): MapMarker? {
        val drawableId = getDrawableResId(context, pinData.imageName)
        val bitmap = ContextCompat.getDrawable(context, drawableId)?.toBitmap()
        if (bitmap != null) {
            val markerId = "KEY_NUMBER_PIN_$index".intern().hashCode()
            return MapMarker().apply {
                icon = bitmap
                coordinate = FloatPoint(pinData.point.x.toFloat(), pinData.point.y.toFloat())
                tag = markerId
                priority = 1000 - index
            }
        }
        return null
    }

    /**
     * Only the first 30 entries are used. Indices are positions in the input, so a dropped pin
     * leaves its tag and priority unused instead of shifting the later pins.
     */
    fun createNumberPinList(context: CarContext, pinList: List<PinData>, visible: Boolean = true): List<MapMarker> {
        return pinList.take(30).mapIndexedNotNull { index, pinData ->
            createNumberPin(context, index, pinData)?.apply {
                // visible is applied after creation, so passing false hides every returned pin at
                // once.
                this.isVisible = visible
            }
        }
    }

    /**
     * Straight and Left signals share the traffic-light type, Ped uses the crosswalk type, and any
     * other signal returns null. The marker starts hidden whatever applyPinVisibility set.
     */
    fun createTrafficPin(
        carContext: CarContext, location: Point, trafficSignalType: TrafficSignalType
    ): MapMarker? {
        val routeType = when (trafficSignalType) {
            TrafficSignalType.Straight -> RouteType.ROUTE_TRAFFIC_LIGHT
            TrafficSignalType.Left     -> RouteType.ROUTE_TRAFFIC_LIGHT
            TrafficSignalType.Ped      -> RouteType.ROUTE_CROSSWALK_TRAFFIC_LIGHT
            else                       -> null
        }

        return routeType?.let {
            // Because the tag comes from type and location, a Straight and a Left signal at the
            // same point produce the same tag.
            createRoutePin(carContext, it, location).apply {
                isVisible = false
            }
        }
    }

    /**
     * The bitmap takes rect's size when rect is given, else the drawable's intrinsic size. If
     * getDrawable returns null, the icon stays null and the y offset falls to 0. Start, end and
     * via pins keep a zero offset; every other type gets a y offset of half the icon height, so a
     * 48-pixel icon gets (0, 24).
     */
    fun createRoutePin(
        context: CarContext, routeType: RouteType, coordinate: Point, rect: RectF? = null, data: Any? = null
    ): MapMarker {
        val markerId = getRoutePinTag(coordinate, routeType)

        val drawableId = ContextCompat.getDrawable(context, getRoutePinIconRes(routeType))
        val bitmap = drawableId?.toBitmap(
            width = rect?.width()?.toInt() ?: drawableId.intrinsicWidth, height = rect?.height()?.toInt()
                ?: drawableId.intrinsicHeight
        )

        return MapMarker().apply {
            icon = bitmap
            this.coordinate = FloatPoint(coordinate.x.toFloat(), coordinate.y.toFloat())
            applyPinVisibility(routeType, this)
            priority = routeType.priority
            info = RoutePinParam(routeType, data)
            tag = markerId

            pixelOffset = if (routeType == RouteType.ROUTE_START || routeType == RouteType.ROUTE_END || routeType == RouteType.ROUTE_VIA || routeType==RouteType.ROUTE_VIA1 || routeType==RouteType.ROUTE_VIA2 || routeType==RouteType.ROUTE_VIA3) {
                IntPoint(0, 0)
            } else {
                IntPoint(0, (this@apply.icon?.height ?: 0) / 2)
            }
        }
    }

    /**
     * Festival reuses the accident icon, and the two fixed-camera types share one icon.
     * ROUTE_SAFETY is the only type that reaches else.
     */
    private fun getRoutePinIconRes(type: RouteType) = when (type) {
        RouteType.ROUTE_START -> AaDrawableIds.aa_map_pin_start
        RouteType.ROUTE_END -> AaDrawableIds.aa_map_pin_end
        RouteType.ROUTE_VIA -> AaDrawableIds.aa_map_pin_via
        RouteType.ROUTE_VIA1 -> AaDrawableIds.aa_map_pin_via1
        RouteType.ROUTE_VIA2 -> AaDrawableIds.aa_map_pin_via2
        RouteType.ROUTE_VIA3 -> AaDrawableIds.aa_map_pin_via3
        RouteType.ROUTE_CAM, RouteType.ROUTE_SPEED_CAM -> AaDrawableIds.aa_map_mini_camera
        RouteType.ROUTE_MOVE_CAM -> AaDrawableIds.aa_map_mini_camera_move
        RouteType.ROUTE_INFO_CAM -> AaDrawableIds.aa_map_mini_camera_info
        RouteType.ROUTE_HUMP -> AaDrawableIds.aa_map_mini_hump
        RouteType.ROUTE_UTURN -> AaDrawableIds.aa_map_mini_uturn
        RouteType.ROUTE_SCHOOL_ZONE -> AaDrawableIds.aa_map_mini_schoolzone
        RouteType.ROUTE_YUGO_ACCIDENT -> AaDrawableIds.aa_map_mini_yugo_accident
        RouteType.ROUTE_YUGO_CONSTRUCTION -> AaDrawableIds.aa_map_mini_yugo_construction
        RouteType.ROUTE_YUGO_FESTIVAL -> AaDrawableIds.aa_map_mini_yugo_accident
        RouteType.ROUTE_YUGO_CONTROL -> AaDrawableIds.aa_map_mini_yugo_control
        RouteType.ROUTE_YUGO_WEATHER -> AaDrawableIds.aa_map_mini_yugo_wheather
        RouteType.ROUTE_MULTI_ROUTE -> AaDrawableIds.aa_map_mini_multiroute
        RouteType.ROUTE_TRAFFIC_LIGHT -> AaDrawableIds.aa_ic_cits_traffic_light
        RouteType.ROUTE_CROSSWALK_TRAFFIC_LIGHT -> AaDrawableIds.aa_ic_cits_crosswalk_traffic_light
        else -> AaDrawableIds.aa_map_mini_safety
    }

    /**
     * Gives cameras, humps, school zones and crosswalk lights the range 0 to 10 through
     * setVisibleRange. Other types are left unchanged.
     */
    private fun applyPinVisibility(type: RouteType, marker: MapMarker) {
        when (type) {
            RouteType.ROUTE_CAM,
            RouteType.ROUTE_MOVE_CAM,
            RouteType.ROUTE_SPEED_CAM,
            RouteType.ROUTE_INFO_CAM,
            RouteType.ROUTE_HUMP,
            RouteType.ROUTE_SCHOOL_ZONE,
            RouteType.ROUTE_CROSSWALK_TRAFFIC_LIGHT,
                 -> {
                marker.setVisibleRange(0.0f, 10.0f)
            }

            else -> {}
        }
    }

}

/*
 * Draws a 24-hour parking occupancy bar graph in Compose, with horizontal guide lines and a marker
 * at the current hour. CompositePredictGraph owns a state map from hour to bar centre x. Each bar
 * writes its measured centre into that map after layout. The hour labels and the current-hour
 * marker appear only once the map has entries, and they place themselves from those centres. Bars,
 * guide lines and marker are stacked in one Box and aligned only through matching start and top
 * paddings, so changing one padding shifts that layer against the others.
 */
package bratavio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import date.DateFormatter
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.caption1Regular
import app.toast.toDp
import app.parking10.GuideLine
import androidx.compose.material.Text
import app.parking8.ParkingPredictItem
import resources.R
import java.util.Calendar

/**
 * Content and guide lines share the 22dp top offset and the 120dp height, so the guide lines fall
 * inside the bar area.
 */
@Composable
fun CompositePredictGraph(
    modifier: Modifier,
    predicts: List<ParkingPredictItem>,
    guideLines: List<GuideLine>,
) {

    val heightGuideLine = 22.dp
    val heightContent = 120.dp
    val heightToday = 122.dp
    // This is the fraction each bar uses to shrink its height. With four guide lines it is 0.25,
    // so a fully occupied bar reaches 1 / 1.25 = 80% of the bar area.
    val gap: Float = 1f / (guideLines.size)



    // Maps hour of day to the x of that bar's bottom centre, measured inside the bar Row. It is
    // remembered across recompositions and written only through the callback below, so each write
    // recomposes the labels and the marker.
    val barCenterPosMap = remember { mutableStateMapOf<Int, Dp>() }


    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 175.dp)
            .border(width = 1.dp, color = DesignColorPalette.neutral6, shape = RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart
    ){

        CompositePredictGraphContent(
            modifier = Modifier.padding(start = 46.dp, top = heightGuideLine, end = 16.dp),
            predicts = predicts,
            height = heightContent,
            fraction = gap,
            barCenterPosMap = barCenterPosMap,
            onBarCenterPosUpdated = { key, centerPos ->
                barCenterPosMap[key] = centerPos
            }
        )


        CompositePredictGraphGuideLine(
            modifier = Modifier.padding(start = 20.dp, top = heightGuideLine, end = 20.dp),
            height = heightContent,
            guideLines = guideLines
        )


        // The 56dp start padding equals the content's 46dp plus the bar Row's 10dp inner padding,
        // so a stored centre lands on the same x here. The top sits 6dp above the content so the
        // 6dp icon is drawn above the bars.
        if(barCenterPosMap.isNotEmpty()){
            // 현재 시각 위치 표시
            CompositePredictGraphToday(
                modifier = Modifier.padding(start = 56.dp, top = heightGuideLine - 6.dp),
                height = heightToday,
                barCenterPosMap = barCenterPosMap
            )
        }

    }

}


/**
 * Draws one bar whose height animates towards occupancy divided by lots, and reports where its
 * centre ended up after layout.
 */
@Composable
fun CompositePredictGraphBar(
    modifier: Modifier,
    fraction: Float,
    predict: ParkingPredictItem,
    barCenter: Dp,
    onBarCenterPosUpdated: (Dp) -> Unit,
){

    val density = LocalDensity.current

    // Zero lots gives an empty bar instead of dividing by zero; for example, 45 occupied of 60
    // lots gives 0.75.
    val targetValue =
        if(predict.totalLots == 0){
            0f
        } else {
            predict.totalOccupancy.toFloat() / predict.totalLots.toFloat()
        }

    val targetValueAni: Animatable<Float, AnimationVector1D> = remember { Animatable(initialValue = 0f) }
    // The animation restarts from zero whenever the item changes: it waits 500 ms, then eases out
    // over 800 ms. The Animatable itself survives recompositions because it is remembered.
    LaunchedEffect(key1 = predict){
        targetValueAni.snapTo(0f)
        targetValueAni.animateTo(targetValue, animationSpec = tween(durationMillis = 800, delayMillis = 500, easing = EaseOut))
    }


    // Scales the animated ratio down to leave headroom above a full bar, e.g. 0.75 / 1.25 = 0.6 of
    // the height. Values above 1 are clamped to full height below.
    val conValue = targetValueAni.value / (fraction + 1f)

    // Bars at or over capacity are drawn nearly opaque (0.9); all others are faint (0.25).
    Spacer(
        modifier = modifier
            .fillMaxHeight(if(conValue > 1f) 1f else conValue)
            .alpha(if(targetValue >= 1f) 0.9f else 0.25f)
            .background(
                color = DesignColorPalette.primary1,
                shape = RoundedCornerShape(topStart = 2.dp, topEnd = 2.dp)
            )
            .onGloballyPositioned { coordinates ->
                val x = coordinates.boundsInParent().bottomCenter.x.toDp(density)
                // Skips the unmeasured 0 position and a centre equal to the stored one, so the
                // callback fires only when the bar actually moved.
                if (x != 0.dp && barCenter != x) {
                    onBarCenterPosUpdated(x)
                }
            }
    )

}


/**
 * Builds a sorted hour-to-item map covering hours 0 to 23 and lays out one bar per entry in a
 * bottom-aligned Row. It then draws a baseline and, once bar centres are known, labels every
 * fourth hour under the bars.
 */
@Composable
fun CompositePredictGraphContent(
    modifier: Modifier,
    predicts: List<ParkingPredictItem>,
    height: Dp,
    fraction: Float,
    barCenterPosMap: Map<Int, Dp>,
    onBarCenterPosUpdated: (Int, Dp) -> Unit
){

    // 시간 map
    val legendMap = sortedMapOf<Int, ParkingPredictItem>()

    // Each item is keyed by the hour of its parsed time. An unparseable time lands under -1, and a
    // later item with the same hour replaces an earlier one.
    predicts.forEach { legend ->
        legendMap[DateFormatter.fromDbDateStringToCalendar(legend.time, DateFormatter.dbDefault2)?.get(Calendar.HOUR_OF_DAY) ?: -1] = legend
    }
    repeat(24){ hour ->
        if(legendMap.containsKey(hour).not()){
            // Each missing hour gets a placeholder for today at that hour, using the first item's
            // lot count with a tenth of it occupied. For example, 60 lots gives 6 occupied, a 10%
            // bar. With no items both values are 0, which gives an empty bar.
            legendMap[hour] = ParkingPredictItem(
                time = DateFormatter.toDbDefault2String(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour) }.time),
                totalLots = predicts.firstOrNull()?.totalLots ?: 0,
                totalOccupancy = (predicts.firstOrNull()?.totalLots ?: 0) / 10,
            )
        }
    }

    // 그래프 길이
    val density = LocalDensity.current
    // The width starts at 238dp until the Row reports its real size, so the first frame's bar
    // widths come from this default.
    var widthContent by remember { mutableStateOf(DpSize(238.dp, 0.dp)) }
    val gapBetweenBar: Dp = 2.dp


    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 그래프
        Row(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .height(height)
                .onSizeChanged { size ->
                    widthContent = DpSize(size.width.toFloat().toDp(density), size.height.toFloat().toDp(density))
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {

            // Splits the width evenly and subtracts the 2dp gap: with 238dp and 24 entries, each
            // bar is 238 / 24 − 2 ≈ 7.9dp. SpaceBetween then spreads the leftover space between
            // the bars.
            val width = widthContent.width / (legendMap.size) - gapBetweenBar
            // Sorted-map iteration places the bars in ascending hour order. Each bar receives its
            // stored centre so it can tell whether a new position is a change.
            legendMap.forEach { (key, legend) ->
                CompositePredictGraphBar(
                    modifier = Modifier.width(width),
                    fraction = fraction,
                    predict = legend,
                    barCenter = barCenterPosMap[key] ?: 0.dp,
                    onBarCenterPosUpdated = { barCenter ->
                        onBarCenterPosUpdated(key, barCenter)
                    }
                )
            }

        }


        // 그래프 하단 선
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(height = 1.dp)
            .background(color = DesignColorPalette.neutral4)
        )



        AnimatedVisibility(
            visible = barCenterPosMap.isNotEmpty(),
            enter = fadeIn()
        ) {

            // The 10dp start padding mirrors the bar Row's horizontal padding, so centres measured
            // inside the Row line up with the text here.
            Box(
                modifier = Modifier
                    .padding(top = 3.dp, start = 10.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ){
                // Keeps entries whose hour is divisible by 4, so -1 is dropped. The label text is
                // the position in this filtered sequence times 4, not the key itself, so the third
                // kept entry reads 8.
                barCenterPosMap
                    .filter { (index, _) ->
                        (index % 4 == 0)
                    }.values.forEachIndexed { index, barCenter ->
                        var widthText by remember { mutableStateOf( DpSize.Zero ) }
                        // Centres the text under its bar by subtracting half the measured width,
                        // clamped at 0. The width is 0 until the first size callback, so the label
                        // first starts at the bar centre and then shifts left.
                        Text(
                            modifier = Modifier
                                .padding(start = maxOf(barCenter - (widthText.width / 2f), 0.dp))
                                .onSizeChanged { sizeText ->
                                    widthText = DpSize(sizeText.width.toFloat().toDp(density), sizeText.height.toFloat().toDp(density))
                                },
                            text = "${index*4}",
                            color = DesignColorPalette.neutral2,
                            style = caption1Regular,
                        )
                    }
            }

        }



    }



}




/**
 * Draws each guide line as its own full-width ConstraintLayout, pushed down so the lines divide
 * the given height into equal bands. In CompositePredictGraph's Box these layouts overlap one
 * another.
 */
@Composable
fun CompositePredictGraphGuideLine(
    modifier: Modifier,
    height: Dp,
    guideLines: List<GuideLine>
) {
    // With 3 guide lines and 120dp, the gap is 30dp, so the lines sit at 30, 60 and 90dp from the
    // top.
    val gap = height / (guideLines.size + 1)

    guideLines.forEachIndexed { index, guideLine ->

        var widthForText by remember { mutableStateOf(IntSize(0, 0)) }

        // The caller's modifier, including its start and end padding, is applied to every line.
        ConstraintLayout(
            modifier = modifier
                .padding(top = gap * (index + 1))
                .fillMaxWidth()
        ) {
            val (text, line) = createRefs()

            // Any other GuideLine subtype still produces a ConstraintLayout at its slot, but draws
            // nothing in it.
            when(guideLine){
                is GuideLine.FullGuideLine -> {
                    // The label is centred vertically on the line by linking its top and bottom to
                    // the line's. The line starts 7dp after the label and stretches to the end.
                    Text(
                        modifier = Modifier
                            .constrainAs(text) {
                                start.linkTo(parent.start)
                                top.linkTo(line.top)
                                bottom.linkTo(line.bottom)
                            },
                        text = guideLine.label,
                        color = DesignColorPalette.primary5,
                        style = caption1Regular
                    )
                    Spacer(
                        modifier = Modifier
                            .constrainAs(line) {
                                start.linkTo(text.end, 7.dp)
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                            }
                            .height(height = 1.dp)
                            .background(color = Color.Red)
                    )
                }

                is GuideLine.PartialGuideLine -> {
                    Text(
                        modifier = Modifier
                            .constrainAs(text) {
                                start.linkTo(parent.start)
                                top.linkTo(line.top)
                                bottom.linkTo(line.bottom)
                            },
                        text = guideLine.label,
                        color = DesignColorPalette.neutral2,
                        style = caption1Regular
                    )

                    // The dashed line takes its width from the size captured in onSizeChanged.
                    // That state is 0 until the first measurement, so the first frame draws a
                    // zero-length line.
                    Canvas(
                        modifier = Modifier
                            .constrainAs(line) {
                                start.linkTo(text.end, 7.dp)
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                            }
                            .onSizeChanged { size ->
                                widthForText = size
                            }
                    ) {
                        // Dashes are 10 px on and 10 px off, in pixels rather than dp, so their
                        // length varies with screen density.
                        drawLine(
                            color = DesignColorPalette.neutral4,
                            start = Offset(x = 0f, y = 0f),
                            end = Offset(x = widthForText.width.toFloat(), y = 0f),
                            strokeWidth = 1.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                        )
                    }
                }

                else -> {

                }

            }

        }


    }
}


/**
 * Places a 10dp-wide marker, made of an icon above a vertical line, centred on the bar for the
 * device's current hour.
 */
@Composable
fun CompositePredictGraphToday(
    modifier: Modifier,
    height: Dp,
    barCenterPosMap: Map<Int, Dp>,
){

    val hourOfNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    // Shifts left by half the 10dp width so the marker centres on the bar, clamped at 0; a centre
    // of 40dp gives 35dp. If the current hour has no stored centre, the marker sits at the start.
    val todayPosX = barCenterPosMap[hourOfNow]?.let { center ->
        val x : Dp = center - (10.dp / 2f)
        if(x < 0.dp) 0.dp else x
    } ?: 0.dp


    Box(
        modifier = modifier
            .padding(start = todayPosX)
            .width(10.dp),
        contentAlignment = Alignment.TopStart
    ){

        Image(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .height(6.dp),
            imageVector = ImageVector.vectorResource(R.drawable.navi_ic_predict_today),
            contentDescription = "",
        )

        // The line starts 4dp down, overlapping the 6dp icon by 2dp. Beginning at 16 + 4 = 20dp,
        // its 122dp height ends at 142dp, where the baseline under the bars starts.
        Spacer(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 4.dp)
                .width(1.dp)
                .height(height)
                .background(DesignColorPalette.neutral1)
        )

    }

}






///////////////////////////////////////////////////////////////////////////////////////////////////
///// preview
///////////////////////////////////////////////////////////////////////////////////////////////////
@Composable
@Preview
fun PreviewCompositePredictResult(){
    // The preview wraps only an empty Column in the theme; no graph is rendered.
    TDesignThemeProvider.TDesignTheme {
        Column() {

        }
    }
}

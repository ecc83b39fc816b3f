/*
 * Shows a toast card for the RouteResult held by a ToastManager, fading it in and out over 500 ms.
 * Each result subtype is turned into styled text, and some subtypes also get an action label. The
 * composable keeps its own copy of the last non-null result, so the card keeps its text while it
 * fades out after the manager clears visibleToastType. Tapping the card calls state.hide().
 * Tapping the action label calls state.toastOnClick. rememberRouteResultToastStateHolder gives
 * callers one remembered ToastManager to pass in.
 */
package melneno.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import app.confirmdialog.toAnnotatedString
import app.design.typography.body2Regular
import app.design.typography.primary2
import app.res2.StringIds
import app.route4.RouteResult
import app.toast.updateSizeToDp

@Composable
fun RouteResultToastScreen(
    modifier: Modifier,
    state: ToastManager
) {
    // Context is captured here so the remembered text builder below can look up string resources;
    // it is not a key of that remember.
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Keeps the last shown type so the content stays rendered while fading out
    val lastVisibleToastType = remember { mutableStateOf<RouteResult?>(null) }
    // The effect runs after composition and copies only non-null values, so clearing the toast
    // never erases the remembered type.
    LaunchedEffect(state.visibleToastType) {
        if (state.visibleToastType != null) {
            lastVisibleToastType.value = state.visibleToastType
        }
    }
    // A live value wins; once hidden, the remembered type keeps the fading card filled instead of
    // blank.
    val toastType = state.visibleToastType ?: lastVisibleToastType.value
    // Keyed only on toastType, so the text is rebuilt only when the shown result changes, not on
    // every recomposition.
    val desc = remember(toastType) {
        when (toastType) {
            is RouteResult.OptionErrorResult -> buildAnnotatedString {
                append(toastType.msg + " 옵션으로 탐색할 수 없습니다.")
            }

            is RouteResult.CustomResult -> buildAnnotatedString {
                append(toastType.msg)
            }

            is RouteResult.Truck -> buildAnnotatedString {
                // A negative height or weight means that dimension is absent, and the four
                // branches cover every mix. For example, height 350 and weight -1 take the
                // height-only branch, and 350/100F gives "3.5m".
                val desc =
                    if (toastType.truckHeight < 0 && toastType.truckWeight < 0) {
                        context.getString(StringIds.msg_truck_route_default)
                    } else if (toastType.truckHeight < 0) {
                        context.getString(StringIds.msg_truck_route_weight, toastType.truckWeight/10)
                    } else if (toastType.truckWeight < 0) {
                        context.getString(
                            StringIds.msg_truck_route_height,
                            "${toastType.truckHeight/100F}m"
                        )
                    } else {
                        context.getString(
                            StringIds.msg_truck_route_height_weight,
                            "${toastType.truckHeight/100F}m",
                            toastType.truckWeight/10
                        )
                    }
                append(desc)
            }

            is RouteResult.RouteStatus.OpenHourPreOpen ->
                HtmlCompat.fromHtml(
                        context.getString(
                            toastType.res,
                            toastType.startTime,
                            toastType.closeTime
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toAnnotatedString()

            is RouteResult.RouteStatus.OpenHourClose ->
                HtmlCompat.fromHtml(
                        context.getString(toastType.res, toastType.startTime, toastType.closeTime),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toAnnotatedString()

            is RouteResult.RouteStatus -> buildAnnotatedString {
                // Every other RouteStatus uses its resource as plain text with no format
                // arguments.
                append(context.getString(toastType.res))

            }

            is RouteResult.BatteryStatus.EmptyTeslaBattery -> buildAnnotatedString {
                // The battery percentage line is bold and ends in a newline, so the advice below
                // starts on its own line.
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append("현재 배터리 잔량 ${toastType.currBattery}%\n")
                }
                append("가까운 충전소를 확인하세요.")
            }

            is RouteResult.BatteryStatus.WarningTeslaBattery -> buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append("도착 시 배터리 잔량 ${toastType.remainBattery}%\n")
                }
                // The second line depends on hasStation.
                append(
                    if (toastType.hasStation) "경로상 충전소를 확인하세요." else "경로상 충전소가 없습니다."
                )
            }

            else -> buildAnnotatedString {
                // This branch covers a null type and any unlisted subtype, giving empty text.
                append("")
            }
        }
    }

    // Visibility follows only the live state and not the fallback. That lets AnimatedVisibility
    // run its exit fade while the content still shows the last type.
    val visible = state.visibleToastType != null

    Box(
        modifier = modifier
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = 500
                )
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = 500
                )
            )
        ) {
            Card(
                shape = RoundedCornerShape(8.dp),
                backgroundColor =
                    if (toastType is RouteResult.BatteryStatus) {
                        // Battery results use a different background from every other type.
                        Color(0xB8F52830)
                    } else {
                        Color(0xFF636870)
                    },
                elevation = 0.dp
            ) {
                // Label of the action button, null when no action is shown
                var expanded: String? = null
                // The action label is chosen per subtype. The warning gets one only when the route
                // has no charging station, and subtypes not listed get no action.
                when (toastType) {
                    is RouteResult.BatteryStatus.EmptyTeslaBattery ->
                        expanded = "충전소 찾기"
                    is RouteResult.BatteryStatus.WarningTeslaBattery -> {
                        if (!toastType.hasStation)
                            expanded = "충전소 찾기"
                    }
                    is RouteResult.RouteStatus.IndoorNavigation ->
                        expanded = "보기"
                    is RouteResult.RouteStatus.NoParking ->
                        expanded = "주차장 찾기"
                    is RouteResult.Truck -> {
                        expanded = "차량 변경"
                    }
                    else -> {}
                }
                Row(
                    modifier = Modifier
                        .then(
                            if (expanded != null && screenWidth < 600.dp) {
                                Modifier
                                    .fillMaxWidth()
                            } else {
                                Modifier
                            }
                        )
                        .clickable { state.hide() }
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(
                        14.dp, Alignment.CenterHorizontally
                    ),
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f, expanded != null && screenWidth < 600.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = desc,
                            textAlign =
                                when (expanded) {
                                    // Without an action the text is centered; with one it starts
                                    // at the left, next to the label.
                                    null -> TextAlign.Center
                                    else -> TextAlign.Start
                                },
                            color = primary2,
                            style = body2Regular.updateSizeToDp()
                        )
                    }
                    if (expanded != null) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .clickable {
                                    // The action calls toastOnClick only when it is set; if it is
                                    // null, the tap does nothing here.
                                    state.toastOnClick?.let {
                                        it()
                                    }
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = expanded,
                                color = if (toastType is RouteResult.BatteryStatus) {
                                    // The label colour follows the same battery-or-other split as
                                    // the background.
                                    primary2
                                } else {
                                    Color(0xFF7FB4F3)
                                },
                                style = body2Regular.updateSizeToDp()
                            )
                        }
                    }
                }

            }
        }
    }

}

/**
 * remember without keys keeps one ToastManager for this call site across recompositions. It is
 * lost once the caller leaves composition.
 */
@Composable
fun rememberRouteResultToastStateHolder(): ToastManager = remember { ToastManager() }

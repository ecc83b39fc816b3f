/*
 * Shows a floating card for the charging station that is currently focused on the main search map,
 * along with the actions that card offers. ElectroMainStationCardRoute collects the search view
 * model's two state flows and picks the focused station from a successful search result. It logs
 * one page view per station id and hands the station and page type to
 * ElectroMainStationCardScreen, which draws nothing when there is no station. The screen is
 * stateless and reports clicks through callbacks. The route wraps those callbacks so that click
 * tracking runs before navigation or before the view model's bookmarkHomeWork is called.
 */
package electro.main.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.charging.ChargeGroup
import app.checkpoint.ElectroMainStation
import app.checkpoint.PageType
import app.checkpoint.ScreenState
import app.checkpoint.SearchState
import app.config.server.KatecPoint
import ui.compose.screen.FlowRow
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.design.typography.caption2Bold
import app.design.typography.electro_theme_text_color
import app.design.typography.gray_n5
import app.design.typography.gray_n6
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.primary2
import app.design.typography.primary6
import app.electro.search.MapViewModel
import app.electro.search.SearchViewModel
import app.electro3.ElectroContext
import app.navigation2.ColorResources
import app.navigation2.DrawableIds
import app.resources6.StringIds
import app.util2.toKatec
import electro.tracking.ScreenTracker.ElectroScreen
import electro.tracking.ScreenTracker.ElectroScreenEvent
import vertical.common.compose.TextDecorator

/**
 * Connects SearchViewModel state to the stateless card. Nothing is composed unless the common
 * search state is SearchState.Success. The detail state is read only to choose which bookmark
 * tracking event to send.
 */
@Composable
fun ElectroMainStationCardRoute(
    viewModel: SearchViewModel,
    mapViewModel: MapViewModel,
    moveToStationDetail: (Int) -> Unit,
    moveToRouteScreen: (KatecPoint, String, String?) -> Unit
) {
    // collectAsState recomposes this function on every new emission, so the focused station and
    // page type are recomputed from the latest search result each time.
    val commonUiState by viewModel.commonUiState.collectAsState()
    val detailUiState by viewModel.uiState.collectAsState()
    // A delegated property cannot be smart-cast, so it is copied into a local val first. This lets
    // the `is SearchState.Success` check below give access to stations and searchPageType.
    val uiState = commonUiState

    // Any other search state shows no card at all. The previous card is removed from composition
    // rather than kept on screen.
    if (uiState is SearchState.Success) {
        // The first station with focused set wins if several are flagged. If none is flagged, the
        // value is null, the screen draws nothing and no page view is logged.
        val focusedStation = uiState.stations.firstOrNull { it.focused }
        // The page type decides the trailing button on the card: route guidance for DEFAULT, a
        // home or work bookmark button for the register types, and nothing for any other value.
        val pageType = uiState.searchPageType

        // 뷰가 그려질 때 조건부로 로깅
        focusedStation?.let { station ->
            LaunchedEffect(station.station.id) {
                // LaunchedEffect is keyed on the station id. Recompositions with the same station
                // do not log again, but focusing a different station restarts the effect and logs
                // a new page view with that station's id and name.
                ElectroContext.delegate.getElectroTracker().trackPageView(
                    page = ElectroScreen.MAIN_HOME_CARD.page,
                    actionName = ElectroScreen.MAIN_HOME_CARD.actionName,
                    eventMeta = mapOf(
                        "id" to station.station.id,
                        "name" to station.station.name
                    )
                )
            }
        }

        // The lambdas below capture focusedStation from this composition. A click therefore always
        // refers to the station that is currently displayed.
        ElectroMainStationCardScreen(
            focusedStation = focusedStation,
            pageType = pageType,
            onClick = {
                focusedStation?.let { moveToStationDetail(it.station.id) }
            },
            moveToRouteScreen = { katec, name, address ->
                focusedStation?.let {
                    // The click is tracked only when a station is focused, but moveToRouteScreen
                    // is forwarded in every case. The unnamed third argument is passed as an empty
                    // string.
                    ElectroContext.delegate.getElectroTracker().trackClickEvent(
                        page = ElectroScreen.MAIN_HOME_CARD.page,
                        actionName = ElectroScreenEvent.CLICK_HOME_CARD_NAVIGATE.actionName,
                        "",
                        eventMeta = mapOf(
                            "id" to focusedStation.station.id,
                            "name" to focusedStation.station.name
                        )
                    )
                }
                moveToRouteScreen(katec, name, address)
            },
            bookmarkHomeWork = { id, type ->
                focusedStation?.let {
                    // The charge group comes from the home data in the detail state, but only when
                    // that state is ScreenState.Success and both home and its result are non-null.
                    // In every other case it falls back to ChargeGroup.A.
                    val group = (detailUiState as? ScreenState.Success)?.let { ui ->
                        ui.home?.invoke()?.group
                    } ?: ChargeGroup.A

                    // This maps the bookmark type and charge group to a tracking event. For
                    // example, REGISTER_HOME with group A gives the not-electro-car home event,
                    // and REGISTER_HOME with any other group gives the electro-car home event.
                    // REGISTER_WORK with group A, or any other page type, maps to null.
                    val actionName = when {
                        type == PageType.REGISTER_HOME && group == ChargeGroup.A -> ElectroScreenEvent.CLICK_HOME_CARD_BOOKMARK_HOME_NOT_ELECTRO_CAR.actionName
                        type == PageType.REGISTER_HOME && group != ChargeGroup.A -> ElectroScreenEvent.CLICK_HOME_CARD_BOOKMARK_HOME_ELECTRO_CAR.actionName
                        type == PageType.REGISTER_WORK && group != ChargeGroup.A -> ElectroScreenEvent.CLICK_HOME_CARD_BOOKMARK_WORK_ELECTRO_CAR.actionName
                        else -> null
                    }

                    // No event is sent when the mapping gave null. viewModel.bookmarkHomeWork(id,
                    // type) still runs after this block whether or not tracking happened, and even
                    // when no station is focused.
                    actionName?.let {
                        ElectroContext.delegate.getElectroTracker().trackClickEvent(
                            page = ElectroScreen.MAIN_HOME_CARD.page,
                            actionName = actionName,
                            "",
                            eventMeta = mapOf(
                                "id" to focusedStation.station.id,
                                "name" to focusedStation.station.name
                            )
                        )
                    }
                }
                viewModel.bookmarkHomeWork(id, type)
            },
        )
    }
}

/**
 * The preview passes a null station, so ElectroMainStationCardScreen takes its empty branch. Only
 * the theme's background is rendered.
 */
@Preview(showBackground = true, name = "기본 화면")
@Composable
fun PreviewElectroMainStationCardScreen() {
    TDesignTheme {
        ElectroMainStationCardScreen(
            focusedStation = null,
            pageType = PageType.DEFAULT,
            onClick = {},
            moveToRouteScreen = { _: KatecPoint, _: String, _: String? -> },
            bookmarkHomeWork = { _: Int, _: PageType -> },
        )
    }
}

/**
 * Lays out the card from a single station. Card's onClick overload requires
 * ExperimentalMaterialApi, hence the opt-in. All actions are passed upward; this function holds no
 * state of its own.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ElectroMainStationCardScreen(
    focusedStation: ElectroMainStation?,
    pageType: PageType,
    onClick: () -> Unit,
    moveToRouteScreen: (KatecPoint, String, String?) -> Unit,
    bookmarkHomeWork: (Int, PageType) -> Unit
) {
    // With no focused station the function emits nothing, so the space the card would take
    // collapses.
    if (focusedStation != null) {
        val station = focusedStation.station

        // Tapping anywhere on the card that is not an inner button calls onClick. The route turns
        // that into navigation to the station detail by id.
        Card(
            modifier = Modifier
                .padding(start = 13.dp, end = 13.dp, bottom = 14.dp),
            onClick = {
                onClick()
            },
            shape = RoundedCornerShape(12.dp),
            backgroundColor = primary2,
            elevation = 4.dp
        ) {
            // The minimum height of 160dp keeps the card from shrinking when optional lines such
            // as locationDetail, business or the charger box are missing.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 160.dp)
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The left text column takes weight(1f). The 25dp spacer and the fixed-width
                // button are measured first, so long station names never push the button off the
                // card.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This row holds the station name followed by an arrow icon.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f, fill = false) lets the name shrink and end in an ellipsis
                            // when space runs out. When the name is short, the row does not
                            // stretch it, so the arrow sits right after the text instead of at the
                            // far edge.
                            Text(
                                modifier = Modifier.weight(1f, fill = false),
                                text = station.name,
                                color = neutral1,
                                style = body1Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            Spacer(modifier = Modifier.width(6.dp))

                            Image(
                                painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big),
                                contentDescription = "꺽쇠 이미지"
                            )
                        }

                        // locationDetail is optional, and its line is left out entirely when it is
                        // null.
                        station.locationDetail?.let {
                            Text(
                                modifier = Modifier.padding(top = 2.dp),
                                text = it,
                                color = neutral2,
                                style = body2Regular,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                        // The business line is skipped when the string is empty, so no blank
                        // 2dp-padded row appears.
                        if (station.business.isNotEmpty()) {
                            Text(
                                modifier = Modifier.padding(top = 2.dp),
                                text = station.business,
                                color = neutral2,
                                style = body2Regular,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(25.dp))

                    // A station without one of the handled page types gets no trailing button. The
                    // text column then keeps only the 25dp spacer on its right.
                    when (pageType) {
                        PageType.DEFAULT -> {
                            // The route button converts the station's wgs84 coordinate with
                            // toKatec at click time and passes it together with the name and the
                            // nullable address.
                            Card(
                                modifier = Modifier
                                    .width(width = 64.dp)
                                    .height(height = 40.dp),
                                onClick = { moveToRouteScreen(station.wgs84.toKatec(), station.name, station.address) },
                                shape = RoundedCornerShape(20.dp),
                                backgroundColor = primary1,
                                elevation = 0.dp
                            ) {
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    Text(
                                        text = "길찾기",
                                        color = electro_theme_text_color,
                                        style = caption1Bold
                                    )
                                }
                            }
                        }

                        // Both register types share one bordered button. Its label string is
                        // chosen by type, and the click passes the station id together with the
                        // unchanged pageType.
                        PageType.REGISTER_HOME, PageType.REGISTER_WORK -> {
                            Card(
                                modifier = Modifier
                                    .width(width = 78.dp)
                                    .height(height = 40.dp),
                                onClick = { bookmarkHomeWork(station.id, pageType) },
                                shape = RoundedCornerShape(20.dp),
                                backgroundColor = primary2,
                                border = BorderStroke(width = 1.dp, color = gray_n5),
                                elevation = 0.dp
                            ) {
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    Text(
                                        text = stringResource(id = if (pageType == PageType.REGISTER_HOME) StringIds.electro_map_set_home else StringIds.electro_map_set_work),
                                        color = neutral2,
                                        style = caption1Bold
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }

                // The 13dp gap separates the name block from the tag row below it.
                Spacer(modifier = Modifier.height(13.dp))

                // FlowRow wraps tags onto new lines when they do not fit. The end padding of 6dp
                // and bottom padding of 2dp on each tag supply the horizontal and line spacing.
                FlowRow(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The pay tag appears only when naviPay is true. Its border uses the same
                    // color as its fill.
                    if (station.naviPay) {
                        Surface(
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(end = 6.dp, bottom = 2.dp),
                            shape = RoundedCornerShape(2.dp),
                            color = colorResource(id = ColorResources.navi_pay_tag),
                            border = BorderStroke(
                                width = 1.dp,
                                color = colorResource(id = ColorResources.navi_pay_tag),
                            ),
                            elevation = 0.dp
                        ) {
                            Text(
                                text = "NAVI Pay",
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
                                color = Color.White,
                                style = caption2Bold,
                            )
                        }
                    }

                    // The limit tag is always shown. The limit flag only switches between its two
                    // strings.
                    Surface(
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(end = 6.dp, bottom = 2.dp),
                        shape = RoundedCornerShape(2.dp),
                        color = neutral6,
                        elevation = 0.dp
                    ) {
                        Text(
                            text = if (station.limit) stringResource(id = StringIds.electro_map_limit_true) else stringResource(
                                id = StringIds.electro_map_limit_false
                            ),
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
                            color = neutral3,
                            style = caption2Bold,
                        )
                    }

                    // pinTag is optional and passes through TextDecorator.applyBold before
                    // display. The bold markers are therefore expected inside the tag text itself.
                    station.pinTag?.let {
                        Surface(
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(end = 6.dp, bottom = 2.dp),
                            shape = RoundedCornerShape(2.dp),
                            color = neutral6,
                            elevation = 0.dp
                        ) {
                            // This is the same decorator used for the availability counts below,
                            // where the ready figure is wrapped in double asterisks.
                            Text(
                                text = TextDecorator.applyBold(it),
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
                                color = neutral3,
                                style = caption2Bold,
                            )
                        }
                    }

                    // The review tag is always present. When reviewCount is above zero, the count
                    // is inserted into a formatted string. Zero or any negative value shows the
                    // no-review string instead.
                    Surface(
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(end = 6.dp, bottom = 2.dp),
                        shape = RoundedCornerShape(2.dp),
                        color = primary6,
                        border = BorderStroke(width = 0.5.dp, color = primary1),
                        elevation = 0.dp
                    ) {
                        Text(
                            text = if (station.reviewCount > 0) stringResource(id = StringIds.electro_main_card_review_count, station.reviewCount) else stringResource(id = StringIds.electro_main_card_review_none),
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
                            color = neutral1,
                            style = caption2Bold,
                        )
                    }
                }

                // Copying the property into a local val lets the null check below cover every
                // later use of slow, rapid and the other groups.
                val chargerAvailable = station.chargerAvailable
                // The bordered availability box is drawn only when availability data exists. The
                // 14dp spacer above it is skipped along with it.
                if (chargerAvailable != null) {
                    Spacer(modifier = Modifier.height(height = 14.dp))

                    Surface(
                        modifier = Modifier
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(4.dp),
                        color = primary2,
                        border = BorderStroke(width = 1.dp, color = gray_n6),
                        elevation = 0.dp
                    ) {
                        // The bottom padding is only 4dp because each row that is shown adds its
                        // own 6dp spacer beneath it.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 4.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Slow and destination chargers are merged into one row. The row is
                            // hidden only when both totals are zero. For example, slow with 3
                            // ready of 5 and destination with 1 ready of 2 gives 4 ready out of 7.
                            if (chargerAvailable.slow.total != 0 || chargerAvailable.destinationCharger.total != 0) {
                                val totalCharger = chargerAvailable.slow.total + chargerAvailable.destinationCharger.total
                                val totalReady = chargerAvailable.slow.ready + chargerAvailable.destinationCharger.ready

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // This badge holds the short label for this charger speed
                                    // group, drawn in primary1 on a light tinted fill.
                                    Surface(
                                        modifier = Modifier.wrapContentSize(),
                                        shape = RoundedCornerShape(4.dp),
                                        color = colorResource(id = ColorResources.f3f8ff),
                                        elevation = 0.dp
                                    ) {
                                        Text(
                                            modifier = Modifier.padding(2.5.dp),
                                            text = "완속",
                                            color = primary1,
                                            style = caption2Bold,
                                        )
                                    }

                                    Spacer(modifier = Modifier.width(8.dp))

                                    // The charger-type text is built by the station from the
                                    // current Context. weight(1f) gives it all the width between
                                    // the badge and the count.
                                    Text(
                                        modifier = Modifier.weight(1f),
                                        text = station.getChargerTypeNames(LocalContext.current),
                                        color = neutral2,
                                        style = caption1Regular
                                    )

                                    Spacer(modifier = Modifier.width(8.dp))

                                    Text(
                                        text = TextDecorator.applyBold("**$totalReady**/$totalCharger"),
                                        color = neutral2,
                                        style = caption1Regular,
                                    )

                                    Spacer(modifier = Modifier.width(2.dp))

                                    // A fixed suffix string follows the count after a 2dp gap.
                                    Text(
                                        text = stringResource(id = StringIds.electro_main_card_charger_available),
                                        color = neutral3,
                                        style = caption1Regular
                                    )
                                }

                                // The spacer sits inside the condition, so a hidden row leaves no
                                // gap behind.
                                Spacer(modifier = Modifier.height(6.dp))
                            }

                            if (chargerAvailable.rapid.total != 0 || chargerAvailable.superCharger.total != 0) {
                                val totalCharger = chargerAvailable.rapid.total + chargerAvailable.superCharger.total
                                val totalReady = chargerAvailable.rapid.ready + chargerAvailable.superCharger.ready

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Surface(
                                        modifier = Modifier.wrapContentSize(),
                                        shape = RoundedCornerShape(4.dp),
                                        color = colorResource(id = ColorResources.f3f8ff),
                                        elevation = 0.dp
                                    ) {
                                        // This badge labels the rapid group in the same style as
                                        // the slow badge.
                                        Text(
                                            modifier = Modifier.padding(2.5.dp),
                                            text = "급속",
                                            color = primary1,
                                            style = caption2Bold,
                                        )
                                    }

                                    Spacer(modifier = Modifier.width(8.dp))

                                    // This label is computed exactly as in the slow row, from the
                                    // station and the current Context.
                                    Text(
                                        modifier = Modifier.weight(1f),
                                        text = station.getChargerTypeNames(LocalContext.current),
                                        color = neutral2,
                                        style = caption1Regular
                                    )

                                    Spacer(modifier = Modifier.width(8.dp))

                                    // The count follows the same bold-marker format as the slow
                                    // row.
                                    Text(
                                        text = TextDecorator.applyBold("**$totalReady**/$totalCharger"),
                                        color = neutral2,
                                        style = caption1Regular,
                                    )

                                    Spacer(modifier = Modifier.width(2.dp))

                                    Text(
                                        text = stringResource(id = StringIds.electro_main_card_charger_available),
                                        color = neutral3,
                                        style = caption1Regular
                                    )
                                }

                                // This 6dp spacer after the last row, together with the 4dp bottom
                                // padding, sets the space below the final line inside the box.
                                Spacer(modifier = Modifier.height(6.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Renders the electric charging station section of a car owner screen as items added to an
 * enclosing lazy list. CarOwnerEvbeLioContent reads a StationState and chooses what to add: a
 * title, one card per station and a show-more button on success, or a shimmer placeholder while
 * loading. Each station card is built by EvbeLioItemContent. That card shows the name, the
 * operator, coupler names from getChargerTypeName, point badges and, when present, an availability
 * card. EvbeLioAvailableContent builds that card from one EvbeLioBadgeText row per charger group.
 * Clicks are not handled here; they go back to the caller through the station and more callbacks.
 */
package app.carowner.banner

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carinsurance.EvbeLioItem
import app.carinsurance.StationState
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.design.typography.headlineBold
import app.resources4.StringResourceIds
import navi.electro.EvbeLio
import navi.electro.EvbeLio.MetaCharger.ChargerType
import ui.compose.screen.FlowRow
import ui.compose.screen.Shimmer

/**
 * Extension on LazyListScope, so it must be called inside a LazyColumn or LazyRow builder, as the
 * previews do. Each branch adds zero or more items, and the error and empty states add nothing, so
 * the section takes no space in those cases.
 */
internal fun LazyListScope.CarOwnerEvbeLioContent(
    state: StationState,
    onClickStationItem: (EvbeLioItem) -> Unit,
    onClickMore: () -> Unit,
) {
    when (state) {
        is StationState.StationSuccessState -> {
            // Fixed string keys let the lazy list keep item identity across recompositions. Any
            // other item in the same list must not reuse these keys.
            item(key = "ELECTRO_STATION_TITLE") {
                Spacer(Modifier.height(40.dp))
                Text(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    text = state.title,
                    style = headlineBold,
                )
                Spacer(Modifier.height(12.dp))
            }
            // Station keys are built from the list position, so "ELECTRO_STATION_CONTENT_0", "_1"
            // and so on stay unique within this section. A reordered list changes which station
            // owns which key.
            state.items.forEachIndexed { index, item ->
                item(key = "ELECTRO_STATION_CONTENT_$index") {
                    EvbeLioItemContent(
                        modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
                        station = item,
                        onClickStation = onClickStationItem,
                    )
                    Spacer(Modifier.height(16.dp))
                }
            }
            // The 52dp height is set before the horizontal padding, so the button keeps that
            // height. The 20dp side insets then line it up with the title and the station cards.
            item(key = "ELECTRO_STATION_MORE") {
                CarOwnerMoreButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 20.dp),
                    onClick = onClickMore,
                    buttonContent = {
                        Text(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
                            text = stringResource(StringResourceIds.promotion_car_show_more),
                            style = body2Bold,
                            color = DesignColorPalette.neutral3
                        )
                    },
                )
            }
        }
        is StationState.StationLoadingState -> {
            // A single item stands in for the whole section. EvbeLioLoadingContent draws its own
            // rough copy of the title, two cards and the button.
            item(key = "ELECTRO_STATION_LOADING") {
                EvbeLioLoadingContent()
            }
        }
        is StationState.StationErrorState -> {
        }
        is StationState.StationEmptyState -> {
        }
    }
}

/**
 * Modifier order matters here. The caller's padding comes before clickable, so the touch target
 * excludes those insets. The inner Row fills the card and centres whatever buttonContent emits.
 */
@Composable
fun CarOwnerMoreButton(
    modifier: Modifier,
    onClick: () -> Unit,
    buttonContent: @Composable RowScope.() -> Unit,
) {
    Card(
        modifier = modifier.clickable { onClick() },
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(1.dp, DesignColorPalette.neutral5),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            buttonContent()
        }
    }
}

@Preview
@Composable
fun PreviewCarOwnerEvbeLioContent() {
    // The preview uses StationState.mockData to show the success layout without a data source. Its
    // callbacks are deliberate no-ops.
    TDesignThemeProvider.TDesignTheme {
        LazyColumn {
            CarOwnerEvbeLioContent(
                state = StationState.mockData,
                onClickStationItem = { /* Do nothing */ },
                onClickMore = { /* Do nothing */ },
            )
        }
    }
}

@Preview
@Composable
fun PreviewCarOwnerLoadingEvbeLioContent() {
    // Preview of the loading branch, which shows only the shimmer placeholder item.
    TDesignThemeProvider.TDesignTheme {
        LazyColumn {
            CarOwnerEvbeLioContent(
                state = StationState.StationLoadingState,
                onClickStationItem = { /* Do nothing */ },
                onClickMore = { /* Do nothing */ },
            )
        }
    }
}

/**
 * Builds up to three badge rows, one each for the rapid, slow and combined super/destination
 * groups. A group whose total is null or 0 gets no row.
 */
@Composable
private fun EvbeLioAvailableContent(
    chargerAvailability: EvbeLio.ChargerAvailability
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = DesignColorPalette.primary2,
        border = BorderStroke(1.dp, DesignColorPalette.neutral6),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null total counts as 0, so the row appears only when at least one charger exists.
            // A ready count other than 0 marks the badge as available.
            chargerAvailability.rapid.takeIf { (it.total ?: 0) > 0 }?.let { chargerTypeInfo ->
                EvbeLioBadgeText(
                    text = "급",
                    available = chargerTypeInfo.ready != 0,
                    annotatedString = buildAnnotatedString {
                        // An output of 0 means no power value is shown. Otherwise the rated output
                        // is added after the count in a muted colour. For example, total 4, ready
                        // 2 and output 50 gives the count text followed by "(50Kw/h)".
                        if (chargerTypeInfo.output == 0) {
                            if (chargerTypeInfo.ready != 0) {
                                append("${chargerTypeInfo.total}대중 ${chargerTypeInfo.ready}대 가능")
                            } else {
                                append("${chargerTypeInfo.total}대 모두 사용중")
                            }
                        } else {
                            if (chargerTypeInfo.ready != 0) {
                                append("${chargerTypeInfo.total}대중 ${chargerTypeInfo.ready}대 가능")
                            } else {
                                append("${chargerTypeInfo.total}대 모두 사용중")
                            }
                            withStyle(
                                SpanStyle(color = DesignColorPalette.neutral3)
                            ) {
                                append("(${chargerTypeInfo.output}Kw/h)")
                            }
                        }
                    }
                )
            }
            // The slow group uses the same count text as rapid but never shows an output suffix.
            chargerAvailability.slow.takeIf { (it.total ?: 0) > 0 }?.let { chargerTypeInfo ->
                EvbeLioBadgeText(
                    text = "완",
                    available = chargerTypeInfo.ready != 0,
                    annotatedString = buildAnnotatedString {
                        if (chargerTypeInfo.ready != 0) {
                            append("${chargerTypeInfo.total}대중 ${chargerTypeInfo.ready}대 가능")
                        } else {
                            append("${chargerTypeInfo.total}대 모두 사용중")
                        }
                    }
                )
            }
            // Super and destination totals are summed into one row. For example, 2 super plus 3
            // destination chargers gives "5대 운영중".
            val superChargerTotal = chargerAvailability.super_charger.total ?: 0
            val destinationChargerTotal = chargerAvailability.destination_charger.total ?: 0
            if (superChargerTotal + destinationChargerTotal > 0) {
                EvbeLioBadgeText(
                    text = "테",
                    available = chargerAvailability.super_charger.ready == null || chargerAvailability.super_charger.ready != 0 ||
                        (destinationChargerTotal > 0 && chargerAvailability.destination_charger.ready != 0),
                    annotatedString = buildAnnotatedString {
                        append("${superChargerTotal + destinationChargerTotal}대 운영중")
                    }
                )
            }
        }
    }
}

/**
 * Draws one row: a small bordered label card, then the annotated description. The available flag
 * picks the text, fill and border colours together, so the three always come from the same palette
 * group.
 */
@Composable
private fun EvbeLioBadgeText(
    text: String,
    available: Boolean,
    annotatedString: AnnotatedString,
) {
    val textColor = if (available) DesignColorPalette.primary1
    else DesignColorPalette.neutral2
    val backgroundColor = if (available) DesignColorPalette.primary6
    else DesignColorPalette.neutral6
    val borderColor = if (available) DesignColorPalette.primary1_2
    else DesignColorPalette.neutral5

    // The spacer sits above every row, including the first. With the card's 4dp top padding, the
    // first badge starts 12dp from the card edge.
    Spacer(Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Card(
            shape = MaterialTheme.shapes.small,
            backgroundColor = backgroundColor,
            border = BorderStroke(1.dp, borderColor),
            elevation = 0.dp,
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.25.dp),
                text = text,
                style = caption1Regular,
                color = textColor,
            )
        }
        Spacer(Modifier.width(6.dp))
        Text(
            text = annotatedString,
            color = DesignColorPalette.neutral2,
            style = body2Regular,
        )
    }
}

/**
 * One station card. The modifier chain clips to rounded corners, then paints the background, then
 * makes it clickable, then adds inner padding. This keeps the ripple inside the rounded shape and
 * lets the whole padded area respond to a tap.
 */
@Composable
private fun EvbeLioItemContent(
    modifier: Modifier,
    station: EvbeLioItem,
    onClickStation: (EvbeLioItem) -> Unit,
) {
    // The context is captured during composition so the remembered block below can resolve coupler
    // names from string resources.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(DesignColorPalette.bg2)
            .clickable {
                onClickStation(station)
            }.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon appears only for stations where isDortaLor is true. Its 24dp size includes
            // the 6dp end padding.
            if (station.isDortaLor) {
                Image(
                    modifier = Modifier.size(24.dp).padding(end = 6.dp),
                    painter = painterResource(DrawableResources.navi_ic_t_station),
                    contentDescription = "t마크",
                )
            }
            Text(
                text = buildAnnotatedString {
                    append(station.stationName)
                    withStyle(
                        SpanStyle(
                            color = DesignColorPalette.neutral3,
                            fontSize = body2Regular.fontSize
                        )
                    ) {
                        // isLimited chooses which parenthesised suffix follows the name. The
                        // suffix is drawn in the smaller body2Regular size and a muted colour.
                        if (station.isLimited) {
                            append(" (비개방)")
                        } else {
                            append(" (개방)")
                        }
                    }
                },
            )
        }
        // FlowRow wraps the operator name, the coupler names and the point badges onto new lines
        // when they don't fit the card width.
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            horizontalSpacing = 5.dp,
            verticalSpacing = 7.dp,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = station.cpoName,
                    color = DesignColorPalette.neutral2,
                    modifier = Modifier.padding(end = 7.dp),
                    style = body2Regular,
                )
                Divider(
                    modifier = Modifier
                        .width(1.dp)
                        .height(11.dp),
                    color = DesignColorPalette.neutral5,
                )
            }
            // The name list is recomputed only when station.chargerTypes changes. filterNotNull
            // drops types that getChargerTypeName maps to null, so those types show no label.
            val chargerTypeNames = remember(station.chargerTypes) {
                mutableStateOf(station.chargerTypes.map {
                    it.getChargerTypeName(context)
                }.filterNotNull())
            }
            chargerTypeNames.value.forEach { chargerTypeName ->
                Text(
                    text = chargerTypeName,
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
            }
            // The multiplier badge is nested inside the ratio check, so it shows only next to the
            // percentage badge. For example, ratio 5 and multiplier 2 show "5%적립" followed by
            // "X2".
            if (station.tpointRatio > 0 || station.multipleTPoint > 1) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    if (station.tpointRatio > 0) {
                        Text(
                            modifier = Modifier
                                .background(DesignColorPalette.primary1)
                                .padding(horizontal = 6.dp, vertical = 1.dp),
                            text = "${station.tpointRatio}%적립",
                            color = Color.White,
                            style = caption1Bold,
                        )
                        if (station.multipleTPoint > 1) {
                            Text(
                                modifier = Modifier
                                    .background(DesignColorPalette.primary3)
                                    .padding(horizontal = 6.dp, vertical = 1.dp),
                                text = "X${station.multipleTPoint}",
                                color = DesignColorPalette.primary4,
                                style = caption1Bold,
                            )
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(11.dp))
        // When chargerAvailable is null, the card ends with the 11dp spacer and shows no
        // availability section.
        station.chargerAvailable?.let {
            EvbeLioAvailableContent(it)
        }
    }
}

@Composable
internal fun EvbeLioLoadingContent() {
    // The placeholder heights follow the success layout: a 24dp half-width title line, two 140dp
    // station cards and a 52dp button. The gaps of 12dp and 16dp match the spacing between the
    // real items.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Shimmer(Modifier.fillMaxWidth(fraction = .5f).height(24.dp))
        Shimmer(Modifier.padding(top = 12.dp).fillMaxWidth().height(140.dp))
        Shimmer(Modifier.padding(top = 16.dp).fillMaxWidth().height(140.dp))
        Shimmer(Modifier.padding(top = 16.dp).fillMaxWidth().height(52.dp))
    }
}

// Returns the localized coupler name, or null for types without a label.
fun ChargerType.getChargerTypeName(context: Context): String? {
    // Each listed coupler type maps to a string resource. The else branch leaves the whole
    // function early with null, so getString runs only for mapped types.
    val resId = when (this) {
        ChargerType.CHADEMO -> StringResourceIds.carowner_electro_map_coupler_chademo
        ChargerType.IEC62196 -> StringResourceIds.carowner_electro_map_coupler_iec62196
        ChargerType.CCS_TYPE1 -> StringResourceIds.carowner_electro_map_coupler_ccs_type1
        ChargerType.SUPER_CHARGER -> StringResourceIds.carowner_electro_map_coupler_super_charger
        ChargerType.SAE_I1772 -> StringResourceIds.carowner_electro_map_coupler_sae_j1772
        ChargerType.DESTINATION_CHARGER -> StringResourceIds.carowner_electro_map_coupler_destination
        else -> return null
    }
    // The string is resolved with the context's current configuration, so its language follows the
    // active locale.
    return context.getString(resId)
}

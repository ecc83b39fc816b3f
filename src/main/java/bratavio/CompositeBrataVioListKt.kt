/*
 * Composable building blocks for a charging-station detail screen. They cover charger availability
 * sections, charger cards laid out two per row, a live-station banner, a menu cell, a fare card,
 * and review content with its summary. ElectroChargerNewCondition drives the charger path: it
 * passes summed counts to ElectroNewChargerAvailable and pairs chargers through
 * ElectroChargerRowTable, ElectroChargerRowItems and ElectroChargerRowItem. None of these
 * functions holds state of its own. Expansion comes from the caller through the condition's
 * visible counts and MoreState values, the review showMore flag and the index and total counts.
 * Every click is passed back up through lambda parameters.
 */
package bratavio

import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.domain.ElectroChargerCondition
import app.mapping.navi.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import poidetail.item.common.MoreButton
import poidetail.item.common.MoreButtonType
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.navigation2.NaviVerticalStringIds
import app.operating.ChargerDetails.ChargerItem
import parking.response.ElectroResp.Charger.ChargerState
import coil.compose.AsyncImage
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.getName
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.textColor
import datetime.formatLastUpdatedTime
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.res.painterResource
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.operating.ChargerDetails
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.compositePoiTween
import app.di.modules2.ElectroDrawableIds
import vertical.common.compose.singleClickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Surface
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintLayout
import app.design.typography.neutral1
import app.design.typography.neutral5
import parking.response.ElectroResp.Charger.ChargerType
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Icon
import app.design.typography.caption2Regular
import app.util5.toKoreanWonString
import app.domain.CompositePoiBrataVio.Fare
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import app.design.typography.TypographyKt
import app.domain.CompositePoiBrataVio
import coil.compose.rememberAsyncImagePainter
import app.ui.adapters.toDateElectroReviewFormat
import ui.compose.screen.FlowRow
import androidx.compose.foundation.layout.wrapContentWidth
import compositeres.CompositeStringIds
import app.design.typography.headlineBold
import app.domain.CompositePoiBrataVio.ReviewSummary
import ui.compose.screen.HorizontalAlign

// This part of the class shows the preview and the electro charger condition composable.
// Used here, declared in other parts:
//   private fun electroChargerRowTable(list: List<ChargerDetails.ChargerItem>, visibleCount: Int)
//   private fun electroNewChargerAvailable(title: String, total: Int, ready: Int, types: List<ChargerType>)
@Preview(showBackground = true)
@Composable
fun PreviewCompositeBrataVioList() {
    TDesignTheme(darkTheme = false) {

    }
}

/**
 * Renders a rapid section and a slow section, each only when its item list is non-empty. Each
 * section has a heading, a summed availability line, the charger grid limited to its visible
 * count, and an optional more or close button. Both sections call the same onMoreClick and
 * onCloseClick lambdas, so the callback itself does not say which section was tapped; the caller
 * must decide which visible count and MoreState to change.
 */
@Composable
internal fun ElectroChargerNewCondition(
    condition: ElectroChargerCondition,
    onMoreClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // The 20dp horizontal padding here insets every section, including the charger cards and the
    // centered more buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The section depends only on rapidItems being non-empty; empty rapid totals alone do not
        // hide it.
        if (condition.rapidItems.isNotEmpty()) {
            Text(
                text = stringResource(R.string.navi_vertical_composite_poi_electro_condition_rapid),
                style = body1Bold
            )
            Spacer(modifier = Modifier.height(12.dp))

            // Rapid totals merge two charger classes, and a null count is treated as 0. For
            // example, superCharger.total 2 plus rapid.total 4 gives 6, while superCharger.ready
            // null plus rapid.ready 1 gives 1.
            val rapidTotalCount =
                (condition.chargerAvailables.superCharger.total ?: 0) + (condition.chargerAvailables.rapid.total
                    ?: 0)
            val rapidReadyCount =
                (condition.chargerAvailables.superCharger.ready ?: 0) + (condition.chargerAvailables.rapid.ready
                    ?: 0)
            // The summed total goes into the busy parameter and the ready count into available;
            // ElectroNewChargerAvailable prints them in that order.
            ElectroNewChargerAvailable(
                name = stringResource(R.string.navi_vertical_composite_poi_electro_rapid),
                busy = rapidTotalCount,
                available = rapidReadyCount,
                chargerTypes = condition.rapidChargerTypes
            )
            Spacer(modifier = Modifier.height(12.dp))

            // The visible count is a number of rows, and each row holds up to two chargers. A
            // count of 2 therefore shows at most four chargers; rows past it stay composed and
            // animate out.
            ElectroChargerRowTable(condition.rapidItems, condition.rapidVisibleItemCount)
            // ShowMoreState shows an expand button wired to onMoreClick, and CollapsedMoreState
            // shows a close button wired to onCloseClick. HiddenMoreState and a null state add
            // nothing, not even the 18dp spacer.
            when (val state = condition.rapidMoreState) {
                is ElectroChargerCondition.MoreState.ShowMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        type = MoreButtonType.Expand(
                            stringResource(R.string.navi_vertical_composite_poi_electro_charger_more)
                        ),
                        onClick = onMoreClick
                    )
                }

                is ElectroChargerCondition.MoreState.CollapsedMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        type = MoreButtonType.Collapse(
                            stringResource(R.string.navi_vertical_close)
                        ),
                        onClick = onCloseClick
                    )
                }

                is ElectroChargerCondition.MoreState.HiddenMoreState -> Unit
                null -> Unit
            }
            // This 40dp gap separates the rapid section from the slow section below. It is added
            // only when the rapid section is drawn.
            Spacer(modifier = Modifier.height(40.dp))
        }
        if (condition.slowItems.isNotEmpty()) {
            Text(
                text = stringResource(R.string.navi_vertical_composite_poi_electro_condition_slow),
                style = body1Bold
            )
            Spacer(modifier = Modifier.height(12.dp))

            // Slow totals add the slow and destinationCharger classes, treating null as 0. For
            // example, slow.total 3 plus destinationCharger.total null gives 3.
            val slowTotalCount =
                (condition.chargerAvailables.slow.total ?: 0) + (condition.chargerAvailables.destinationCharger.total ?: 0)
            val slowReadyCount =
                (condition.chargerAvailables.slow.ready ?: 0) + (condition.chargerAvailables.destinationCharger.ready ?: 0)


            // This is the same summary row as in the rapid section, fed with the slow labels and
            // the slowChargerTypes list.
            ElectroNewChargerAvailable(
                name = stringResource(R.string.navi_vertical_composite_poi_electro_standard),
                busy = slowTotalCount,
                available = slowReadyCount,
                chargerTypes = condition.slowChargerTypes
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Uses slowVisibleItemCount, which is independent of the rapid count, so each section
            // can be expanded separately by the caller.
            ElectroChargerRowTable(condition.slowItems, condition.slowVisibleItemCount)

            // This mirrors the rapid branch, and the buttons reuse the same shared callbacks.
            when (val state = condition.slowMoreState) {
                is ElectroChargerCondition.MoreState.ShowMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        type = MoreButtonType.Expand(
                            stringResource(R.string.navi_vertical_composite_poi_electro_charger_more)
                        ),
                        onClick = onMoreClick
                    )
                }

                is ElectroChargerCondition.MoreState.CollapsedMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        type = MoreButtonType.Collapse(
                            stringResource(R.string.navi_vertical_close)
                        ),
                        onClick = onCloseClick
                    )
                }

                is ElectroChargerCondition.MoreState.HiddenMoreState -> Unit
                null -> Unit
            }
            // The closing gap is 34dp here against 40dp after the rapid section, so the bottom
            // spacing differs depending on which section comes last.
            Spacer(modifier = Modifier.height(34.dp))
        }
    }
}

/**
 * Draws one charger card inside a 12dp rounded border. A null charger fills the empty right half
 * of an odd last row: it gets the primary2 border colour and no content, so the grid keeps two
 * equal columns.
 */
@Composable
private fun ElectroChargerRowItem(modifier: Modifier, charger: ChargerItem?) {
    val borderColor = if (charger != null) {
        DesignColorPalette.neutral5
    } else {
        DesignColorPalette.primary2
    }

    Box(
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // All card content depends on a non-null charger, so the placeholder card is only its
        // border plus 12dp padding.
        charger?.let { charger ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 76dp circular image appears only when maskingImageUrl is present, together
                // with its 8dp gap below; otherwise the output and state row moves to the top.
                if (charger.maskingImageUrl != null) {
                    AsyncImage(
                        model = charger.maskingImageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(76.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }

                Row(
                    modifier = Modifier.padding(bottom = 2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An output of 0 hides both the "kW" label and its divider, leaving only the
                    // state name. An output of 50 shows "50kW | state".
                    if (charger.output != 0) {
                        Text(
                            text = "${charger.output}kW",
                            color = DesignColorPalette.neutral2,
                            style = caption1Bold
                        )
                        Divider(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .size(width = 1.dp, height = 9.dp)
                                .background(DesignColorPalette.neutral5)
                        )
                    }
                    // The state's label resource and text colour both come from the getName and
                    // textColor mappings on ChargerState.
                    Text(
                        text = stringResource(charger.state.getName()),
                        color = colorResource(charger.state.textColor),
                        style = body2Bold
                    )
                }
                // The branches are checked in order. CHARGING with a timestamp calls the formatter
                // with the extra true argument. Any other state except BREAKDOWN with a timestamp
                // uses the two-argument call. BREAKDOWN, or a null updatedDateTime, falls through
                // to the unknown string.
                val lastUpdatedTime = when {
                    // The null check in the condition lets updatedDateTime be used directly inside
                    // let. Its time value, in milliseconds from Date, is what gets formatted.
                    charger.state == ChargerState.CHARGING && charger.updatedDateTime != null -> charger.updatedDateTime.let {
                        formatLastUpdatedTime(
                            it.time,
                            LocalContext.current,
                            true
                        ).toString()
                    }

                    // This branch is only reached by states other than CHARGING, so a CHARGING
                    // charger without a timestamp also ends in the else branch.
                    charger.state != ChargerState.BREAKDOWN && charger.updatedDateTime != null -> charger.updatedDateTime.let {
                        formatLastUpdatedTime(
                            it.time,
                            LocalContext.current
                        ).toString()
                    }

                    else -> stringResource(NaviVerticalStringIds.navi_vertical_unknown)
                }
                Text(
                    text = lastUpdatedTime,
                    color = DesignColorPalette.neutral2,
                    style = caption1Regular,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Lays out one grid row with 5dp of vertical padding above and below.
 */
@Composable
private fun ElectroChargerRowItems(pair: Pair<ChargerItem, ChargerItem?>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = 5.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both cards take weight 1f around a fixed 10dp spacer, so the two columns split the
            // remaining width equally, even when the second card is the null placeholder.
            ElectroChargerRowItem(modifier = Modifier.weight(1f), charger = pair.first)
            Spacer(modifier = Modifier.width(10.dp))
            ElectroChargerRowItem(modifier = Modifier.weight(1f), charger = pair.second)
        }
    }
}

// Groups the chargers two per row; the last charger is paired with the pending one or stands alone.
// Only the first visibleRowCount rows are shown.
@Composable
private fun ElectroChargerRowTable(chargers: List<ChargerDetails.ChargerItem>, visibleRowCount: Int) {
    // Rows are rebuilt on every recomposition from the current list; nothing is remembered between
    // passes.
    val rows = ArrayList<Pair<ChargerDetails.ChargerItem, ChargerDetails.ChargerItem?>>()
    // This holds the even-indexed charger that is waiting for its partner, and it is cleared once
    // the pair is stored.
    var pending: ChargerDetails.ChargerItem? = null
    // Pairing trace: with 5 chargers, indexes 0 and 1 and indexes 2 and 3 form pairs, and index 4
    // is last with nothing pending, so it becomes (4, null). With 4 chargers, index 3 is last and
    // pairs with the pending index 2. An empty list yields no rows.
    chargers.forEachIndexed { index, charger ->
        if (index != chargers.lastIndex) {
            // Even non-last indexes only store themselves; the pair is added when the following
            // odd index arrives.
            if (index % 2 == 0) {
                pending = charger
            } else {
                // An odd index always follows an even one here, so pending is set whenever this
                // branch runs.
                pending?.let { rows.add(Pair(it, charger)) }
                pending = null
            }
        } else {
            // The last element is handled separately so that an odd count still produces a row,
            // with null as the second cell.
            val first = pending
            if (first != null) {
                rows.add(Pair(first, charger))
            } else {
                rows.add(Pair(charger, null))
            }
        }
    }
    // Every row is composed, and AnimatedVisibility fades and expands rows whose index is below
    // visibleRowCount. Changing the count animates rows in or out instead of adding or removing
    // them at once. With visibleRowCount 0, every row is hidden.
    rows.forEachIndexed { index, pair ->
        AnimatedVisibility(
            visible = index < visibleRowCount,
            enter = fadeIn(compositePoiTween()) + expandVertically(compositePoiTween()),
            exit = fadeOut(compositePoiTween()) + shrinkVertically(compositePoiTween()),
        ) {
            ElectroChargerRowItems(pair)
        }
    }
}

/**
 * A tappable banner with an image, a title with an arrow, and a body text; tapping anywhere on it
 * calls onClick.
 */
@Composable
internal fun ElectroLiveStationBanner(onClick: () -> Unit) {
    // Modifier order matters here. The padding comes before background, border and
    // singleClickable, so the fill, the outline and the touch area are all inset 20dp from each
    // side, not drawn edge to edge.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(DesignColorPalette.primary6, RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = DesignColorPalette.primary1_2,
                shape = RoundedCornerShape(8.dp),
            )
            .singleClickable { onClick() },
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image is 77dp wide, with 6dp of that width used as end padding, so the drawing
            // area is 71dp.
            Image(
                painter = painterResource(ElectroDrawableIds.navi_img_electro_live_station),
                modifier = Modifier.width(77.dp).height(56.dp).padding(end = 6.dp),
                contentDescription = stringResource(
                    CompositeStringIds.composite_content_description_electro_live,
                ),
            )
            Column(
                Modifier.wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    Modifier.fillMaxWidth().padding(bottom = 1.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(
                            NaviVerticalStringIds.navi_vertical_composite_poi_electro_live_station_title,
                        ),
                        style = body2Bold,
                        color = DesignColorPalette.primary1,
                    )
                    // The arrow has no content description; the title text next to it carries the
                    // meaning.
                    Image(
                        painter = painterResource(DrawableIds.navi_ic_16_arrow_right_blue),
                        modifier = Modifier.padding(start = 3.dp),
                        contentDescription = null,
                    )
                }
                Text(
                    text = stringResource(
                        NaviVerticalStringIds.navi_vertical_composite_poi_electro_live_station_contents,
                    ),
                    style = body2Regular,
                    color = DesignColorPalette.neutral2,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * A menu cell whose whole surface calls onClick. The title reads "name count", for example "Rapid
 * 3", and it is centered in the cell. When extra is given, it is shown on a second line below the
 * title.
 */
@Composable
fun ElectroMenu(
    modifier: Modifier,
    count: Int,
    name: String,
    extra: Int? = null,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier.singleClickable(onClick = { onClick() }),
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
        ) {
            // The references tie the extra line to the title's bottom edge, so the extra number
            // follows the title's position.
            val (titleRef, extraRef) = createRefs()
            Text(
                text = "$name $count",
                modifier = Modifier.constrainAs(titleRef) {
                    centerTo(parent)
                }
            )
            // A null extra leaves extraRef unused, and the title stays alone at the exact center.
            if (extra != null) {
                Text(
                    text = "$extra",
                    modifier = Modifier.constrainAs(extraRef) {
                        top.linkTo(titleRef.bottom)
                        centerHorizontallyTo(parent)
                    }
                )
            }
        }
    }
}

/**
 * A single summary line: the busy count and the available count, followed, when types exist, by a
 * divider and the charger type names.
 */
@Composable
private fun ElectroNewChargerAvailable(
    name: String,
    busy: Int,
    available: Int,
    chargerTypes: List<ChargerType>
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Only the available part is drawn bold. With busy 6 and available 1, the text reads "6대중
        // " in regular weight and "1대 가능" in bold.
        Text(text = buildAnnotatedString {
            append("${busy}대중 ")
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append("${available}대 가능")
            }
        }, style = body2Regular)
        // An empty type list drops both the divider and the names, so only the count text remains.
        if (chargerTypes.isNotEmpty()) {
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(width = 1.dp, height = 14.dp)
                    .background(neutral5)
            )
            // The names are joined with ", " inside each type and between types. Types whose
            // displayInfos list is empty contribute no names.
            val sb = StringBuilder()
            // stringResource is called inside this loop, which is allowed because the loop runs
            // directly in the composable body.
            chargerTypes.forEachIndexed { index, chargerType ->
                if (chargerType.displayInfos.isNotEmpty()) {
                    chargerType.displayInfos.forEachIndexed { index, displayInfo ->
                        sb.append(stringResource(displayInfo.nameRes))
                        if (index != chargerType.displayInfos.lastIndex) {
                            sb.append(", ")
                        }
                    }
                    // The separator after a type depends only on its position in chargerTypes, not
                    // on whether later types have any names.
                    if (index != chargerTypes.lastIndex) {
                        sb.append(", ")
                    }
                }
            }
            Text(
                text = sb.toString(),
                style = body2Regular,
                color = neutral1,
            )
        }
    }
}

// Fare card of the charging station detail: per-charger fares, the normal price guide and a notice.
@Composable
internal fun ElectroPrice(
    chargers: List<Fare>?,
    price: Float?,
    normalPrice: String?,
    onClick: () -> Unit,
) {
    // The heading sits outside the bordered Surface, and both share the same 20dp side padding so
    // they line up.
    Text(
        text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_fare),
        modifier =
            Modifier.fillMaxWidth()
                .padding(horizontal = 20.dp),
        style = body1Bold,
    )
    Spacer(modifier = Modifier.height(12.dp))
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
        shape = RoundedCornerShape(8.dp),
        color = DesignColorPalette.bg2,
        border =
            BorderStroke(
                width = 1.dp,
                color = DesignColorPalette.neutral6,
            ),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null fare list hides the clickable title row and every fare line. The normal price
            // and the notice still show.
            if (chargers != null) {
                Row(
                    modifier = Modifier.singleClickable(onClick = onClick),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The same string is used as the title text and as the info icon's content
                    // description.
                    val electroTitleDescription = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_t_price_title)
                    // Giving both texts weight(1f, fill = false) lets them shrink when space is
                    // short without stretching, so the icon stays right after the last text.
                    Text(
                        text = electroTitleDescription,
                        modifier = Modifier.weight(1f, fill = false),
                        style = body2Bold,
                    )
                    // The price appears only when it is positive, and it is truncated to a whole
                    // number before formatting. For example, 347.8 is shown as 347, and 0 or null
                    // hides it along with its 4dp spacer.
                    if (price != null && price > 0F) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_t_price, price.toInt()),
                            modifier = Modifier.weight(1f, fill = false),
                            color = DesignColorPalette.primary1,
                            style = body2Bold,
                        )
                    }
                    Icon(
                        painter = painterResource(DrawableIds.navi_ic_16_info),
                        contentDescription = electroTitleDescription,
                        modifier = Modifier.padding(start = 4.dp),
                    )
                }

                Spacer(modifier = Modifier.height(7.dp))
                // Each fare line gets 4dp of bottom padding except the last. With three fares, the
                // first two are padded and the third is not, so the block ends flush.
                chargers.forEachIndexed { index, element ->
                    Row(
                        modifier = Modifier.padding(bottom = if (index != chargers.size - 1) 4.dp else 0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = element.name,
                            color = DesignColorPalette.neutral2,
                            style = body2Regular,
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        // The unit price is truncated to Int before toKoreanWonString, so any
                        // fraction is dropped. For example, 312.9 is formatted as 312.
                        Text(
                            text =
                                element.unitPrice.toInt()
                                    .toKoreanWonString(LocalContext.current)
                                    .toString(),
                            color = DesignColorPalette.neutral2,
                            style = body2Bold,
                        )
                    }
                }
            }

            // The 1dp rule with 12dp above and below is drawn only when both the fare list and a
            // non-empty normal price exist, so it never appears without content on both sides.
            if (chargers != null && !normalPrice.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                Spacer(
                    modifier =
                        Modifier.height(1.dp).fillMaxWidth()
                            .background(DesignColorPalette.neutral6),
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            // isNullOrEmpty is a Kotlin contract, so normalPrice is smart-cast to String inside
            // this block.
            if (!normalPrice.isNullOrEmpty()) {
                Text(
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_normal_price_title),
                    style = body2Bold,
                )
                Spacer(modifier = Modifier.height(7.dp))
                Text(
                    text = normalPrice,
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
            }

            // The notice is drawn in every case, even when there are no fares and no normal price;
            // its 12dp top padding then sits directly under the card's 20dp padding.
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_price_notice),
                modifier = Modifier.padding(top = 12.dp),
                color = DesignColorPalette.neutral2,
                style = caption2Regular,
            )
        }
    }
}

// Draws the body of one electro review, with the more button below it.
@Composable
internal fun ElectroReviewContent(
    modifier: Modifier,
    review: CompositePoiBrataVio.ElectroReview,
    showMore:Boolean,
    index: Int,
    totalCount: Int,
    onMoreClick: () -> Unit,
    onImageClick: (List<String>, Int) -> Unit
) {
    // The Box lets the more button overlap the bottom of the column. The column reserves room for
    // it with a taller bottom spacer.
    Box(modifier = modifier) {
        Column(modifier = modifier) {
            // The first review's top rule is inset 20dp on each side; later reviews draw it full
            // width.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(horizontal = if (index == 0) 20.dp else 0.dp)
                    .background(DesignColorPalette.gray_n6)
            )
            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        end = 20.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A review without a name shows "***".
                Text(
                    text = review.name ?: "***",
                    style = TypographyKt.body1Regular,
                )
                // The car name and its 1dp divider appear only when carName is set. Its weight(1f,
                // fill = false) with one line and an ellipsis lets a long car name shrink before
                // the date is pushed out.
                if (review.carName != null) {
                    Spacer(modifier = Modifier.width(14.dp))
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(12.dp)
                            .background(DesignColorPalette.neutral5)
                    )
                    Spacer(modifier = Modifier.width(14.dp))
                    Text(
                        modifier = Modifier.weight(1f, fill = false),
                        text = review.carName,
                        style = TypographyKt.body2Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Spacer(modifier = Modifier.width(14.dp))
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(12.dp)
                        .background(DesignColorPalette.neutral5)
                )
                Spacer(modifier = Modifier.width(14.dp))
                // The date divider and the date are always shown, even when the car name block is
                // skipped.
                Text(
                    text = review.time.toDateElectroReviewFormat(LocalContext.current),
                    style = TypographyKt.body2Regular,
                    color = DesignColorPalette.neutral2
                )


            }

            // An empty content string removes both the text and its 8dp gap.
            if (review.content.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            end = 20.dp
                        )
                    ,
                    text = review.content,
                    style = TypographyKt.body1Regular,
                    color = DesignColorPalette.neutral2
                )
            }
            // The image strip is skipped when there are no paths at all. Empty paths inside a
            // non-empty list still take an item slot but draw nothing.
            if (review.images.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                LazyRow(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The shadowed index is the image's position in review.images, not the review
                    // index. It is passed to onImageClick with the full list, so a tap opens at
                    // that image.
                    itemsIndexed(review.images) { index, imagePath ->
                        if (imagePath.isNotEmpty()) {
                            // Indexes 0 to 2 are plain 80dp thumbnails. Index 3 gets a darkened
                            // tile with a count, and indexes above 3 draw nothing.
                            if (index <= 2) {
                                Image(
                                    modifier = Modifier
                                        .size(80.dp)
                                        .clickable {
                                            onImageClick(review.images, index)
                                        },
                                    painter = rememberAsyncImagePainter(imagePath),
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop
                                )
                            } else if (index == 3) {
                                // The whole tile is clickable and reports index 3, so the full
                                // list opens at the fourth image.
                                Box(
                                    modifier = Modifier.size(80.dp).clickable {
                                        onImageClick(review.images, index)
                                    }
                                ) {
                                    Image(
                                        modifier = Modifier.matchParentSize(),
                                        painter = rememberAsyncImagePainter(imagePath),
                                        contentDescription = null,
                                        contentScale = ContentScale.Crop
                                    )
                                    // The 0.7-alpha black layer sits between the photo and the
                                    // count, which keeps the white label readable.
                                    Box(
                                        modifier = Modifier
                                            .matchParentSize()
                                            .background(color = Color.Black.copy(alpha = 0.7f)),
                                    ) {}
                                    // The count includes the darkened image itself. With 6 images,
                                    // the tile shows "+3", covering images 4 to 6.
                                    Text(
                                        text = "+${review.images.size - 3}",
                                        style = TypographyKt.title1,
                                        color = DesignColorPalette.white,
                                        modifier = Modifier.align(Alignment.Center)
                                    )
                                }

                            }
                        }
                    }
                }
            }

            if (review.reviewTags.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            end = 20.dp
                        )
                ) {
                    // Each tag is a small rounded chip. The FlowRow wraps the chips onto new
                    // lines, and the end and bottom padding gives the horizontal and vertical
                    // gaps.
                    review.reviewTags.forEach { tag ->
                        Surface(
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(end = 4.dp, bottom = 6.dp),
                            shape = RoundedCornerShape(4.dp),
                            color = DesignColorPalette.bg2
                        ) {
                            Text(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                text = tag.tag,
                                style = TypographyKt.caption2,
                                color = DesignColorPalette.green
                            )
                        }
                    }
                }
            }
            // When a more button will be drawn, the bottom spacer is 65dp instead of 20dp, leaving
            // room for the button that the Box aligns to BottomCenter.
            if (totalCount != 0 && totalCount > index + 1 && showMore) {
                Spacer(modifier = Modifier
                    .height(65.dp)
                )
            } else {
                Spacer(modifier = Modifier
                    .height(20.dp)
                )
            }
        }

        // The button appears only on reviews that have more after them. With totalCount 5 and
        // index 1, the condition holds and the label receives 5 - 2 = 3. With index 4 there is
        // nothing left, so no button is drawn.
        if (totalCount != 0 && totalCount > index + 1 && showMore) {
            MoreButton(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 0.dp),
                type = MoreButtonType.Expand(stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_review_more,
                    totalCount - (index + 1)
                )),
                onClick = onMoreClick
            )
        }
    }
}

/**
 * The header of the review section: a thick top rule, the title with the review count, and a write
 * button that calls onClick. Below it sits an empty state or the tag chips.
 */
@Composable
internal fun ElectroReviewSummary(
    modifier: Modifier,
    summary: ReviewSummary,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An 8dp full-width neutral6 band separates this section from the content above.
        Spacer(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(color = DesignColorPalette.neutral6)
        )

        Spacer(modifier = Modifier.height(18.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 20.dp,
                    vertical = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_review),
                style = headlineBold
            )

            // weight(1f) makes the count fill the leftover width, which pushes the write button to
            // the row's end.
            Text(
                text = "${summary.reviewCount}",
                modifier = Modifier
                    .padding(
                        start = 6.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp,
                    )
                    .weight(1f),
                color = DesignColorPalette.neutral2,
                style = body2Regular
            )

            // The button is fixed at 40dp high and sized to its text width; singleClickable on the
            // Surface makes the whole pill the tap target.
            Surface(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(40.dp)
                    .singleClickable { onClick() },
                shape = RoundedCornerShape(8.dp),
                color = DesignColorPalette.primary6,
                content = {
                    Text(
                        text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_review_write),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                        color = DesignColorPalette.primary1,
                        style = body2Bold
                    )
                }
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With zero reviews, the tags are skipped entirely and an emoji with a message is
            // shown instead.
            if (summary.reviewCount == 0) {
                Spacer(modifier = Modifier.height(40.dp))

                Image(
                    painterResource(id = DrawableIds.navi_img_48_emoji_tear),
                    contentDescription = stringResource(id = CompositeStringIds.composite_content_description_review_empty)
                )

                Text(
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_electro_review_none),
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 20.dp,
                        end = 20.dp,
                        bottom = 0.dp
                    ),
                    color = DesignColorPalette.neutral2,
                    textAlign = TextAlign.Center,
                    style = body2Regular
                )

                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))

                // The tags are centered line by line. Each chip takes its fill and border colours
                // from its own tag.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 5.dp,
                            vertical = 0.dp
                        ),
                    horizontalAlign = HorizontalAlign.CENTER
                ) {
                    summary.reviewTags.forEach { tag ->
                        Surface(
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = 6.dp,
                                    bottom = 8.dp,
                                ),
                            shape = RoundedCornerShape(20.dp),
                            color = tag.backgroundColor,
                            border = BorderStroke(width = 1.dp, color = tag.borderColor),
                        ) {
                            ElectroReviewTagText(
                                reviewTag = tag
                            )
                        }
                    }
                }
            }

            // The empty state gets 20dp more at the bottom, 40dp in total, while the tag layout
            // ends with 20dp.
            if (summary.reviewCount == 0) {
                Spacer(modifier = Modifier.height(20.dp))
            }

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/*
 * Builds a search filter dialog in Compose. The route creates a FilterStateHolder from the initial
 * SearchFilter, feeds business-list updates from an event flow into it, and passes it to the
 * screen. Each section reads one group from the holder's state and reports chip taps back through
 * holder methods by item index. The operator section edits nothing itself: it hands its group out
 * through showBusinessList, and the chosen list comes back later as an UpdateBusinessList event.
 * The bottom bar either sends the holder's current state to applyFilter or calls closeDialog.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package electro.filter.view

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.headlineBold
import app.toast.roundRippleClickable
import app.toast.updateSizeToDp
import electro.filter.dialog.ElectroMainFilterDialog
import app.electro.model.FilterNames
import app.electro.model.SearchFilter
import electro.filter.FilterStateHolder
import electro.filter.rememberElectroFilterStateHolder
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import electro.main.view.ElectroMainSlider
import electro.main.view.IndicatorInfo
import electro.main.view.Step as NearStep
import electro.main.view.ThumbInfo
import electro.main.view.TrackInfo

/**
 * Entry point that wires external events and callbacks to a state holder, then delegates all
 * drawing to ElectroMainFilterScreen.
 */
@Composable
fun ElectroMainFilterDialogRoute(
    uiEvent: Flow<ElectroMainFilterDialog.FilterUpdate>,
    filterInitState: SearchFilter,
    showBusinessList: (SearchFilter.FilterGroup) -> Unit,
    applyFilter: (SearchFilter) -> Unit,
    closeDialog: () -> Unit,
) {
    // The holder starts from filterInitState. Every section below reads stateHolder.state and
    // writes through its methods, so what is drawn follows what the holder exposes.
    val stateHolder = rememberElectroFilterStateHolder(initState = filterInitState)
    // Because it is keyed on Unit, the effect starts once while the route stays in composition. It
    // is not restarted if a different uiEvent flow is passed in on a later recomposition.
    LaunchedEffect(Unit) {
        // collectLatest cancels the handling of an event still in progress when a newer one
        // arrives. Only UpdateBusinessList exists here, and its list goes to updateBusiness.
        uiEvent.collectLatest { event ->
            when (event) { is ElectroMainFilterDialog.FilterUpdate.UpdateBusinessList -> stateHolder.updateBusiness(event.list) }
        }
    }

    ElectroMainFilterScreen(
        stateHolder = stateHolder,
        showBusinessList = showBusinessList,
        applyFilter = applyFilter,
        closeDialog = closeDialog,
    )
}

@Composable
private fun ElectroMainFilterScreen(
    stateHolder: FilterStateHolder,
    showBusinessList: (SearchFilter.FilterGroup) -> Unit,
    applyFilter: (SearchFilter) -> Unit,
    closeDialog: () -> Unit
) {
    val scrollState = rememberScrollState()

    // The scrolling column is placed first and the apply bar after it in the same Box. The bar
    // therefore overlays the bottom of the content instead of taking layout space.
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = "충전소 찾기 😊",
                modifier = Modifier.padding(top = 10.dp),
                color = DesignColorPalette.neutral1,
                style = headlineBold
            )

            Spacer(modifier = Modifier.size(32.dp))

            FilterPublic(
                group = stateHolder.state.public,
                onSelect = stateHolder::updatePublic
            )

            FilterPaymentMethod(
                group = stateHolder.state.naviPay,
                onSelect = stateHolder::updatePaymentMethod
            )

            FilterChargerTypes(
                chargerTypes = stateHolder.state.chargerTypes,
                onAll = stateHolder::clickChargerTypesAll,
                onMyCharger = stateHolder::clickMyChargerConnector,
                onChargerType = stateHolder::updateChargerType
            )

            FilterBusiness(
                group = stateHolder.state.business,
                showBusinessList = showBusinessList
            )
        }

        // background comes before padding in the chain, so the 20dp side and bottom insets are
        // also filled with primary2. Content scrolling under the bar is covered there as well.
        FilterApply(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(DesignColorPalette.primary2)
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
            state = stateHolder.state,
            applyFilter = applyFilter,
            closeDialog = closeDialog
        )
    }
}

/**
 * Shared section frame: a bold title, an 8dp gap, then the caller's content. The caller's modifier
 * sets the spacing between sections.
 */
@Composable
fun FilterLayout(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = DesignColorPalette.neutral1,
            textAlign = TextAlign.Center,
            style = body2Bold
        )
        Spacer(modifier = Modifier.size(8.dp))
        content()
    }
}

@Composable
private fun FilterPublic(
    group: SearchFilter.FilterGroup,
    onSelect: (Int) -> Unit
) {
    FilterLayout(
        modifier = Modifier.padding(bottom = 24.dp),
        title = "개방여부",
        content = {
            FlowRow {
                // The callback receives the chip's position in group.items, not item.key. The
                // holder's handler must therefore match this list order.
                group.items.forEachIndexed { index, item ->
                    FilterChipItem(
                        text = item.displayName,
                        selected = item.selected,
                        onClick = { onSelect(index) }
                    )
                }
            }
        }
    )
}

@Composable
private fun FilterPaymentMethod(
    group: SearchFilter.FilterGroup,
    onSelect: (Int) -> Unit
) {
    FilterLayout(
        modifier = Modifier.padding(bottom = 24.dp),
        title = "결제방법",
        content = {
            FlowRow {
                // Same index-based contract as the open-status chips: updatePaymentMethod receives
                // the position, not item.key.
                group.items.forEachIndexed { index, item ->
                    FilterChipItem(
                        text = item.displayName,
                        selected = item.selected,
                        onClick = { onSelect(index) },
                    )
                }
            }
        }
    )
}

@Composable
private fun FilterChargerTypes(
    chargerTypes: SearchFilter.FilterGroup,
    onAll: () -> Unit,
    onMyCharger: () -> Unit,
    onChargerType: (Int) -> Unit
) {
    // 0 selects all connectors, 1 selects the user's own connector, the rest toggle a single type
    val clickChargerType = { key: Int ->
        when (key) {
            0 -> onAll()
            1 -> onMyCharger()
            else -> onChargerType(key)
        }
    }

    FilterLayout(
        modifier = Modifier.padding(bottom = 24.dp),
        title = "커넥터",
        content = {
            FlowRow {
                // The list index also serves as the key for clickChargerType, so the items at
                // positions 0 and 1 always get the all and my-connector actions. For example, a
                // tap on the chip at index 3 calls onChargerType(3).
                chargerTypes.items.forEachIndexed { index, item ->
                    FilterChipItem(
                        text = item.displayName,
                        selected = item.selected,
                        onClick = { clickChargerType(index) }
                    )
                }
            }
        }
    )
}

/**
 * Stateless chip whose look is derived entirely from selected and enabled. The caller owns the
 * state change that happens on click.
 */
@Composable
internal fun FilterChipItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val borderColor: Color = when (selected) {
        true -> DesignColorPalette.primary1
        else -> DesignColorPalette.neutral5
    }

    // enabled is checked first. A disabled chip always gets neutral2 text whatever its selection,
    // while the border and text weight still follow selected. For example, selected=true with
    // enabled=false gives a primary1 border and bold neutral2 text on a neutral6 card.
    val textColor: Color = when (enabled) {
        true -> when (selected) {
            true -> DesignColorPalette.primary1
            else -> DesignColorPalette.neutral1
        }

        else -> DesignColorPalette.neutral2
    }

    val textStyle: TextStyle = when (selected) {
        true -> body2Bold
        else -> body2Regular
    }

    val cardBgColor: Color = when (enabled) {
        true -> DesignColorPalette.primary2
        else -> DesignColorPalette.neutral6
    }

    // The 8dp end and bottom padding keeps neighbouring chips apart both along a line and between
    // wrapped lines of the FlowRow.
    Card(
        modifier = Modifier
            .padding(end = 8.dp, bottom = 8.dp)
            .height(36.dp)
            .wrapContentWidth(),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = cardBgColor,
        border = BorderStroke(width = 1.dp, color = borderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .roundRippleClickable(
                    onClick = { if (enabled) onClick() }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 14.dp),
                text = text,
                color = textColor,
                textAlign = TextAlign.Center,
                style = textStyle
            )
        }
    }
}

@Composable
private fun FilterBusiness(
    group: SearchFilter.FilterGroup,
    showBusinessList: (SearchFilter.FilterGroup) -> Unit
) {
    // The label is recomputed from group.items on every recomposition. After updateBusiness
    // replaces the group, the card shows the new selection without any local state.
    val items: String = FilterNames.getSelectedItemsNameShort(items = group.items)

    // The 84dp bottom padding is more than the apply bar's 72dp (52dp button plus 20dp bottom
    // padding), so this last card can scroll clear of the overlay.
    FilterLayout(
        modifier = Modifier.padding(bottom = 84.dp),
        title = "운영기관",
        content = {
            Card(
                onClick = { showBusinessList(group) },
                modifier = Modifier
                    .padding(top = 2.dp)
                    .height(56.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(4.dp),
                backgroundColor = DesignColorPalette.bg2,
                border = BorderStroke(width = 1.dp, color = DesignColorPalette.neutral5),
                elevation = 0.dp,
            ) {
                Text(text = items)
            }
        }
    )
}

@Composable
private fun FilterDistance(
    group: SearchFilter.FilterGroup,
    onChange: (Int) -> Unit
) {
    // An empty group draws nothing at all, so the slider is never built with zero steps.
    if (group.items.isEmpty()) return

    FilterLayout(
        modifier = Modifier.padding(bottom = 52.dp),
        title = "거리",
        content = {
            var sliderValue by remember(group.items) {
                val selectedItem = group.items.firstOrNull { it.selected }
                mutableStateOf(selectedItem?.key?.toFloat() ?: 0f)
            }

            val distanceItems by remember(group.items) {
                // Each item becomes a step whose value is its key as a float and whose label is
                // its displayName. The slider and the index lookups below share this list.
                val newItems: List<NearStep> = group.items.map { item ->
                    NearStep(value = item.key.toFloat(), displayValue = item.displayName)
                }
                mutableStateOf(newItems)
            }

            val thumbInfo = ThumbInfo(
                radius = 15.dp,
                color = DesignColorPalette.primary1,
                strokeColor = DesignColorPalette.neutral5,
            )

            val trackInfo = TrackInfo(
                height = 20.dp,
                border = BorderStroke(1.dp, DesignColorPalette.neutral5),
                shape = RoundedCornerShape(20.dp),
                selectedTrackBrush = Brush.linearGradient(
                    0.0f to Color(0xFF066AEB),
                    1.0f to Color(0xFF0D5BDC),
                ),
                unSelectedTrackColor = DesignColorPalette.gray_n6,
            )
            val indicatorInfo = IndicatorInfo(
                textStyle = caption1Bold.updateSizeToDp(),
                textColor = DesignColorPalette.neutral4
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // Three callbacks convert the reported value back to a position with indexOfFirst.
                // With steps 1f, 3f, 5f, a value of 5f sends onChange(2); a value that matches no
                // step sends -1.
                ElectroMainSlider(
                    modifier = Modifier.fillMaxWidth(),
                    value = sliderValue,
                    thumbInfo = thumbInfo,
                    trackInfo = trackInfo,
                    indicatorInfo = indicatorInfo,
                    steps = distanceItems,
                    onValueChange = { _, (value) ->
                        sliderValue = value
                        onChange(distanceItems.indexOfFirst { it.value == value })
                    },
                    onDragging = { sliderValue = it },
                    onValueChangeFinished = { sliderValue = it },
                    onDragCancel = { (value) ->
                        sliderValue = value
                        onChange(distanceItems.indexOfFirst { it.value == value })
                    },
                    onDragEnd = { (value) ->
                        sliderValue = value
                        onChange(distanceItems.indexOfFirst { it.value == value })
                    }
                )
            }
        }
    )
}

@Composable
fun FilterApply(
    modifier: Modifier = Modifier,
    state: SearchFilter,
    applyFilter: (SearchFilter) -> Unit,
    closeDialog: () -> Unit
) {
    // Both buttons take weight 1f, so they split the width left after the 8dp spacer equally.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        FilterApplyButton(
            modifier = Modifier.weight(1f),
            bgColor = DesignColorPalette.primary2,
            textColor = DesignColorPalette.neutral1,
            text = "닫기",
            onClick = { closeDialog() }
        )
        Spacer(modifier = Modifier.size(8.dp))
        FilterApplyButton(
            modifier = Modifier.weight(1f),
            bgColor = DesignColorPalette.primary1,
            textColor = DesignColorPalette.primary2,
            text = "적용하기"
        ) { applyFilter(state) }
    }
}

@Composable
private fun FilterApplyButton(
    modifier: Modifier,
    bgColor: Color,
    textColor: Color,
    text: String,
    onClick: () -> Unit,
) {
    // Clickable card with a fixed height of 52dp and a shared neutral5 border. Only the fill and
    // text colours vary between the two buttons.
    Card(
        onClick = { onClick() },
        modifier = modifier
            .height(52.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = bgColor,
        border = BorderStroke(width = 1.dp, color = DesignColorPalette.neutral5),
        elevation = 0.dp,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = textColor,
                textAlign = TextAlign.Center,
                style = body1Regular
            )
        }
    }
}

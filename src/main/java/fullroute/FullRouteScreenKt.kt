/*
 * Shows a fading overlay of alternative route cards with avoid-option tabs and a start button. The
 * cards are laid out as a horizontal row in portrait and as a two-column grid in landscape.
 * FullRouteScreen reads visibility, the current model and two list states from the FullRouteState
 * holder, keeps both lists scrolled to the selected route and forwards drag events.
 * FullRouteContent builds the layout and writes its measured size back into the holder, while
 * FullRouteItemContent picks a card composable per item type. Every user action is passed up
 * through callbacks, so nothing here changes the route selection itself.
 */
package fullroute

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.toast.header
import app.routes.RouteTabState
import app.routes.isContainLoading
import app.theme.ThemeType
import app.drive.theme2.rg1ColorModifier
import kotlin.math.max
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Inside the animated box only a RouteTabState.RouteTabData model draws anything, so any other
 * model state leaves the faded-in container empty.
 */
@Composable
fun FullRouteScreen(
    modifier: Modifier,
    width: Dp,
    stateHolder: FullRouteState,
    isInverted: Boolean,
    isDark: Boolean,
    isPortrait: Boolean,
    onClickTab: (SelectableOption) -> Unit,
    onClickCard: (index: Int, item: RouteTabState.RouteTabData.RouteItem) -> Unit,
    onClickSectionInfo: () -> Unit,
    onClickStart: () -> Unit,
    onDraggingCardList: () -> Unit
) {
    // Wrapped so the drag collectors below, started once under a Unit key, always call the newest
    // callback instead of the one captured at first composition.
    val rememberedOnDraggingCardList by rememberUpdatedState(onDraggingCardList)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            visible = stateHolder.isVisible.value,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            val uiModel = stateHolder.uiModel.value

            // The smart cast gives access to items and both tab models; any other model type draws
            // nothing inside the animation.
            if (uiModel is RouteTabState.RouteTabData) {
                val items = uiModel.items
                // Recomputed only when the items list changes. indexOfFirst yields -1 when no item
                // is selected and max clamps that to 0, so for a list of a loading item and an
                // unselected content item the lists scroll to item 0.
                val selectedIndex = remember(items) {
                    val selectedItem = uiModel.items.indexOfFirst { it.selected }
                    max(0, selectedItem)
                }

                // Report drag start/stop on either card list
                LaunchedEffect(Unit) {
                    // Each flow is collected in its own child coroutine of this effect, so both
                    // run together and both stop when the block leaves composition. Start and Stop
                    // both call the same no-argument callback, so it cannot tell which one
                    // happened. The landscape collector runs even in portrait because both states
                    // live in the holder.
                    stateHolder.portraitListState.interactionSource.interactions
                        .filter { it is DragInteraction.Start || it is DragInteraction.Stop }
                        .onEach { rememberedOnDraggingCardList() }
                        .launchIn(this)
                    stateHolder.landscapeListState.interactionSource.interactions
                        .filter { it is DragInteraction.Start || it is DragInteraction.Stop }
                        .onEach { rememberedOnDraggingCardList() }
                        .launchIn(this)
                }

                // Restarts whenever the clamped index changes, cancelling any scroll still
                // running. Both list states are scrolled in parallel child coroutines, whichever
                // layout is on screen.
                LaunchedEffect(selectedIndex) {
                    // isVisible is read once when the effect starts, so a selection change during
                    // the fade-out, while this content is still composed, does not scroll.
                    if (stateHolder.isVisible.value) {
                        launch { stateHolder.portraitListState.animateScrollToItem(selectedIndex) }
                        launch { stateHolder.landscapeListState.animateScrollToItem(selectedIndex) }
                    }
                }

                FullRouteContent(
                    width = width,
                    recommendedTab = uiModel.recommendedTab,
                    userSettingTab = uiModel.userSettingTab,
                    items = items,
                    isInverted = isInverted,
                    isDark = isDark,
                    isPortrait = isPortrait,
                    stateHolder = stateHolder,
                    onClickTab = onClickTab,
                    onClickCard = onClickCard,
                    onClickSectionInfo = onClickSectionInfo,
                    onClickStart = onClickStart
                )
            }
        }
    }
}

@Composable
private fun FullRouteContent(
    width: Dp,
    recommendedTab: FirstAvoidItem,
    userSettingTab: SecondAvoidItem?,
    items: List<RouteTabState.RouteTabData.RouteItem>,
    isInverted: Boolean,
    isDark: Boolean,
    isPortrait: Boolean,
    stateHolder: FullRouteState,
    onClickTab: (SelectableOption) -> Unit,
    onClickCard: (index: Int, item: RouteTabState.RouteTabData.RouteItem) -> Unit,
    onClickSectionInfo: () -> Unit,
    onClickStart: () -> Unit
) {
    // The avoid tabs are fully clickable only while items.isContainLoading() is false; it is
    // remembered per items list, so it updates as soon as a new list arrives.
    val isAvoidListEnabled = !remember(items) { items.isContainLoading() }

    // The first selected item decides the start label. CUR_ROUTE gives the first string, while any
    // other type, a selected item whose toContent() is null, or no selected item at all gives the
    // second.
    val selectedRouteTxt = remember(items) {
        val selectedRouteType = items.find { it.selected }?.toContent()?.type
        when (selectedRouteType) {
            RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE -> "계속 안내"
            else -> "이 경로 선택"
        }
    }

    // Both branches report their measured Column size into stateHolder._listSize on every size
    // change, so the holder holds the size of whichever layout is currently shown.
    if (isPortrait) {
        Column(
            modifier = Modifier.onSizeChanged { size ->
                stateHolder._listSize.value = size
            },
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The same onClickTab handles both tab callbacks, and the third callback does nothing.
            FullRouteAvoidListContent(
                Modifier
                    .padding(start = 12.dp)
                    .height(36.dp),
                isDark,
                recommendedTab,
                userSettingTab,
                { onClickTab(it) },
                { onClickTab(it) },
                {},
                isFullClickable = isAvoidListEnabled
            )

            // Cards are a fixed 152 by 104 dp and scroll sideways with 12 dp padding at each end.
            // The holder's portraitListState is the one the scroll effect and drag collector above
            // act on.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = stateHolder.portraitListState,
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The index passed to onClickCard is the position in items, the same numbering
                // selectedIndex uses. Only a card whose content type is CUR_ROUTE gets the custom
                // badge; every other item gets EmptyLabel.
                itemsIndexed(items) { index, item ->
                    val badge = remember(index, item) {
                        if (item.toContent()?.type == RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE) {
                            LabelStyle2.CustomLabel(text = "현재")
                        } else {
                            LabelStyle2.EmptyLabel
                        }
                    }
                    FullRouteItemContent(
                        modifier = Modifier
                            .width(152.dp)
                            .height(104.dp),
                        isDark = isDark,
                        item = item,
                        badge = badge,
                        onClick = { onClickCard(index, item) }
                    )
                }
            }

            // The start area takes the drive theme's background; no icon is drawn.
            FullRouteButton(
                backgroundModifier = Modifier.rg1ColorModifier(stateHolder.themeType.value, isNight = isDark),
                showIcon = false,
                startText = selectedRouteTxt,
                onClickRouteDetail = { onClickSectionInfo() },
                onClickStart = { onClickStart() }
            )
        }
    } else {
        // Landscape fixes the column to the given width and the full height, with 12 dp padding at
        // the start.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .width(width)
                .fillMaxHeight()
                .onSizeChanged { size ->
                    stateHolder._listSize.value = size
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the grid all the height left after the 48 dp button, so the button
            // stays at the bottom while the cards scroll. With two fixed columns, each card fills
            // half the width minus the 8 dp gap.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = stateHolder.landscapeListState,
                contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The avoid-option tabs sit inside the grid through header, so they scroll with
                // the cards, unlike portrait, where they stay above the row.
                header {
                    FullRouteAvoidListContent(
                        Modifier.height(36.dp),
                        isDark,
                        recommendedTab,
                        userSettingTab,
                        { onClickTab(it) },
                        { onClickTab(it) },
                        {},
                        isFullClickable = isAvoidListEnabled
                    )
                }
                // Same badge rule as the portrait row, with cards filling their grid cell instead
                // of a fixed width.
                itemsIndexed(items) { index, item ->
                    val badge = remember(index, item) {
                        if (item.toContent()?.type == RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE) {
                            LabelStyle2.CustomLabel(text = "현재")
                        } else {
                            LabelStyle2.EmptyLabel
                        }
                    }
                    FullRouteItemContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(104.dp),
                        isDark = isDark,
                        item = item,
                        badge = badge,
                        onClick = { onClickCard(index, item) }
                    )
                }
            }

            // Rounded only at the top corners, the button sits flush against the bottom of the
            // column.
            FullRouteButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                backgroundModifier = Modifier.rg1ColorModifier(stateHolder.themeType.value, isNight = isDark),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                showIcon = false,
                startText = selectedRouteTxt,
                onClickRouteDetail = { onClickSectionInfo() },
                onClickStart = { onClickStart() }
            )
        }
    }
}

/**
 * Dispatches on the RouteItem subtype; the else branch draws nothing for any other subtype.
 */
@Composable
fun FullRouteItemContent(
    modifier: Modifier,
    isDark: Boolean,
    item: RouteTabState.RouteTabData.RouteItem,
    badge: LabelStyle2,
    onClick: () -> Unit
) {
    when (item) {
        is RouteTabState.RouteTabData.RouteItem.LoadingItem -> {
            // Loading and more cards take only the modifier, the isDark flag and the click, so the
            // badge is not used for them.
            FullRouteLoadingCardItem(
                modifier = modifier,
                loading = isDark,
                onClickItem = onClick
            )
        }

        is RouteTabState.RouteTabData.RouteItem.MoreItem -> {
            FullRouteMoreCardItem(
                modifier = modifier,
                loading = isDark,
                onClickItem = onClick
            )
        }

        is RouteTabState.RouteTabData.RouteItem.ContentItem -> {
            // Rebuilt only when distance or cost changes, so changes to other fields reuse the
            // same summary object.
            val routeSummary = remember(item.distance, item.cost) {
                RouteSummary.DefaultSummary(item.distance, item.cost)
            }
            // The outline follows item.selected, and the subtitle is always null here.
            FullRouteCardItemContent(
                modifier = modifier,
                selected = isDark,
                titleBadge = badge,
                title = item.title,
                outlined = item.selected,
                tag = item.tags,
                remainingTime = item.time,
                summary = routeSummary,
                subtitle = null,
                onClickItem = onClick
            )
        }

        else -> {}
    }
}

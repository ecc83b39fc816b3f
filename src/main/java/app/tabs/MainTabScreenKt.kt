/*
 * Renders the app's bottom tab bar in Jetpack Compose and switches it between a hidden layout, a
 * normal tab layout and a place-edit layout. The view-model entry point turns four flows (tab
 * items, visibility, edit mode and edit type) into one TabState through rememberMainTabState. It
 * then hands that state and the click lambdas to the stateless MainTabScreen overload, which the
 * previews also call. In the tab layout each item draws an icon or a Lottie animation, a badge, a
 * label and an optional submenu popup, and one tooltip bubble is placed over a tab by measuring
 * its text. Clicks return as lambdas that log through CarOwnerEventSender and then navigate or
 * open the submenu.
 */
package app.tabs

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.asFlow
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import app.place2.MyPlaceViewModel
import app.analytics4.CarOwnerEventSender
import app.destination2.DestinationManager
import app.design.typography.body2Bold
import app.design.typography.caption2Regular
import app.design.typography.neutral1
import app.design.typography.primary1
import app.design.typography.primary2
import app.design.typography.primary5
import app.toast.toDp
import app.toast.updateSizeToDp
import vertical.common.compose.singleClickable
import designres.R as DesignR
import commonres.R as CommonR
import homeres.R as HomeR

/**
 * Height of the bar itself; the outer column adds MainTabShadowHeight on top, so the stateless
 * composable is always 66dp tall.
 */
val mainTabHeight: Dp = 56.dp
/**
 * Height of the gradient strip drawn above the bar in both the tab layout and the edit layout.
 */
private val MainTabShadowHeight: Dp = 10.dp

/**
 * Binds the view models to the stateless MainTabScreen: builds the TabState and turns tab, submenu
 * and edit-button clicks into logging, submenu toggling, navigation and place edits.
 */
@Composable
fun MainTabScreen(
    modifier: Modifier,
    tabViewModel: HomeTabViewModel,
    placeViewModel: MyPlaceViewModel,
    pageViewModel: PageNavigationViewModel,
    homeLogger: CarOwnerEventSender
) {
    // The LiveData edit flags are converted to flows so they can be combined with the tab view
    // model's flows.
    val tabState by rememberMainTabState(
        tabItems = tabViewModel.tabItemList,
        isEditMode = placeViewModel.isEditMode.asFlow(),
        editType = placeViewModel.editType.asFlow(),
        tabViewVisible = tabViewModel.tabViewVisible
    )

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Resolves to the stateless overload at the end of the file, which is chosen by its
        // tabState parameter.
        MainTabScreen(
            tabState = tabState,
            checkedSize = placeViewModel.checkedSize,
            onClickTabItem = {
                val groupId = it.groupId
                val pageId = it.pageId
                homeLogger.logTabClick(groupId, it.toolTipMsg, it.badge)
                if (tabViewModel.selectedTabItem.groupId == groupId && it.hasSubMenu) {
                    // Tapping the group that is already selected, when it has a submenu, opens the
                    // submenu instead of navigating. For example, with the place group selected,
                    // tapping it again shows the popup, while tapping any other tab navigates.
                    tabViewModel.showSubMenu()
                } else {
                    // Also reached for a selected tab with no submenu, so re-tapping such a tab
                    // calls navigateTab again with the same group and page.
                    pageViewModel.navigateTab(groupId, pageId)
                }
            },
            onClickSubMenuItem = {
                val group = it.groupId
                val page = it.pageId
                homeLogger.logSubMenuClick(group, page)
                tabViewModel.hideTabSubMenu()
                pageViewModel.navigateTab(group, page)
            },
            hideSubmenuList = { tabViewModel.hideTabSubMenu() },
            onClickModify = { placeViewModel.placeEdit(false) },
            onClickDelete = { placeViewModel.placeEdit(true) }
        )
    }
}

/**
 * Sample of five tabs for design previews. All are marked selected and they cover the DOT,
 * SUB_MENU and NONE badges; only the last carries a tooltip message, so in portrait the bubble is
 * pinned to the right edge.
 */
@Composable
fun MainTabPreview() {
    val list = mutableListOf(
        MainTabItem(
            groupId = "Tab1",
            pageId = "NorleLix",
            groupName = "NorleLix",
            selectedIconRes = HomeR.drawable.ic_24_tab_drive_report_on,
            unSelectedIconRes = HomeR.drawable.ic_24_tab_drive_report_off,
            isSelected = true,
            badge = MainTabItem.Badge.DOT,
            toolTipMsg = null,
            subMenus = emptyList(),
            isExpandSubMenu = false
        ),
        MainTabItem(
            groupId = "Tab2",
            pageId = "Place",
            groupName = "Place",
            selectedIconRes = HomeR.drawable.ic_24_tab_myplace_on,
            unSelectedIconRes = HomeR.drawable.ic_24_tab_myplace_off,
            isSelected = true,
            badge = MainTabItem.Badge.SUB_MENU,
            toolTipMsg = null,
            subMenus = emptyList(),
            isExpandSubMenu = false
        ),
        MainTabItem(
            groupId = "Tab3",
            pageId = "Home",
            groupName = "Home",
            selectedIconRes = HomeR.drawable.ic_24_tab_home_on,
            unSelectedIconRes = HomeR.drawable.ic_24_tab_home_off,
            isSelected = true,
            badge = MainTabItem.Badge.NONE,
            toolTipMsg = null,
            subMenus = emptyList(),
            isExpandSubMenu = false
        ),
        MainTabItem(
            groupId = "Tab4",
            pageId = "CAROWNER",
            groupName = "CAROWNER",
            selectedIconRes = HomeR.drawable.ic_24_tab_mycar_on,
            unSelectedIconRes = HomeR.drawable.ic_24_tab_mycar_off,
            isSelected = true,
            badge = MainTabItem.Badge.NONE,
            toolTipMsg = null,
            subMenus = emptyList(),
            isExpandSubMenu = false
        ),
        MainTabItem(
            groupId = "Tab5",
            pageId = "MORE",
            groupName = "MORE",
            selectedIconRes = HomeR.drawable.ic_24_tab_more_on,
            unSelectedIconRes = HomeR.drawable.ic_24_tab_more_off,
            isSelected = true,
            badge = MainTabItem.Badge.NONE,
            toolTipMsg = "새로워진 내차관리탭",
            subMenus = emptyList(),
            isExpandSubMenu = false
        )
    )
    // Passes the list straight in as TabItems, bypassing the flow combination, with no checked
    // places.
    MainTabScreen(
        tabState = TabState.TabItems(list),
        checkedSize = 0,
        onClickTabItem = {},
        onClickSubMenuItem = {},
        hideSubmenuList = {},
        onClickModify = {},
        onClickDelete = {}
    )
}

/**
 * Edit-layout preview with the SINGLE type, so the modify button is enabled, and a checked count
 * of 0 passed to DestinationManager.validateCount for the delete button.
 */
@Composable
fun MainTabScreenEditModePreview() {
    MainTabScreen(
        tabState = TabState.TabEdit(MyPlaceViewModel.EditType.SINGLE),
        checkedSize = 0,
        onClickTabItem = {},
        onClickSubMenuItem = {},
        hideSubmenuList = {},
        onClickModify = {},
        onClickDelete = {}
    )
}

/**
 * Lays out the row of tabs and, above it, at most one tooltip bubble.
 */
@Composable
private fun MainTabContent(
    tabItems: List<MainTabItem>,
    onClickTabItem: (MainTabItem) -> Unit,
    onClickSubMenuItem: (MainTabItem.SubMenu) -> Unit,
    hideSubmenuList: () -> Unit
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // The 20dp side padding here is the same 40dp total margin that the tooltip math subtracts
        // from the screen width, so the tab centres computed there match the tabs drawn here.
        BottomNavigation(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp),
            backgroundColor = MaterialTheme.colors.background,
            contentColor = MaterialTheme.colors.onBackground,
            elevation = 0.dp
        ) {
            // Each item gets weight 1f, so all tabs share the padded width equally; both tooltip
            // composables rely on that equal split.
            tabItems.forEach { item ->
                MainTabItem(
                    modifier = Modifier
                        .weight(1f),
                    tabItem = item,
                    onClickSubMenuItem = { _, subMenu -> onClickSubMenuItem(subMenu) },
                    onClickTabItem = { onClickTabItem(item) },
                    hideSubmenuList = { hideSubmenuList() }
                )
            }
        }

        // Tooltips are shown only in portrait orientation.
        val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait) {
            // Only the first item with a non-null message gets a bubble; messages on later items
            // are not shown while that one exists.
            val index = tabItems.indexOfFirst { it.toolTipMsg != null }
            if (index != -1) {
                val message = tabItems[index].toolTipMsg ?: ""
                // The layout positions and lifts the bubble, and the inner tooltip draws it and
                // aims its tail; both use the same index and count.
                MainTabTooltipLayout(modifier = Modifier.fillMaxWidth(), index = index, count = tabItems.size, message = message) {
                    MainTabTooltip(index = index, count = tabItems.size, message = message)
                }
            }
        }
    }
}

/**
 * Replaces the tabs during place editing with two equal-width buttons, modify and delete,
 * separated by a thin divider.
 */
@Composable
private fun MainTabEditMode(
    placeEditType: MyPlaceViewModel.EditType,
    count: Int,
    onClickModify: () -> Unit,
    onClickDelete: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(
                height = mainTabHeight
            )
            .background(MaterialTheme.colors.background),
        verticalAlignment = Alignment.Top
    ) {
        // The modify button is enabled only for the SINGLE edit type, and the text colour below
        // uses the same condition.
        val isSingle = placeEditType == MyPlaceViewModel.EditType.SINGLE
        // The disabled colours equal the enabled ones, so the enabled state is shown only through
        // the text colour chosen below.
        TextButton(
            onClick = onClickModify,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            enabled = isSingle,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.background,
                contentColor = MaterialTheme.colors.onBackground,
                disabledBackgroundColor = MaterialTheme.colors.background,
                disabledContentColor = MaterialTheme.colors.onBackground
            )
        ) {
            Text(
                text = stringResource(id = CommonR.string.label_modify),
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                color = colorResource(if (placeEditType == MyPlaceViewModel.EditType.SINGLE) {
                    DesignR.color.cool
                } else {
                    DesignR.color.blue_gray_500
                })
            )
        }
        Divider(
            modifier = Modifier
                .width(0.5.dp)
                .fillMaxHeight(),
            color = colorResource(DesignR.color.black_20)
        )
        // Whether deletion is allowed depends on DestinationManager for the checked count. The same
        // flag drives the enabled state and the text colour.
        val isDeletable = DestinationManager.validateCount(count)
        // Tapping only calls onClickDelete; the view-model entry point maps it to placeEdit(true),
        // and maps modify to placeEdit(false).
        TextButton(
            onClick = onClickDelete,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            enabled = isDeletable,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.background,
                contentColor = MaterialTheme.colors.onBackground,
                disabledBackgroundColor = MaterialTheme.colors.background,
                disabledContentColor = MaterialTheme.colors.onBackground
            )
        ) {
            // The label is a format string that receives the checked count, so the button shows
            // how many places are selected.
            Text(
                text = stringResource(id = HomeR.string.text_remove_btn_with_count, count),
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                color = colorResource(if (isDeletable) {
                    DesignR.color.cool
                } else {
                    DesignR.color.blue_gray_500
                })
            )
        }
    }
}

/**
 * Draws one tab cell: a click target filling the height, a ConstraintLayout with the icon, badge
 * and label, an optional submenu popup and, for animated tabs, a Lottie view laid over the cell.
 */
@Composable
private fun MainTabItem(
    modifier: Modifier,
    tabItem: MainTabItem,
    onClickTabItem: () -> Unit,
    onClickSubMenuItem: (Int, MainTabItem.SubMenu) -> Unit,
    hideSubmenuList: () -> Unit,
) {
    val isSelected = tabItem.isSelected
    // singleClickable wraps the whole cell, so taps on the icon, the label or the badge all report
    // this tab.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .singleClickable { onClickTabItem() },
        contentAlignment = Alignment.TopStart
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
            val (icon, label, extra, dot, inUse) = createRefs()
            // Packing the icon and label into a vertical chain centres the pair vertically in the
            // cell as one group.
            createVerticalChain(icon, label, chainStyle = ChainStyle.Packed)

            // Animated tabs skip the static icon and every badge; only tabs without a Lottie
            // resource get badges.
            if (tabItem.lottieIconRes != null) {
                // Placeholder that keeps the chain layout; the animation itself is drawn on top of the box
                Box(
                    modifier = Modifier
                        .constrainAs(icon) {
                            top.linkTo(parent.top)
                            bottom.linkTo(label.top)
                            centerHorizontallyTo(parent)
                        }
                        .size(24.dp, 24.dp)
                )
            } else {
                Image(
                    painter = painterResource(if (isSelected) tabItem.selectedIconRes else tabItem.unSelectedIconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(icon) {
                            top.linkTo(parent.top)
                            bottom.linkTo(label.top)
                            centerHorizontallyTo(parent)
                        }
                        .size(24.dp, 24.dp)
                )
                // Badges attach to the icon's top edge. The dot and the submenu marker start at
                // the icon's right edge, while the in-use card starts at its left edge and is then
                // shifted right.
                when (tabItem.badge) {
                    MainTabItem.Badge.DOT -> {
                        Image(
                            painter = painterResource(HomeR.drawable.ic_08_newdot),
                            contentDescription = null,
                            modifier = Modifier.constrainAs(dot) {
                                top.linkTo(icon.top)
                                start.linkTo(icon.end)
                            }
                        )
                    }
                    MainTabItem.Badge.IN_USE -> {
                        // Wider screens push the card further right. For example, at a 360dp width
                        // the card moves 10dp and at 400dp it moves 16dp; in both cases it rises
                        // 4dp above the icon top.
                        val offsetX = if (LocalConfiguration.current.screenWidthDp >= 370) 16.dp else 10.dp
                        Card(
                            modifier = Modifier
                                .constrainAs(inUse) {
                                    top.linkTo(icon.top)
                                    start.linkTo(icon.start)
                                }
                                .offset(offsetX, (-4).dp),
                            backgroundColor = primary5,
                            elevation = 0.dp
                        ) {
                            Text(
                                text = stringResource(HomeR.string.label_in_use),
                                modifier = Modifier.padding(horizontal = 4.dp),
                                color = primary1,
                                style = caption2Regular.updateSizeToDp()
                            )
                        }
                    }
                    MainTabItem.Badge.SUB_MENU -> {
                        Image(
                            painter = painterResource(HomeR.drawable.badge_place_tab),
                            contentDescription = "sub_menu",
                            modifier = Modifier.constrainAs(dot) {
                                top.linkTo(icon.top)
                                start.linkTo(icon.end)
                            }
                        )
                    }
                    MainTabItem.Badge.NONE -> Unit
                    else -> Unit
                }
            }

            // Selected and unselected labels differ in colour, font weight and accessibility text;
            // the selected text adds a fixed prefix before the group name.
            if (isSelected) {
                // DOT badges get a different suffix in the spoken description, so a screen reader
                // also announces the new-item marker.
                val description = when (tabItem.badge) {
                    MainTabItem.Badge.DOT -> "선택됨" + tabItem.groupName + "새로운 항목탭"
                    else -> "선택됨" + tabItem.groupName + "탭"
                }
                // A selected animated tab shows no text label; only the animation represents it.
                if (tabItem.lottieIconRes == null) {
                    Text(
                        text = tabItem.groupName,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .constrainAs(label) {
                                top.linkTo(icon.bottom)
                                centerHorizontallyTo(parent)
                            }
                            .semantics { contentDescription = description },
                        color = primary1,
                        fontWeight = FontWeight.Bold,
                        style = caption2Regular.updateSizeToDp()
                    )
                }
            } else {
                val description = when (tabItem.badge) {
                    MainTabItem.Badge.DOT -> tabItem.groupName + "새로운 항목탭"
                    else -> tabItem.groupName + "탭"
                }
                // Unselected tabs always show their label, including animated ones, where it sits
                // below the placeholder box.
                Text(
                    text = tabItem.groupName,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .constrainAs(label) {
                            top.linkTo(icon.bottom)
                            centerHorizontallyTo(parent)
                        }
                        .semantics { contentDescription = description },
                    color = neutral1,
                    fontWeight = FontWeight.Normal,
                    style = caption2Regular.updateSizeToDp()
                )
            }

            // The popup belongs to the item and stays open while the model keeps isExpandSubMenu
            // true; dismissal goes through hideSubmenuList.
            if (tabItem.isExpandSubMenu) {
                MainTabSubmenuPopup(
                    items = tabItem.subMenus,
                    onDismiss = hideSubmenuList,
                    onItemClick = onClickSubMenuItem
                )
            }
        }

        // Drawn after the ConstraintLayout so it lies on top, centred in the cell at 42 by 46dp,
        // which is larger than the 24dp placeholder.
        if (tabItem.lottieIconRes != null) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(tabItem.lottieIconRes))
            // Selecting plays the animation forward, deselecting plays it back
            val speed = if (isSelected) 2f else -2f
            // isPlaying is always true, so only the sign of the speed changes when selection
            // flips.
            val progress by animateLottieCompositionAsState(composition, isPlaying = true, speed = speed)
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .padding(top = 0.2.dp)
                    .size(width = 42.dp, height = 46.dp)
                    .align(Alignment.Center),
                maintainOriginalImageBounds = true
            )
        }
    }
}

/**
 * Shows the submenu entries in a focusable popup anchored at the bottom centre of the tab. Because
 * it takes focus, back presses and outside taps reach onDismissRequest, which hides the submenu.
 */
@Composable
private fun MainTabSubmenuPopup(items: List<MainTabItem.SubMenu>, onDismiss: () -> Unit, onItemClick: (Int, MainTabItem.SubMenu) -> Unit) {
    Popup(
        alignment = Alignment.BottomCenter,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true)
    ) {
        Card(border = BorderStroke(1.dp, colorResource(DesignR.color.blue_gray_200)), elevation = 0.dp) {
            Column {
                // Each entry is listed by its groupName and reports its list index along with
                // itself; MainTabContent drops the index.
                for (i in items.indices) {
                    val item = items[i]
                    Text(
                        text = item.groupName,
                        modifier = Modifier.singleClickable { onItemClick(i, item) }
                    )
                }
            }
        }
    }
}

/**
 * Draws the bubble and its tail, moving the tail so it sits under the centre of the tab the bubble
 * belongs to.
 */
@Composable
private fun MainTabTooltip(index: Int, count: Int, message: String) {
    val maxWidth = LocalConfiguration.current.screenWidthDp.dp
    // This is half a tab width. With a 360dp screen and 5 tabs, (360 - 40) / 5 / 2 = 32dp.
    val offset = (maxWidth - 40.dp) / count / 2
    // The bubble's tail points at the tab it belongs to; edge tabs align the tail to the side
    val (alignment, tailModifier) = when (index) {
        // For the first tab the bubble starts 20dp from the screen edge, the same as the tabs.
        // Padding the 12dp-wide tail by 32 - 6 = 26dp puts the tail's centre 32dp in, over the
        // first tab's centre.
        0 -> Alignment.Start to Modifier.padding(start = offset - 6.dp)
        // Mirrors the first-tab case for the last tab, measured from the right edge.
        count - 1 -> Alignment.End to Modifier.padding(end = offset - 6.dp)
        else -> Alignment.CenterHorizontally to Modifier
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = alignment
    ) {
        Text(
            text = message,
            modifier = Modifier
                .background(color = primary1, shape = RoundedCornerShape(30.dp))
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            color = primary2,
            style = body2Bold
        )
        // For middle tabs the tail stays centred, because the layout has already centred the
        // bubble over the tab.
        Image(
            painter = painterResource(HomeR.drawable.ic_home_bottom_tab_bubble),
            contentDescription = "buttonBubbleTriengle",
            modifier = tailModifier.size(12.dp, 6.dp)
        )
    }
}

/**
 * Positions the tooltip content horizontally over its tab and lifts it above the bar by the
 * measured bubble height.
 */
@Composable
private fun MainTabTooltipLayout(modifier: Modifier, index: Int, count: Int, message: String, content: @Composable () -> Unit) {
    val horizontalMargin = 40.dp
    val maxWidth = LocalConfiguration.current.screenWidthDp.dp
    val offset = (maxWidth - horizontalMargin) / count
    val itemCenter = offset / 2
    val textMeasurer = rememberTextMeasurer()
    // The text is measured again only when the message changes, using the same body2Bold style the
    // bubble uses.
    val layoutResult = remember(message) {
        textMeasurer.measure(message, body2Bold)
    }
    // The 16dp matches the bubble's 8dp top and bottom padding; the negative y offset below uses
    // this height to lift the box.
    val tooltipHeight = layoutResult.size.height.toDp() + 16.dp
    // Middle tabs center the bubble over the tab; edge tabs pin it to the screen side
    val (alignment, boxModifier) = when (index) {
        // Edge tabs pin the bubble to the 20dp margin, and the tail padding in MainTabTooltip then
        // aims the tail at the tab.
        0 -> Alignment.CenterStart to modifier.padding(start = 20.dp)
        count - 1 -> Alignment.CenterEnd to modifier.padding(end = 20.dp)
        else -> {
            // The 24dp is the bubble's 12dp start and end padding.
            val bubbleHalfWidth = (layoutResult.size.width.toDp() + 24.dp) / 2
            val marginHalf = horizontalMargin / 2
            // The start padding puts the bubble's centre on the tab's centre. With a 360dp screen,
            // 5 tabs, index 2 and 100dp of text: 20 + 64 * 2 + 32 - 62 = 118dp. A negative result
            // is clamped to 0.
            Alignment.CenterStart to modifier.padding(start = (marginHalf + offset * index + itemCenter - bubbleHalfWidth).coerceAtLeast(0.dp))
        }
    }
    Box(modifier = boxModifier.offset(y = -tooltipHeight), contentAlignment = alignment) {
        content()
    }
}

/**
 * A strip above the bar that fades from transparent at its top to grey at its bottom.
 */
@Composable
private fun MainTabTopShadow() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(MainTabShadowHeight)
            .background(
                brush = Brush.verticalGradient(
                    0f to Color.Transparent,
                    0.9f to Color(0x77E6E6E6),
                    1f to Color(0xCCE6E6E6)
                )
            )
    )
}

/**
 * Combines the four flows into one TabState. Edit mode wins over everything, then a hidden bar
 * gives TabIdle, and otherwise the current tab list is used. combine emits only after every flow
 * has emitted once, and until then the state stays TabIdle.
 */
@Composable
private fun rememberMainTabState(key: Any? = null, tabItems: Flow<List<MainTabItem>>, isEditMode: Flow<Boolean>, editType: Flow<MyPlaceViewModel.EditType>, tabViewVisible: Flow<Boolean>): State<TabState> =
    remember(key) {
        combine(
            tabItems,
            tabViewVisible,
            isEditMode,
            editType
        ) { tabItems, tabViewVisible, isEdit, editType ->
            when {
                isEdit -> TabState.TabEdit(editType)
                !tabViewVisible -> TabState.TabIdle
                else -> TabState.TabItems(tabItems)
            }
        }
    }.collectAsState(TabState.TabIdle)

/**
 * Maps known group ids to a bottom-bar usage event, sent together with the tooltip message and
 * badge; unknown ids send nothing.
 */
private fun CarOwnerEventSender.logTabClick(groupId: String, tooltipMsg: String?, badge: MainTabItem.Badge) {
    when (groupId) {
        "GROUP_HOME" -> CarOwnerEventSender.BottomUsage.HOME
        "GROUP_PLACE" -> CarOwnerEventSender.BottomUsage.MY_PLACE
        "GROUP_DRIVE_REPORT" -> CarOwnerEventSender.BottomUsage.DRIVE_REPORT
        "GROUP_MORE" -> CarOwnerEventSender.BottomUsage.MORE
        "GROUP_CAR_OWNER" -> CarOwnerEventSender.BottomUsage.CAROWNER_MAIN
        else -> null
    }
        ?.let {
            sendMainEventBottom(it, tooltipMsg, badge)
        }
}

/**
 * Only the list page and the beehive page are logged, as screen-view events. The group argument is
 * not used, and any other page sends nothing.
 */
private fun CarOwnerEventSender.logSubMenuClick(group: String, page: String) {
    when (page) {
        "PAGE_PLACE_LIST" -> CarOwnerEventSender.MyPlaceScreenViewUsage.LIST
        "PAGE_PLACE_BEEHIVE" -> CarOwnerEventSender.MyPlaceScreenViewUsage.HONYCOMB
        else -> null
    }
        ?.let {
            sendMyPlaceEventScreenView(it)
        }
}

/**
 * The stateless bar always reserves the bar height plus the shadow height. From tabState it shows
 * nothing, the edit buttons or the tabs, and draws the shadow only when something is shown.
 */
@Composable
fun MainTabScreen(
    tabState: TabState,
    checkedSize: Int,
    onClickTabItem: (MainTabItem) -> Unit,
    onClickSubMenuItem: (MainTabItem.SubMenu) -> Unit,
    hideSubmenuList: () -> Unit,
    onClickModify: () -> Unit,
    onClickDelete: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = mainTabHeight + MainTabShadowHeight),
        horizontalAlignment = Alignment.Start
    ) {
        // TabIdle leaves the reserved column empty but still takes up its full height.
        when (tabState) {
            is TabState.TabIdle -> Unit
            is TabState.TabEdit -> {
                MainTabTopShadow()
                MainTabEditMode(
                    placeEditType = tabState.type,
                    count = checkedSize,
                    onClickModify = onClickModify,
                    onClickDelete = onClickDelete
                )
            }
            is TabState.TabItems -> {
                MainTabTopShadow()
                MainTabContent(
                    tabItems = tabState.tabItems,
                    onClickTabItem = onClickTabItem,
                    onClickSubMenuItem = onClickSubMenuItem,
                    hideSubmenuList = hideSubmenuList
                )
            }
            else -> Unit
        }
    }
}

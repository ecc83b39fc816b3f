/*
 * Builds the "more" menu screen in Jetpack Compose as a rounded card top followed by titled groups
 * of tappable rows. MoreMenuContent passes the same getMenuInfo and moveMenuAction callbacks down
 * to every MenuItem. Each item keeps its own MoreMenuItemState, refreshes it from getMenuInfo
 * whenever the lifecycle owner resumes, and draws nothing while that state says it is invisible.
 * MenuGroup measures its content and shows its header only while that content is taller than zero,
 * so a group whose items are all hidden collapses completely. The helper functions at the end
 * build the car summary subtitle from string resources.
 */
package app.home.more

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lab.CarType
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import compose.extension.singleClickable
import app.design.DrawableResources
import kotlinx.coroutines.launch
import androidx.compose.material.Text
import app.more2.MoreCarInfo
import app.more2.MoreMenuItemState
import app.res2.ArrayRes
import app.res2.StringIds
import app.resources4.ArrayRes as ArrayResourceIds
import app.resources4.DrawableIds
import app.resources4.StringResourceIds

/**
 * Accent color shared by the subtitle text and the ON status label, so both change together.
 */
private val highlightColor = Color(0xFF4079F3)

/**
 * Draws a 1dp line, an 8dp band in the background color and another 1dp line, which makes a 10dp
 * separator. MenuGroup draws it above its title.
 */
@Composable
fun MenuDivideLine() {
    Spacer(
        Modifier
            .background(DesignColorPalette.neutral6)
            .fillMaxWidth()
            .height(1.dp)
    )
    Spacer(
        Modifier
            .background(DesignColorPalette.bg)
            .fillMaxWidth()
            .height(8.dp)
    )
    Spacer(
        Modifier
            .background(DesignColorPalette.neutral6)
            .fillMaxWidth()
            .height(1.dp)
    )
}

/**
 * Stacks a header of one divider and the title over its menuContent, and shows the header only
 * while the content has a measured height above zero. For example, a group whose only item starts
 * hidden measures 0, so its header disappears until that item becomes visible.
 */
@Composable
fun MenuGroup(
    title: String,
    hideDivider: Boolean = false,
    expandedByDefault: Boolean = true,
    menuContent: @Composable () -> Unit
) {
    // Starts as true so that the header is drawn on the first frame. The size callback then
    // corrects it once the content has been measured.
    var isExpanded by remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .background(DesignColorPalette.primary2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (isExpanded) {
            // The first group after the car row on the screen does not pass hideDivider, so every
            // group in MoreMenuContent draws its own separator.
            if (!hideDivider) MenuDivideLine()
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 20.dp, top = 16.dp, bottom = 4.dp)
                    .semantics { contentDescription = "${title}그룹" }
                ,
                color = DesignColorPalette.neutral3,
                style = body2Regular,
                overflow = TextOverflow.Ellipsis
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            // The group header is shown only while the content takes up space
            modifier = Modifier.onSizeChanged { size ->
                isExpanded = size.height > 0
            }
        ) {
            menuContent()
        }
    }
}

/**
 * Draws one row with an icon, a title and an optional subtitle, an optional ON/OFF label and an
 * arrow, and forwards taps as moveMenuAction(id). Visibility, the new dot and the status all come
 * from menuInfo, which is replaced whenever getMenuInfo returns. The visible parameter therefore
 * only sets the state before the first load.
 */
@Composable
fun MenuItem(
    id: MoreMenuItemState.MenuId,
    iconRes: Int,
    title: String,
    subtitle: String? = null,
    visible: Boolean = true,
    getMenuInfo: suspend (MoreMenuItemState.MenuId) -> MoreMenuItemState,
    moveMenuAction: (MoreMenuItemState.MenuId) -> Unit,
) {
    // remember has no key, so a later change to the visible argument is ignored. Only the result
    // of getMenuInfo can change visibility after the first composition.
    var menuInfo by remember { mutableStateOf(MoreMenuItemState(visible = visible)) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // While hidden, the item emits no layout at all. This zero height is what lets MenuGroup hide
    // its header.
    if (menuInfo.visible) {
        Row(
            modifier = Modifier
                .background(DesignColorPalette.primary2)
                .singleClickable { moveMenuAction(id) }
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(iconRes),
                "$title icon",
                Modifier.size(24.dp)
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width left in the row, which keeps the
                // status label and arrow pinned to the end. Long titles are shortened with an
                // ellipsis instead of pushing those elements out.
                Column(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 17.dp, end = 4.dp, bottom = 17.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = title,
                            maxLines = 1,
                            color = DesignColorPalette.neutral1,
                            style = body1Regular,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The new dot sits right after the title inside the same top-aligned row.
                        // It is shown only while the loaded state has isNew set.
                        if (menuInfo.isNew) {
                            Image(
                                painterResource(DrawableIds.ic_08_newdot),
                                "dot",
                                Modifier
                                    .size(8.dp)
                                    .padding(start = 2.dp)
                            )
                        }
                    }

                    // With a null subtitle, only the title is drawn. Only the car row in
                    // MoreMenuContent supplies a subtitle.
                    subtitle?.let {
                        Text(
                            text = it,
                            modifier = Modifier
                                .padding(top = 2.dp),
                            maxLines = 1,
                            color = highlightColor,
                            style = body2Regular,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Maps the status to a label and color pair. OFF gives the off label in neutral3,
                // ON gives the on label in highlightColor, and NONE gives (null, null), so no
                // status text is drawn.
                when (menuInfo.state) {
                    MoreMenuItemState.MoreMenuStatus.OFF -> stringResource(StringIds.label_setting_off) to DesignColorPalette.neutral3
                    MoreMenuItemState.MoreMenuStatus.ON -> stringResource(StringIds.label_setting_on) to highlightColor
                    MoreMenuItemState.MoreMenuStatus.NONE -> null to null
                }.let { (statusLabel, statusColor) ->
                    if (statusLabel != null && statusColor != null) {
                        Text(
                            text = statusLabel,
                            maxLines = 1,
                            color = statusColor,
                            style = body1Regular,
                            modifier = Modifier.padding(end = 4.dp),
                        )
                    }
                }
                // The arrow has a null content description, so accessibility services skip it. The
                // row title already describes the action.
                Image(
                    painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big),
                    null,
                    Modifier
                        .padding(2.dp)
                        .width(8.dp)
                        .height(16.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(DesignColorPalette.neutral3)
                )
            }
        }
    }

    // Reload the menu info every time the lifecycle owner resumes
    DisposableEffect(lifecycleOwner) {
        // The observer is attached to the owner's lifecycle, not to the composition. Coming back
        // to the screen from another one triggers a fresh load each time, not only the first time.
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // The load runs in the owner's lifecycleScope, which is cancelled when that owner
                // is destroyed. If several loads overlap, the one that finishes last sets
                // menuInfo.
                owner.lifecycleScope.launch {
                    menuInfo = getMenuInfo(id)
                }
            }
        }

        // A lifecycle that is already resumed brings a newly added observer up to its current
        // state right away. Because of that, the first load starts as soon as the item enters
        // composition.
        lifecycleOwner.lifecycle.addObserver(observer)

        // The effect is keyed on lifecycleOwner. A new owner removes this observer and registers a
        // fresh one, so resumes are never counted twice.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Lays out the full menu: a card top, a car row outside any group, and then the navigation,
 * business, service and support groups. Every item shares the caller's getMenuInfo and
 * moveMenuAction, so per-item state and navigation are decided by the caller based on the id
 * alone.
 */
@Composable
fun MoreMenuContent(
    moreCarInfo: MoreCarInfo,
    showDevMenu: Boolean,
    getMenuInfo: suspend (menuItemType: MoreMenuItemState.MenuId) -> MoreMenuItemState,
    moveMenuAction: (menuItemType: MoreMenuItemState.MenuId) -> Unit
) {
    // A 16dp strip with rounded top corners and a faint shadow. It forms the top edge of the card
    // that the rows below continue in primary2.
    Spacer(
        Modifier
            .padding(top = 20.dp)
            .shadow(
                elevation = 16.dp,
                ambientColor = Color(0x0D000000),
                spotColor = Color(0x0D000000)
            )
            .background(
                color = DesignColorPalette.primary2,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                )
            )
            .fillMaxWidth()
            .height(16.dp)
    )
    // The car row's subtitle is rebuilt on each recomposition from moreCarInfo, so it follows the
    // current car data without a reload.
    MenuItem(
        id = MoreMenuItemState.MenuId.CAR_SETTING,
        iconRes = DrawableIds.ic_more_car,
        title = stringResource(StringResourceIds.more_my_car_info),
        subtitle = convertCarText(
            moreCarInfo.carType,
            moreCarInfo.fuelType,
            moreCarInfo.hipassType,
            moreCarInfo.isTrukOn,
            moreCarInfo.carNumber
        ),
        getMenuInfo = getMenuInfo,
        moveMenuAction = moveMenuAction,
    )

    MenuGroup(
        title = stringResource(StringResourceIds.more_menu_group_navi)
    ) {
        MenuItem(
            id = MoreMenuItemState.MenuId.NAVI_SETTING,
            iconRes = DrawableIds.ic_more_route,
            title = stringResource(StringResourceIds.more_route_info),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.WIDGET_SETTING,
            iconRes = DrawableIds.ic_more_widget,
            title = stringResource(StringResourceIds.more_widget_info),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.LABORATORY,
            iconRes = DrawableIds.ic_more_lab,
            title = stringResource(StringResourceIds.more_laboratory),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.TELTEVIO_SETTING,
            iconRes = DrawableIds.ic_more_teltevio,
            title = stringResource(StringResourceIds.more_teltevio_info),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
    }

    // This item starts hidden, so the whole group, header included, measures 0 and stays invisible
    // unless getMenuInfo returns a visible state for BIZ_NAVI.
    MenuGroup(
        title = stringResource(StringResourceIds.more_menu_group_biz_navi),
        expandedByDefault = false
    ) {
        MenuItem(
            id = MoreMenuItemState.MenuId.BIZ_NAVI,
            iconRes = DrawableIds.ic_more_business,
            title = stringResource(StringResourceIds.more_biz_navi),
            subtitle = null,
            visible = false,
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
    }

    MenuGroup(
        title = stringResource(StringResourceIds.more_menu_group_service),
    ) {
        MenuItem(
            id = MoreMenuItemState.MenuId.SERVICE_HISTORY,
            iconRes = DrawableIds.ic_more_history,
            title = stringResource(StringResourceIds.more_service_history),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.PAYMENT_MANAGE,
            iconRes = DrawableIds.ic_more_credit,
            title = stringResource(StringResourceIds.more_myinfo_t_payment),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.IDENTIFICATION_MANAGE,
            iconRes = DrawableIds.ic_more_idcard,
            title = stringResource(StringResourceIds.more_id_card_management),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.SEASON_TICKET_MANAGE,
            iconRes = DrawableIds.ic_more_garrivex,
            title = stringResource(StringResourceIds.more_parking_season_ticket_management),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.COUPON_BOX,
            iconRes = DrawableIds.ic_more_coupon,
            title = stringResource(StringResourceIds.more_myinfo_coupon),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.MY_INSURANCE,
            iconRes = DrawableIds.ic_more_insurance,
            title = stringResource(StringResourceIds.more_car_ins),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
    }

    MenuGroup(
        title = stringResource(StringResourceIds.more_menu_group_support),
    ) {
        MenuItem(
            id = MoreMenuItemState.MenuId.NOTICE,
            iconRes = DrawableIds.ic_more_notice,
            title = stringResource(StringResourceIds.more_notice),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.EVENT,
            iconRes = DrawableIds.ic_more_event,
            title = stringResource(StringResourceIds.more_event),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.SUPPORT,
            iconRes = DrawableIds.ic_more_contact,
            title = stringResource(StringResourceIds.more_contact),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        MenuItem(
            id = MoreMenuItemState.MenuId.TERMS,
            iconRes = DrawableIds.ic_more_terms,
            title = stringResource(StringResourceIds.more_terms),
            getMenuInfo = getMenuInfo,
            moveMenuAction = moveMenuAction,
        )
        // The developer item is composed only when showDevMenu is true. Because it is the last
        // item, hiding it does not shift the other rows. It reuses the laboratory icon.
        if (showDevMenu) {
            MenuItem(
                id = MoreMenuItemState.MenuId.DEV,
                iconRes = DrawableIds.ic_more_lab,
                title = stringResource(StringResourceIds.more_dev),
                getMenuInfo = getMenuInfo,
                moveMenuAction = moveMenuAction,
            )
        }
    }
}

/**
 * Design-time preview of one group holding a single item with a sample subtitle, wrapped in the
 * design theme.
 */
@Preview
@Composable
private fun MenuPreview() {
    TDesignThemeProvider.TDesignTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MenuGroup(
                title = "비즈니스 내비",
            ) {
                MenuItem(
                    id = MoreMenuItemState.MenuId.BIZ_NAVI,
                    iconRes = DrawableIds.ic_more_business,
                    title = stringResource(StringResourceIds.more_biz_navi),
                    subtitle = "hello",
                    getMenuInfo = ::updateMenuInfo,
                    moveMenuAction = {},
                )
            }
        }
    }
}

/**
 * Stub loader for the preview that always returns a default MoreMenuItemState, so no real data
 * source is needed.
 */
private suspend fun updateMenuInfo(menuItemType: MoreMenuItemState.MenuId) = MoreMenuItemState()

/**
 * Builds a subtitle of the form "car type, fuel type, toll pass state". When a plate number is
 * present, it becomes "number (car type, fuel type, toll pass state)"; for example, "X (A, B, C)".
 * It reads string resources, so it must run inside composition.
 */
@Composable
private fun convertCarText(carType: Int, fuelType: Int, hipassOn: Boolean, isTruck: Boolean, carNumber: String?): String {
    val carTypes = stringArrayResource(ArrayResourceIds.more_car_type)
    val carTypeStr = selectCarTypeText(carTypes, CarType.from(carType), isTruck)
    val fuelTypes = stringArrayResource(ArrayRes.fuel_type)
    val fuelTypeStr = selectFuelTypeText(fuelTypes, fuelType)
    val hipassStr = if (hipassOn) {
        stringResource(StringResourceIds.more_hipass_on)
    } else {
        stringResource(StringResourceIds.more_hipass_off)
    }
    var output = "$carTypeStr, $fuelTypeStr, $hipassStr"
    // A null carNumber leaves the output as the plain three-part list without a prefix.
    carNumber?.let {
        output = "$carNumber ($output)"
    }

    return output
}

/**
 * Picks the car type label by index. For trucks, CarType_1 and CarType_2 use the last two entries
 * of the array. With 7 entries, they map to indices 5 and 6, and all other cases use type.value as
 * the index.
 */
private fun selectCarTypeText(carTypes: Array<String>, type: CarType, isTruck: Boolean) = when {
    isTruck && type == CarType.CarType_1 -> carTypes[carTypes.size - 2]
    isTruck && type == CarType.CarType_2 -> carTypes[carTypes.size - 1]
    else -> carTypes[type.value]
}

/**
 * Caps the fuel type at 4, so for example 7 becomes 4 while 2 stays 2. Any value above 4 shares
 * the label at index 4, which means the array needs at least five entries.
 */
private fun selectFuelTypeText(fuelTypes: Array<String>, type: Int): String {
    val convertedType = when {
        type > 4 -> 4
        else -> type
    }
    return fuelTypes[convertedType]
}

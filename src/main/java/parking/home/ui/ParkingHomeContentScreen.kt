/*
 * Builds the Compose pieces of the parking home screen. A full-screen Box stacks a top bar with a
 * ticket-suggestion chip, a circular red-zone banner, a group of floating buttons, a parking-lot
 * detail sheet and a car and season-pass sheet, and the file also supplies the contents of the
 * recommended-lot and local-lot sheets. The composables take their state as parameters:
 * ParkingHomeUiState, MapState, ExpandState, TicketSuggestState and BookingState. They decide what
 * to draw only from that state and send user actions back out through callbacks. Several pieces
 * return early and emit nothing when their state says they are hidden. The two sheet ScaffoldState
 * objects are created by the caller and passed down, so opening or collapsing either sheet is
 * driven from outside these functions.
 */
package parking.home.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import vertical.common.compose.Badge
import vertical.common.compose.singleClickable
import app.design.DrawableResources
import app.parking.filter.FilterState2
import androidx.compose.material.Text
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import parking3.ParkingLot
import app.parking.resources.ParkingStringIds
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.caption2Bold
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import vertical.common.compose.CommonBottomSheetScaffold
import vertical.common.compose.ScaffoldState
import com.jakewharton.threetenabp.AndroidThreeTen
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.title2Bold
import car.SelectedCarInfo
import app.parking.filter.BookingState
import app.parking.filter.ParkingStateBase
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentWidth
import app.design.typography.TDesignThemeProvider
import parkingresources.ParkingImageIds
import app.parking.filter.ExpandState
import app.parking.filter.MapState
import app.parking.filter.TicketSuggestState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import app.config.server.KatecPoint
import kotlinx.collections.immutable.persistentListOf
import app.parking.filter.FilterOption
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.PassType
import androidx.compose.foundation.border
import vertical.common.compose.BubbleLayout
import app.design.typography.body2Bold
import app.icons.DrawableIcons
import vertical.common.compose.HorizontalCollapseTimerLayout
import app.parking.filter.LocalParkingResult
import app.parking.filter.RecommendResult
import app.res.R as ParkingHomeR
import app.design.R.drawable as DesignDrawableResources
import app.icons.R.drawable as IconDrawableResources
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextOverflow
import app.design.typography.headlineBold
import app.config.server.GeoPoint
import app.util2.CoordinateConverter
import vertical.common.compose.BottomSheetState
import vertical.common.compose.CommonBottomSheetValue
import parking3.ParkingLotLocal
import androidx.compose.ui.layout.ContentScale
import app.design.R as DesignR
import app.parking.R as ParkingR
import coil.compose.AsyncImage
import coil.request.ImageRequest
import vertical.common.compose.Max2LineTextWithContent

/**
 * Shows the empty-result illustration and a centered message 42dp below the top of the given area.
 * The message switches to its with-filter variant whenever filter.isDefault reports false.
 */
@Composable
fun CommonSheetEmpty(
    modifier: Modifier,
    filter: FilterState2.Filter
) {
    // isDefault needs a Context, so it is read from LocalContext and evaluated again on every
    // recomposition.
    val isDefaultFilter = filter.isDefault(LocalContext.current)

    Column(
        modifier = modifier.padding(top = 42.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(DrawableResources.navi_img_48_result_none),
            contentDescription = stringResource(ParkingStringIds.parking_content_description_search_empty)
        )
        val resId = if (isDefaultFilter) {
            NaviVerticalStringIds.navi_vertical_parking_recommend_result_empty
        } else {
            NaviVerticalStringIds.navi_vertical_parking_recommend_result_empty_with_filter
        }
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(resId),
            color = DesignColorPalette.neutral3,
            style = body1Regular,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A 40dp white circle with a 2dp shadow showing the location icon. The shadow comes before clip,
 * so the clip does not cut off the shadow. The caller's modifier is applied first, so any padding
 * it adds lies outside the 40dp circle.
 */
@Composable
fun GpsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = CircleShape,
            )
            .clip(CircleShape)
            .background(color = Color.White, shape = CircleShape)
            .size(40.dp)
            .singleClickable { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painterResource(DrawableIds.navi_ic_24_location),
            contentDescription = null,
        )
    }
}

/**
 * Lays out up to five small badges in a fixed order: walking time, ticket, season, parking pass
 * and public. Each badge is shown or skipped on its own, so any subset can appear. Every badge
 * carries 4dp start padding, so even the first one is indented.
 */
@Composable
fun ItemTags(modifier: Modifier, parkingLot: ParkingLot) {
    // Walking time comes from the lot's route, so a lot without a route gets no walking badge.
    val timeOnWalk = parkingLot.route?.timeOnWalk()
    // The season badge needs both conditions: a season lot whose isPartnership is false shows no
    // season badge.
    val isShortTerm = parkingLot.isSeason() && parkingLot.isPartnership
    val isTicket = parkingLot.isReserve()
    val isParkingPass = parkingLot.isParkingPass()
    // A null publicService counts as false, so the public badge appears only when it is explicitly
    // true.
    val isEv = parkingLot.publicService ?: false
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // This is the only badge with a border, a 0.8dp neutral4 outline. The walking time is
        // passed as the string's format argument, so a timeOnWalk of 5 is formatted into the
        // walking-time text.
        if (timeOnWalk != null) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp)
                    .border(BorderStroke(0.8.dp, DesignColorPalette.neutral4), RoundedCornerShape(2.dp)),
                backgroundColor = DesignColorPalette.primary2,
                shape = RoundedCornerShape(2.dp),
                text = stringResource(
                    NaviVerticalStringIds.navi_vertical_parking_item_badge_time_on_walk,
                    timeOnWalk
                ),
                textStyle = caption2Bold,
                contentColor = DesignColorPalette.neutral2,
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp)
            )
        }
        // The ticket, season and pass badges share the t_service background and primary4 text, and
        // differ only in their label.
        if (isTicket) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                backgroundColor = DesignColorPalette.t_service,
                contentColor = DesignColorPalette.primary4,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_badge_ticket)
            )
        }
        if (isShortTerm) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                backgroundColor = DesignColorPalette.t_service,
                contentColor = DesignColorPalette.primary4,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_badge_season)
            )
        }
        if (isParkingPass) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                backgroundColor = DesignColorPalette.t_service,
                contentColor = DesignColorPalette.primary4,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_item_badge_parking_pass)
            )
        }
        // The public badge uses its own colors, neutral4 behind primary2 text, which sets it apart
        // from the service badges.
        if (isEv) {
            Badge(
                modifier = Modifier.padding(start = 4.dp).heightIn(min = 18.dp),
                shape = RoundedCornerShape(2.dp),
                textModifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 1.dp),
                backgroundColor = DesignColorPalette.neutral4,
                contentColor = DesignColorPalette.primary2,
                textStyle = caption2Bold,
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_public)
            )
        }
    }
}

/**
 * Preview that initialises the ThreeTen backport's time-zone data, which its date-time classes
 * need before use, and then draws only an empty full-size box in neutral1.
 */
@Composable
@Preview
fun LocalParkingContentPreview() {
    AndroidThreeTen.init(LocalContext.current)
    TDesignTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = neutral1)
        )
    }
}

/**
 * Shows the selected car's number with its name underneath. With no car it shows a 22dp spacer and
 * then an add-car prompt in the theme's primary color. When enabled, a trailing icon is added, a
 * 16dp plus with no car or a 24dp down arrow otherwise, and the row accepts clicks. When disabled,
 * neither the icon nor the click is active.
 */
@Composable
fun MyCarInfo(
    selectedCar: SelectedCarInfo?,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (selectedCar == null) Spacer(modifier = Modifier.height(22.dp))
        Row(
            modifier = Modifier.wrapContentHeight()
                .clickable(enabled = enabled, onClick = { onClick() }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Falls back to the add-car string when there is no car, and the text color follows
            // the same null check.
            Text(
                text = selectedCar?.number ?:
                stringResource(NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_add_car),
                style = title2Bold,
                color = if (selectedCar == null) MaterialTheme.colors.primary else neutral1,
            )

            if (enabled) {
                Spacer(modifier = Modifier.width(4.dp))

                // The icon size follows the same null check as the drawable: 16dp for the plus,
                // 24dp for the arrow.
                Image(
                    painter = painterResource(if (selectedCar == null)
                        DrawableResources.navi_ic_16_plus_blue
                    else app.design.DrawableResources.navi_ic_24_arrow_down_gray_vector),
                    contentDescription = null,
                    modifier = Modifier.run { if (selectedCar == null) this.size(16.dp) else this.size(24.dp) }
                )
            }
        }
        // The name line appears only with a car, so the no-car layout has the spacer above instead
        // of a line below.
        if (selectedCar != null) {
            Text(
                text = selectedCar.name,
                style = body2Regular,
                color = neutral3,
            )
        }
    }
}

/**
 * Hosts MyParkingContent in a CommonBottomSheetScaffold driven by the caller's sheetState. With a
 * 0dp peek height and hiding enabled, the sheet shows no strip when hidden. The transparent
 * background, transparent scrim and empty body mean only the white sheet itself is drawn over the
 * layers beneath. The sheet content is fixed to contentHeight.
 */
@Composable
fun MyParkingBottomSheet(
    scrimColor: Long,
    contentHeight: Dp,
    topPadding: Float,
    bottomPadding: Float,
    sheetAlpha: Int,
    sheetType: ParkingStateBase,
    sheetState: ScaffoldState,
    carState: BookingState,
    onClickClose: () -> Unit,
    onClickMyCarInfo: () -> Unit,
    onClickParkingPass: () -> Unit,
) {
    // The sheet is drawn above the other layers only while it is opened.
    val zIndex = Modifier.fillMaxSize()
        .zIndex(if (sheetType is ParkingStateBase.Closed) 1f else 0f)
    // Only the top corners are rounded, 8dp each, and the bottom corners stay square.
    val sheetShape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
    CommonBottomSheetScaffold(
        sheetContent = {
            MyParkingContent(
                carState = carState,
                onClickClose = onClickClose,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(contentHeight),
                onClickMyCarInfo = onClickMyCarInfo,
                onClickParkingPass = onClickParkingPass,
            )
        },
        modifier = zIndex,
        scaffoldState = sheetState,
        isHideEnabled = true,
        sheetShape = sheetShape,
        sheetBackgroundColor = Color.White,
        sheetPeekHeight = 0.dp,
        backgroundColor = Color.Transparent,
        scrimColor = Color.Transparent,
        content = { }
    )
}

/**
 * Maps the BookingState to a car, a status line, an optional parking-pass button and an
 * illustration. Loading and Error give no car and show the no-car text and image. Register, Manage
 * and PassInfo each carry a car. Any other BookingState subtype throws
 * NoWhenBranchMatchedException while composing, from both the status text and the image choice.
 */
@Composable
fun MyParkingContent(
    modifier: Modifier = Modifier,
    carState: BookingState,
    onClickClose: () -> Unit,
    onClickMyCarInfo: () -> Unit,
    onClickParkingPass: () -> Unit,
) {
    // Loading and Error are grouped because they choose the same status text and the same image.
    val isLoadingOrError = carState is BookingState.LoadingState 
            || carState is BookingState.ErrorState
    val isRegister = carState is BookingState.RegisterState
    val isManage = carState is BookingState.ManageState
    val isPassInfo = carState is BookingState.PassInfoState
    val isNotPassInfo = carState !is BookingState.PassInfoState

    // Only the three car-carrying states yield a car. Loading and Error fall to null, which makes
    // MyCarInfo show the add-car prompt and hides the pass button below.
    val car = when {
        carState is BookingState.RegisterState -> carState.car
        carState is BookingState.ManageState -> carState.car
        carState is BookingState.PassInfoState -> carState.car
        else -> null
    }
    
    val passUserInfo =
        if (carState is BookingState.ManageState) carState.passUserInfo else null

    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 22dp top spacer and the End-aligned close icon place the close control at the top
        // right of the 20dp-padded column.
        Spacer(modifier = Modifier.height(22.dp))
        Image(
            painter = painterResource(DrawableIds.navi_ic_24_close_black),
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.End)
                .clickable { onClickClose() },
        )
        // The row splits into a weighted text column and a 120dp image column with a 10dp gap, so
        // the text column takes whatever width the image leaves.
        Row(
            modifier = Modifier.padding(top = 4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The car selector is disabled only in PassInfo, which hides its trailing icon and
                // ignores taps.
                MyCarInfo(
                    selectedCar = car,
                    enabled = isNotPassInfo,
                    onClick = { onClickMyCarInfo.invoke() },
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The status line is chosen in the order Loading/Error, Register, Manage,
                // PassInfo. In Manage, a usageCount above zero selects the counted string with the
                // count as its argument, so usageCount 3 passes 3. A count of 0 or below selects
                // the not-used string.
                Text(
                    text = if (isLoadingOrError) 
                        stringResource(
                            NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_none)
                    else if (isRegister) {
                        stringResource(
                            NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_selected_car)
                    } else if (isManage) {
                        // The explicit cast is needed because the branch was chosen through the
                        // isManage boolean, which the compiler cannot use for a smart cast. The
                        // cast cannot fail, since isManage was true.
                        if ((carState as BookingState.ManageState).usageCount > 0) {
                            stringResource(
                                NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_registered,
                                (carState as BookingState.ManageState).usageCount
                            )
                        } else {
                            stringResource(
                                NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_registered_not_used)
                        }
                    } else if (isPassInfo) {
                        stringResource(
                            NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_state_registered_payment_warning)
                    } else {
                        throw NoWhenBranchMatchedException()
                    },
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
                // The pass button and the 40dp bottom gap appear only when a car exists, so
                // Loading and Error end right after the status line.
                if (car != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    ParkingPassButton(
                        modifier = Modifier
                            .wrapContentWidth()
                            .defaultMinSize(minHeight = 30.dp),
                        carState = carState,
                        onClick = { onClickParkingPass.invoke() },
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The illustration follows the same state order as the status text, so the image
                // and the text always describe the same state.
                Image(
                    painter = painterResource(
                        if (isLoadingOrError) ParkingImageIds.navi_img_my_parking_car_none
                        else if (isRegister) ParkingImageIds.navi_img_my_parking_pass_not_registerd
                        else if (isManage) ParkingImageIds.navi_img_my_parking_pass_registerd
                        else if (isPassInfo) ParkingImageIds.navi_img_my_parking_pass_payment_warning
                        else throw NoWhenBranchMatchedException()
                    ),
                    contentDescription = stringResource(
                        ParkingStringIds.parking_content_description_my_car,
                    ),
                    modifier = Modifier.size(120.dp),
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

/**
 * Preview that only applies the theme and draws nothing inside it.
 */
@Preview
@Composable
fun MyParkingContentPreview() {
    TDesignThemeProvider.TDesignTheme { }
}

/**
 * Places up to four floating buttons in one Box that the caller aligns. The season and bills
 * buttons stack at the bottom start, the search-again button sits at the bottom center and the GPS
 * button at the bottom end. If none would show, the function returns before emitting the Box, so
 * its modifier lays out nothing.
 */
@Composable
fun ParkingBottomFloating(
    modifier: Modifier,
    seasonBtnState: MapState,
    seasonBillsBtnState: ExpandState,
    ticketSuggest: TicketSuggestState,
    showSearchAgain: Boolean,
    showGps: Boolean,
    onClickSeason: () -> Unit,
    onClickSeasonPayment: () -> Unit,
    onClickSearchAgain: () -> Unit,
    onClickGps: () -> Unit,
) {
    // The season button needs a MapState other than Failed and a Hidden ticket suggestion. A
    // Loading map state still shows it, only with collapsed set.
    val showSeasonBtn = seasonBtnState !is MapState.Failed && ticketSuggest is TicketSuggestState.Hidden
    val isExpanded = seasonBillsBtnState is ExpandState.Expanded
    // The bill count is only carried by Expanded; Collapsed and Hidden use 0.
    val count = if (seasonBillsBtnState is ExpandState.Expanded) seasonBillsBtnState.count else 0
    // Expanded shows the payments button only with at least one bill, Collapsed always shows it,
    // with count 0 and collapsed set, and Hidden never shows it. For example, Expanded with count
    // 0 hides the button, which also drops the season button back to the base gap.
    val showPaymentsBtn = when (seasonBillsBtnState) {
        is ExpandState.Expanded -> count > 0
        is ExpandState.Collapsed -> true
        is ExpandState.Hidden -> false
    }

    if (!showSeasonBtn && !showSearchAgain && !showGps && !showPaymentsBtn) return

    Box(
        modifier = modifier,
    ) {
        val paymentsGap: Dp = 24.dp
        val seasonGap: Dp = 24.dp
        if (showSeasonBtn) {
            // Lift the season button above the payments button when both are shown
            val seasonExtraEnd = if (showPaymentsBtn) 52.dp else 0.dp
            // With payments visible, the season button sits 24 + 52 = 76dp above the bottom while
            // the bills button stays at 24dp, so the two stack in the same start column. Without
            // payments, the season button drops to 24dp.
            ParkingSeasonButton(
                collapsed = seasonBtnState == MapState.Loading,
                onClick = onClickSeason,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        bottom = seasonGap + seasonExtraEnd,
                    )
                    .align(Alignment.BottomStart),
            )
        }
        if (showPaymentsBtn) {
            // collapsed is the inverse of Expanded, so a Collapsed state passes collapsed = true
            // together with billCount 0.
            ParkingGarriVexBillsButton(
                collapsed = !isExpanded,
                billCount = count,
                onClick = onClickSeasonPayment,
                modifier = Modifier
                    .padding(start = 16.dp, bottom = paymentsGap)
                    .align(Alignment.BottomStart),
            )
        }
        // The search-again and GPS buttons share a 26dp bottom offset, 2dp more than the start
        // column's base gap.
        if (showSearchAgain) {
            ParkingSearchAgainButton(
                onClick = onClickSearchAgain,
                modifier = Modifier
                    .padding(bottom = 26.dp)
                    .align(Alignment.BottomCenter),
            )
        }
        if (showGps) {
            GpsButton(
                onClick = onClickGps,
                modifier = Modifier
                    .padding(end = 18.dp, bottom = 26.dp)
                    .align(Alignment.BottomEnd),
            )
        }
    }
}

/**
 * Root layout of the parking home screen. It hands each child only the parts of uiState it needs
 * and forwards the callbacks as given, so every decision about sheets, filters and navigation
 * stays with the caller. The two ScaffoldState parameters let the caller move the lot detail sheet
 * and the car sheet independently.
 */
@Composable
fun ParkingHomeContentScreen(
    containerColor: Color,
    topBarHeight: Dp,
    sheetPeekHeight: Dp,
    sheetLines: Int,
    lotSheetMaxHeight: Dp,
    lotSheetMinHeight: Dp,
    mySheetMaxHeight: Dp,
    mySheetMinHeight: Dp,
    isTicketSuggestVisible: Boolean,
    isFloatingVisible: Boolean,
    uiState: ParkingHomeUiState,
    filterState: FilterState2,
    seasonBtnState: MapState,
    seasonBillsBtnState: ExpandState,
    sheetStatePriceItem: ScaffoldState,
    sheetStateMyParking: ScaffoldState,
    onSizeChanged: (IntSize) -> Unit,
    onClickBack: () -> Unit,
    onClickSearch: (searchTxt: String) -> Unit,
    onClickParkingPass: () -> Unit,
    onToggleTypeFilter: (passType: PassType) -> Unit,
    onToggleOptionFilter: (option: FilterState2.Filter.ParkingOptionItem.ParkingOption) -> Unit,
    onClickDateFilter: () -> Unit,
    onClickDetailFilter: (foldDetailOptionFilter: Boolean) -> Unit,
    onClickPriceItem: (parkingLotName: ParkingLot, totalPriced: ParkingLot.TotalPriced?) -> Unit,
    onClickNavigateToRouteScreen: (point: KatecPoint, priceName: String, productName: String) -> Unit,
    onClickMyCarSheetClose: () -> Unit,
    onClickMyCarSheetParkingPass: () -> Unit,
    onClickMyCarSheetCarInfo: () -> Unit,
    onClickSeason: () -> Unit,
    onClickSeasonPayment: () -> Unit,
    onClickSearchAgain: () -> Unit,
    onClickGps: () -> Unit,
    onClickTicketSuggestBtn: () -> Unit,
    onClickCloseRedZone: () -> Unit,
    onClickProductRequest: () -> Unit,
    onClickSeasonItemWaiting: (item: ParkingLot.SeasonItem?) -> Unit,
) {

    // This is a safe cast. When searchFilter is not a FilterScreenState, or its filter is null,
    // the detail filter counts as not folded, which keeps the ticket-suggest chip visible.
    val isDetailFilterFold = (uiState.searchFilter as? FilterOption.FilterScreenState)?.filter?.isFoldDetailOptionFilter ?: false

    // A Box draws its children in declaration order. The top-bar column is at the bottom of the
    // stack, and the car sheet, declared last, draws over the lot sheet, the floating buttons and
    // the red-zone banner. The Box fills the screen and reports its measured size through
    // onSizeChanged.
    Box(modifier = Modifier.fillMaxSize().onSizeChanged(onSizeChanged)) {
        // The fold state drives both the top bar's isFiltered flag and the chip's visibility, and
        // the chip is hidden while folded. The chip enters with snap(500), so it appears at once
        // after a 500 ms delay with no fade, and it leaves with a zero-length tween, that is,
        // immediately.
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start)
        {
            /** 상단 top bar */
            ParkingHomeTopBar(
                searchFilter = uiState.searchFilter,
                topPadding = topBarHeight,
                isFiltered = isDetailFilterFold,                
                onClickBack = onClickBack,
                onClickSearch = onClickSearch,
                onClickParkingPass = onClickParkingPass,
                onToggleTypeFilter = onToggleTypeFilter,
                onToggleOptionFilter = onToggleOptionFilter,
                onClickDateFilter = onClickDateFilter,
                onClickDetailFilter = { onClickDetailFilter(it) }
            )

            // 티켓 추천 버튼
            AnimatedVisibility(
                visible = !isDetailFilterFold,
                enter = fadeIn(animationSpec = snap(500)),
                exit = fadeOut(animationSpec = tween(0))
            ) {
                // ParkingTicketSuggest still emits nothing when the suggestion is Shown, even
                // while this animated slot is visible.
                ParkingTicketSuggest(
                    modifier = Modifier.padding(start = 18.dp, top = 12.dp),
                    uiState = uiState,
                    onClick = onClickTicketSuggestBtn
                )
            }
        }

        // 붉은 띠 배너
        ParkingRedZoneFloating(
            modifier = Modifier.align(Alignment.Center),
            ticketSuggest = uiState.ticketSuggest,
            onClickCloseRedZone = onClickCloseRedZone,
            onClickProductRequest = onClickProductRequest
        )

        /** 정기권 floating */
        ParkingBottomFloating(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            seasonBtnState = seasonBtnState,
            seasonBillsBtnState = seasonBillsBtnState,
            ticketSuggest = uiState.ticketSuggest,
            showSearchAgain = isTicketSuggestVisible,
            showGps = isFloatingVisible,
            onClickSeason = onClickSeason,
            onClickSeasonPayment = onClickSeasonPayment,
            onClickSearchAgain = onClickSearchAgain,
            onClickGps = onClickGps
        )

        // 주차장 상세 바텀 시트
        ParkingLotDetailBottomSheet(
            sheetId = 0L,
            contentHeight = lotSheetMinHeight,
            peekHeight = lotSheetMaxHeight,
            sheetTopOffset = topBarHeight,
            sheetBottomOffset = sheetPeekHeight,
            sheetMode = 0,
            filter = filterState.filter,
            parkingLotState = uiState.parkingLot,
            sheetType = uiState.sheetType,
            sheetState = sheetStatePriceItem,
            onClickPriceItem = onClickPriceItem,
            onClickNavigateToRouteScreen = onClickNavigateToRouteScreen,
            onClickSeasonItemWaiting = onClickSeasonItemWaiting
        )

        // 차량 & 정기권 상세 시트
        MyParkingBottomSheet(
            scrimColor = containerColor.value.toLong(),
            contentHeight = mySheetMaxHeight,
            topPadding = topBarHeight.value,
            bottomPadding = mySheetMinHeight.value,
            sheetAlpha = 1,
            sheetType = uiState.sheetType,
            sheetState = sheetStateMyParking,
            carState = uiState.car,
            onClickClose = onClickMyCarSheetClose,
            onClickMyCarInfo = onClickMyCarSheetCarInfo,
            onClickParkingPass = onClickMyCarSheetParkingPass
        )
    }
}

/**
 * Draws a 300dp circular banner with a 14%-alpha primary5 fill and a solid 1dp primary5 ring. The
 * 300dp corner radius is limited to half the side, which makes the square a circle. The banner
 * holds a close button above a speech bubble that calls onClickProductRequest. Nothing is emitted
 * while ticketSuggest is Hidden; any other state shows it.
 */
@Composable
fun ParkingRedZoneFloating(
    modifier: Modifier,
    ticketSuggest: TicketSuggestState,
    onClickCloseRedZone: () -> Unit,
    onClickProductRequest: () -> Unit
) {
    if (ticketSuggest is TicketSuggestState.Hidden) return

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .size(300.dp)
            .background(
                DesignColorPalette.primary5.copy(alpha = 0.14f),
                RoundedCornerShape(300.dp)
            )
            .border(
                1.dp,
                DesignColorPalette.primary5,
                RoundedCornerShape(300.dp)
            )
            .padding(bottom = 10.dp)
    ) {
        // The close button is 32dp with 8dp of inner padding, which leaves 32 − 2 × 8 = 16dp for
        // the icon. The padding comes after singleClickable, so a tap anywhere on the 32dp disc,
        // not just on the icon, closes the banner.
        Image(
            painterResource(DrawableResources.navi_ic_16_close_white),
            contentDescription = stringResource(ParkingStringIds.parking_content_description_product_request_close),
            modifier = Modifier
                .size(32.dp)
                .background(
                    DesignColorPalette.neutral2,
                    RoundedCornerShape(20.dp)
                )
                .border(
                    0.5f.dp,
                    DesignColorPalette.neutral4,
                    RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp))
                .singleClickable(onClick = onClickCloseRedZone)
                .padding(8.dp)
        )

        BubbleLayout(
            onClick = onClickProductRequest,
            modifier = Modifier.padding(top = 6.dp)
        ) {
            Text("양산하고 있는 지역이\n아니에요.\n신청하시겠어요?", style = body2Regular)
        }
    }
}

/**
 * Uses SuggestProductRequest because a Hidden state would render nothing.
 */
@Preview
@Composable
fun ParkingRedZoneFloatingPreview() {
    TDesignThemeProvider.TDesignTheme {
        ParkingRedZoneFloating(
            modifier = Modifier,
            onClickProductRequest = {},
            onClickCloseRedZone = {},
            ticketSuggest = TicketSuggestState.SuggestProductRequest
        )
    }
}

/**
 * Pill-shaped dimmed chip with a reload icon and a white label. The 124dp radius is larger than
 * half the chip's height, so its ends are fully round. singleClickable comes before the padding,
 * so taps on the 18dp by 10dp padding also reach onClick.
 */
@Composable
fun ParkingSearchAgainButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(124.dp)
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clip(shape)
            .background(
                color = DesignColorPalette.page_dim_bg,
                shape = shape
            )
            .singleClickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 10.dp)
    ) {
        Image(painter = painterResource(id = DrawableResources.navi_ic_16_reload_white), contentDescription = null)
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_search_again),
            style = body2Regular,
            color = Color.White,
        )
    }
}

/**
 * The trailing lambda is the onClick argument.
 */
@Preview
@Composable
fun ParkingSearchAgainButtonPreview() {
    TDesignThemeProvider.TDesignTheme {
        ParkingSearchAgainButton {}
    }
}

/**
 * Item sizes shared by the season and bills buttons. A 24dp icon inside 8dp padding fills exactly
 * 8 + 24 + 8 = 40dp, the same as BUTTON_SIZE.
 */
private val BUTTON_SIZE = 40.dp
private val ICON_SIZE = 24.dp

/**
 * Season-ticket management pill wrapped in HorizontalCollapseTimerLayout with both item sizes at
 * 40dp, where collapsed = true passes doesLastSizeExceed = false. The pill holds an icon, a
 * one-line bold label and a small arrow on a shadowed primary2 background. clip comes before the
 * click, so the background and the click ripple stay inside the 30dp-rounded shape.
 */
@Composable
internal fun ParkingSeasonButton(
  modifier: Modifier = Modifier,
  collapsed: Boolean,
  onClick: () -> Unit,
) {
  HorizontalCollapseTimerLayout(
    modifier = modifier,
    firstItemSize = BUTTON_SIZE,
    lastItemSize = BUTTON_SIZE,
    doesLastSizeExceed = !collapsed,
  ) {
    val shape = RoundedCornerShape(30.dp)

    Row(
      modifier =
        Modifier
          .shadow(elevation = 2.dp, shape = shape)
          .clip(shape)
          .background(color = DesignColorPalette.primary2, shape = shape)
          .singleClickable(onClick = onClick)
          .padding(8.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Image(
        painter = painterResource(DrawableIcons.navi_ic_24_calendar_small_gray),
        contentDescription = null,
        modifier = Modifier.size(ICON_SIZE, ICON_SIZE),
      )

      Text(
        text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_management),
        modifier =
          Modifier
            .padding(
              start = 2.dp,
              end = 6.dp,
              bottom = 1.dp,
            ),
        color = DesignColorPalette.neutral1,
        maxLines = 1,
        style = body2Bold,
      )

      // width(8dp) followed by 2dp end padding leaves a 6dp-wide slot, and the arrow drawable is
      // scaled to fit it.
      Image(
        painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big_black_02),
        contentDescription = null,
        modifier =
          Modifier
            .width(8.dp)
            .padding(end = 2.dp),
      )
    }
  }
}

/**
 * Shows the expanded form first and the collapsed form second, both inside the theme.
 */
@Preview
@Composable
fun ParkingSeasonButtonPreview() {
  TDesignTheme {
    ParkingSeasonButton(
      collapsed = false,
      onClick = {},
    )

    // 접힌 버튼
    ParkingSeasonButton(
      collapsed = true,
      onClick = {},
    )
  }
}

/**
 * Same pill and collapse layout as ParkingSeasonButton, but with a document icon and a label
 * formatted with billCount. A TopStart Box overlays a 16dp new-badge image on the pill. The badge
 * sits 20dp from the start and 2dp from the top, so it spans 20–36dp across and covers the right
 * part of the icon, which spans 8–32dp.
 */
@Composable
internal fun ParkingGarriVexBillsButton(
  modifier: Modifier = Modifier,
  collapsed: Boolean,
  billCount: Int,
  onClick: () -> Unit,
) {
  HorizontalCollapseTimerLayout(
    modifier = modifier,
    firstItemSize = BUTTON_SIZE,
    lastItemSize = BUTTON_SIZE,
    doesLastSizeExceed = !collapsed,
  ) {
    val shape = RoundedCornerShape(30.dp)
    Box(
      contentAlignment = Alignment.TopStart,
    ) {
      Row(
        modifier =
          Modifier
            .shadow(elevation = 2.dp, shape = shape)
            .clip(shape)
            .background(color = DesignColorPalette.primary2, shape = shape)
            .singleClickable(onClick = onClick)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Image(
          painter = painterResource(DrawableIcons.navi_ic_24_doc_parking),
          contentDescription = null,
          modifier = Modifier.size(ICON_SIZE, ICON_SIZE),
        )

        Text(
          text =
            stringResource(
              NaviVerticalStringIds.navi_vertical_parking_season_ticket_bill_floating_title,
              billCount,
            ),
          modifier =
            Modifier
              .padding(
                start = 2.dp,
                end = 6.dp,
                bottom = 1.dp,
              ),
          color = DesignColorPalette.neutral1,
          maxLines = 1,
          style = body2Bold,
        )

        Image(
          painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big_black_02),
          contentDescription = null,
          modifier =
            Modifier
              .width(8.dp)
              .padding(end = 2.dp),
        )
      }
      // Declared after the Row, so the Box draws the badge on top of the pill.
      Image(
        painter = painterResource(DrawableIds.navi_ic_16_new_circle_vertical),
        contentDescription = null,
        modifier =
          Modifier
            .padding(start = 20.dp, top = 2.dp)
            .size(16.dp, 16.dp),
      )
    }
  }
}

/**
 * Suggestion chip shown under the top bar, which emits nothing while uiState.ticketSuggest is
 * Shown. The caller's modifier styles the inner Row. The collapse layout itself is fixed at 44dp
 * tall with 40dp item sizes, and expanded goes to doesLastSizeExceed.
 */
@Composable
fun ParkingTicketSuggest(
    modifier: Modifier = Modifier,
    uiState: ParkingHomeUiState,
    expanded: Boolean = true,
    onClick: () -> Unit,
) {
    if (uiState.ticketSuggest is TicketSuggestState.Shown) return
    val recommendLoading = uiState.recommend is RecommendResult.Loading
    val parkingNoLoading = uiState.local is LocalParkingResult.Loading
    // The label asks for a parking lot only while both the recommend and the local results are
    // Loading. Any other mix asks for a season ticket; for example, recommend Loading with local
    // not Loading gives the season-ticket text.
    val text = if (recommendLoading && parkingNoLoading) {
        stringResource(ParkingHomeR.string.navi_vertical_parking_home_need_parking_lot)
    } else {
        stringResource(ParkingHomeR.string.navi_vertical_parking_home_need_season_ticket)
    }

    // The last item grows past its collapsed size only while expanded.
    HorizontalCollapseTimerLayout(
        modifier = Modifier.height(44.dp),
        firstItemSize = 40.dp,
        lastItemSize = 40.dp,
        doesLastSizeExceed = expanded,
        content = {
            val shape = RoundedCornerShape(30.dp)
            Row(
                modifier = modifier
                    .shadow(4.dp, shape)
                    .background(DesignColorPalette.primary6, shape)
                    .border(1.dp, DesignColorPalette.t_flight, shape)
                    .singleClickable(onClick = onClick)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .size(24.dp),
                    painter = painterResource(DesignDrawableResources.navi_ic_24_write_line_navy),
                    contentDescription = null,
                )
                Text(
                    modifier = Modifier.padding(start = 4.dp, end = 6.dp, bottom = 1.dp),
                    color = DesignColorPalette.primary3,
                    text = text,
                    maxLines = 1,
                    style = body2Regular,
                )
                Image(
                    modifier = Modifier
                        .padding(end = 2.dp)
                        .width(8.dp),
                    painter = painterResource(IconDrawableResources.navi_ic_16_arrow_right_big_navy),
                    contentDescription = null,
                )
            }
        }
    )
}

/**
 * Preview whose theme body is empty, so it renders nothing.
 */
@Preview
@Composable
fun ParkingTicketSuggestPreview() {
    TDesignTheme {

    }
}

/**
 * sheet 拉手：整行宽度内居中的圆角短横条
 */
@Composable
fun SheetCommonHandle() {
    // With 12dp above and below the 4dp bar, the handle row is 28dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(40.dp, 4.dp)
                .background(
                    color = DesignColorPalette.neutral4,
                    shape = RoundedCornerShape(2.dp)
                )
        )
    }
}

/**
 * Body of the local-lot sheet: the header at the top and a 52dp outlined route button pinned 20dp
 * above the bottom. While the derived progress is below 1, the box fills all available space; once
 * progress reaches 1, it takes the fixed height. Tapping the button converts the lot's latitude
 * and longitude into a KatecPoint and passes it on with the lot's name and address.
 */
@Composable
 fun SheetLocalContents(
    modifier: Modifier,
    sheetState: BottomSheetState,
    height: Dp,
    parkingLot: ParkingLotLocal,
    onClickNavigateToRouteScreen: (KatecPoint, String, String) -> Unit,
 ) {
    // Fraction of the sheet travelled towards its target state
    val progress = remember {
        derivedStateOf {
            // For example, moving toward Collapsed with fraction 0.3 gives 0.3, while moving
            // toward any other value with fraction 0.3 gives 0.7. derivedStateOf recomputes when
            // the progress it reads changes, and readers recompose only when the result changes.
            if (sheetState.progress.to == CommonBottomSheetValue.Collapsed) {
                sheetState.progress.fraction
            } else {
                1f - sheetState.progress.fraction
            }
        }
    }
    Box(
        modifier = modifier.run {
            // Any progress below 1 means full size; only exactly 1 switches to the fixed height.
            if (progress.value < 1f) {
                fillMaxWidth().fillMaxSize()
            } else {
                fillMaxWidth().height(height)
            }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        SheetLocalHeader(
            modifier = Modifier,
            parkingLot = parkingLot,
        )
        // The button is aligned BottomCenter inside the box, so in the fixed-height case it sits
        // 20dp above that height's bottom edge. clip follows border, so the click ripple stays
        // inside the 4dp-rounded outline.
        Box(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
            .fillMaxWidth()
            .height(52.dp)
            .border(
                width = 1.dp,
                color = DesignColorPalette.primary1,
                shape = RoundedCornerShape(4.dp),
            )
            .clip(RoundedCornerShape(4.dp))
            .singleClickable {
                // The coordinate conversion runs at tap time, not on each composition, and the
                // name and address are passed in that order.
                onClickNavigateToRouteScreen(
                    CoordinateConverter.toKatec(
                        GeoPoint(parkingLot.location.lat, parkingLot.location.lng)
                    ),
                    parkingLot.name,
                    parkingLot.location.address
                )
            }
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.Center),
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_parking_move_to_route),
                color = DesignColorPalette.primary1,
                style = body1Regular,
            )
        }
    }
 }
 /**
  * Header row for a local lot: the name and address in a weighted column, with a fixed 74 by 48dp
  * static image clipped to 4dp corners at the end.
  */
 @Composable
 fun SheetLocalHeader(
    modifier: Modifier,
    parkingLot: ParkingLotLocal,
 ) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .weight(1f)
                .padding(start = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is limited to 2 lines with the default overflow, so a longer name is cut
            // off without the ellipsis the address uses.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = parkingLot.name,
                color = DesignColorPalette.neutral1,
                style = headlineBold,
                maxLines = 2,
            )
            Text(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth(),
                text = parkingLot.location.address,
                color = DesignColorPalette.neutral2,
                style = body1Regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        Image(
            modifier = Modifier
                .padding(top = 12.dp, end = 20.dp)
                .size(74.dp, 48.dp)
                .clip(RoundedCornerShape(4.dp)),
            painter = painterResource(id = DrawableIds.navi_im_66_default_none_02),
            contentDescription = stringResource(id = ParkingStringIds.parking_content_description_parking_lot_empty),
        )
    }
 }

/**
 * Header for a priced lot: the name, the ItemTags badges underneath and the lot's thumbnail loaded
 * by Coil with a crossfade. The whole row's measured size is reported through onSizeChanged, so
 * the caller receives the header's height.
 */
@Composable
fun SheetPriceItemHeader(
    modifier: Modifier,
    parkingLot: ParkingLot,
    onSizeChanged: (IntSize) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged(onSizeChanged),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .padding(top = Dp(12f))
                .weight(1f, fill = true)
                .padding(start = Dp(16f), end = Dp(20f))
        ) {
            // The extra 4dp adds to the column's 16dp start for a 20dp name inset, the same as
            // SheetLocalHeader. The first tag badge lands at 20dp too, through its own 4dp start
            // padding. The trailing content slot is left empty.
            Max2LineTextWithContent(
                Modifier
                    .padding(start = Dp(4f))
                    .fillMaxWidth(),
                parkingLot.name,
                headlineBold,
                neutral1,
            ) {
            }
            ItemTags(modifier = Modifier.padding(top = Dp(6f)), parkingLot)
        }

        // The default image is shown while loading, as the placeholder, and when mainPhotoThumb is
        // null, as the fallback. Crop fills the 74 by 48dp frame and trims any overflow.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(parkingLot.mainPhotoThumb)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(ParkingR.string.parking_content_description_parking_lot_main),
            modifier = Modifier
                .padding(top = Dp(12f), end = Dp(20f))
                .size(width = Dp(74f), height = Dp(48f))
                .clip(RoundedCornerShape(Dp(4f))),
            placeholder = painterResource(DesignR.drawable.navi_im_66_default_none_02),
            fallback = painterResource(DesignR.drawable.navi_im_66_default_none_02),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Body of the recommended-lot sheet. The drag handle is always drawn, and then recommendState
 * decides the rest: nothing more while Loading, the empty view for Empty, and the lot list with
 * its address and lots for Success. The filter reaches both the empty view, for its message
 * choice, and the list.
 */
@Composable
fun SheetRecommendList(
    modifier: Modifier,
    height: Dp,
    recommendState: RecommendResult,
    filter: FilterState2.Filter,
    sheetType: ParkingStateBase,
    onFocusedItem: (ParkingLot?) -> Unit,
    onClickParkingLot: (ParkingLot) -> Unit,
    onClickSortFilter: () -> Unit,
    ) {
    Column(modifier = modifier) {
        SheetCommonHandle()
        when(recommendState){
            is RecommendResult.Loading -> {
            }
            is RecommendResult.Empty -> {
                CommonSheetEmpty(
                    modifier = Modifier.fillMaxSize(),
                    filter = filter
                )
            }
            is RecommendResult.Success -> {
                // The arguments are positional, so their order must match SheetListContents's
                // parameter list.
                SheetListContents(
                    sheetType,
                    filter,
                    height,
                    false,
                    recommendState.address,
                    recommendState.parkingLots,
                    onFocusedItem,
                    onClickParkingLot,
                    onClickSortFilter,
                )
            }
        }
    }
}

/*
 * Builds the Compose screen for registering or managing a parking pass from a RegisterPassUiState
 * plus a set of click callbacks. ParkingPassRegisterRoute connects a RegisterPassViewModel and the
 * analytics trackers to the stateless ParkingPassRegisterScreen. That screen stacks sections in a
 * LazyColumn and chooses them from pageType and hasPassInfo. Toolbar shares the list's
 * LazyListState, and the list is padded 56dp at the top for the toolbar. The section composables
 * hold no state of their own. They draw only from their arguments and report taps through lambdas,
 * so every change on screen comes from a new uiState.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.parking.tracking2.Analytics
import parking.filter.ui.ParkingPassBannerListContent
import ui.compose.screen.PositiveButton
import coil.compose.AsyncImage
import com.brisavik.navi.vertical.parking.presentation.ui.register.RegisterPassViewModel.RegisterPassUiState
import com.brisavik.navi.vertical.parking.presentation.ui.register.bridge.ParkingPassRegisterBridgeActivity
import vertical.common.compose.DotText
import vertical.common.compose.Toolbar
import vertical.common.compose.TextDecorator.applyHighlightAndBold
import vertical.common.compose.TextDecorator.applyWarningAndBold
import vertical.common.compose.singleClickable
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.resources.ParkingStringIds
import parking3.PassGuide
import app.coupon.PaymentMethod
import app.coupon.getDefaultImageResId
import app.design.typography.TDesignShape
import app.design.typography.TDesignTheme
import app.design.typography.bg
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.primary2
import app.design.typography.primary5
import app.design.typography.primary6
import app.design.typography.title2Bold
import parking.analytics.ParkingPassTracker

/**
 * Passes the host's navigation lambdas through unchanged and binds the agree toggle and back press
 * to the view model. The register tap also sends tracking: postRegister runs first, then one event
 * through ParkingPassTracker and one through the injected Analytics, in that order.
 */
@Composable
fun ParkingPassRegisterRoute(
    viewModel: RegisterPassViewModel,
    fromPage: ParkingPassRegisterBridgeActivity.BridgeEntryPoints.FromPage,
    tracker: Analytics,
    clickPayment: () -> Unit,
    postRegister: () -> Unit,
    clickOption: () -> Unit,
    clickDiscountParkingLots: () -> Unit,
    clickRegisterId: () -> Unit
) {
    // Reading uiState here ties the screen to this composition's snapshot. The lambdas below read
    // viewModel.uiState again when tapped, so the tracking values reflect the state at click time,
    // not at composition time.
    val uiState = viewModel.uiState
    // In clickRegister the category comes from selectedCar?.identityVerified == true. A verified
    // car gives "scrapping", and a car with false, or no selected car at all, gives "manual". The
    // same Boolean goes to ParkingPassTracker, and the category map is added to the fromPage meta
    // with +, so a "category" key already in that meta is replaced.
    ParkingPassRegisterScreen(
        uiState = uiState,
        clickPayment = {
            clickPayment()
        },
        clickIsAgree = {
            viewModel.setIsAgree()
        },
        clickRegister = {
            postRegister()
            ParkingPassTracker.sendEventClickRegisterParkingPass(
                fromPage.toTiaraEventCustomProp(),
                viewModel.uiState.selectedCar?.identityVerified == true
            )
            tracker.sendEventMeta(
                Analytics.ScreenAction.PassAction.ClickRegisterParkingPass,
                fromPage.toTiaraEventMeta() + mapOf("category" to if (viewModel.uiState.selectedCar?.identityVerified == true) "scrapping" else "manual")
            )
        },
        finish = {
            ParkingPassTracker.sendEventNavigationBack()
            viewModel.finish()
        },
        clickOption = {
            clickOption()
        },
        clickDiscountParkingLots = {
            clickDiscountParkingLots()
        },
        clickRegisterId = {
            clickRegisterId()
        }
    )
}

/**
 * Stateless layout driven by uiState alone, which is why the preview can render it with a default
 * state. Each callback is attached to exactly one control inside the section composables below.
 */
@Composable
fun ParkingPassRegisterScreen(
    uiState: RegisterPassUiState,
    clickPayment: () -> Unit,
    clickIsAgree: () -> Unit,
    clickRegister: () -> Unit,
    finish: () -> Unit,
    clickOption: () -> Unit,
    clickDiscountParkingLots: () -> Unit,
    clickRegisterId: () -> Unit
) {

    // The same list state goes to Toolbar, so the toolbar can react to how far the content has
    // scrolled.
    val scrollState = rememberLazyListState()
    Box(
        modifier = Modifier
            .background(primary2)
            .statusBarsPadding()
    ) {
        // 콘텐츠
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(1f),
            state = scrollState,
            contentPadding = PaddingValues(top = 56.dp) // toolbar 올라가는 높이만큼, 뒤에 콘텐츠 안되게
        ) {
            // Section order is fixed: title, car and payment, the ID prompt (in one case only),
            // the info bullets, then agreement and button while hasPassInfo is false. The 8dp bg
            // spacers divide the sections.
            item { TitleLayout(uiState.passGuides, uiState.hasPassInfo, uiState.pageType) }
            item { Spacer(modifier = Modifier.fillMaxWidth().height(8.dp).background(bg)) }

            // A missing selected car or name becomes an empty label rather than null, so the car
            // row still renders at its fixed height.
            item { CarAndPaymentLayout(uiState.selectedCar?.name.orEmpty(), uiState.selectedPayment, uiState.pageType, clickPayment) }
            item { Spacer(modifier = Modifier.fillMaxWidth().height(8.dp).background(bg)) }
            //RegisterPass인 경우는 정기권등록이 되었는지 아닌지를 같이 판단해야함.
            if (uiState.pageType is RegisterPassUiState.PageType.Manage && !uiState.pageType.isIdRegistered) {
                // Shown only for a Manage page whose isIdRegistered is false. Both lambdas come
                // from the route: the guide text opens clickDiscountParkingLots and the button
                // triggers clickRegisterId.
                item { RegisterIdLayout(clickDiscountParkingLots, clickRegisterId) }
                item { Spacer(modifier = Modifier.fillMaxWidth().height(8.dp).background(bg)) }
            }
            // Always shown. InfoLayout itself switches its bullet list on hasPassInfo.
            item { InfoLayout(uiState.hasPassInfo) }
            // Agreement is only collected before pass info exists. Once hasPassInfo is true,
            // neither the checkbox nor the register button is in the list.
            if (!uiState.hasPassInfo) {
                item { AgreeLayout(uiState.isAgree, clickIsAgree) }
            }

            // Kept as a separate item after AgreeLayout so the button follows the checkbox. Its
            // enabled flag is isAgree, so registering stays blocked until the user agrees.
            if (!uiState.hasPassInfo) {
                item { BottomButtonLayout(uiState.isAgree, clickRegister) }
            }


        }

        // Arguments are positional, so their meaning is set by Toolbar's parameter order.
        // Reordering here would silently bind the wrong values. hasPassInfo, the back action
        // (finish) and clickOption are the ones taken from this screen.
        Toolbar(
            Modifier.align(Alignment.TopCenter),
            scrollState,
            null,
            false,
            false,
            uiState.hasPassInfo,
            finish,
            clickOption,
        )
    }


}


/**
 * Agreement row whose checked look comes only from isAgree. Tapping does not flip anything
 * locally; it calls onClick and waits for the caller to supply a new isAgree.
 */
@Composable
fun AgreeLayout(isAgree: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {

        Row(
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The drawable switches between the on and off checkbox icons. singleClickable wraps
            // the tap so a quick double tap is not meant to reach onClick twice.
            Image(
                painter = painterResource(if (isAgree) DrawableIds.navi_ic_checkbox_on else DrawableIds.navi_ic_checkbox_off),
                contentDescription = stringResource(ParkingStringIds.parking_content_description_parking_pass_register_check_on),
                modifier = Modifier.singleClickable(
                    onClick = {
                        onClick.invoke()
                    },
                )
            )

            Spacer(modifier = Modifier.width(4.dp))

            // The label is clickable too, with the same handler as the icon, so tapping either one
            // toggles agreement.
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_checkbox),
                modifier = Modifier.singleClickable(
                    onClick = {
                        onClick.invoke()
                    },
                ),
                color = neutral2,
                style = body2Regular
            )
        }
    }
}


/**
 * Full-width bottom bar on the primary2 background. It is only placed in the list before pass info
 * exists.
 */
@Composable
fun BottomButtonLayout(isEnabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(primary2)
            .padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
    ) {
        // enabled mirrors the isEnabled argument, which the screen fills with isAgree. While it is
        // false, PositiveButton decides how the button looks and whether it reacts.
        PositiveButton(
            onClick = {
                onClick.invoke()
            },
            text = stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_apply),
            enabled = isEnabled,
            textStyle = body1Regular
        )
    }

}

/**
 * Shows a read-only car row and a tappable payment row. The payment row's icon, text, label colour
 * and action word are each chosen from pageType first, then from paymentMethod.
 */
@Composable
fun CarAndPaymentLayout(
    carLabel: String,
    paymentMethod: PaymentMethod?,
    pageType: RegisterPassUiState.PageType,
    onClick: () -> Unit,
) {

    Column(
        modifier = Modifier.padding(start = 20.dp, top = 28.dp, end = 20.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_info_title),
            color = neutral1,
            style = body1Bold
        )

        Spacer(modifier = Modifier.height(10.dp))

        // 차량 정보.
        Column(modifier = Modifier.fillMaxWidth()) {

            // The car row has no click handler, so this screen only displays the vehicle and
            // offers no way to change it.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, neutral6, RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp)),
                color = bg
            ) {

                // The height is fixed at 50dp. The 2dp top padding here and the 2dp bottom padding
                // on the payment row offset their contents in opposite directions within
                // equal-height boxes.
                Row(
                    modifier = Modifier.height(50.dp).padding(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Spacer(modifier = Modifier.width(16.dp))

                    Text(
                        modifier = Modifier.weight(1f),
                        text = carLabel,
                        color = neutral1,
                        style = body2Regular
                    )

                    Spacer(modifier = Modifier.width(20.dp))

                }

            }

            Spacer(modifier = Modifier.height(12.dp))

            // 결제정보
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        if (pageType is RegisterPassUiState.PageType.PaymentWarning) primary5 else neutral6,
                        RoundedCornerShape(4.dp)
                    )
                    .clip(RoundedCornerShape(4.dp)),
                color = bg,

                ) {

                // The whole payment row is one single-click target calling onClick, which the
                // screen wires to clickPayment. That includes the icon, text and the change or
                // register label.
                Row(
                    modifier = Modifier
                        .height(50.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 2.dp)
                        .singleClickable { onClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Spacer(modifier = Modifier.width(16.dp))

                    // SpaceBetween combines with the weighted text, which takes all leftover
                    // width. This pushes the action label and arrow to the right edge at the 20dp
                    // end padding.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {

                        // 1. payment 아이콘 정보.
                        val passInfo = when (pageType) {
                            is RegisterPassUiState.PageType.PaymentWarning -> pageType.passInfo
                            is RegisterPassUiState.PageType.Manage -> pageType.passInfo
                            else -> null
                        }
                        // In warning state the same flag turns the border, the action label and
                        // the arrow red (primary5 and the red arrow drawable).
                        val isWarning = pageType is RegisterPassUiState.PageType.PaymentWarning


                        // Icon precedence is passInfo's payment image first, then a card's
                        // smallImage when it is not null, then the default image for any other
                        // non-null method. With no passInfo and a null paymentMethod, no icon or
                        // gap is drawn and the text starts right after the 16dp spacer.
                        when {

                            // passInfo exists only for PaymentWarning and Manage pages. Its stored
                            // payment image wins even when a different paymentMethod is currently
                            // selected.
                            passInfo != null -> {
                                AsyncImage(
                                    model = passInfo.payment.imageUrl,
                                    contentDescription = null,
                                    modifier = Modifier.size(30.dp),
                                    contentScale = ContentScale.FillWidth

                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }

                            // Only CardMethod carries smallImage. A card without one falls through
                            // to the default-image branch below.
                            paymentMethod is PaymentMethod.CardMethod && paymentMethod.smallImage != null -> {
                                AsyncImage(
                                    model = paymentMethod.smallImage,
                                    contentDescription = null,
                                    modifier = Modifier.size(30.dp),
                                    contentScale = ContentScale.FillWidth
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }

                            // getDefaultImageResId supplies a drawable resource id, which
                            // AsyncImage loads in place of a URL.
                            paymentMethod != null -> {
                                AsyncImage(
                                    model = paymentMethod.getDefaultImageResId(),
                                    contentDescription = null,
                                    modifier = Modifier.size(30.dp),
                                    contentScale = ContentScale.FillWidth
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                            }

                        }


                        // 2. payment 텍스트 정보.
                        val txtPayment = when {

                            // Text follows the same precedence as the icon: passInfo's
                            // displayName, then the empty-payment string, then a formatted phone
                            // label, then the method's name.toString().
                            passInfo != null -> passInfo.payment.displayName

                            // A null method shows the empty-payment prompt. Paired with the label
                            // below, it reads as a register action instead of a change action.
                            paymentMethod == null -> stringResource(NaviVerticalStringIds.navi_vertical_payment_content_empty)

                            // 휴대폰 번호.
                            paymentMethod is PaymentMethod.PhoneMethod -> stringResource(NaviVerticalStringIds.navi_vertical_payment_phone, paymentMethod.name.toString())
                            // 실제 정보.
                            else -> paymentMethod.name.toString()
                        }


                        // The colour depends only on paymentMethod. For example, a Manage page
                        // with passInfo but a null paymentMethod shows passInfo's name in
                        // neutral3. Long names are cut to one line with an ellipsis.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = txtPayment,
                            color = if (paymentMethod != null) neutral1 else neutral3,
                            style = body1Regular,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )


                        // 3. 변경
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Spacer(modifier = Modifier.width(4.dp))


                            Text(
                                text = stringResource(
                                    when {
                                        // PaymentWarning is checked first, so it always shows the
                                        // change label, even when paymentMethod is null. Only a
                                        // non-warning page with a null method shows the register
                                        // label.
                                        pageType is RegisterPassUiState.PageType.PaymentWarning -> NaviVerticalStringIds.navi_vertical_change
                                        paymentMethod == null -> NaviVerticalStringIds.navi_vertical_regist
                                        else -> NaviVerticalStringIds.navi_vertical_change
                                    }
                                ),
                                color = when {
                                    // The label colour follows isWarning only, not whether a
                                    // method is set.
                                    isWarning -> primary5
                                    else -> neutral1
                                },
                                style = body2Regular
                            )
                            Spacer(modifier = Modifier.width(6.dp))

                            // The arrow uses the same warning switch as the label so the two
                            // always match.
                            Image(
                                painter = painterResource(
                                    if (isWarning)
                                        DrawableIds.navi_ic_16_arrow_right_big_red
                                    else
                                        DrawableIds.navi_ic_16_arrow_right_big
                                ),
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }

}


/**
 * 정기권 안내
 */
@Composable
fun InfoLayout(
    hasPassInfo: Boolean
) {

    Column(
        modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_title),
            color = neutral1,
            style = body1Bold
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Before pass info exists there are six bullets, each followed by an 8dp gap except the
        // last, so the column's 32dp bottom padding ends the block.
        if (!hasPassInfo) {
            // 이용정보 등록 전
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_1), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_2), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_3), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_4), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_6), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            // After registration there are five bullets: the first two are shared, two are
            // manage-specific, and the fourth agreement bullet comes last.
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_7))
        } else {
            // 이용정보 등록 후
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_1), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_2), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_when_manage), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_when_manage_2), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp))
            DotText(stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_agree_4))
        }
    }

}


/**
 * Renders the screen inside TDesignTheme with a default RegisterPassUiState and no-op callbacks.
 * What appears depends on that state's default pageType and hasPassInfo.
 */
@Composable
@Preview
private fun PreviewParkingPassRegisterScreen() {
    TDesignTheme {
        ParkingPassRegisterScreen(
            uiState = RegisterPassUiState(),
            clickPayment = {},
            clickIsAgree = {},
            clickRegister = {},
            finish = {},
            clickOption = {},
            clickDiscountParkingLots = {},
            clickRegisterId = {}
        )
    }
}

/**
 * Prompt card offering ID registration. The underlined guide sentence and the register button are
 * separate single-click targets, calling onClickGuide and onClickRegister respectively.
 */
@Composable
fun RegisterIdLayout(
    onClickGuide: () -> Unit,
    onClickRegister: () -> Unit
) {
    // RegisterID
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 30.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The badge icon and the bold heading share one row. The heading fills the remaining
            // width after a 4dp gap.
            Image(
                painter = painterResource(DrawableIds.navi_ic_24_check_badge),
                contentDescription = null
            )

            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_register_id_message1),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp),
                color = neutral1,
                style = body1Bold
            )
        }


        // Bordered card on primary6 with 8dp rounded corners. The 0.8dp border and the clip use
        // the same shape, so the content stays inside the outline.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(0.8.dp, neutral6, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp)),
            color = primary6,
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 14.dp, top = 18.dp, end = 14.dp, bottom = 16.dp),

                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,

                    ) {
                    // The check icon is 18dp tall with 2dp top padding. With Alignment.Top, this
                    // lowers the 16dp glyph to sit level with the first text line.
                    Image(
                        painter = painterResource(DrawableIds.navi_ic_16_check_on),
                        contentDescription = null,
                        modifier = Modifier
                            .width(16.dp)
                            .height(18.dp)
                            .padding(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 0.dp)
                    )

                    // Only message3 is underlined, but the click handler sits on the whole Text.
                    // Tapping the plain message2 part also calls onClickGuide.
                    Text(
                        buildAnnotatedString {
                            append(stringResource(NaviVerticalStringIds.navi_vertical_parking_register_id_message2))
                            withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                                append(stringResource(NaviVerticalStringIds.navi_vertical_parking_register_id_message3))
                            }
                        }, modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 4.dp)
                            .singleClickable { onClickGuide() },
                        color = neutral2,
                        style = body2Regular
                    )
                }

                // button
                Surface(
                    modifier = Modifier
                        .height(52.dp)
                        .singleClickable { onClickRegister() },
                    color = primary1,
                    shape = TDesignShape.small
                ) {
                    // Box fills the 52dp Surface and centres the register label inside it.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(NaviVerticalStringIds.navi_vertical_regist),
                            style = body1Bold
                        )
                    }
                }
            }
        }
    }
}


/**
 * Header section. The title and info strings depend on pageType, and the illustration and guide
 * banners appear only while hasPassInfo is false.
 */
@Composable
fun TitleLayout(
    guides: List<PassGuide>,
    hasPassInfo: Boolean,
    pageType: RegisterPassUiState.PageType,
) {

    Column(
        modifier = Modifier.padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Manage and the default case use the highlight decorator on different strings.
        // PaymentWarning alone uses applyWarningAndBold, which pairs with the red payment row
        // below.
        val titleText = when (pageType) {
            is RegisterPassUiState.PageType.Manage -> {
                applyHighlightAndBold(
                    stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_sub_title_when_manage)
                )
            }
            is RegisterPassUiState.PageType.PaymentWarning -> {
                applyWarningAndBold(
                    stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_sub_title_when_payment_warning)
                )
            }
            else -> {
                applyHighlightAndBold(
                    stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_sub_title)
                )
            }
        }

        Text(
            text= titleText,

            modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
            color = neutral1,
            style = title2Bold
        )


        Spacer(modifier = Modifier.height(20.dp))

        // Only PaymentWarning replaces the info line. Manage shares the default text here even
        // though its title differs.
        val infoText = if(pageType is RegisterPassUiState.PageType.PaymentWarning){
            stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_sub_title_info_when_payment_warning)
        } else{
            stringResource(NaviVerticalStringIds.navi_vertical_parking_pass_register_sub_title_info)
        }

        Text(
            text = infoText,
            modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
            color = neutral2,
            style = body1Regular
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The image is centred and capped at 360dp wide with a fixed 200dp height. On narrow
        // screens it shrinks in width while keeping that height.
        if (!hasPassInfo) {
            // 정기권 이미지. 이용정보 등록 이전에만 표시
            Image(
                painter = painterResource(DrawableIds.navi_img_parkingpass),
                contentDescription = "주차패스 이미지",
                modifier = Modifier
                    .widthIn(min = 0.dp, max = 360.dp)
                    .height(200.dp)
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
            )


            // The arguments are positional: two modifiers, a 10dp value, 20dp padding and the
            // guides list. With an empty list, whatever the banner list renders for no items
            // appears under the image.
            ParkingPassBannerListContent(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                Modifier.fillMaxWidth(),
                10.dp,
                PaddingValues(20.dp),
                guides
            )
        }
    }

}

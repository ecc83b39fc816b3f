/*
 * Builds the landscape version of the payment dialog from a caller-owned PaymentState and reports
 * every user action back through callback lambdas, so the screen holds no payment data of its own.
 * A title row is always drawn. Below it, one branch is chosen: a loading view while setup info is
 * null, otherwise a layout picked by sceneType. The payment-setup layout splits into two equal
 * columns: a card pager on the left, and points, coupons and price on the right. The pager's
 * current page is fed back as the selected payment method, so swiping or a banner-driven scroll
 * both change the selection.
 */
package paymentdialog.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import appinfo.BuildInfo
import unnamed.ThemeTokens
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import payment3.CouponSelection
import payment3.PaymentProviders
import app.payment5.SupportLevel
import app.payment6.BannerClickTracker as PaymentDialogTracker
import app.payment6.PaymentSetupState.PaymentState
import paymentdialog.v2.composable.AddCouponSection
import paymentdialog.v2.composable.AddPaymentMethodSection
import paymentdialog.v2.composable.BannerSection
import paymentdialog.v2.composable.BottomButtonSection
import paymentdialog.v2.composable.CardIndicatorSection
import paymentdialog.v2.composable.CardListSectionHorizontalPager
import paymentdialog.v2.composable.CouponListSection
import paymentdialog.v2.composable.CouponSection
import paymentdialog.v2.composable.LoadingSection
import paymentdialog.v2.composable.NoticeSection
import paymentdialog.v2.composable.PointSection
import paymentdialog.v2.composable.PriceSection
import paymentdialog.v2.composable.TitleSection
import app.payment.display.isCardPaymentOnly
import app.wallet.PaymentMethod
import app.wallet.PaymentSetupInfo
import app.wallet.WalletCard
import app.wallet.WalletCard.DummyCard
import app.wallet.mockCardPaymentMethodVo
import app.wallet.mockPaymentSetupConfig
import app.wallet.mockPaymentSetupInfo
import app.wallet.supportPayExtra

/**
 * Lays out the title and then the body for the current scene. Each scene other than loading fills
 * the remaining height with weight(1f). A sceneType with no matching branch leaves only the title
 * on screen.
 */
@Composable
fun PaymentLandscapeScreen(
    paymentSetupState: PaymentState,
    buildInfo: BuildInfo,
    onBackClick: () -> Unit = { },
    onPaymentSetupClick: () -> Unit = { },
    onCouponSelected: (CouponSelection.Selected?) -> Unit = {},
    onConfirmClick: () -> Unit = {},
    onAddCouponClick: () -> Unit = {},
    onProceedClick: () -> Unit = {},
    onCouponToggle: (Boolean) -> Unit = {},
    onPointToggle: (Boolean) -> Unit = {},
    onPaymentMethodSelected: (PaymentMethod?) -> Unit = {},
    onProviderSelected: (PaymentProviders.PaymentType?) -> Unit = {},
    onCouponRegister: (String) -> Unit = {},
    onCardClick: (DummyCard) -> Unit = {},
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(ThemeTokens.colors.primary2, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
    ) {
        val sceneType = paymentSetupState.sceneType
        val isCardPaymentOnly = paymentSetupState.paymentSetupConfig.permittedPaymentProviders.isCardPaymentOnly()
        // An empty provider list also counts as extern-only here, because all() returns true when
        // there are no elements.
        val isExternOnly = paymentSetupState.paymentSetupConfig.permittedPaymentProviders.all { it == PaymentProviders.PaymentType.EXTERN }
        TitleSection(
            sceneType = sceneType,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
            useCard = isCardPaymentOnly,
            hideAddAction = isExternOnly,
            onClick = onProceedClick,
        )
        // This null check comes first so that the later branches can use paymentSetupInfo as
        // non-null.
        if (paymentSetupState.paymentSetupInfo == null) {
            LoadingSection(modifier = Modifier.fillMaxWidth().weight(1f))
        } else if (paymentSetupState.sceneType == PaymentState.SceneType.ADD_PAYMENT) {
            val paymentSetupInfo = paymentSetupState.paymentSetupInfo
            AddPaymentMethodSection(
                limitedPointRate = paymentSetupInfo.paymentProviders.providers.limitedPointRate,
                buildInfo = buildInfo,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                paymentTypes = paymentSetupInfo.addPaymentMethodList(),
            ) {
                onProviderSelected(it)
            }
        } else if (paymentSetupState.sceneType == PaymentState.SceneType.COUPON) {
            // The coupon scene puts coupon entry and list on the left and an optional price column
            // on the right, each with weight 1f. When the calculator is hidden or
            // temporalPriceSectionData is null, the left column is the only weighted child and
            // takes the full row width.
            Spacer(Modifier.height(8.dp))
            Row(modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f)) {
                Column(modifier = Modifier.weight(1f)) {
                    AddCouponSection(
                        coupons = paymentSetupState.paymentSetupInfo.coupons,
                        onAddCouponClick = onCouponRegister,
                        initialText = paymentSetupState.registerCouponErrorMessage,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    CouponListSection(
                        coupons = paymentSetupState.paymentSetupInfo.coupons,
                        selectedCoupon = paymentSetupState.paymentSetupInfo.temporalCoupon,
                        onCouponSelected = onCouponSelected,
                        newCouponId = paymentSetupState.addedCouponId,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                    )
                }
                if (paymentSetupState.isVisibleCalculator) {
                    paymentSetupState.temporalPriceSectionData?.let {
                        Column(modifier = Modifier.weight(1f)) {
                            PriceSection(
                                priceSectionData = it,
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .fillMaxHeight()
                                        .padding(horizontal = 20.dp, vertical = 24.dp),
                            )
                        }
                    }
                }
            }
            // Confirm is enabled only while at least one coupon exists. The background switches to
            // bg2 when the calculator is visible, which matches the payment-setup button below.
            BottomButtonSection(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                background = if (paymentSetupState.isVisibleCalculator) ThemeTokens.colors.bg2 else ThemeTokens.colors.primary2,
                enabled = paymentSetupState.paymentSetupInfo.coupons.isNotEmpty(),
                onClick = onConfirmClick,
            )
        } else if (paymentSetupState.sceneType == PaymentState.SceneType.PAYMENT_SETUP) {
            // Left and right sections each get weight 1f inside the row, so they split the width
            // in half regardless of content.
            val paymentSetupInfo = paymentSetupState.paymentSetupInfo
            Row(
                modifier = Modifier.fillMaxWidth().weight(1f),
            ) {
                PaymentSetupLeftSection(
                    paymentSetupInfo = paymentSetupInfo,
                    productCode = paymentSetupState.paymentSetupConfig.productCode,
                    bannerSectionVisible = paymentSetupState.isBannerSectionVisible,
                    onCouponClick = onProceedClick,
                    paymentMethodVoList = paymentSetupState.paymentMethodVoList,
                    notice = paymentSetupState.notice,
                    modifier = Modifier.weight(1f),
                    onCardClick = onCardClick,
                    onPaymentMethodClick = onPaymentMethodSelected,
                )
                PaymentSetupRightSection(
                    paymentSetupState = paymentSetupState,
                    paymentSetupInfo = paymentSetupInfo,
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    onCouponClick = onPaymentSetupClick,
                    onPointClick = onAddCouponClick,
                    onCouponToggle = onCouponToggle,
                    onPointToggle = onPointToggle,
                )
            }
            BottomButtonSection(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                background = if (paymentSetupState.isVisibleCalculator) ThemeTokens.colors.bg2 else ThemeTokens.colors.primary2,
                enabled = (paymentSetupInfo.paymentMethod as? PaymentMethod.NormalPaymentMethod)?.method?.valid ?: false,
                onClick = onBackClick,
            )
        }
    }
}

/**
 * Shows the banner, the horizontal card pager, an optional notice and a page indicator in a
 * scrolling column. It also reports the card under the current page through onPaymentMethodClick,
 * so the pager position drives the selected payment method.
 */
@Composable
private fun PaymentSetupLeftSection(
    paymentSetupInfo: PaymentSetupInfo,
    productCode: String,
    bannerSectionVisible: Boolean,
    onCouponClick: () -> Unit,
    onCardClick: (DummyCard) -> Unit,
    onPaymentMethodClick: (PaymentMethod) -> Unit,
    paymentMethodVoList: List<WalletCard>,
    notice: String?,
    modifier: Modifier = Modifier,
) {
    // key(paymentMethodVoList) creates a fresh PagerState whenever the list changes, so the
    // initial page is recomputed against the new list. For example, with cards [A, B, C] and B as
    // the current method, index is 1 and the pager opens on B. If the method is not in the list,
    // it opens on page 0.
    val pagerState =
        key(paymentMethodVoList) {
            val index =
                paymentMethodVoList.indexOfFirst { item ->
                    item.item == paymentSetupInfo.paymentMethod
                }
            rememberPagerState(
                initialPage =
                    if (index == -1) {
                        0
                    } else {
                        index
                    },
            ) { paymentMethodVoList.size }
        }
    val scrollState = rememberScrollState()

    val pointRate = paymentSetupInfo.paymentProviders.providers.limitedPointRate
    val scope = rememberCoroutineScope()

    // snapshotFlow emits the current page as soon as collection starts, and again on each page
    // change. distinctUntilChanged drops repeats. The effect restarts whenever the pager, setup
    // info or list changes, so the current card is reported again after each restart. getOrNull
    // skips reporting when the page is outside the list, for example when the list is empty.
    LaunchedEffect(pagerState, paymentSetupInfo, paymentMethodVoList) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { index ->
                paymentMethodVoList.getOrNull(index)?.let { card ->
                    onPaymentMethodClick(
                        card.item,
                    )
                }
            }
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.verticalScroll(scrollState),
    ) {
        // The banner appears only when the limited point rate is nonzero and the caller allows it.
        // Otherwise, a 16dp spacer keeps the top gap.
        if (pointRate == 0.0 || !bannerSectionVisible) {
            Spacer(modifier = Modifier.height(16.dp))
        } else {
            val selectedCard = paymentMethodVoList[pagerState.currentPage]
            // isExtern becomes true if any card in the list is of the TPOINT provider type,
            // whichever card is currently shown.
            val isExtern = paymentMethodVoList.any { it.item.paymentProviderType == PaymentProviders.PaymentType.TPOINT }
            BannerSection(
                paymentMethodVo = selectedCard,
                modifier = Modifier.padding(vertical = 10.dp).graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
                isPointEvent = isExtern,
                rate = pointRate,
                onClick = {
                    scope.launch {
                        // Scrolls the pager to the first TPOINT card, if there is one. The
                        // resulting page change is picked up by the snapshotFlow collector above,
                        // which then reports that card as the selected method. The click is
                        // tracked with the product code whether or not a TPOINT card exists.
                        val index = paymentMethodVoList.indexOfFirst { it.item.paymentProviderType == PaymentProviders.PaymentType.TPOINT }
                        if (index != -1) {
                            pagerState.animateScrollToPage(index)
                        }
                    }
                    PaymentDialogTracker.onBannerClick(productCode)
                },
            )
        }
        // The limited point rate is passed into the maxHeight parameter, which forwards it as the
        // pager's pointRate.
        CardListSectionLandscape(
            items = paymentMethodVoList,
            pagerState = pagerState,
            maxHeight = pointRate,
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            onPageClick = onCouponClick,
            onCardClick = onCardClick,
        )
        if (!notice.isNullOrBlank()) {
            NoticeSection(modifier = Modifier.fillMaxWidth(), text = notice)
        }
        // The indicator is drawn only when there are at least two cards, since one page needs no
        // position marker.
        if (paymentMethodVoList.size > 1) {
            CardIndicatorSection(
                pagerState,
                modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp),
            )
        }
        Spacer(modifier = Modifier.weight(1.0f))
    }
}

/**
 * Shows the point section, the coupon section and, optionally, the price breakdown in a scrolling
 * column. The only local state is a value that PointSection reports and CouponSection reads.
 */
@Composable
private fun PaymentSetupRightSection(
    paymentSetupState: PaymentState,
    paymentSetupInfo: PaymentSetupInfo,
    modifier: Modifier = Modifier,
    onCouponClick: () -> Unit = {},
    onPointClick: () -> Unit = {},
    onCouponToggle: (Boolean) -> Unit = {},
    onPointToggle: (Boolean) -> Unit = {},
) {
    // Holds the Int that PointSection passes to onWidthChanged. CouponSection receives it as the
    // maxWidthPx lambda, so the state is read inside CouponSection when it calls the lambda, not
    // here.
    var pointAmount by remember { mutableIntStateOf(0) }
    val scrollState = rememberScrollState()
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = modifier.verticalScroll(scrollState),
    ) {
        PointSection(
            paymentSetupInfo = paymentSetupInfo,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            onChargeClick = onPointClick,
            onWidthChanged = { pointAmount = it },
            onPointCheckedChange = onPointToggle
        )
        CouponSection(
            couponState = paymentSetupInfo.couponState,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            coupons = paymentSetupInfo.coupons,
            isApplied = paymentSetupInfo.paymentMethod.supportPayExtra() && paymentSetupInfo.couponSupport == SupportLevel.Support,
            isSwitchOn = paymentSetupInfo.isUseCouponChecked(),
            isCouponSupported = paymentSetupInfo.couponSupport == SupportLevel.Support,
            maxWidthPx = { pointAmount },
            onClick = onCouponClick,
            onCheckedChange = onCouponToggle,
        )
        // This column uses priceSectionData, while the coupon scene uses temporalPriceSectionData.
        // Either way, nothing is drawn when the calculator is hidden or the data is null.
        if (paymentSetupState.isVisibleCalculator) {
            paymentSetupState.priceSectionData?.let {
                PriceSection(
                    priceSectionData = it,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 20.dp, vertical = 24.dp),
                )
            }
        }
    }
}

/**
 * Sizes card pages from the screen width so that one card is centered in half of the landscape
 * screen. It shows the pager only after its width has settled. maxHeight is forwarded unchanged as
 * the pager's pointRate.
 */
@Composable
private fun CardListSectionLandscape(
    items: List<WalletCard>,
    pagerState: PagerState,
    maxHeight: Double,
    onPageClick: () -> Unit,
    onCardClick: (DummyCard) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Item width is half the screen minus 100dp, clamped to 150–237dp, and the leftover half-width
    // is split equally as side padding. For an 800dp screen: half is 400, 400 − 100 = 300 is
    // clamped to 237, and the padding is (400 − 237) / 2 = 81.5dp. For a 600dp screen: half is
    // 300, the width is 200, and the padding is 50dp.
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val halfWidth = screenWidth / 2
    val adjustedWidth =
        (halfWidth - 100.dp)
            .coerceIn(150.dp, 237.dp)
    val horizontalPadding = (halfWidth - adjustedWidth) / 2

    // halfWidth가 바뀌면 pager를 숨겼다가 LaunchedEffect에서 다시 표시
    var isPagerVisible by remember(halfWidth) { mutableStateOf(false) }
    LaunchedEffect(halfWidth) {
        isPagerVisible = true
    }
    if (isPagerVisible) {
        CardListSectionHorizontalPager(
            pagerState = pagerState,
            paymentMethodVoList = items,
            pointRate = maxHeight,
            horizontalPadding = horizontalPadding,
            pageSpacing = 11.dp,
            itemWidth = adjustedWidth,
            animation = {},
            modifier = modifier,
            onAddPaymentMethodSceneClick = onPageClick,
            onDummyItemClick = onCardClick,
        )
    }
}

/**
 * Renders the landscape card list with two mock cards, a zero point rate and no-op click handlers.
 */
@Preview
@Composable
private fun CardListSectionLandscapePreview() {
    CardListSectionLandscape(
        items = listOf(
            mockCardPaymentMethodVo,
            mockCardPaymentMethodVo,
        ),
        pagerState = rememberPagerState { 0 },
        onPageClick = {},
        onCardClick = {},
        maxHeight = 0.0,
    )
}

@Composable
@Preview
private fun PaymentLandscapeScreenPreview() {
    // Renders the full screen from a state built only from the mock setup config and a BuildInfo
    // with all flags false.
    PaymentLandscapeScreen(
        PaymentState(
            mockPaymentSetupConfig
        ),
        BuildInfo(false, false, false, "", "", false)
    )
}

@Composable
@Preview
private fun PaymentSetupLeftSectionPreview() {
    // With an empty card list, the page indicator is skipped and the pager has no pages to report.
    PaymentSetupLeftSection(
        paymentSetupInfo = mockPaymentSetupInfo,
        productCode = "SPLYT",
        onCouponClick = {},
        onCardClick = {},
        onPaymentMethodClick = {},
        paymentMethodVoList = emptyList(),
        notice = "haha",
        bannerSectionVisible = true,
    )
}

@Composable
@Preview
private fun PaymentSetupRightSectionPreview() {
    // Renders the right column from mock setup info. Its callbacks fall back to the no-op
    // defaults.
    PaymentSetupRightSection(
        paymentSetupState = PaymentState(
            mockPaymentSetupConfig
        ),
        paymentSetupInfo = mockPaymentSetupInfo,
    )
}

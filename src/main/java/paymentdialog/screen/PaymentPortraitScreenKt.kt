package paymentdialog.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import app.payment.display.isCardPaymentOnly
import app.payment5.SupportLevel
import app.payment6.BannerClickTracker as PaymentDialogTracker
import app.payment6.PaymentSetupState
import app.payment6.PaymentSetupState.PaymentState.SceneType
import app.wallet.PaymentMethod
import app.wallet.WalletCard
import app.wallet.supportPayExtra
import appinfo.BuildInfo
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import payment3.CouponSelection
import payment3.PaymentProviders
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
import unnamed.ThemeTokens

/**
 * The payment dialog in portrait: the same scenes and sections as PaymentLandscapeScreen, stacked
 * in one scrolling column with the button below.
 */
@Composable
fun PaymentPortraitScreen(
    scene: PaymentSetupState.PaymentState,
    buildInfo: BuildInfo,
    onApplyClick: () -> Unit,
    onCouponBoxClick: () -> Unit,
    onCouponClick: (CouponSelection.Selected) -> Unit,
    onApplyTemporalCouponClick: () -> Unit,
    onChargeTPointClick: () -> Unit,
    onAddPaymentMethodSceneClick: () -> Unit,
    onPointCheckedChange: (Boolean) -> Unit,
    onCouponCheckedChange: (Boolean) -> Unit,
    onPaymentMethodItemSelected: (PaymentMethod) -> Unit,
    onAddPaymentMethodClick: (PaymentProviders.PaymentType) -> Unit,
    onAddCouponClick: (String) -> Unit,
    onDummyItemClick: (WalletCard.DummyCard) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeTokens.colors.primary2, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
    ) {
        val permitted = scene.paymentSetupConfig.permittedPaymentProviders
        TitleSection(
            sceneType = scene.sceneType,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            useCard = permitted.isCardPaymentOnly(),
            hideAddAction = permitted.all { it == PaymentProviders.PaymentType.EXTERN },
            onClick = onAddPaymentMethodSceneClick,
        )
        val paymentSetupInfo = scene.paymentSetupInfo
        val background = if (scene.isVisibleCalculator) ThemeTokens.colors.bg2 else ThemeTokens.colors.primary2
        if (paymentSetupInfo == null) {
            LoadingSection(modifier = Modifier.fillMaxWidth())
        } else if (scene.sceneType == SceneType.ADD_PAYMENT) {
            AddPaymentMethodSection(
                limitedPointRate = paymentSetupInfo.paymentProviders.providers.limitedPointRate,
                buildInfo = buildInfo,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                paymentTypes = paymentSetupInfo.addPaymentMethodList(),
                onSelect = onAddPaymentMethodClick,
            )
        } else if (scene.sceneType == SceneType.COUPON) {
            Spacer(Modifier.height(8.dp))
            AddCouponSection(
                coupons = paymentSetupInfo.coupons,
                onAddCouponClick = onAddCouponClick,
                initialText = scene.registerCouponErrorMessage,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            CouponListSection(
                coupons = paymentSetupInfo.coupons,
                selectedCoupon = paymentSetupInfo.temporalCoupon,
                onCouponSelected = { it?.let(onCouponClick) },
                newCouponId = scene.addedCouponId,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
            )
            if (scene.isVisibleCalculator) {
                scene.temporalPriceSectionData?.let {
                    PriceSection(
                        priceSectionData = it,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 24.dp),
                    )
                }
            }
            // Confirming is enabled only when at least one coupon exists.
            BottomButtonSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                background = background,
                enabled = paymentSetupInfo.coupons.isNotEmpty(),
                onClick = onApplyTemporalCouponClick,
            )
        } else if (scene.sceneType == SceneType.PAYMENT_SETUP) {
            val paymentMethodVoList = scene.paymentMethodVoList
            // The pager starts on the selected method, worked out again whenever the list changes.
            val pagerState = key(paymentMethodVoList) {
                val index = paymentMethodVoList.indexOfFirst { it.item == paymentSetupInfo.paymentMethod }
                rememberPagerState(initialPage = if (index == -1) 0 else index) { paymentMethodVoList.size }
            }
            val pointRate = paymentSetupInfo.paymentProviders.providers.limitedPointRate
            val scope = rememberCoroutineScope()
            // The point row's width, handed to the coupon row so both rows line up.
            var pointRowWidth by remember { mutableIntStateOf(0) }
            // The method on the visible page is the selected one.
            LaunchedEffect(pagerState, paymentSetupInfo, paymentMethodVoList) {
                snapshotFlow { pagerState.currentPage }
                    .distinctUntilChanged()
                    .collect { index -> paymentMethodVoList.getOrNull(index)?.let { onPaymentMethodItemSelected(it.item) } }
            }
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            val itemWidth = (screenWidth - 100.dp).coerceIn(150.dp, 237.dp)
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState()),
            ) {
                if (pointRate == 0.0 || !scene.isBannerSectionVisible || paymentMethodVoList.isEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                } else {
                    BannerSection(
                        paymentMethodVo = paymentMethodVoList[pagerState.currentPage],
                        modifier = Modifier.padding(vertical = 10.dp),
                        isPointEvent = paymentMethodVoList.any { it.item.paymentProviderType == PaymentProviders.PaymentType.TPOINT },
                        rate = pointRate,
                        onClick = {
                            // Scrolls to the first T point entry, if there is one.
                            scope.launch {
                                val index = paymentMethodVoList.indexOfFirst { it.item.paymentProviderType == PaymentProviders.PaymentType.TPOINT }
                                if (index != -1) {
                                    pagerState.animateScrollToPage(index)
                                }
                            }
                            PaymentDialogTracker.onBannerClick(scene.paymentSetupConfig.productCode)
                        },
                    )
                }
                CardListSectionHorizontalPager(
                    pagerState = pagerState,
                    paymentMethodVoList = paymentMethodVoList,
                    pointRate = pointRate,
                    horizontalPadding = (screenWidth - itemWidth) / 2,
                    pageSpacing = 11.dp,
                    itemWidth = itemWidth,
                    animation = {},
                    onAddPaymentMethodSceneClick = onAddPaymentMethodSceneClick,
                    onDummyItemClick = onDummyItemClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                )
                if (!scene.notice.isNullOrBlank()) {
                    NoticeSection(modifier = Modifier.fillMaxWidth(), text = scene.notice)
                }
                if (paymentMethodVoList.size > 1) {
                    CardIndicatorSection(
                        pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 7.dp),
                    )
                }
                PointSection(
                    paymentSetupInfo = paymentSetupInfo,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    onPointCheckedChange = onPointCheckedChange,
                    onWidthChanged = { pointRowWidth = it },
                    onChargeClick = onChargeTPointClick,
                )
                CouponSection(
                    couponState = paymentSetupInfo.couponState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    coupons = paymentSetupInfo.coupons,
                    isApplied = paymentSetupInfo.paymentMethod.supportPayExtra() && paymentSetupInfo.couponSupport == SupportLevel.Support,
                    isSwitchOn = paymentSetupInfo.isUseCouponChecked(),
                    isCouponSupported = paymentSetupInfo.couponSupport == SupportLevel.Support,
                    maxWidthPx = { pointRowWidth },
                    onClick = onCouponBoxClick,
                    onCheckedChange = onCouponCheckedChange,
                )
                if (scene.isVisibleCalculator) {
                    scene.priceSectionData?.let {
                        PriceSection(
                            priceSectionData = it,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp, vertical = 24.dp),
                        )
                    }
                }
            }
            // Enabled only for a valid NormalPaymentMethod.
            BottomButtonSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                background = background,
                enabled = (paymentSetupInfo.paymentMethod as? PaymentMethod.NormalPaymentMethod)?.method?.valid ?: false,
                onClick = onApplyClick,
            )
        }
    }
}

/*
 * Shows a swipeable row of wallet payment methods, one page per WalletCard, and draws each page
 * with a card composable chosen by the card's subtype. Each page passes its distance from the
 * scroll position to a caller-supplied graphicsLayer animation. The page's accessibility node is
 * replaced by one built from getContentDescription plus a first/last position hint, and tapping an
 * unselected page scrolls the pager to it. The caller owns PagerState, and pages read the list by
 * page index, so the state's page count must not exceed the list size.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources2.StringIds
import app.util5.toMoneyFormatString
import app.wallet.WalletCard
import app.wallet.mockCardPaymentMethodVo
import kotlinx.coroutines.launch
import kotlin.math.abs
import payment3.PaymentProviders
import paymentmethod.DummyItem
import paymentmethod.ExternalCardItem
import paymentmethod.ExternalNonCardItem
import paymentmethod.CardItem
import paymentmethod.FamilyShareItem
import paymentmethod.GlobalCardItem
import paymentmethod.OtherRegisteredItem
import paymentmethod.TPointItem

/**
 * 결제 수단 리스트 Pager 입니다.
 * @param pagerState Pager 스크롤 상태
 * @param itemWidth Pager item width
 * @param modifier Pager modifier
 * @param pageSpacing Pager item 사이 간격
 * @param horizontalPadding 카드 양 사이드 페딩
 * @param animation offset 별 애니메이션 (데코레이터)
 * */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CardListSectionHorizontalPager(
    pagerState: PagerState,
    paymentMethodVoList: List<WalletCard>,
    pointRate: Double,
    horizontalPadding: Dp,
    pageSpacing: Dp,
    itemWidth: Dp,
    animation: GraphicsLayerScope.(Float) -> Unit,
    onAddPaymentMethodSceneClick: () -> Unit,
    onDummyItemClick: (WalletCard.DummyCard) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The size is used only to turn on swiping; with zero or one card the pager cannot be dragged
    // by the user.
    val paymentMethodVoListSize = paymentMethodVoList.size
    // This composition-bound scope runs the suspending scroll animation started from the semantics
    // click action, which is not itself a coroutine.
    val scope = rememberCoroutineScope()

    // collectionInfo reports one row with pageCount columns. Keying pages by card id keeps
    // remembered page state attached to the same card when the list changes order.
    HorizontalPager(
        state = pagerState,
        modifier = modifier.semantics { collectionInfo = CollectionInfo(1, pagerState.pageCount) },
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        pageSpacing = pageSpacing,
        userScrollEnabled = paymentMethodVoListSize > 1,
        key = { paymentMethodVoList[it].id }
    ) { page ->
        val pageOffset by remember {
            // This is the distance of this page from the live scroll position in pages, clamped to
            // 0..1. With currentPage 2 and offset fraction 0.3, page 3 gives |2-3+0.3| = 0.7, page
            // 2 gives 0.3, and page 5 gives 2.7, which clamps to 1.
            derivedStateOf {
                (abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)).coerceIn(0f, 1f)
            }
        }

        // currentPage flips to the nearer page partway through a swipe. This flag drives
        // selected/focused semantics, the click behaviour and the TPoint tooltip trigger.
        val isSelected = pagerState.currentPage == page
        // The text is trimmed because several branches end in a space when their last part is
        // empty, such as a TPoint card with no auto refill or an external card with a null desc.
        val contentDescription = paymentMethodVoList[page].getContentDescription().trim()
        // The position hint is empty when there are 0 or 1 pages, because the first branch wins
        // before page == 0 is checked. It is the first-item text on page 0, the last-item text on
        // the final page, and empty for middle pages.
        val description = when {
            pagerState.pageCount <= 1 -> ""

            page == 0 -> buildString {
                append(". 첫번째 항목입니다.")
            }

            page == pagerState.pageCount - 1 -> buildString {
                append(". 마지막 항목입니다.")
            }

            else -> buildString { }
        }
        // The modifier is built once and handed to whichever item composable the subtype selects,
        // through run's receiver.
        Modifier
            .width(itemWidth)
            .aspectRatio(1.5714285714285714f)
            .graphicsLayer { animation(pageOffset) }
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                this@clearAndSetSemantics.contentDescription =
                    "$contentDescription $description".trim()
                // A tap on the already selected page does nothing, but it still returns true so
                // the action counts as handled.
                onClick {
                    if (!isSelected) {
                        scope.launch {
                            pagerState.animateScrollToPage(page)
                        }
                    }
                    true
                }
                selected = isSelected
                focused = isSelected
                // The cell sits at row 0, column page, spanning one of each, which matches the
                // one-row collectionInfo on the pager.
                collectionItemInfo = CollectionItemInfo(0, 1, page, 1)
            }
            .run {
                // Any WalletCard subtype not listed here falls to the else branch and renders an
                // empty page, with only its size and semantics.
                when (val walletCard = paymentMethodVoList[page]) {
                    is WalletCard.OtherRegisteredCard -> OtherRegisteredItem(paymentMethodVo = walletCard, modifier = this)
                    is WalletCard.CardItem -> CardItem(paymentMethodVo = walletCard, modifier = this)
                    is WalletCard.GlobalCard -> GlobalCardItem(paymentMethodVo = walletCard, modifier = this)
                    is WalletCard.FamilyShareCard -> FamilyShareItem(paymentMethodVo = walletCard, modifier = this)
                    is WalletCard.TPointCard -> TPointItem(
                        paymentMethodVo = walletCard,
                        rate = pointRate,
                        onAddPaymentMethodSceneClick = onAddPaymentMethodSceneClick,
                        isInvalidTooltipTriggered = isSelected,
                        modifier = this
                    )

                    is WalletCard.DummyCard -> {
                        // DummyItem is the only item that also receives the page width and a click
                        // callback.
                        DummyItem(
                            paymentMethodVo = walletCard,
                            width = itemWidth,
                            onDummyItemClick = onDummyItemClick,
                            modifier = this
                        )
                    }

                    is WalletCard.ExternalCard -> {
                        // External methods with a card display type use the card-style item; every
                        // other display type uses the non-card item.
                        when (walletCard.displayType) {
                            is PaymentProviders.PaymentMethod.ExternalMethod.DisplayType.CardDisplayType -> {
                                ExternalCardItem(walletCard, this)
                            }

                            else -> {
                                ExternalNonCardItem(walletCard, this)
                            }
                        }
                    }

                    else -> {}
                }
            }
    }
}

/**
 * The pager state reports one page while the list holds three cards, so the preview composes only
 * the first card.
 */
@OptIn(ExperimentalFoundationApi::class)
@Preview(showBackground = true)
@Composable
private fun CardListSectionHorizontalPagerPreview() {
    CardListSectionHorizontalPager(
        pagerState = rememberPagerState(pageCount = { 1 }),
        paymentMethodVoList = listOf(mockCardPaymentMethodVo, mockCardPaymentMethodVo, mockCardPaymentMethodVo),
        pointRate = 0.0,
        horizontalPadding = 100.dp,
        pageSpacing = 10.dp,
        itemWidth = 240.dp,
        animation = {},
        onAddPaymentMethodSceneClick = {},
        onDummyItemClick = {},
    )
}

/**
 * This builds the spoken label for each subtype. It is composable because the CardItem, DummyCard
 * and TPointCard branches read string resources.
 */
@Composable
private fun WalletCard.getContentDescription(): String {
    var originName = ""
    // The value stays empty for a valid CardItem whose corpDisplayName is null, leaving a trailing
    // space that the caller trims.
    var originDesc: CharSequence? = ""
    val atbBuy = "버튼"
    return when (this@getContentDescription) {
        is WalletCard.CardItem -> {
            if (this@getContentDescription.valid) {
                this@getContentDescription.corpDisplayName?.let { originDesc = it }
            } else {
                // For an invalid card, the auto-pay status is preferred, and the generic
                // invalid-card string is used only when that status is null.
                originDesc = this@getContentDescription.autoPayStatusName
                    ?: stringResource(id = StringIds.home_card_invalid)
            }

            originName = this@getContentDescription.name.toString()
            "$originName $originDesc"
        }

        is WalletCard.DummyCard -> "${stringResource(id = this@getContentDescription.titleResId)} $atbBuy"
        is WalletCard.ExternalCard -> "${this@getContentDescription.name} ${this@getContentDescription.desc ?: ""}"
        is WalletCard.FamilyShareCard -> "${this@getContentDescription.name} ${this@getContentDescription.autoPayStatusName}"
        is WalletCard.GlobalCard -> {
            // A valid GlobalCard is described by its corp name; an invalid one is described by its
            // auto-pay status.
            when (this@getContentDescription.valid) {
                true -> {
                    "${this@getContentDescription.name} ${this@getContentDescription.corpDisplayName}"
                }

                else -> {
                    "${this@getContentDescription.name} ${this@getContentDescription.autoPayStatusName}"
                }
            }
        }

        is WalletCard.OtherRegisteredCard -> {
            // Phone and PayPal methods get a spoken payment-type prefix before the message; other
            // types speak the message alone.
            when (this@getContentDescription.item.method.type) {
                PaymentProviders.PaymentType.PHONE -> "휴대폰 결제. ${this@getContentDescription.message}"
                PaymentProviders.PaymentType.PAYPAL -> "페이팔 결제. ${this@getContentDescription.message}"
                else -> this@getContentDescription.message.toString()
            }
        }

        is WalletCard.TPointCard -> {
            // Refill text appears only for a positive amount. For example, 0 yields "" and a
            // trailing space that is removed by the caller's trim.
            val autoCharge = if (this@getContentDescription.autoRefillAmount > 0L) {
                "${this@getContentDescription.autoRefillAmount.toMoneyFormatString()}포인트 ${
                    stringResource(StringIds.lib_pay_set_point_charge)
                }"
            } else {
                ""
            }
            "T 포인트 ${this@getContentDescription.accountText} $autoCharge"
        }
    }
}

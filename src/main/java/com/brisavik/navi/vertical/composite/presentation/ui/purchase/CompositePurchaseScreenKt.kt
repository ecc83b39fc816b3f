/*
 * Builds the purchase form for a composite product in Jetpack Compose and connects its user
 * actions to a view model and an analytics tracker. CompositePurchaseRoute reads uiState from
 * PurchaseViewModel and wraps most click callbacks so that each one performs its action and then
 * sends a tracking event. It hands everything to CompositeProductScreen, which keeps only the list
 * scroll state and otherwise draws from uiState. The screen lays out a scrolling list of selection
 * rows, payment, terms, an amount summary and warnings, with a toolbar and a purchase button
 * aligned over it inside a Box. requiredFields decides which selection and payment rows are shown.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.brisavik.navi.vertical.composite.presentation.ui.purchase.PurchaseViewModel.PurchaseUiState
import com.brisavik.navi.vertical.composite.presentation.ui.purchase.PurchaseViewModel.RequiredField
import common.ExpectedPaymentAmountLayout
import common.PaymentLayout
import common.PaymentNoneDescription
import common.SelectLayout
import common.TermLayout
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.coupon.PaymentMethod
import app.navigation2.NaviVerticalStringIds
import app.tracking.screen.AnalyticsTracker
import vertical.common.compose.BottomFloatingButton
import vertical.common.compose.ExpandableInfos
import vertical.common.compose.Toolbar

/**
 * Every displayed value comes from uiState, and every user action goes out through one of the
 * callback parameters, so this function can be driven entirely by its caller.
 */
@Composable
fun CompositeProductScreen(
    uiState: PurchaseUiState,
    purchase: () -> Unit,
    finish: () -> Unit,
    clickLocation: () -> Unit,
    clickVisitedAt: () -> Unit,
    clickArrivedAt: () -> Unit,
    clickCar: () -> Unit,
    clickTerm: (String) -> Unit,
    clickTermDetail: (String) -> Unit,
    clickTermAll: () -> Unit,
    clickPayment: () -> Unit
) {
    // The same list state goes to both the LazyColumn and the Toolbar, which lets the toolbar read
    // how far the list has scrolled.
    val lazyListState = rememberLazyListState()
    Box(modifier = Modifier.background(color = DesignColorPalette.primary2), contentAlignment = Alignment.TopStart) {
        // The content padding offsets the list by 57dp at the top and leaves 80dp at the bottom,
        // where the Toolbar and BottomFloatingButton are aligned.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(1f),
            contentPadding = PaddingValues(top = 57.dp, bottom = 80.dp),
            state = lazyListState
        ) {
            // All selection rows and the payment row sit in one lazy item, so they are composed
            // and scrolled as a single entry.
            item {
                // A row is visible only when requiredFields maps its key to true. A missing key
                // yields null, which is not true, so the row is hidden. With no location chosen,
                // naviCardSelectable is true and the box shows the empty-placeholder string.
                SelectLayout(
                    visible = uiState.requiredFields.get(RequiredField.LOCATION) == true,
                    title = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_location_title),
                    isNaviCardSelected = false,
                    isAddable = false,
                    null,
                    naviCardSelectable = uiState.selectedLocationName == null,
                    selectBoxTitle = uiState.selectedLocationName ?: stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_location_content_empty),
                    naviCardSubTitle = null,
                    null,
                    clickAction = clickLocation,
                )
                // Works like the location row, but is keyed on VISITED_AT and reports taps through
                // clickVisitedAt.
                SelectLayout(
                    visible = uiState.requiredFields.get(RequiredField.VISITED_AT) == true,
                    title = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_visited_at_title),
                    isNaviCardSelected = false,
                    isAddable = false,
                    null,
                    naviCardSelectable = uiState.selectedVisitedAtName == null,
                    selectBoxTitle = uiState.selectedVisitedAtName ?: stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_visited_at_content_empty),
                    naviCardSubTitle = null,
                    null,
                    clickAction = clickVisitedAt,
                )
                // Same pattern as the previous rows, keyed on ARRIVED_AT.
                SelectLayout(
                    visible = uiState.requiredFields.get(RequiredField.ARRIVED_AT) == true,
                    title = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_arrived_at_title),
                    isNaviCardSelected = false,
                    isAddable = false,
                    null,
                    naviCardSelectable = uiState.selectedArrivedAtName == null,
                    selectBoxTitle = uiState.selectedArrivedAtName ?: stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_arrived_at_content_empty),
                    naviCardSubTitle = null,
                    null,
                    clickAction = clickArrivedAt,
                )
                // This is the only selection row passed isNaviCardSelected and isAddable as true.
                // Its subtitle changes with the selection: a null selectedCarName shows the
                // navi_vertical_regist string, and a chosen car shows navi_vertical_change.
                SelectLayout(
                    visible = uiState.requiredFields.get(RequiredField.CAR) == true,
                    title = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_car_title),
                    isNaviCardSelected = true,
                    isAddable = true,
                    null,
                    naviCardSelectable = uiState.selectedCarName == null,
                    selectBoxTitle = uiState.selectedCarName ?: stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_car_content_empty),
                    naviCardSubTitle = stringResource(
                        if (uiState.selectedCarName == null) NaviVerticalStringIds.navi_vertical_regist else NaviVerticalStringIds.navi_vertical_change
                    ),
                    null,
                    clickAction = clickCar
                )

                // imageUrl is set only when the selected payment is a CardMethod. Other methods
                // and no selection give null. isPaymentSelected is true exactly when
                // selectedPayment is null. The guide text appears only when
                // isNeedSelectedCouponTooltip is exactly true, so null counts as false. The two
                // selectable flags are null until a payment is chosen, then they take
                // selectedTpointUse and selectedCouponUse.
                PaymentLayout(
                    visible = uiState.requiredFields.get(RequiredField.PAYMENT) == true,
                    title = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_payment_title),
                    imageUrl = (uiState.selectedPayment as? PaymentMethod.CardMethod)?.smallImage,
                    null,
                    isPaymentSelected = uiState.selectedPayment == null,
                    isPaymentError = uiState.isPaymentError,
                    tPointBalance = uiState.tPointAmount.toInt(),
                    guide = if (uiState.isNeedSelectedCouponTooltip == true) stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_payment_coupon_tooltip) else null,
                    paymentMethod = uiState.selectedPayment,
                    isTPointSelectable = uiState.selectedPayment?.run { uiState.selectedTpointUse },
                    isNaviCardSelectable = uiState.selectedPayment?.run { uiState.selectedCouponUse },
                    clickPayment = clickPayment,
                )
            }

            // PaymentNoneDescription, TermLayout and ExpectedPaymentAmountLayout are called in the
            // list builder itself, outside any item block.
            PaymentNoneDescription(isPaymentError = uiState.isPaymentError)

            // Each term tap passes its String to clickTerm, and opening a term's details passes a
            // String to clickTermDetail.
            TermLayout(
                terms = uiState.terms,
                isAllChecked = uiState.isAllTermsAgree,
                clickTermAllAction = clickTermAll,
                clickTermAction = clickTerm,
                goToWebAction = clickTermDetail
            )

            // The divider is shown only when at least one term exists. discountLabel is null when
            // no coupon is selected.
            ExpectedPaymentAmountLayout(
                paymentLabel = uiState.productName,
                expectedAmount = uiState.expectedPaymentAmount,
                showDivider = uiState.terms.isNotEmpty(),
                paymentAmount = uiState.productPrice,
                discountLabel = uiState.selectedCoupon?.name,
                discountAmount = uiState.selectedCouponActualAmount,
                isTPointTarget = uiState.selectedTpointUse,
                tPoint = uiState.selectedTpointAmount
            )
            item {
                // The fixed 24dp gap separates the warnings block from the amount summary above
                // it.
                Spacer(Modifier.height(24.dp))
                // The warnings list is shown under the localized warning title.
                ExpandableInfos(
                    title = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_warning),
                    infos = uiState.warnings,
                    isBlack = true,

                )
            }
        }
        // The toolbar is aligned to the top of the Box, and its back action calls finish.
        Toolbar(
            modifier = Modifier.align(Alignment.TopCenter),
            lazyListState = lazyListState,
            title = stringResource(NaviVerticalStringIds.navi_vertical_composite_purchase_title),
            false,
            onBackClick = finish
        )
        // The label fills the reserve string with productName, or with an empty string when
        // productName is null. Taps are accepted only while isPurchaseButtonEnabled is true.
        BottomFloatingButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = stringResource(NaviVerticalStringIds.navi_vertical_composite_reserve, uiState.productName?.toString() ?: ""),
            enabled = uiState.isPurchaseButtonEnabled,
            onClick = purchase,
        )
    }
}

@Preview(showSystemUi = false)
@Composable
private fun PreviewCompositePurchaseScreen() {
    TDesignThemeProvider.TDesignTheme {
    }
}

/**
 * Navigation callbacks come from the caller, while term handling, finishing and purchase go to
 * purchaseViewModel. This function composes them with tracking and renders CompositeProductScreen.
 */
@Composable
fun CompositePurchaseRoute(
    purchaseViewModel: PurchaseViewModel,
    tracker: AnalyticsTracker,
    clickCar:()-> Unit,
    clickPayment:()-> Unit,
    clickWhereToLeave:()-> Unit,
    clickVisitedAt:()-> Unit,
    clickArrivedAt:()-> Unit
) {
    // The handlers below read purchaseViewModel.uiState again when they run instead of this
    // captured value. Their event metadata therefore reflects the state at tap time.
    val uiState = purchaseViewModel.uiState
    // finish and clickTermDetail are passed on as plain method references, so they send no
    // tracking event.
    val finish = purchaseViewModel::finish
    val clickTermDetail = purchaseViewModel::clickTermDetail
    // Each handler below runs the original action and then sends its tracking event.
    val purchase = {
        purchaseViewModel.postPurchaseBeforePinCheck()
        tracker.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.SafetyZone.Purchase,
            eventMeta = mapOf(
                "id" to purchaseViewModel.packageId,
                "name" to (purchaseViewModel.uiState.productName?:"")
            )
        )
    }
    // This sends the VisitedAt event with no metadata. clickArrivedAt gets no wrapper and is never
    // tracked.
    val onClickVisitedAt: () -> Unit = {
        clickVisitedAt()
        tracker.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.SafetyZone.VisitedAt
        )
    }
    // The category is read after clickCar() returns. It is "non" when no car name is selected and
    // "exist" otherwise.
    val onClickCar: () -> Unit = {
        clickCar()
        tracker.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.SafetyZone.Car,
            eventMeta = mapOf("category" to if(purchaseViewModel.uiState.selectedCarName == null)"non" else "exist")
        )
    }
    // A single-term tap and the all-terms tap both send the same Term event, so the two cannot be
    // told apart in analytics.
    val clickTerm: (String) -> Unit = {
        purchaseViewModel.clickTerm(it)
        tracker.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.SafetyZone.Term
        )
    }
    val clickTermAll: () -> Unit = {
        purchaseViewModel.clickTermAll()
        tracker.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.SafetyZone.Term
        )
    }
    // This follows the car handler: the category is "non" while selectedPayment is null and
    // "exist" once a payment is chosen.
    val onClickPayment: () -> Unit = {
        clickPayment()
        tracker.sendEventMeta(
            compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.SafetyZone.Payment,
            eventMeta = mapOf("category" to if(purchaseViewModel.uiState.selectedPayment == null)"non" else "exist")
        )
    }
    // clickWhereToLeave is passed through as clickLocation. Only the purchase, visitedAt, car,
    // term and payment callbacks carry tracking.
    CompositeProductScreen(
        uiState = uiState,
        purchase = purchase,
        finish = finish,
        clickLocation = clickWhereToLeave,
        clickVisitedAt = onClickVisitedAt,
        clickArrivedAt = clickArrivedAt,
        clickCar = onClickCar,
        clickTerm = clickTerm,
        clickTermDetail = clickTermDetail,
        clickTermAll = clickTermAll,
        clickPayment = onClickPayment
    )
}

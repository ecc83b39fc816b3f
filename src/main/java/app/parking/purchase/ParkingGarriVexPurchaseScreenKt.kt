/*
 * Builds the parking season-ticket purchase form in Compose and connects it to
 * ParkingPurchaseViewModel. The route registers an event handler, collects the view model's
 * UiState with lifecycle awareness and passes that state, plus callbacks, into a stateless screen.
 * The screen reads only UiState: requiredFields decides which rows are shown, and the other fields
 * fill titles, prices, terms and warnings. User taps go back out as lambdas. Some of these call
 * view-model methods directly, and others post a PurchaseUiEvent through updateUiEvent. A
 * sample-state function renders the same screen with a hand-built state and no-op callbacks.
 */
package app.parking.purchase

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation2.NaviVerticalStringIds
import app.coupon.PaymentMethod.CardMethod
import app.coupon.PaymentType
import app.design.typography.TDesignTheme
import app.parking.purchase.ParkingPurchaseViewModel.PurchaseUiEvent
import date.DateFormatter
import java.time.OffsetDateTime
import kotlinx.collections.immutable.persistentMapOf

/**
 * Renders the screen with a fixed sample state. The available dates are three and four days from
 * now, turned into ISO local-date strings with toLocalDate().toString(). CAR is mapped to false,
 * so the car row gets showSelectBox false, while the other three rows are true.
 */
@Composable
fun CompositeGarriVexPurchaseScreenPreview() {
    TDesignTheme {
        // The state and the eight callbacks are passed by position, so the lambdas line up with
        // purchase, clickUsageStartedAt, clickCar, clickTerm, clickTermDetail, clickTermAll,
        // clickPayment and finish in that order. All of them are no-ops, so taps here do nothing.
        ParkingGarriVexPurchaseScreen(
            ParkingPurchaseViewModel.UiState(
                requiredFields = persistentMapOf(
                    ParkingPurchaseViewModel.RequiredField.STARTED_AT to true,
                    ParkingPurchaseViewModel.RequiredField.CAR to false,
                    ParkingPurchaseViewModel.RequiredField.PAYMENT to true,
                    ParkingPurchaseViewModel.RequiredField.PAID_AT_REGULAR to true,
                ),
                productName = "추가 주차권",
                availableDates = listOf(3L, 4L).map { OffsetDateTime.now().plusDays(it).toLocalDate().toString() },
                productPrice = 10000,
                estimatedPrice = 10000,
                warnings = emptyList(),
                terms = emptyList(),
                selectedCarName = "갤럭시 s24",
                isPaymentError = false,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

/**
 * The screen keeps no purchase state of its own. Every shown value comes from uiState and every
 * action leaves through one of the callbacks, so the caller decides what each tap does. Only the
 * list's scroll state is remembered locally.
 */
@Composable
fun ParkingGarriVexPurchaseScreen(
    uiState: ParkingPurchaseViewModel.UiState,
    purchase: () -> Unit,
    clickUsageStartedAt: () -> Unit,
    clickCar: () -> Unit,
    clickTerm: (String) -> Unit,
    clickTermDetail: (url: String) -> Unit,
    clickTermAll: () -> Unit,
    clickPayment: () -> Unit,
    finish: () -> Unit,
) {
    // Remembered across recompositions and handed to the LazyColumn, so a new uiState does not
    // reset the scroll position.
    val listState = rememberLazyListState()
    // DateFormatter needs the context to format the selected start date for the date row's title.
    val context = LocalContext.current

    // A full-size Surface hosts the overlapping Box described below.
    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The toolbar, the list and the floating button overlap in one Box. The list's top and
        // bottom content padding keep its items clear of the header and the button, and its zIndex
        // keeps the list drawn beneath both.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // 상단 헤더
            vertical.common.compose.Toolbar(
                modifier = Modifier.align(Alignment.TopCenter),
                lazyListState = rememberLazyListState(),
                title = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_title),
                false,
                onBackClick = finish,
            )

            // 컨텐츠
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(top = 57.dp, bottom = 80.dp),
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(-1f)
            ) {
                // The date, car and payment rows share one item, so they scroll as a single block.
                item {
                    // 날짜/시간 선택
                    SelectLayout(
                        showSelectBox = uiState.requiredFields[ParkingPurchaseViewModel.RequiredField.STARTED_AT] ?: false,
                        title = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_usage_start_at_title),
                        isSelected = uiState.selectedAvailableDate.isNotEmpty(),
                        showAddIcon = false,
                        showArrow = !uiState.isFixedAvailableDate(),
                        imageUrl = null,
                        isActive = !uiState.isFixedAvailableDate(),
                        selectBoxTitle = DateFormatter.toDateFormatStringOnlyDate(
                            dateTime = uiState.selectedAvailableDate,
                            isYearSplit = true,
                            context = context,
                        ),
                        subtitle = null,
                        badgeText = null,
                        onClick = when {
                            // When the date is fixed, the row gets a null onClick, no arrow and
                            // isActive false, so it cannot open the date picker. The same
                            // isFixedAvailableDate check also hides the price description that
                            // follows.
                            uiState.isFixedAvailableDate() -> null
                            else -> clickUsageStartedAt
                        },
                    )

                    // 설명
                    if (!uiState.isFixedAvailableDate()) PaymentDescription(
                        text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_calculate_price_desc),
                        showRed = false,
                    )

                    // 차량 선택
                    SelectLayout(
                        showSelectBox = uiState.requiredFields[ParkingPurchaseViewModel.RequiredField.CAR] ?: false,
                        title = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_car_title),
                        isSelected = uiState.selectedCarName != null,
                        showAddIcon = uiState.selectedCarName == null,
                        showArrow = true,
                        imageUrl = null,
                        isActive = true,
                        selectBoxTitle = uiState.selectedCarName ?: stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_car_content_empty),
                        subtitle = stringResource(
                            id = if (uiState.selectedCarName == null) {
                                // When no car is chosen, the subtitle reads as a register label.
                                // The same null check turns on the add icon and falls back to the
                                // empty-car text as the title.
                                NaviVerticalStringIds.navi_vertical_regist
                            } else {
                                // Once a car name is set, the subtitle switches to the change
                                // label, and that name becomes the row's title.
                                NaviVerticalStringIds.navi_vertical_change
                            }
                        ),
                        badgeText = null,
                        onClick = clickCar,
                    )

                    // 결제수단 선택
                    PaymentLayout(
                        show = uiState.requiredFields[ParkingPurchaseViewModel.RequiredField.PAYMENT] ?: false,
                        title = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_payment_title),
                        image = (uiState.selectedPaymentMethod as? CardMethod)?.smallImage,
                        paymentTitle = null,
                        isSelected = !uiState.hasSelectedPaymentMethod(),
                        isError = uiState.isPaymentError,
                        tPoint = uiState.totalAvailableTPointAmount.toInt(),
                        message = if (uiState.isNeedSelectedCouponTooltip == true) {
                            // The coupon tooltip appears only when the flag is exactly true; a
                            // null flag hides it like false. When no payment method is selected,
                            // isTPointAble and isCouponAble are passed as null rather than false.
                            stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_payment_coupon_tooltip)
                        } else {
                            // When the tooltip flag is false or null, the message is null and no
                            // tooltip text is passed to PaymentLayout.
                            null
                        },
                        paymentMethod = uiState.selectedPaymentMethod,
                        isTPointAble = if (uiState.hasSelectedPaymentMethod()) uiState.isUsedTPoint else null,
                        isCouponAble = if (uiState.hasSelectedPaymentMethod()) uiState.isCouponApplied else null,
                        clickPayment = clickPayment,
                    )

                    // 설명
                    PaymentDescription(
                        text = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_payment_none),
                        showRed = uiState.isPaymentError,
                    )
                }

                // The regular payment-day row is informational only. It has a fixed text, no arrow
                // and no click handler, and is shown only per the PAID_AT_REGULAR entry.
                item {
                    // 정기권 결제일
                    SelectLayout(
                        showSelectBox = uiState.requiredFields[ParkingPurchaseViewModel.RequiredField.PAID_AT_REGULAR] ?: false,
                        title = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_regular_paid_at_title),
                        isSelected = false,
                        showAddIcon = false,
                        showArrow = false,
                        imageUrl = null,
                        isActive = false,
                        selectBoxTitle = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_regular_paid_at_text),
                        subtitle = null,
                        badgeText = null,
                        onClick = null,
                    )
                }

                // Terms
                TermLayoutWithBorder(
                    modifier = Modifier.padding(top = 24.dp, start = 20.dp, end = 20.dp),
                    terms = uiState.terms,
                    isAllChecked = uiState.isTermsAllAgree(),
                    clickTermAllAction = clickTermAll,
                    clickTermAction = clickTerm,
                    goToWebAction = clickTermDetail,
                )

                // 결제예정금액
                ExpectedPaymentAmountLayout(
                    label = uiState.productName,
                    // 결제 예정 금액
                    expectedAmount = uiState.expectedPaymentAmount,
                    // Terms 존재여부
                    showDivider = uiState.terms.isNotEmpty(),
                    // 구매할 상품 금액
                    paidAmount = uiState.productPrice,
                    // 선택된 쿠폰
                    discountLabel = uiState.selectedCoupon?.name,
                    // 선택된 쿠폰 실 할인 금액
                    discountAmount = uiState.selectedCouponActualAmount,
                    // TPoint 사용 유무
                    showPoint = uiState.isUsedTPoint,
                    // TPoint 금액
                    pointAmount = uiState.selectedTPointAmount,
                )

                // The final item holds the warnings section. It always passes expanded = true, so
                // the list of warnings is open when the screen first draws.
                item {
                    // This puts a fixed 24dp gap between the amount summary and the warnings.
                    Spacer(Modifier.height(24.dp))

                    // 아래 유의사항
                    vertical.common.compose.ExpandableInfos(
                        title = stringResource(NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_warning),
                        infos = uiState.warnings,
                        expanded = true,
                    )
                }
            }

            // 하단 버튼
            val maxLength = 12
            // A null productName becomes an empty string, so the button's format argument is never
            // null.
            var productName = uiState.productName ?: ""
            // Only names longer than 12 characters are shortened. A name of exactly 12 characters
            // stays as it is, and the sample name "추가 주차권" has 6 characters, so it is left whole.
            if (productName.length > maxLength) {
                // This keeps the first 12 characters. For example, a 15-character name is cut to
                // its first 12.
                productName = productName.substring(0, maxLength)
                // Adding the ellipsis makes that example 15 characters again, 12 kept plus "...",
                // which signals that the name was cut.
                productName = "$productName..."
            }
            // The button text formats the apply string resource with the shortened name. Whether
            // it is enabled comes only from isEnabledPurchaseButton, and a tap calls purchase with
            // no checks of its own.
            vertical.common.compose.BottomFloatingButton(
                text = stringResource(
                    NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_apply,
                    productName
                ),
                enabled = uiState.isEnabledPurchaseButton(),
                onClick = purchase,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

/**
 * Connects the view model to the stateless screen. The pinCheck parameter is handed only to the
 * event handler and is not used as a screen callback.
 */
@Composable
fun ParkingGarriVexPurchaseScreenRoute(
    viewModel: ParkingPurchaseViewModel,
    pinCheck: (paymentType: PaymentType?) -> Unit,
) {
    // The handler is composed together with the screen on every composition of the route. It is
    // given the view model and the pinCheck callback, which takes a nullable PaymentType.
    ParkingGarriVexPurchaseEventHandler(viewModel, pinCheck)

    // collectAsStateWithLifecycle gathers the state flow only while the lifecycle is active.
    // Because of the delegated property, each new state is read here and causes the screen below
    // to recompose.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // purchase is bound to the view model's own pinCheck method, not to the pinCheck parameter.
    // Term clicks go straight to view-model methods, while date, car, payment and back taps are
    // sent as PurchaseUiEvent values through updateUiEvent.
    ParkingGarriVexPurchaseScreen(
        uiState = uiState,
        purchase = viewModel::pinCheck,
        clickUsageStartedAt = {
            viewModel.updateUiEvent(PurchaseUiEvent.ShowDateTimePickerWhenStartedAt)
        },
        clickCar = {
            viewModel.updateUiEvent(PurchaseUiEvent.ShowCarSelectPopup)
        },
        clickTerm = viewModel::clickTerm,
        clickTermDetail = viewModel::clickTermDetail,
        clickTermAll = viewModel::clickTermAll,
        clickPayment = {
            viewModel.updateUiEvent(PurchaseUiEvent.ShowPaymentSelectPopup)
        },
        finish = {
            viewModel.updateUiEvent(PurchaseUiEvent.Finish)
        },
    )
}

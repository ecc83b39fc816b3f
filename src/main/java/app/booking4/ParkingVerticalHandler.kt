/*
 * Turns a parking booking's detail into screen data: main buttons, sub-action rows, info rows, a
 * price breakdown, fee info and an optional notification. Every public method first passes the
 * incoming VerticalDetail through getValidVerticalDetail, so a non-valid detail aborts the call
 * with IllegalStateException. The status of the detail, and flags on detail.pick such as
 * isGarriVexPick, isParkingPassPick and isAutoDeduction, choose which items appear. Buttons carry
 * lambdas that hand ParkingEffect values to invokeEvent only when clicked, so building the lists
 * emits no effect, though getSubActions does log analytics while building.
 */
package app.booking4

import app.booking.model.Booking
import app.booking.model.Booking.BookingUnit
import bookingmodel.BookingNotification.BookingNotificationMessage
import app.booking3.BookingState
import app.booking3.ServiceInfo
import app.booking3.SubActionSource.SubAction
import app.booking3.VerticalAction
import app.booking3.VerticalAction.ActionKind2
import app.booking3.VerticalAction.ActionState
import app.booking3.VerticalAction.MainAction
import app.bootstrap.AppHolder
import app.context.ContextManager
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.effect.ParkingEffect
import app.price.VerticalPriceInfo
import app.price.VerticalPriceItem
import app.status.ServiceStatus
import analytics.AnalyticsLogger
import app.tracking.screen.AnalyticsTracker
import vertical.VerticalCode
import app.vertical.detail.VerticalDetail
import geo.Wgs84Point
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Implements VerticalActions for valid parking details; the constructor values fill the
 * interface's abstract properties, and the handler keeps no mutable state of its own.
 */
class ParkingVerticalHandler(
    override val scope: CoroutineScope,
    override val compositeBookingActionEvent: MutableSharedFlow<ParkingEffect>,
    override val contextManager: ContextManager,
    override val compositeTracker: AnalyticsTracker
) : VerticalActions<VerticalDetail.ValidVerticalDetail> {
    /**
     * PARKING is stamped into the service info, price info and notification objects returned
     * below.
     */
    override val code: VerticalCode
        get() = VerticalCode.PARKING

    /**
     * Builds all three candidate actions up front, then picks by status; unused candidates are
     * simply dropped.
     */
    override fun getMainActions(verticalDetail: VerticalDetail, booking: Booking): List<VerticalAction.MainAction> {
        val detail = getValidVerticalDetail(verticalDetail)

        val navigateAction = run {
            val destination = detail.place.let {
                val lat = it.latitude
                val lng = it.longitude
                // Both coordinates are needed; if either is null there is no destination, and so
                // no navigation button.
                return@let if (lat != null && lng != null) Wgs84Point(lat, lng) else null
            }
            val goalName = detail.place.name

            if (destination != null) {
                // A null place name becomes an empty string, and the address is always empty; only
                // the point guides the navigation.
                val startNavi: () -> Unit = {
                    invokeEvent(
                        ParkingEffect.StartNavi(
                            name = goalName ?: "",
                            address = "",
                            wgs84 = destination
                        )
                    )
                }
                MainAction(
                    info = ActionKind2.START_NAVI,
                    state = ActionState.EnabledButtonState(
                        action = startNavi
                    )
                )
            } else null
        }

        // 후기 작성 액션
        val reviewAction = run {
            // Null (no button) when the booking has no review.
            booking.review?.let { review ->
                val writeReview: () -> Unit = {
                    invokeEvent(ParkingEffect.WriteReview(review.reviewId))
                }
                MainAction(
                    info = ActionKind2.WRITE_REVIEW,
                    state = ActionState.EnabledButtonState(
                        action = writeReview
                    )
                )
            }
        }

        // 다시 주차장 찾기:
        val goParking = run {
            MainAction(
                info = ActionKind2.GO_TO_PARKING_HOME,
                state = run {
                    val clicked: () -> Unit =  { invokeEvent(ParkingEffect.GoToParkingHome) }
                    ActionState.EnabledButtonState(
                        action = clicked
                    )
                }
            )
        }

        // Picks buttons by status. Example: PICKED with coordinates gives [START_NAVI], ENTERED on
        // a non-GarriVex pick gives [], and COMPLETED without a review gives [null], which
        // filterNotNull turns into [].
        return when (detail.status) {
            ServiceStatus.READY ->
                listOf()
            ServiceStatus.SERVICE_IN_USE -> {
                listOf(
                    navigateAction
                )
            }
            ServiceStatus.PICKED -> {
                listOf(
                    navigateAction
                )
            }

            ServiceStatus.ENTERED -> {
                // Only GarriVex picks get the return-to-parking-home button once entered or
                // exited.
                if (detail.pick.pick.isGarriVexPick) {
                    listOf(
                        goParking
                    )
                } else {
                    listOf()
                }
            }
            ServiceStatus.EXITED -> {
                if (detail.pick.pick.isGarriVexPick) {
                    listOf(
                        goParking
                    )
                } else {
                    listOf()
                }
            }
            ServiceStatus.COMPLETED -> {
                listOf(
                    reviewAction
                )
            }
            ServiceStatus.CANCELLED -> {
                listOf()
            }
            else -> {
                listOf()
            }
        }.filterNotNull()
    }

    /**
     * Passes the pick's guide info through unchanged, tagged with this handler's code.
     */
    override fun getServiceInfo(verticalDetail: VerticalDetail): ServiceInfo.VerticalServiceInfo {
        val detail = getValidVerticalDetail(verticalDetail)
        return ServiceInfo.VerticalServiceInfo(
            code = code,
            infos = detail.pick.guideInfo
        )
    }

    /**
     * Builds rows in a fixed order: receipt scan, QR discount toggle, then onsite payment cancel.
     * Only ENTERED and EXITED on a non-GarriVex pick reach the cancel row, because every other
     * branch returns early.
     */
    override suspend fun getSubActions(verticalDetail: VerticalDetail, booking: Booking): List<SubAction> {
        val detail = getValidVerticalDetail(verticalDetail)

        val itemsForAdd = mutableListOf<SubAction>()
        when (detail.status) {
            ServiceStatus.ENTERED, ServiceStatus.EXITED -> {
                if (detail.pick.pick.isGarriVexPick) {
                    // GarriVex picks get no sub-actions at all while entered or exited.
                    return itemsForAdd
                }
                // The policy counts as present if any essential entry has a non-empty title or
                // description, or any description line is non-empty. Example: essential = [("",
                // "")] and description = [""] gives false.
                val essentialNotEmpty = detail.pick.visitDiscountPolicy.essential.any { it.title.isNotEmpty() || it.description.isNotEmpty() }
                val descriptionNotEmpty = detail.pick.visitDiscountPolicy.description.any { it.isNotEmpty() }

                val isShowPolicyAction = essentialNotEmpty || descriptionNotEmpty
                // The popup title is read now and captured, so the string is resolved even if the
                // info button is never tapped.
                val scanReceiptPopupTitle = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_scan_receipt_popup_title)
                // A null infoAction means the row shows no policy info button.
                val showDiscountPolicyAction: (() -> Unit)? = if (isShowPolicyAction) {
                    {
                        invokeEvent(ParkingEffect.ShowDiscountPolicy(title = scanReceiptPopupTitle, discountPolicy = detail.pick.visitDiscountPolicy))
                    }
                } else {
                    null
                }
                // Without barcode support, the click is a no-op and the button is disabled. It can
                // still appear so the discount policy stays reachable through infoAction.
                val onScanReceipt: () -> Unit = if (detail.pick.subVerticalAction.barcodeDiscountSupported) {
                    {
                        invokeEvent(ParkingEffect.ScanReceipt(booking.id.toString()))
                    }
                } else {
                    {}
                }
                // 바코드 할인 지원 또는 할인 정책 안내가 있을 때만 화면에 노출
                if (detail.pick.subVerticalAction.barcodeDiscountSupported || isShowPolicyAction) {
                    // The row's enable flag follows barcode support alone, so a row shown only for
                    // its policy is disabled but keeps its info action.
                    itemsForAdd.add(
                        SubAction.Default(
                            iconRes = DrawableIds.navi_ic_parkingscan,
                            title = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_scan_receipt),
                            infoAction = showDiscountPolicyAction,
                            clickAction = onScanReceipt,
                            enable = detail.pick.subVerticalAction.barcodeDiscountSupported,
                            actionDesc = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_scan_receipt_request)
                        )
                    )
                }

                // QR 차감 가능 여부
                if (detail.pick.subVerticalAction.discountSupported) {
                    // The toggle state is taken from blockExit when the list is built.
                    val isBlockExit = detail.pick.pick.blockExit
                    val essentialNotEmpty = detail.pick.qrDiscountPolicy.essential.any { it.title.isNotEmpty() || it.description.isNotEmpty() }
                    val descriptionNotEmpty = detail.pick.qrDiscountPolicy.description.any { it.isNotEmpty() }
                    val isShowQrPolicy = essentialNotEmpty || descriptionNotEmpty
                    val icon = DrawableIds.navi_ic_parkingdiscount
                    val requestAutoDiscountPopTitle = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_request_parking_sale_popup_title)
                    // Same non-empty test as above, applied to the QR discount policy rather than
                    // the visit policy.
                    val onAction: (() -> Unit)? = if (isShowQrPolicy) {
                        {
                            invokeEvent(ParkingEffect.ShowDiscountPolicy(title = requestAutoDiscountPopTitle, discountPolicy = detail.pick.qrDiscountPolicy))
                        }
                    } else {
                        null
                    }

                    // Reads blockExit from this call's detail when clicked and passes the current
                    // value on. The analytics call gets the negated value, which is the state
                    // being toggled to.
                    val onClick: () -> Unit = {
                        AnalyticsLogger.sendDiscountSubActionClickToggle(!detail.pick.pick.blockExit)
                        invokeEvent(ParkingEffect.UpdateParkingPickBlockExit(detail.pick.pick.blockExit))
                    }

                    val goRegisterId: () -> Unit = {
                        AnalyticsLogger.sendDiscountSubActionClickRegisterId()
                        invokeEvent(ParkingEffect.ShowRegisterIdWebView)
                    }

                    // True only when the pick uses auto deduction and the user's ID is registered;
                    // this value, not raw registration, feeds isIdRegistered.
                    val isRequestedParkingSale =  detail.pick.isAutoDeduction &&
                            AppHolder.delegate.user.isIdRegistered()
                    val isAutoDeduction = detail.pick.isAutoDeduction
                    val requestAutoDiscount = SubAction.ParkingDiscount(
                        iconRes = icon,
                        title = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_request_parking_sale),
                        infoAction = if (isAutoDeduction) null else onAction,
                        clickAction = onClick,
                        enable = true, // 차감 토글 여부 노출 여부
                        isToggled = isBlockExit, // 토글 on,off 여부
                        isAutoDiscountSupported = isAutoDeduction, // 무인정산 여부
                        isIdRegistered = isRequestedParkingSale,
                        positiveButtonAction = goRegisterId
                    )
                    // Logged every time this row is built, that is, on each getSubActions call
                    // that reaches here.
                    AnalyticsLogger.sendDiscountSubActionShow(
                        isRequestParkingSale = isRequestedParkingSale,
                        isFreeParking = isAutoDeduction
                    )
                    itemsForAdd.add(requestAutoDiscount)
                }
            }
            // Completed bookings never get the cancel row. Example: paidAmount 3000 on a
            // parking-pass pick with discountPrice 0 gives one use-history row. With discountPrice
            // 500, auto deduction and no registered ID it also gives one row. With discountPrice
            // 500 and no auto deduction, or with paidAmount 0, the list is empty.
            ServiceStatus.COMPLETED -> {
                if (booking.billingField.payMethod.paidAmount != 0) {
                    if (detail.pick.pick.isParkingPassPick) {
                        // A null discount is treated the same as zero.
                        if (booking.billingField.verticalBillingInfo.discountPrice == null || booking.billingField.verticalBillingInfo.discountPrice == 0) {
                            val showUseHistory: () -> Unit = {
                                invokeEvent(ParkingEffect.ShowParkingUseHistory)
                            }
                            itemsForAdd.add(
                                SubAction.Default(
                                    iconRes = DrawableIds.navi_ic_parkingdiscount,
                                    title = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_after_completed),
                                    infoAction = null,
                                    clickAction = showUseHistory,
                                    enable = true,
                                    actionDesc = null
                                )
                            )
                            return itemsForAdd
                        }
                    }
                    if (detail.pick.pick.isParkingPassPick && detail.pick.isAutoDeduction) {
                        val isRequestedParkingSale =  AppHolder.delegate.user.isIdRegistered()
                        if (!isRequestedParkingSale) {
                            val showUseHistory: () -> Unit = {
                                invokeEvent(ParkingEffect.ShowParkingUseHistory)
                            }
                            itemsForAdd.add(
                                SubAction.Default(
                                    iconRes = DrawableIds.navi_ic_parkingdiscount,
                                    title = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_discount_after_completed),
                                    infoAction = null,
                                    clickAction = showUseHistory,
                                    enable = true,
                                    actionDesc = null
                                )
                            )
                        }
                        // Returns here whether or not the row was added, so a registered user gets
                        // an empty list.
                        return itemsForAdd
                    }
                }
                return itemsForAdd
            }
            else -> return itemsForAdd
        }

        // 유료결제 결제취소 가능 대상이면서 COMPLETED 제외
        if (detail.pick.subVerticalAction.onsiteCancelSupported) {
            val cancel: () -> Unit = {
                invokeEvent(ParkingEffect.CancelParkingAppPayment)
            }
            itemsForAdd.add(
                SubAction.Default(
                    iconRes = DrawableIds.navi_ic_self,
                    title = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_cancel_parking_app_payment),
                    clickAction = cancel,
                    enable = true,
                    actionDesc = contextManager.getString(NaviVerticalStringIds.navi_vertical_composite_booking_sub_action_request)
                )
            )
        }

        return itemsForAdd
    }

    override fun getVerticalDetailInfo(verticalDetail: VerticalDetail): BookingState.VerticalInfoItem {
        val detail = getValidVerticalDetail(verticalDetail)

        // For GarriVex picks, a missing name or duration becomes an empty string, and missing
        // remaining days become Int.MAX_VALUE.
        val productInfo: VerticalPriceItem.Info = run {
            if (detail.pick.pick.isGarriVexPick) {
                VerticalPriceItem.Info.GarriVex(
                    title = detail.pick.garriVexName ?: "",
                    duration = detail.pick.garriVexDuration ?: "",
                    garriVexRemainDays = detail.pick.garriVexRemainDays ?: Int.MAX_VALUE,
                )
            } else {
                VerticalPriceItem.Info.ParkingProduct(
                    title = detail.pick.product.name,
                    parkingType = detail.pick.product.availablePeriod
                )
            }
        }

        // Always built, even when estimatedArrivalTime is absent; only the statuses chosen below
        // decide whether it is shown.
        val arrivalInfo: VerticalPriceItem.Info.EstimatedArrival? =
            VerticalPriceItem.Info.EstimatedArrival(
                estimatedTime = detail.pick.pick.estimatedArrivalTime
            )
        val durationInfo = run {
            val duration = detail.pick.pick.duration
            // GarriVex picks never show a parking duration, even when one is present.
            if (!detail.pick.pick.isGarriVexPick && duration != null) {
                VerticalPriceItem.Info.ParkingDuration(
                    duration = duration
                )
            } else {
                null
            }
        }
        // Null when there is no in/out log or no location in it; filterNotNull then drops it.
        val locationInfo = detail.pick.inOutLog?.location?.let {
            VerticalPriceItem.Info.InOutLocation(
                location = it
            )
        }

        val infoItems: List<VerticalPriceItem.Info?> = run {
            // Example: COMPLETED on a GarriVex pick gives [productInfo, null], which filterNotNull
            // reduces to [productInfo]. The else branch covers CANCELLED and any other status, and
            // adds the cancellation time.
            when (detail.status) {
                ServiceStatus.READY ->
                    listOf(productInfo)
                ServiceStatus.SERVICE_IN_USE,
                ServiceStatus.PICKED ->
                    listOf(productInfo, arrivalInfo)
                ServiceStatus.ENTERED,
                ServiceStatus.EXITED ->
                    listOf(productInfo, durationInfo, locationInfo)
                ServiceStatus.COMPLETED ->
                    listOf(productInfo, durationInfo)
                else -> listOf(productInfo, VerticalPriceItem.Info.CancelledAt(detail.pick.pick.cancelledAt))
            }
        }

        return BookingState.VerticalInfoItem.VerticalDetailInfo(detail.status, infoItems.filterNotNull())
    }

    /**
     * Copies billing amounts into the parking price item without arithmetic; totalPrice is the
     * paid amount as stored.
     */
    override fun getVerticalPriceContent(detailUnit: BookingUnit): VerticalPriceItem {
        val detail = getValidVerticalDetail(detailUnit.verticalDetail)
        val price = detailUnit.billingField.verticalBillingInfo.basicPrice
        val chargedPrice = detailUnit.billingField.verticalBillingInfo.extraPrice

        val tPoint = detailUnit.billingField.tPoint
        // The coupon amount is converted with toInt; a missing coupon or amount gives null.
        val coupon = detailUnit.billingField.coupon?.amount?.toInt()
        val pay = detailUnit.billingField.payMethod.paidAmount
        val discountPrice = detailUnit.billingField.verticalBillingInfo.discountPrice

        return VerticalPriceItem.Parking(
            defaultPrice = price,
            additionalPrice = chargedPrice,
            tPoint = tPoint,
            coupon = coupon,
            totalPrice = pay,
            visitSale = discountPrice,
            discounts = detail.pick.discounts.map {
                // One discount row per entry in the pick's discount list, keeping its order and
                // its applied flag.
                VerticalPriceItem.Parking.Discount(
                    name = it.name,
                    desc = it.value,
                    applicated = it.applicated
                )
            }
        )
    }

    /**
     * Passes the pick's fee info through unchanged, tagged with this handler's code.
     */
    override fun getVerticalPriceInfo(verticalDetail: VerticalDetail): VerticalPriceInfo {
        val detail = getValidVerticalDetail(verticalDetail)
        return VerticalPriceInfo(
            verticalCode = code,
            info = detail.pick.feeInfo
        )
    }

    override fun invokeActionByVerticalStatus(verticalDetail: VerticalDetail) {
    }

    /**
     * The single gate for every method above: valid details pass through as the narrower type, and
     * anything else throws.
     */
    override fun getValidVerticalDetail(verticalDetail: VerticalDetail): VerticalDetail.ValidVerticalDetail {
        if (verticalDetail is VerticalDetail.ValidVerticalDetail) {
            return verticalDetail
        } else {
            throw IllegalStateException("Invalid Vertical")
        }
    }

    override fun getBookingNotificationMessage(verticalDetail: VerticalDetail): BookingNotificationMessage? {
        val detail = getValidVerticalDetail(verticalDetail)

        // An empty notification gives null, so callers receive no message object rather than an
        // empty one.
        return if (detail.pick.notification.isEmpty()) {
            null
        } else {
            BookingNotificationMessage(
                verticalCode = code,
                notification = detail.pick.notification
            )
        }
    }
}

/*
 * Loads one booking by vertical code and id and turns it into a price state and a screen model. It
 * publishes the combined result through a state flow and sends one-off effects and UI events
 * through two shared flows. initData must run first, because it sets the code and id that
 * fetchBookingContents, fetchCoupons and the dialog checks read. A fetch runs the use case, then
 * fetchPrice, then buildBookingDetail, then stores the result and calls handleBookingState and
 * tracking. On the first good pass for "PARKING" it also tries the lot-info dialog and then the
 * pass-register dialog. Every per-unit step picks one of three handlers by the unit's detail type,
 * and the handlers share this scope, action flow, context manager and tracker.
 */
package app.booking4

import analytics.AnalyticsLogger
import app.api3.handleApi
import app.bootstrap.AppHolder
import app.booking.api.BookingApi
import app.booking.model.Booking
import bookingmodel.BookingToolbarInfo as BookingHeader
import bookingmodel.BookingNotification as BookingNotifications
import app.booking3.BookingPriceResult
import app.booking3.BookingState
import app.booking3.CompositeBookingPriceState
import app.booking3.ParkingLotInfo
import app.booking3.PollingDetail
import app.booking3.ServiceInfo
import app.booking3.SubActionSource
import app.booking3.VerticalAction
import app.charging2.isWaited as isChargingWaited
import app.common2.Result2
import app.context.ContextManager
import app.coupon.CouponSelection
import app.coupon.VerticalCoupon
import app.logging5.AppLogger
import app.parking.pass.CopyInfo as ParkingPassCopyInfo
import app.parking.effect.ParkingEffect
import app.parking.effect.ViewState
import app.parking.state2.isWaited as isParkingWaited
import app.parking8.ActionCard
import app.parking8.ParkingPassRegisterRequest
import app.status.ServiceStatus
import app.status.isWaited as isServiceWaited
import app.tracking.screen.AnalyticsTracker
import vertical.VerticalCode
import app.vertical.detail.ChargingVerticalDetail
import app.vertical.detail.ParkingVerticalDetail
import app.vertical.detail.ValidVerticalDetail
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import composite.CompositeFacade
import domain.usecase.GetBookingUseCase
import domain.usecase.GetParkingLotInfoDialogUseCase
import domain.usecase.GetParkingPassRegisterCheckUseCase
import domain.usecase.GetParkingPassRegisterDialogStringUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All collaborators are injected. The scope is handed to the three handlers and is also used to
 * launch each flow emission, so emitting never suspends the code that asks for it.
 */
class BookingViewModel(
    private val scope: CoroutineScope,
    private val contextManager: ContextManager,
    private val getBookingUseCase: GetBookingUseCase,
    private val compositeTracker: AnalyticsTracker,
    private val getParkingPassRegisterCheckUseCase: GetParkingPassRegisterCheckUseCase,
    private val compositeRepository: BookingApi,
    private val getParkingPassRegisterDialogStringUseCase: GetParkingPassRegisterDialogStringUseCase,
    private val getParkingLotInfoDialogUseCase: GetParkingLotInfoDialogUseCase,
) {
    /**
     * Set only by initData. Reading it earlier throws UninitializedPropertyAccessException. It is
     * also passed to VerticalCode.valueOf in toBookingInfo and buildParkingDetail, so it has to be
     * a name that call accepts.
     */
    private lateinit var verticalCode: String
    /**
     * Set only by initData. fetchCoupons calls toInt on it, so it must be numeric text or that
     * call throws NumberFormatException. It is also the key stored in the shared lot-info "no
     * more" set.
     */
    private lateinit var bookingId: String

    /**
     * Stays Empty until the first successful fetch. After that, each successful fetch replaces it
     * whole with a new Success, and failed fetches leave the last value in place.
     */
    private val _compositeBookingState = MutableStateFlow<BookingPriceResult>(BookingPriceResult.Empty)
    /**
     * Exposes the same flow object as the private field, so both names point at one state.
     */
    val bookingState = _compositeBookingState

    /**
     * Turns true only after a success pass gets past the dialog step without throwing. Until then
     * it lets the first-visit dialogs run, and it makes every ShowBookingApiError carry true. An
     * empty booking list returns before this flag is set.
     */
    private var handled = false //최초에만 호출되는지 여부

    /**
     * Keeps the review polling effect to at most one emission for the life of this instance, even
     * though every completed fetch calls checkWriteReview.
     */
    private var reviewPromptShown = false

    /**
     * Built with no replay and no buffer. Each emit waits until every current collector has taken
     * the value, and an emit with no collectors is dropped.
     */
    private val _compositeBookingActionEvent = MutableSharedFlow<ParkingEffect>()
    val compositeBookingActionEvent = _compositeBookingActionEvent

    /**
     * Same flow settings as the action flow. The only value sent here is ViewState.DefaultState,
     * when a fetch is asked to ring the bell.
     */
    private val _compositeBookingUiEvent = MutableSharedFlow<ViewState>()
    val compositeBookingUiEvent = _compositeBookingUiEvent

    /**
     * Receives every ChargingVerticalDetail unit in each dispatch below.
     */
    private val parkingHandler: RouteJoinResult = RouteJoinResult(
        scope = scope,
        compositeBookingActionEvent = _compositeBookingActionEvent,
        contextManager = contextManager,
        compositeTracker = compositeTracker
    )

    /**
     * Receives every ParkingVerticalDetail unit in each dispatch below.
     */
    private val parkingPassHandler: AroundInfo = AroundInfo(
        scope = scope,
        compositeBookingActionEvent = _compositeBookingActionEvent,
        contextManager = contextManager,
        compositeTracker = compositeTracker
    )

    /**
     * Receives every ValidVerticalDetail unit in each dispatch below.
     */
    private val electroHandler: ParkingVerticalHandler = ParkingVerticalHandler(
        scope = scope,
        compositeBookingActionEvent = _compositeBookingActionEvent,
        contextManager = contextManager,
        compositeTracker = compositeTracker
    )

    /**
     * Reached from handleBookingState when the booking is cancelled. That branch is checked before
     * the completed one, so a booking flagged both ways never reaches checkWriteReview.
     */
    private fun onBookingCancelled(booking: BookingPriceResult.Success) {
        // 취소 시 별도 처리 없음
    }

    /**
     * Runs after each fetch of a completed booking. An unpaid booking for this vertical wins over
     * the review prompt.
     */
    private suspend fun checkWriteReview(booking: BookingPriceResult.Success) {
        // 1) 미결제 우선 처리
        val unpaidBooking = AppHolder.delegate.payment.getUnpaidList(verticalCode)

        if (unpaidBooking.isNotEmpty()) {
            // Only the first unpaid entry is looked at, even when the list holds several.
            val unpaid = unpaidBooking.first()
            val callId = unpaid.callId              // 미결제 bookingId

            // An unpaid entry without a callId is ignored, and control falls through to the review
            // check.
            if (callId != null) {
                // toLongOrNull turns an id that is not numeric into a null unpaidId instead of
                // throwing.
                emitBookingAction(
                    ParkingEffect.RedirectToUnpaid(
                        verticalCode,
                        unpaidId = unpaid.id.toLongOrNull(),
                        bookingId = callId.toString(),
                    )
                )
                // Returning here leaves reviewPromptShown false, so a later completed fetch can
                // still raise the review polling once nothing is unpaid.
                return
            }
        }

        // 2) 리뷰 작성 안내
        val writeReviewAction = booking.detail.verticalMainAction.mainActions.find {
            // find takes the first WRITE_REVIEW action or null. A null result fails the `is` check
            // below, so no polling starts.
            it.info == VerticalAction.ActionKind2.WRITE_REVIEW
        }

        // Polling is asked for only while the review action is still Pending. The effect asks for
        // 5 checks one second apart, with no loading indicator and no fetch before the first
        // check.
        if (writeReviewAction?.state is VerticalAction.ActionState.Pending && !reviewPromptShown) {
            emitBookingAction(
                ParkingEffect.StartPolling(
                    duration = 1.seconds,
                    count = 5,
                    needLoading = false,
                    needFetchFirst = false,
                )
            )
            reviewPromptShown = true
        }
    }

    /**
     * Reads only parkingDetail. If it is null, poiName becomes "" and the car and place fields
     * become null.
     */
    private fun toBookingInfo(booking: Booking): ParkingLotInfo {
        return ParkingLotInfo(
            bookingId = booking.id,
            verticalCode = VerticalCode.valueOf(verticalCode),
            poiName = booking.parkingDetail?.place?.name ?: "",
            carNumber = booking.parkingDetail?.vehicle?.license,
            carModel = booking.parkingDetail?.vehicle?.name,
            placeId = booking.parkingDetail?.place?.placeId,
            vertical = VerticalCode.parseVerticalCode(booking.parkingDetail?.place?.vertical),
        )
    }

    /**
     * Produces one detail entry per unit, in the order of detailUnits. Like every dispatch in this
     * class, the when lists the three detail types with no else branch, so a new detail type needs
     * a branch in each one.
     */
    private fun buildDetailInfo(
        booking: Booking,
        price: CompositeBookingPriceState
    ): BookingState {

        val bookingDetail = booking.detailUnits.map { unit ->
            when (val vertical = unit.verticalDetail) {
                is ParkingVerticalDetail -> {
                    parkingPassHandler.getVerticalDetailInfo(vertical)
                }

                is ChargingVerticalDetail ->
                    parkingHandler.getVerticalDetailInfo(vertical)

                is ValidVerticalDetail ->
                    electroHandler.getVerticalDetailInfo(vertical)
            }
        }

        return BookingState(
            verticalDetailInfos = bookingDetail,
            bookingPrice = buildPaymentInfo(booking, price),
            isBookingCompleted = booking.isCompleted,
            isBookingCancelled = booking.isCancelled,
        )
    }

    /**
     * Each handler returns a list of actions for its unit. For example, units giving [a, b] and
     * [c] end as [a, b, c] after flatten.
     */
    private fun buildMainActions(booking: Booking): VerticalAction {
        val mainActions = booking.detailUnits.map { unit ->
            when (val vertical = unit.verticalDetail) {
                is ParkingVerticalDetail -> {
                    parkingPassHandler.getMainActions(vertical, booking)
                }

                is ChargingVerticalDetail -> {
                    parkingHandler.getMainActions(vertical, booking)
                }

                is ValidVerticalDetail -> {
                    electroHandler.getMainActions(vertical, booking)
                }
            }
        }
        return VerticalAction(mainActions.flatten())
    }

    private fun buildNotificationMessages(booking: Booking): BookingNotifications {
        // mapNotNull drops units whose handler gives no notification. When every unit gives none,
        // the result is an empty notification list.
        val notifications =
            booking.detailUnits.mapNotNull { unit ->
                when (val vertical = unit.verticalDetail) {
                    is ParkingVerticalDetail ->
                        parkingPassHandler.getBookingNotificationMessage(vertical)

                    is ChargingVerticalDetail ->
                        parkingHandler.getBookingNotificationMessage(vertical)

                    is ValidVerticalDetail ->
                        electroHandler.getBookingNotificationMessage(vertical)
                }
            }
        return BookingNotifications(notifications)
    }

    /**
     * The coupon flag comes from the price state, while the point flag comes from the booking's
     * own billing.
     */
    private fun buildPaymentInfo(
        booking: Booking,
        price: CompositeBookingPriceState
    ): BookingState.BookingPrice {
        val isCouponApplied = price.payment.isCouponApplied
        val isTPointApplied = booking.billingField.isTPointApplied
        return BookingState.BookingPrice(
            price = if (booking.isCancelled) 0 else booking.billingField.payMethod.paidAmount,
            type = when {
                // This branch has to stay first. For example, coupon true and point true give
                // COUPON_POINT, but if it were tested later the COUPON branch would match first.
                isCouponApplied && isTPointApplied -> BookingState.BookingPrice.PriceType.COUPON_POINT
                isCouponApplied -> BookingState.BookingPrice.PriceType.COUPON
                isTPointApplied -> BookingState.BookingPrice.PriceType.POINT
                else -> BookingState.BookingPrice.PriceType.DEFAULT
            }
        )
    }

    private fun buildServiceInfo(booking: Booking): ServiceInfo {
        // One service entry per unit, kept in unit order.
        val infoModels =
            booking.detailUnits.map { infoBase ->
                when (val vertical = infoBase.verticalDetail) {
                    is ParkingVerticalDetail ->
                        parkingPassHandler.getServiceInfo(vertical)

                    is ChargingVerticalDetail ->
                        parkingHandler.getServiceInfo(vertical)

                    is ValidVerticalDetail ->
                        electroHandler.getServiceInfo(vertical)
                }
            }
        return ServiceInfo(infoModels)
    }

    private suspend fun buildSubActions(booking: Booking): SubActionSource {
        // A handler may return null for its unit. filterNotNull drops those before the remaining
        // lists are joined in unit order.
        val subActions = booking.detailUnits.map { info ->
            when (val vertical = info.verticalDetail) {
                is ParkingVerticalDetail ->
                    parkingPassHandler.getSubActions(vertical, booking)

                is ChargingVerticalDetail ->
                    parkingHandler.getSubActions(vertical, booking)

                is ValidVerticalDetail ->
                    electroHandler.getSubActions(vertical, booking)
            }
        }
        return SubActionSource(subActions.filterNotNull().flatten())
    }

    private fun buildParkingDetail(booking: Booking): BookingHeader {
        return BookingHeader(
            poiName = booking.parkingDetail?.place?.name ?: "",
            verticalCode = VerticalCode.valueOf(verticalCode),
            cancelAvailable = booking.detailUnits.all {
                when (val vertical = it.verticalDetail) {
                    is ParkingVerticalDetail ->
                        vertical.status.isParkingWaited

                    is ChargingVerticalDetail ->
                        vertical.status.isChargingWaited

                    is ValidVerticalDetail ->
                        vertical.status.isServiceWaited
                }
            },
        )
    }

    /**
     * Only the first booking is priced, and first throws on an empty list. fetchBookingContents
     * checks for emptiness before it calls this.
     */
    internal suspend fun fetchPrice(bookings: List<Booking>): CompositeBookingPriceState {
        val booking = bookings.first()

        // Built per unit and kept in unit order, like the price infos below.
        val verticalPriceItems = booking.detailUnits.map { unit ->
            when(unit.verticalDetail) {
                is ParkingVerticalDetail -> {
                    parkingPassHandler.getVerticalPriceContent(unit)
                }
                is ChargingVerticalDetail -> {
                    parkingHandler.getVerticalPriceContent(unit)
                }
                is ValidVerticalDetail -> {
                    electroHandler.getVerticalPriceContent(unit)
                }
            }
        }
        val verticalPriceInfos = booking.detailUnits.map { unit ->
            when (val vertical = unit.verticalDetail) {
                is ParkingVerticalDetail -> {
                    parkingPassHandler.getVerticalPriceInfo(vertical)
                }
                is ChargingVerticalDetail -> {
                    parkingHandler.getVerticalPriceInfo(vertical)
                }
                is ValidVerticalDetail -> {
                    electroHandler.getVerticalPriceInfo(vertical)
                }
            }
        }

        val isCompleted = booking.isCompleted

        // Names inside this block resolve against billingField first. So `isTPointApplied =
        // isTPointApplied` copies the billing field into a local.
        with(booking.billingField) {

            val payMethodName = payMethod.displayName
            val payKey: String = payMethod.payKey
            val isTPointApplied = isTPointApplied

            val selectedCouponId = coupon?.couponId
            val selectedCouponGroupId = verticalBillingInfo.couponGroupId

            // The coupon list comes back with the booked coupon forced on; see fetchCoupons.
            val coupons = fetchCoupons(
                selectedCouponId = selectedCouponId.toString(),
                groupId = selectedCouponGroupId,
            )

            // Matched by the same string that was sent to fetchCoupons. When nothing matches, the
            // payment info below keeps whatever coupon getPaymentSet chose.
            val selectedCoupon = coupons.firstOrNull { it.id == selectedCouponId.toString() }
            // Filtered after fetchCoupons forced the selected coupon on, so that coupon always
            // appears here when it is in the list.
            val availableCoupons = coupons.filter { it.enabled }

            // The call's result is taken apart into the payment info and the provider setup. A
            // null result throws IllegalStateException, which the try block in
            // fetchBookingContents turns into ShowBookingApiError.
            val (paymentInfo, permittedParkingPaymentProviders) =
                AppHolder.delegate.payment.getPaymentSet(
                    verticalCode = verticalCode,
                    preferredPaymentMethodId = payKey,
                    permittedPaymentProviders = CompositeFacade.getPermittedPaymentProvidersByVerticalCode(
                        verticalCode
                    ),
                    couponSupport = true,
                    coupons = coupons,
                    pointSupport = selectedCoupon != null || isTPointApplied,
                    preferUseTPoint = isTPointApplied,
                    payType = CompositeFacade.getPayTypeByVerticalCode(verticalCode)
                ) ?: throw IllegalStateException()

            // For example, booked coupon "7" found in the list gives a copy with coupon 7 selected
            // and useCoupon true. When no coupon matches, paymentInfo is used unchanged.
            val finalPaymentInfo = selectedCoupon?.let {
                paymentInfo.copy(
                    coupon = CouponSelection.SelectedCoupon(
                        coupon = it,
                        useCoupon = true
                    )
                )
            } ?: paymentInfo

            val coupon = booking.billingField.coupon

            // A missing coupon or point amount counts as 0.
            val appliedCouponAmount = coupon?.amount ?: 0L
            val appliedTPointAmount = booking.billingField.tPoint ?: 0
            val image = booking.billingField.payMethod.image

            val payment = CompositeBookingPriceState.Payment(
                name = payMethodName,
                availableCoupons = availableCoupons,
                couponGroupId = selectedCouponGroupId,
                appliedCouponAmount = appliedCouponAmount,
                appliedTPointAmount = appliedTPointAmount,
                selectedPaymentInfo = finalPaymentInfo,
                paymentSetupConfig = permittedParkingPaymentProviders,
                imageUrl = image,
            )

            // totalAmount is paidAmount here whether or not the booking is cancelled. Only the
            // detail price in buildPaymentInfo forces 0 for cancelled bookings.
            return CompositeBookingPriceState(
                verticalPriceItems = verticalPriceItems,
                verticalPriceInfos = verticalPriceInfos,
                payment = payment,
                totalAmount = payMethod.paidAmount,
                originalAmount = payMethod.originalAmount,
                isCompleted = isCompleted,
            )
        }
    }

    /**
     * Builds every screen section from the first booking only. The price argument has to be the
     * one fetchPrice made from the same list.
     */
    internal suspend fun buildBookingDetail(
        bookings: List<Booking>,
        price: CompositeBookingPriceState
    ): PollingDetail {
        val booking: Booking = bookings.first()

        val parkingDetail = buildParkingDetail(booking)
        val bookingInfo = toBookingInfo(booking)
        val notificationMessages = buildNotificationMessages(booking)
        val bookingDetailInfo = buildDetailInfo(booking, price)
        val subActions = buildSubActions(booking)
        val vertical3Model = buildServiceInfo(booking)
        val mainActions = buildMainActions(booking)

        return PollingDetail(
            bookingToolbarInfo = parkingDetail,
            bookingDefaultInfo = bookingInfo,
            bookingNotificationMessage = notificationMessages,
            bookingDetailInfo = bookingDetailInfo,
            verticalSubAction = subActions,
            serviceInfo = vertical3Model,
            verticalMainAction = mainActions,
        )
    }

    /**
     * Returns true only when it actually sent the lot-info popup. The caller uses false to move on
     * to the pass-register dialog.
     */
    internal suspend fun checkParkingLotInfoDialog(booking: Booking): Boolean {
        // The id set lives on CompositeFacade, not on this instance, so a booking that already
        // showed the popup is skipped in later instances as well.
        if (CompositeFacade.getParkingLotInfoDialogNoMoreBookingIds.contains(bookingId)) {
            return false
        }
        // Only a first unit holding a ValidVerticalDetail can show this popup.
        val validDetail = (booking.detailUnits.firstOrNull()?.verticalDetail as? ValidVerticalDetail)
            ?: return false

        // Ready, finished, failed and cancelled services never show the popup. Every other status
        // goes on to the dialog lookup.
        if (when (validDetail.status) {
                ServiceStatus.READY,
                ServiceStatus.COMPLETED,
                ServiceStatus.FAILED,
                ServiceStatus.CANCELLED -> true
                else -> false
            }
        ) {
            return false
        }

        // A use-case error is logged and counts as "not shown", so the pass-register dialog can
        // still run.
        val dialogResult = getParkingLotInfoDialogUseCase(validDetail.pick.parkingLot.id)
        val dialog = when (dialogResult) {
            is Result2.Success -> dialogResult.result
            is Result2.Error -> {
                AppLogger.w(dialogResult.throwable.stackTraceToString())
                return false
            }
        }
        AppLogger.w("getParkingLotInfoDialogData data:" + dialog)
        // Inactive dialogs are skipped, and so are picks that are not a parking-pass pick.
        if (!dialog.isActive) {
            return false
        }
        if (!validDetail.pick.pick.isParkingPassPick) {
            return false
        }
        // An identification-register card is pointless for a user already registered, so it is
        // skipped.
        if (dialog.type == ActionCard.CardButtonType.REGISTER_IDENTIFICATION) {
            val user = AppHolder.delegate.user
            if (user.isIdRegistered()) {
                return false
            }
        }

        emitBookingAction(ParkingEffect.ShowParkingLotInfoPopup(dialog, validDetail.pick))

        // The id is stored only after the popup is sent. Any earlier exit leaves the booking free
        // to show it on a later first pass.
        CompositeFacade.getParkingLotInfoDialogNoMoreBookingIds.add(bookingId)
        return true
    }

    /**
     * Sends the pass-register popup only when every check passes: popup not muted, parking detail
     * present, first unit valid and PICKED or SERVICE_IN_USE, vehicle id, license and deviceUuid
     * present, and the register check returning available.
     */
    internal suspend fun showParkingPassRegisterDialog(booking: Booking) {
        if (compositeRepository.getBookingParkingPassPopupNoMore()) {
            return
        }
        val parkingDetail = booking.parkingDetail ?: return
        val validDetail = (booking.detailUnits.firstOrNull()?.verticalDetail as? ValidVerticalDetail) ?: return
        if (validDetail.status != ServiceStatus.PICKED && validDetail.status != ServiceStatus.SERVICE_IN_USE) {
            return
        }
        val vehiclePk = parkingDetail.vehicle?.id ?: return
        val vehicleNo = parkingDetail.vehicle?.license ?: return
        // The user's deviceUuid is sent as the request's identification field. If it is null, the
        // method stops here.
        val carTypeCode = AppHolder.delegate.user.deviceUuid ?: return
        val methodPk = booking.billingField.payMethod.payKey
        val providerId = booking.billingField.payMethod.method
        val canRegisterResult = getParkingPassRegisterCheckUseCase(
            vehiclePk = vehiclePk.toString()
        )
        // A failed check is treated the same as "not available" and ends silently.
        if (canRegisterResult !is Result2.Success || !canRegisterResult.result.available) {
            return
        }

        val stringResult = getParkingPassRegisterDialogStringUseCase()
        val copy = if (stringResult is Result2.Success) {
            val stringResults = stringResult.result
            // Copy is looked up by guideType: "header" gives the title, "body0" the first agree
            // item, and "body1" the second.
            val popupTitle = stringResults.firstOrNull { it.guideType == "header" }?.mainCopy
            val agreeContentTitle = stringResults.firstOrNull { it.guideType == "body0" }?.mainCopy
            val agreeContent = stringResults.firstOrNull { it.guideType == "body0" }?.subCopy
            val agreeContentPro1Title = stringResults.firstOrNull { it.guideType == "body1" }?.mainCopy
            val agreeContentPro1 = stringResults.firstOrNull { it.guideType == "body1" }?.subCopy

            // The three titles are required, while the two contents may be null. One missing title
            // makes the whole copy null.
            if (popupTitle == null || agreeContentTitle == null || agreeContentPro1Title == null) {
                null
            } else {
                ParkingPassCopyInfo(
                    title = popupTitle,
                    agreeItem1Title = agreeContentTitle,
                    agreeItem1Content = agreeContent,
                    agreeItem2Title = agreeContentPro1Title,
                    agreeItem2Content = agreeContentPro1
                )
            }
        } else {
            AppLogger.w("getParkingPassRegisterDialogStringUseCase error")
            null
        }
        AppLogger.w("getParkingPassRegisterDialogStringUseCase copy : $copy")
        // The popup is sent even when copy is null, whether from a string error or a missing
        // title.
        emitBookingAction(
            ParkingEffect.ShowParkingPassRegisterPopup(
                ParkingPassRegisterRequest(
                    vertical = "ticket",
                    vehiclePk = vehiclePk.toString(),
                    vehicleNo = vehicleNo,
                    identification = carTypeCode,
                    methodPk = methodPk,
                    providerId = providerId,
                ),
                copy
            )
        )
    }

    /**
     * Every unit's handler reacts to its own status first. After that, the booking-level check
     * runs with cancelled before completed, and a booking that is neither gets no extra step.
     */
    internal suspend fun handleBookingState(
        bookings: List<Booking>,
        bookingState: BookingPriceResult.Success
    ) {
        val booking = bookings.first()
        booking.detailUnits.forEach { unit ->
            when (val vertical = unit.verticalDetail) {
                is ParkingVerticalDetail -> {
                    parkingPassHandler.invokeActionByVerticalStatus(vertical)
                }
                is ChargingVerticalDetail -> {
                    parkingHandler.invokeActionByVerticalStatus(vertical)
                }
                is ValidVerticalDetail -> {
                    electroHandler.invokeActionByVerticalStatus(vertical)
                }
            }
        }
        when {
            booking.isCancelled -> {
                onBookingCancelled(bookingState)
            }

            booking.isCompleted -> {
                checkWriteReview(bookingState)
            }
        }
    }

    /**
     * Launching in the scope lets callers return at once, without waiting for collectors to take
     * the effect.
     */
    private fun emitBookingAction(action: ParkingEffect) {
        scope.launch { _compositeBookingActionEvent.emit(action) }
    }

    private fun emitBookingUiEvent(event: ViewState) {
        scope.launch { _compositeBookingUiEvent.emit(event) }
    }

    /**
     * Analytics data is refreshed on every call, but a page view is sent only when asked.
     */
    internal fun trackBookingPage(
        bookings: List<Booking>,
        bookingDetail: PollingDetail,
        bookingPrice: CompositeBookingPriceState,
        shouldSendPageView: Boolean,
        vertical: String?,
    ) {
        AnalyticsLogger.setData(bookings, bookingDetail, bookingPrice, vertical)
        if (shouldSendPageView) {
            AnalyticsLogger.sendPageViewBooking()
        }
    }

    /**
     * Runs the whole load: fetch, price, detail, state update, handler reactions, then the
     * optional bell event, tracking and first-pass dialogs. Every failure path ends in
     * ShowBookingApiError.
     */
    suspend fun fetchBookingContents(
        ringTheBell: Boolean,
        sendPageView: Boolean,
        ref: String? = null
    ) {
        val bookingApiResult = getBookingUseCase(
            verticalCode,
            bookingId
        )

        bookingApiResult.handleApi(
            onSuccess = { bookings: List<Booking> ->

                try {
                    // An empty list counts as an error that reports true, and it leaves both the
                    // state and handled unchanged.
                    if (bookings.isEmpty()) {
                        emitBookingAction(ParkingEffect.ShowBookingApiError(true))
                        return@handleApi
                    }

                    val bookingPrice = fetchPrice(bookings)
                    val bookingDetail = buildBookingDetail(bookings, bookingPrice)
                    val bookingState = BookingPriceResult.Success(bookingDetail, bookingPrice)

                    // The state is stored before handleBookingState runs, so effects it sends come
                    // after the new state is visible.
                    _compositeBookingState.update { bookingState }
                    handleBookingState(bookings, bookingState)

                    if (ringTheBell) {
                        emitBookingUiEvent(ViewState.DefaultState)
                    }
                    trackBookingPage(bookings, bookingDetail, bookingPrice, sendPageView, ref)

                    // Dialogs run only on the first successful pass and only for "PARKING". The
                    // pass-register dialog is tried only when the lot-info popup was not shown.
                    if (!handled && verticalCode == "PARKING") {
                        val firstBooking = bookings.getOrNull(0)
                        if (firstBooking != null && !checkParkingLotInfoDialog(firstBooking)) {
                            showParkingPassRegisterDialog(firstBooking)
                        }
                    }

                    handled = true
                    // This check runs on every fetch, not just the first. The progress is hidden
                    // once an electro booking reports completed.
                    if (verticalCode == "CAR_ELECTRO" && bookingDetail.bookingDetailInfo.isBookingCompleted) {
                        emitBookingAction(ParkingEffect.HideProgressElectroStopBooking)
                    }
                } catch (e: Exception) {
                    emitBookingAction(
                        ParkingEffect.ShowBookingApiError(!handled)
                    )
                }
            },
            onApiError = { _: VerticalApiException ->
                emitBookingAction(
                    ParkingEffect.ShowBookingApiError(!handled)
                )
                return@handleApi true
            },
            onError = { _: VerticalApiException ->
                emitBookingAction(
                    ParkingEffect.ShowBookingApiError(!handled)
                )
                return@handleApi true
            }
        )
    }

    /**
     * The list is scoped to this vertical and booking, and each coupon matching the selected id is
     * forced on. For example, coupon "7" with enabled=false and selectedCouponId "7" comes back
     * enabled=true, while all other coupons keep their flag.
     */
    suspend fun fetchCoupons(
        selectedCouponId: String?,
        groupId: String?,
    ): List<VerticalCoupon> {
        val coupons = AppHolder.delegate.payment.getCouponList(
            verticalCode = verticalCode,
            groupId = groupId,
            callId = bookingId.toInt(),
        )

        return coupons.map { coupon ->
            val selectedCoupon = coupon.id == selectedCouponId

            coupon.copy(
                enabled = coupon.enabled || selectedCoupon
            )
        }
    }

    /**
     * Must run before any other public call, since it fills the lateinit fields. The first fetch
     * always rings the bell and sends a page view.
     */
    suspend fun initData(
        code: String,
        id: String,
        ref: String?
    ) {
        verticalCode = code
        bookingId = id

        fetchBookingContents(true, true, ref)
    }
}

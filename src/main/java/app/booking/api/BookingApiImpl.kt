package app.booking.api

import android.content.Context
import android.content.SharedPreferences
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.booking.model.Booking
import app.booking.model.PackageOptions
import app.booking.request.OrderRequest
import app.booking.request.PackageBookingRequest
import app.charging2.ChargingStatus
import app.domain.ElectroChargerCondition
import app.operating.ChargerDetails
import app.operating.ParkingInfo
import app.operating.PoiDomain
import app.parking.pick.ParkingPick
import app.parking.state2.ParkingStatus
import app.price.PeriodUnit
import app.price.RouteJoinResult
import app.product.detail.ProductDetailResp
import app.product.repository.ProductRepository
import app.resources4.R
import app.review2.Review
import app.status.ServiceStatus
import app.util2.DateUtils
import app.vertical.booking.BookingResp
import app.vertical.detail.VerticalDetail
import app.vertical.mapper.toDomain
import app.vertical.model.Order
import app.vertical.model.ValetPickResp
import app.vertical.model.VerticalPlaceResp
import kotlinx.coroutines.flow.Flow
import parking.response.ElectroResp
import parking.response.ParkingResp
import parking.response.PoiDetailResp
import payment.ChangePaymentRequest
import product.ProductItem
import review.paging.ReviewPagingSource
import vertical.VerticalCode

/**
 * The composite screens' calls: the remote ones go through ProductRepository and their responses
 * become the domain models; the popup flags are kept in this app's own preferences.
 */
class BookingApiImpl(
    context: Context,
    private val productRepository: ProductRepository,
) : BookingApi {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override suspend fun getCompositePoiDetail(context: Context, placeType: String, placeId: String): PoiDomain =
        productRepository.getCompositePoiDetail(placeType, placeId).toPoiDomain(context)

    override suspend fun getCompositeProductDetail(productId: String, verticalCode: String): ProductItem =
        productRepository.getCompositeProductDetail(productId, verticalCode).toProductItem()

    override fun getCompositeReviewList(verticalCode: String, packageId: String, pageSize: Int): Flow<PagingData<Review>> =
        Pager(PagingConfig(pageSize = pageSize)) {
            ReviewPagingSource(productRepository, packageId, verticalCode)
        }.flow

    override suspend fun getPackageOptions(packageId: String, verticalCode: String): PackageOptions =
        productRepository.getPackageOptions(packageId, verticalCode).toDomain()

    override suspend fun order(verticalCode: String, orderRequest: OrderRequest): String =
        productRepository.order(verticalCode, orderRequest).packageId

    override suspend fun packageBookings(verticalCode: String, packageBookingRequest: PackageBookingRequest): String =
        productRepository.packageBookings(verticalCode, packageBookingRequest).bookingId

    override suspend fun getBooking(productCode: String, id: String): List<Booking> =
        productRepository.getBooking(productCode, id).map { it.toBooking() }

    override suspend fun changePaymentMethod(productCode: String, changePaymentRequest: ChangePaymentRequest) {
        productRepository.changePaymentMethod(productCode, changePaymentRequest)
    }

    override suspend fun cancelBooking(verticalCode: String, reason: String, bookingIds: List<String>) {
        productRepository.cancelBooking(verticalCode, reason, bookingIds)
    }

    override suspend fun setParkingDiscountPopupNoMore(isNoMore: Boolean) {
        preferences.edit().putBoolean(KEY_PARKING_DISCOUNT_POPUP_NO_MORE, isNoMore).apply()
    }

    override suspend fun getParkingDiscountPopupNoMore(): Boolean =
        preferences.getBoolean(KEY_PARKING_DISCOUNT_POPUP_NO_MORE, false)

    override suspend fun setParkingPassPopupNoMore(isNoMore: Boolean) {
        preferences.edit().putBoolean(KEY_PARKING_PASS_POPUP_NO_MORE, isNoMore).apply()
    }

    override suspend fun getParkingPassPopupNoMore(): Boolean =
        preferences.getBoolean(KEY_PARKING_PASS_POPUP_NO_MORE, false)

    override suspend fun setBookingParkingPassPopupNoMore() {
        preferences.edit().putBoolean(KEY_BOOKING_PARKING_PASS_POPUP_NO_MORE, true).apply()
    }

    override suspend fun getBookingParkingPassPopupNoMore(): Boolean =
        preferences.getBoolean(KEY_BOOKING_PARKING_PASS_POPUP_NO_MORE, false)

    override suspend fun clearLocalData() {
        preferences.edit().clear().apply()
    }

    private fun PoiDetailResp.toPoiDomain(context: Context): PoiDomain =
        PoiDomain(
            poiName = poiName,
            x = x.toDouble(),
            y = y.toDouble(),
            address = address,
            roadAdress = roadAddress,
            cid = cid,
            verticalInfo = placeMeta?.let { meta ->
                PoiDomain.VerticalInfo(
                    parking = meta.parking?.toParkingInfo(context),
                    electro = meta.electro?.let { PoiDomain.ElectroBrief(stationId = it.stationId, chargerCondition = it.toChargerCondition()) },
                )
            },
            prices = singlePrices.orEmpty().map {
                PoiDomain.PriceItem(verticalCode = it.verticalCode?.toVerticalCode(), priceStr = it.priceStr, ticketStr = null)
            },
            products = productPrices.orEmpty().mapNotNull { product ->
                product.productId?.let { productId ->
                    PoiDomain.PoiProduct(
                        productId = productId,
                        name = product.name,
                        isActive = product.status?.let { it == PRODUCT_STATUS_ACTIVE },
                        linkedVerticals = product.linkedVerticals.orEmpty(),
                        price = product.price,
                        originalPrice = product.originalPrice,
                    )
                }
            },
        )

    /**
     * The station's chargers as the detail draws them: the fast section holds the rapid chargers and super chargers,
     * the standard one the slow and destination chargers, as the counts of charger_availables are grouped.
     */
    private fun ElectroResp.toChargerCondition(): ElectroChargerCondition {
        val chargers = chargers.orEmpty()
        val items = chargers.map {
            ChargerDetails.ChargerItem(it.state, it.type, it.output, DateUtils.dateFormat(it.updatedDateTime), it.masking_image_url)
        }
        val (slow, rapid) = items.indices.partition { chargers[it].speed in STANDARD_SPEEDS }
        fun ElectroResp.ChargerAvailable.ChargerAvailableStatus?.toCount() = ChargerDetails.ChargerAvailable(this?.ready, this?.total)
        val counts: ElectroResp.ChargerAvailable? = chargerAvailables
        return ElectroChargerCondition(
            ChargerDetails.ChargerAvailables(counts?.rapid.toCount(), counts?.slow.toCount(), counts?.superCharger.toCount(), counts?.destinationCharger.toCount()),
            items,
            rapid.map { items[it] }, rapid.map { items[it].type }.distinct(),
            slow.map { items[it] }, slow.map { items[it].type }.distinct(),
            CHARGER_VISIBLE_COUNT,
        )
    }

    private fun PoiDetailResp.VerticalType.toVerticalCode(): VerticalCode =
        when (this) {
            PoiDetailResp.VerticalType.PARKING -> VerticalCode.PARKING
            PoiDetailResp.VerticalType.VALET -> VerticalCode.VALET
            PoiDetailResp.VerticalType.ELECTRO -> VerticalCode.CAR_ELECTRO
        }

    /** A parking-path benefit text means the lot supports the parking path. */
    private fun ParkingResp.toParkingInfo(context: Context): ParkingInfo =
        ParkingInfo(
            isSupportParkingPath = !parkingPathBenefit.isNullOrEmpty(),
            parkingPathBenefit = parkingPathBenefit.orEmpty(),
            isAutoDeDuction = isAutoDeDuction == true,
            isSupportParkingDiscountWhenUseNavi = usageNaviBenefit == true,
            parkingDiscountBenefit = benefitMessage?.let { listOf(it) },
            freeParkingItems = freeParkingInfos.orEmpty().map {
                ParkingInfo.FreeParkingItem(
                    placeName = it.placeName,
                    imageUrl = it.imageUrl,
                    condition = it.condition,
                    freeParkingType = ParkingInfo.FreeParkingType(it.freeText(context)),
                )
            },
        )

    /** Free minutes, else the discounted amount, else the discount rate. */
    private fun ParkingResp.FreeParkingInfo.freeText(context: Context): String =
        when {
            parkingTime != null -> context.getString(R.string.navi_vertical_composite_free_parking_minute, parkingTime)
            parkingPrice != null -> context.getString(R.string.navi_vertical_composite_free_parking_price, parkingPrice)
            parkingRate != null -> context.getString(R.string.navi_vertical_composite_free_parking_rate, parkingRate)
            else -> ""
        }

    private fun ProductDetailResp.toProductItem(): ProductItem =
        ProductItem(
            productInfo = ProductItem.ProductInfo(
                id = productInfo.id,
                name = productInfo.name,
                poiName = productInfo.poiName,
                description = productInfo.description,
                status = productInfo.status,
                amount = productInfo.amount,
                originalAmount = productInfo.originalAmount,
                cautions = productInfo.cautions,
                details = productInfo.details.map { it.toDetailItem() },
                images = productInfo.images.orEmpty().map { ProductItem.ProductImage(id = it.id, url = it.url) },
            ),
            review = review?.let { ProductItem.ReviewSummary(averageScore = it.averageScore, totalCount = it.totalCount) },
        )

    /** Only a season-ticket product carries its terms (meta). */
    private fun ProductDetailResp.Detail.toDetailItem(): ProductItem.DetailItem =
        ProductItem.DetailItem(
            name = name,
            location = location,
            serviceHours = serviceHours,
            amount = amount,
            providerId = providerId,
            isParkingGarriVex = meta != null,
            meta = meta?.let {
                ProductItem.DetailItem.GarriVexMeta(
                    garriVexItemId = it.garriVexItemId,
                    paymentType = it.paymentType?.let { type -> ProductItem.DetailItem.GarriVexMeta.PaymentType.valueOf(type.name) },
                    category = it.category?.let { category -> ProductItem.DetailItem.GarriVexMeta.Category.valueOf(category.name) },
                    weekApply = it.weekApply?.let { week -> ProductItem.DetailItem.GarriVexMeta.WeekApply.valueOf(week.name) },
                    appliedYear = it.appliedYear,
                    appliedMonth = it.appliedMonth,
                    seasonCode = it.seasonCode,
                )
            },
        )

    /**
     * A booking with a cancel record is cancelled; one no longer active is completed.
     */
    private fun BookingResp.toBooking(): Booking =
        Booking(
            id = id.toString(),
            isCancelled = billingField.cancel != null,
            isCompleted = !isActive,
            detailUnits = detailUnits.mapNotNull { unit ->
                unit.verticalDetailResp.toVerticalDetail()?.let { detail ->
                    Booking.BookingUnit(verticalDetail = detail, billingField = unit.billingField.toBillingField())
                }
            },
            billingField = billingField.toBillingField(),
            parkingDetail = parkingDetail?.let { detail ->
                Booking.ParkingDetail(
                    place = detail.place?.let { Booking.ParkingDetail.Place(it.placeId, it.vertical, it.name) },
                    vehicle = detail.vehicle?.let { Booking.ParkingDetail.Vehicle(it.id, it.license, it.name) },
                )
            },
            review = review?.let { Booking.Review(reviewId = it.reviewId, status = it.status) },
        )

    private fun Order.toVerticalDetail(): VerticalDetail? =
        when (this) {
            is Order.Parking -> VerticalDetail.ValidVerticalDetail(
                ServiceStatus.valueOf(status),
                VerticalDetail.ValidVerticalDetail.Place(place.name, place.latitude, place.longitude),
                with(verticalField) {
                    ParkingPick(visitDiscountPolicy, qrDiscountPolicy, notification, pick, ParkingPick.ParkingLot(parkingLotId), product, subVerticalAction,
                        isAutoDeduction, guideInfo, feeInfo, discounts, inOutLog, garriVexName, garriVexDuration, garriVexRemainDays)
                },
            )
            is Order.Electro -> VerticalDetail.ChargingVerticalDetail(ChargingStatus.valueOf(status))
            is Order.Valet -> VerticalDetail.ParkingVerticalDetail(ParkingStatus.valueOf(status), verticalField.toValetItems(place))
        }

    /**
     * A valet booking's rows, in the order its card shows them; a row whose value the answer leaves out is left out.
     * The valet zone is the spot where the car is handed over, the number the provider's.
     */
    private fun ValetPickResp.toValetItems(place: VerticalPlaceResp): List<RouteJoinResult.ValetItem> =
        listOfNotNull(
            RouteJoinResult.ValetItem.Product(name = productItem.name, duration = productItem.description),
            RouteJoinResult.ValetItem.Place(name = place.name),
            visitedAt?.let { RouteJoinResult.ValetItem.VisitTime(DateUtils.dateFormat(it), PeriodUnit.entries.find { unit -> unit.name == reservationUnit }) },
            RouteJoinResult.ValetItem.Duration(time = usageTime),
            spot?.let { RouteJoinResult.ValetItem.Zone(zone = it.name) },
            pickUpPlace?.let { RouteJoinResult.ValetItem.PickUpPlace(place = it) },
            returnedAt?.let { RouteJoinResult.ValetItem.ReturnDate(DateUtils.dateFormat(it)) },
            provider?.phone_number?.let { RouteJoinResult.ValetItem.ContactNumber(number = it) },
            canceledAt?.let { RouteJoinResult.ValetItem.CancelDate(DateUtils.dateFormat(it)) },
        )

    private fun BookingResp.BillingField.toBillingField(): Booking.BillingField =
        Booking.BillingField(
            verticalBillingInfo = Booking.BillingField.VerticalBillingInfo(
                basicPrice = verticalBillingInfo.basicPrice,
                extraPrice = verticalBillingInfo.extraPrice,
                discountPrice = verticalBillingInfo.discountPrice,
                couponGroupId = verticalBillingInfo.couponGroupId,
            ),
            payMethod = Booking.BillingField.PayMethod(
                displayName = payMethod.displayName,
                image = payMethod.image,
                payKey = payMethod.autopayCardKey,
                method = payMethod.paymentMethodType,
                isMethodTPoint = payMethod.paymentMethodType == PAYMENT_METHOD_TPOINT,
                paidAmount = payMethod.paidAmount,
                originalAmount = payMethod.originalAmount,
            ),
            coupon = coupon?.let { Booking.BillingField.Coupon(couponId = it.couponId, amount = it.amount) },
            tPoint = tpoint,
            isTPointApplied = (tpoint ?: 0) > 0,
        )

    companion object {
        private const val PREFERENCES_NAME = "composite_preferences"
        private const val KEY_PARKING_DISCOUNT_POPUP_NO_MORE = "parking_discount_popup_no_more"
        private const val KEY_PARKING_PASS_POPUP_NO_MORE = "parking_pass_popup_no_more"
        private const val KEY_BOOKING_PARKING_PASS_POPUP_NO_MORE = "booking_parking_pass_popup_no_more"
        private const val PRODUCT_STATUS_ACTIVE = "ACTIVE"
        private const val PAYMENT_METHOD_TPOINT = "TPOINT"
        private val STANDARD_SPEEDS = setOf("slow", "destination_charger")
        private const val CHARGER_VISIBLE_COUNT = 4
    }
}

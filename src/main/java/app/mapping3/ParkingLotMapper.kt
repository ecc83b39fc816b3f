package app.mapping3

import app.parking.ParkingLotResp
import parking3.ParkingLot
import parking3.ParkingLot.AdditionalProduct
import parking3.ParkingLot.Coordinate
import parking3.ParkingLot.DayType
import parking3.ParkingLot.DiscountPolicy
import parking3.ParkingLot.DiscountPolicyEssential
import parking3.ParkingLot.ExitType
import parking3.ParkingLot.FreeType
import parking3.ParkingLot.Field as FieldPriceItem
import parking3.ParkingLot.FreeParkingInfo
import parking3.ParkingLot.KakaoTRate
import parking3.ParkingLot.KakaoTicket
import parking3.ParkingLot.LevelDifficulty
import parking3.ParkingLot.LotType
import parking3.ParkingLot.ProductType
import parking3.ParkingLot.PriceItem
import parking3.ParkingLot.RateTable
import parking3.ParkingLot.Route
import parking3.ParkingLot.SeasonItem
import parking3.ParkingLot.SeasonItem.SeasonCategory
import parking3.ParkingLot.SeasonItem.PaymentType
import parking3.ParkingLot.SeasonItem.WeekApply
import parking3.ParkingLot.FieldMonthlyGarriVex
import parking3.ParkingLot.TimeTableDetail as TimeTable
import parking3.ParkingLot.UsableState

/**
 * Converts by identical constant name; the same valueOf pattern recurs in the enum converters
 * below, and an unmatched name throws.
 */
private fun ParkingLotResp.SeasonItemResp.SeasonPaymentType.toSeasonPaymentType() =
    PaymentType.valueOf(name)

private fun ParkingLotResp.SeasonItemResp.WeekApply.toSeasonWeekApply() =
    WeekApply.valueOf(name)

private fun ParkingLotResp.SeasonItemResp.SeasonCategory.toSeasonCategory() =
    SeasonCategory.valueOf(name)

/**
 * Arguments are positional and must follow the SeasonItem constructor order. The waiting state is
 * derived: waitingAvailable true gives WaitingState.NeedCheck, false gives null.
 */
private fun ParkingLotResp.SeasonItemResp.toSeasonItem() =
    SeasonItem(
        id,
        name,
        parkingLotId,
        parkingLotName,
        price,
        paymentType.toSeasonPaymentType(),
        category.toSeasonCategory(),
        weekApply.toSeasonWeekApply(),
        seasonCode,
        saleStartAt,
        saleEndAt,
        startAt,
        endAt,
        appliedYear,
        appliedMonth,
        availableCoupons,
        soldout,
        waitingAvailable,
        if (waitingAvailable) SeasonItem.WaitingState.NeedCheck else null
    )

/**
 * dayType goes through valueOf, so an unmatched day name throws here and fails the conversion of
 * the whole lot.
 */
private fun ParkingLotResp.TimeTableDetail.toTimeTable() =
    TimeTable(
        dayType.toDayType(),
        timeFrom,
        timeTo,
        equalNormal
    )

private fun ParkingLotResp.UsableState.toUsableState() = UsableState.valueOf(name)

private fun ParkingLotResp.AdditionalProductResp.AdditionalProductType.toProductType() =
    AdditionalProduct.ProductType.valueOf(name)

private fun ParkingLotResp.AdditionalProductResp.SaleState.toProductState() =
    AdditionalProduct.AdditionalProductState.valueOf(name)

private fun ParkingLotResp.DayType.toDayType() = DayType.valueOf(name)

private fun ParkingLotResp.DiscountPolicyEssential.toEssential() =
    DiscountPolicyEssential(title, description)

private fun ParkingLotResp.DiscountPolicy.toQualDiscountPolicy() =
    DiscountPolicy(essential.map { it.toEssential() }, description)

private fun ParkingLotResp.ExitType.toExitType() = ExitType.valueOf(name)

/**
 * Positional copy of ten fields, used for the rate table's field list and for the lot's single
 * fieldPriceItem.
 */
private fun ParkingLotResp.Field.toFieldPriceItem() =
    FieldPriceItem(
        basicPrice,
        monthlyPrice,
        price,
        displayName,
        unitTime,
        basicDuration,
        maxPriceType,
        maxDayPrice,
        estimatedParkingTime,
        estimatedParkingPrice
    )

private fun ParkingLotResp.FieldMonthlyGarriVex.toMonthlyGarriVex() =
    FieldMonthlyGarriVex(price, contact)

/**
 * Only freeType needs conversion; the other five values pass through unchanged.
 */
private fun ParkingLotResp.FreeParkingInfo.toFreeParkingInfo() =
    FreeParkingInfo(
        placeNameFull,
        condition,
        freeParking,
        placePhoto,
        freeType.toFreeType(),
        freeValue
    )

private fun ParkingLotResp.FreeType.toFreeType() = FreeType.valueOf(name)

private fun ParkingLotResp.KakaoTRate.toKakaoTRate() =
    KakaoTRate(
        basicPrice,
        price,
        displayName,
        unitTime,
        basicDuration,
        addPrice,
        maxPriceType,
        maxDayPrice
    )

private fun ParkingLotResp.KakaoTicket.toKakaoTicket() =
    KakaoTicket(displayName, price)

private fun ParkingLotResp.LevelDifficulty.toLevelDifficulty() =
    LevelDifficulty.valueOf(name)

private fun ParkingLotResp.LotType.toLotType() = LotType.valueOf(name)

private fun ParkingLotResp.PriceItemResp.AutopayBenefit.BenefitType.toBenefitType() =
    PriceItem.AutopayBenefit.BenefitType.valueOf(name)

private fun ParkingLotResp.PriceItemResp.AutopayBenefit.Message.toAutopayMessage() =
    PriceItem.AutopayBenefit.Message(header, tail)

private fun ParkingLotResp.PriceItemResp.AutopayBenefit.toAutopayBenefit() =
    PriceItem.AutopayBenefit(
        benefitType.toBenefitType(),
        icon,
        message.toAutopayMessage()
    )

private fun ParkingLotResp.PriceItemResp.PriceCategory.toPriceCategory() =
    PriceItem.PriceItemCategory.valueOf(name)

private fun ParkingLotResp.PriceItemResp.CouponApplyPrice.CouponType.toCouponType() =
    PriceItem.CouponApplyPrice.CouponType.valueOf(name)

/**
 * listPrice, couponPrice and netPrice are copied as given; no arithmetic between them happens
 * here.
 */
private fun ParkingLotResp.PriceItemResp.CouponApplyPrice.toCouponApplyPrice() =
    PriceItem.CouponApplyPrice(
        couponId,
        couponType.toCouponType(),
        couponAmount,
        listPrice,
        couponPrice,
        netPrice
    )

private fun ParkingLotResp.PriceItemResp.PriceType.toPriceType() = PriceItem.PriceType.valueOf(name)

private fun ParkingLotResp.PriceItemResp.PriceUnit.toPriceItemType() = PriceItem.ItemType.valueOf(name)

private fun ParkingLotResp.ProductType.toParkingProductType() = ProductType.valueOf(name)

/**
 * Each nullable list maps to null rather than an empty list, so the domain RateTable keeps missing
 * apart from empty.
 */
private fun ParkingLotResp.RateTable.toRateTable() =
    RateTable(
        fields?.map { it.toFieldPriceItem() },
        fieldMonthlyPrice,
        fieldRateRemarks,
        fieldMonthlyGarriVex?.toMonthlyGarriVex(),
        kakaoTRates?.map { it.toKakaoTRate() },
        kakaoTickets?.map { it.toKakaoTicket() }
    )

private fun ParkingLotResp.Route.toRoute() =
    Route(
        time,
        distance,
        line
    )

/**
 * Serves both the required coord and the optional enterCoord of a lot.
 */
fun ParkingLotResp.CoordResp.toDomain() = Coordinate(lat, lng)

/**
 * state and productType go through valueOf converters; the other eleven values are copied as is.
 */
fun ParkingLotResp.AdditionalProductResp.toDomain() =
    AdditionalProduct(
        displayName,
        id,
        state.toProductState(),
        price,
        productType.toProductType(),
        numberOfTimes,
        periodOfUse,
        averageTime,
        productDetail,
        companyName,
        useagePhoto,
        companyPhoto,
        nameTag
    )

/**
 * priceType is cast to a nullable type so a null value reaches the safe call and becomes
 * PriceType.UNKNOWN; type falls back to ItemType.UNKNOWN the same way. A present but unmatched
 * name still throws from valueOf. autopayBenefit, category and couponApplyPrice stay null when
 * absent.
 */
fun ParkingLotResp.PriceItemResp.toDomain() =
    PriceItem(
        (priceType as ParkingLotResp.PriceItemResp.PriceType?)?.toPriceType() ?: PriceItem.PriceType.UNKNOWN,
        code,
        available,
        saleDate,
        estimatedParkingTime,
        estimatedParkingPrice,
        estimatedFieldPrice,
        extraPrice,
        extraDuration,
        basicPrice,
        basicDuration,
        maxPriceType,
        maxPrice,
        displayName,
        discountTag,
        expirationTime,
        id,
        saleStartAt,
        saleEndAt,
        type?.toPriceItemType() ?: PriceItem.ItemType.UNKNOWN,
        unit,
        originalTime,
        originalPrice,
        autopayBenefit?.toAutopayBenefit(),
        category?.toPriceCategory(),
        couponApplyPrice?.toCouponApplyPrice()
    )

/**
 * coord, exitType, priceItems, timeTables, rateTable, usableState and productType are converted
 * without null checks, while optional parts use safe calls; among those, only levelDifficulty
 * defaults to UNKNOWN. withSort() runs on the fully built lot, after every list is converted.
 */
fun ParkingLotResp.toDomain() =
    ParkingLot(
        id,
        name,
        photos,
        coord.toDomain(),
        enterCoord?.toDomain(),
        jibunAddr,
        streetAddr,
        route?.toRoute(),
        exitType.toExitType(),
        tags,
        warnMechanical,
        priceItems.map { it.toDomain() },
        description,
        timeTables.map { it.toTimeTable() },
        overTimeExit,
        rateTable.toRateTable(),
        pickableAt,
        usableState.toUsableState(),
        reservationInfo,
        discountAmount,
        discountInfo,
        qualDiscountSupported,
        qualDiscountPolicy?.toQualDiscountPolicy(),
        visitDiscountSupported,
        visitDiscountPolicy?.toQualDiscountPolicy(),
        exitVersion,
        onSiteInfo,
        productType.toParkingProductType(),
        onlyOnSite,
        couponUsable,
        publicService,
        barCodeDiscountSupported,
        levelDifficulty?.toLevelDifficulty() ?: LevelDifficulty.UNKNOWN,
        mainPhotoThumb,
        monthlyPrice,
        fieldPriceItem?.toFieldPriceItem(),
        partnershipDocUrl,
        directManagement,
        usableAuto,
        predictFull,
        additionalProducts?.map { it.toDomain() },
        lotTypes?.map { it.toLotType() },
        freeParkingInfos?.map { it.toFreeParkingInfo() },
        occupancyTotal,
        occupancyLots,
        freeZone,
        seasonItems?.map { it.toSeasonItem() }
    ).withSort()

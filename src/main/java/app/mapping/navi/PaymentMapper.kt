/*
 * Translates navi.payment data into the app.coupon vertical types, with one toVertical overload
 * per source type. toVertical(PaymentInfo) assembles the full result and hands each field to the
 * matching overload here, except the point data, which goes to PointMapper. Coupons inside a
 * coupon selection go through CouponMapper. Every branch is a when over a sealed type or enum with
 * no else, so a new source case fails to compile until it gets a branch. The object keeps no state
 * between calls.
 */
package app.mapping.navi

import app.coupon.Link
import app.coupon.PaymentType
import app.coupon.SupportState
import app.coupon.VerticalPaymentInfo
import app.coupon.CouponSelection as VerticalCouponSelection
import app.coupon.PaymentMethod as VerticalPaymentMethod
import app.coupon.PaymentSelection as VerticalPaymentSelection
import app.navi2.CouponSelection
import navi.payment.ImageSource
import navi.payment.PaymentInfo
import navi.payment.PaymentMethod
import navi.payment.PaymentMethodType
import navi.payment.PaymentSelection
import navi.payment.Support
import navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus
import navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus

object PaymentMapper {

    /**
     * tPoint uses with(PointMapper) because its toVertical is an extension declared inside
     * PointMapper and is only callable with that object as receiver. Both support flags pass
     * through the Support overload, giving Supported or NotSupported with its reason.
     */
    fun toVertical(info: PaymentInfo): VerticalPaymentInfo = VerticalPaymentInfo(
        paymentMethod = toVertical(info.paymentMethod),
        coupon = toVertical(info.coupon),
        tPoint = with(PointMapper) { info.tPoint.toVertical() },
        couponSupport = toVertical(info.couponSupport),
        pointSupport = toVertical(info.pointSupport)
    )

    /**
     * Normal keeps its method, converted by the PaymentMethod overload; NoPayment becomes the
     * NoSelection object, which carries no method.
     */
    fun toVertical(selection: PaymentSelection): VerticalPaymentSelection = when (selection) {
        is PaymentSelection.Normal -> VerticalPaymentSelection.Normal(paymentMethod = toVertical(selection.paymentMethod))
        is PaymentSelection.NoPayment -> VerticalPaymentSelection.NoSelection
    }

    /**
     * Each source method maps to the vertical class of the same name, except BankAccountMethod,
     * which becomes TPointMethod carrying the bank name, account and image. FamilyShareMethod
     * converts its status and autoPayStatus through the enum overloads below, and ExternalMethod
     * keeps a null displayType as null and converts a present one. PayPalMethod carries only its
     * id and email.
     */
    fun toVertical(paymentMethod: PaymentMethod): VerticalPaymentMethod = when (paymentMethod) {

        is PaymentMethod.CardMethod -> VerticalPaymentMethod.CardMethod(
            id = paymentMethod.id,
            name = paymentMethod.name,
            valid = paymentMethod.valid,
            smallImage = paymentMethod.smallImage,
            bgColor = paymentMethod.bgColor,
            brandImageUrl = paymentMethod.brandImageUrl,
            corpDisplayName = paymentMethod.corpDisplayName,
            installmentMonthList = paymentMethod.installmentMonthList,
            freeInstallmentMonthList = paymentMethod.freeInstallmentMonthList,
            minInstallmentAmount = paymentMethod.minInstallmentAmount,
            autoPayStatusName = paymentMethod.autoPayStatusName
        )

        is PaymentMethod.PhoneMethod -> VerticalPaymentMethod.PhoneMethod(
            id = paymentMethod.id,
            name = paymentMethod.name,
            number = paymentMethod.number
        )

        is PaymentMethod.PayPalMethod -> VerticalPaymentMethod.PayPalMethod(
            id = paymentMethod.id,
            email = paymentMethod.email
        )

        is PaymentMethod.BankAccountMethod -> VerticalPaymentMethod.TPointMethod(
            id = paymentMethod.id,
            name = paymentMethod.name,
            bankName = paymentMethod.bankName,
            bankAccount = paymentMethod.bankAccount,
            image = paymentMethod.image
        )

        is PaymentMethod.FamilyShareMethod -> VerticalPaymentMethod.FamilyShareMethod(
            id = paymentMethod.id,
            name = paymentMethod.name,
            valid = paymentMethod.valid,
            nickName = paymentMethod.nickName,
            status = toVertical(paymentMethod.status),
            autoPayStatus = toVertical(paymentMethod.autoPayStatus),
            autoPayStatusName = paymentMethod.autoPayStatusName
        )

        is PaymentMethod.GlobalCardMethod -> VerticalPaymentMethod.GlobalCardMethod(
            id = paymentMethod.id,
            valid = paymentMethod.valid,
            imgUrl = paymentMethod.imgUrl,
            bgColor = paymentMethod.bgColor,
            corpDisplayName = paymentMethod.corpDisplayName,
            autoPayStatusName = paymentMethod.autoPayStatusName,
            cardCorpImageSmall = paymentMethod.cardCorpImageSmall,
            cardNo = paymentMethod.cardNo
        )

        is PaymentMethod.ExternalMethod -> VerticalPaymentMethod.ExternalMethod(
            id = paymentMethod.id,
            name = paymentMethod.name,
            displayType = paymentMethod.displayType?.let { toVertical(it) },
            description = paymentMethod.description
        )
    }

    /**
     * Selected keeps useCoupon as is and converts its coupon; Unselected becomes the NoCoupon
     * object.
     */
    fun toVertical(couponSelection: CouponSelection): VerticalCouponSelection = when (couponSelection) {
        is CouponSelection.Selected -> VerticalCouponSelection.SelectedCoupon(
            coupon = CouponMapper.toVertical(couponSelection.coupon),
            useCoupon = couponSelection.useCoupon
        )
        is CouponSelection.Unselected -> VerticalCouponSelection.NoCoupon
    }

    /**
     * CardDisplayType becomes DefaultDisplayType. A custom type's image source becomes a Link: a
     * resource id gives a ResourceLink, and a web URL gives a WebUrlLink that also keeps the
     * fallback resource id.
     */
    fun toVertical(displayType: PaymentMethod.ExternalMethod.DisplayType): VerticalPaymentMethod.ExternalMethod.DisplayType = when (displayType) {
        is PaymentMethod.ExternalMethod.DisplayType.CardDisplayType -> VerticalPaymentMethod.ExternalMethod.DisplayType.DefaultDisplayType
        is PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType ->
            VerticalPaymentMethod.ExternalMethod.DisplayType.CustomDisplayType(
                when (val source = displayType.source) {
                    is ImageSource.Resource -> Link.ResourceLink(source.resId)
                    is ImageSource.WebUrl -> Link.WebUrlLink(source.url, source.fallbackResId)
                }
            )
    }

    /**
     * NotSupported passes its reason through unchanged.
     */
    fun toVertical(support: Support): SupportState = when (support) {
        is Support.Supported -> SupportState.Supported
        is Support.NotSupported -> SupportState.NotSupported(support.reason)
    }

    /**
     * Each constant maps to the constant of the same name, so TPOINT becomes PaymentType.TPOINT.
     * Adding a PaymentMethodType constant breaks this when until it gets a branch.
     */
    fun toVertical(type: PaymentMethodType): PaymentType = when (type) {
        PaymentMethodType.CARD -> PaymentType.CARD
        PaymentMethodType.PHONE -> PaymentType.PHONE
        PaymentMethodType.PAYPAL -> PaymentType.PAYPAL
        PaymentMethodType.TPOINT -> PaymentType.TPOINT
        PaymentMethodType.FAMILY_SHARE -> PaymentType.FAMILY_SHARE
        PaymentMethodType.GLOBAL_CARD -> PaymentType.GLOBAL_CARD
        PaymentMethodType.EXTERN -> PaymentType.EXTERN
    }

    /**
     * Maps the three family-share statuses UNKNOWN, HOLD and NORMAL to the Status2 constants of
     * the same names.
     */
    fun toVertical(status: FamilyShareStatus): VerticalPaymentMethod.FamilyShareMethod.Status2 = when(status) {
        FamilyShareStatus.UNKNOWN -> VerticalPaymentMethod.FamilyShareMethod.Status2.UNKNOWN
        FamilyShareStatus.HOLD -> VerticalPaymentMethod.FamilyShareMethod.Status2.HOLD
        FamilyShareStatus.NORMAL -> VerticalPaymentMethod.FamilyShareMethod.Status2.NORMAL
    }

    /**
     * Maps all seven auto-pay statuses to the vertical constants of the same names, one to one.
     */
    fun toVertical(autoPayStatus: AutoPayStatus): VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus = when(autoPayStatus) {
        AutoPayStatus.UNKNOWN -> VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus.UNKNOWN
        AutoPayStatus.OK -> VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus.OK
        AutoPayStatus.HOLD -> VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus.HOLD
        AutoPayStatus.DEL -> VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus.DEL
        AutoPayStatus.EXPIRED -> VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus.EXPIRED
        AutoPayStatus.BLIND -> VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus.BLIND
        AutoPayStatus.DORMANCY -> VerticalPaymentMethod.FamilyShareMethod.AutoPayStatus.DORMANCY
    }

}

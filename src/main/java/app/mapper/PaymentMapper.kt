package app.mapper

import app.navi2.NaviPointState
import app.navi2.NaviTPointUser
import app.payment5.PaymentMethodPick
import app.payment5.SupportLevel
import navi.payment.PaymentInfo
import navi.payment.PaymentMethod
import navi.payment.PaymentMethodType
import navi.payment.PaymentSelection
import navi.payment.Support
import payment3.AutoPayStatus
import payment3.CouponSelection
import payment3.PointUser
import payment3.TPointState
import payment3.UseStatus
import payment3.PaymentProviders.PaymentType
import sourcemodel.ImageSource

/**
 * Converts navi payment models into the payment layer's models (the reverse of PaymentNaviMapper).
 * Enums of the same constants map by name.
 */
object PaymentMapper {

    fun toTSdk(type: PaymentMethodType): PaymentType = when (type) {
        PaymentMethodType.CARD -> PaymentType.CARD
        PaymentMethodType.PHONE -> PaymentType.PHONE
        PaymentMethodType.PAYPAL -> PaymentType.PAYPAL
        PaymentMethodType.TPOINT -> PaymentType.TPOINT
        PaymentMethodType.FAMILY_SHARE -> PaymentType.FAMILY_SHARE
        PaymentMethodType.GLOBAL_CARD -> PaymentType.GLOBAL_CARD
        PaymentMethodType.EXTERN -> PaymentType.EXTERN
    }

    fun toTSdk(info: PaymentInfo): payment3.PaymentInfo = payment3.PaymentInfo(
        paymentMethod = toTSdk(info.paymentMethod),
        coupon = toTSdk(info.coupon),
        tPoint = toTSdk(info.tPoint),
        couponSupport = toTSdk(info.couponSupport),
        pointSupport = toTSdk(info.pointSupport),
    )

    /** NoPayment has no method to carry, so it becomes the undetermined pick. */
    fun toTSdk(selection: PaymentSelection): PaymentMethodPick = when (selection) {
        is PaymentSelection.Normal -> PaymentMethodPick.NormalPaymentPick(toTSdk(selection.paymentMethod))
        PaymentSelection.NoPayment -> PaymentMethodPick.UndeterminedPaymentPick
    }

    fun toTSdk(method: PaymentMethod): payment3.PaymentProviders.PaymentMethod = when (method) {
        is PaymentMethod.CardMethod -> payment3.PaymentProviders.PaymentMethod.CardMethod(
            method.id, method.name, method.valid, method.smallImage, method.bgColor, method.brandImageUrl,
            method.corpDisplayName, method.installmentMonthList, method.freeInstallmentMonthList,
            method.minInstallmentAmount, method.autoPayStatusName
        )
        is PaymentMethod.ExternalMethod -> payment3.PaymentProviders.PaymentMethod.ExternalMethod(
            method.id, method.name, method.displayType?.let { toTSdk(it) }, method.description
        )
        is PaymentMethod.PayPalMethod -> payment3.PaymentProviders.PaymentMethod.PayPalMethod(method.id, method.email)
        is PaymentMethod.PhoneMethod -> payment3.PaymentProviders.PaymentMethod.PhoneMethod(method.id, method.name, method.number)
        is PaymentMethod.BankAccountMethod -> payment3.PaymentProviders.PaymentMethod.TPointMethod(
            method.id, method.name, method.bankName, method.bankAccount, method.image
        )
        is PaymentMethod.FamilyShareMethod -> payment3.PaymentProviders.PaymentMethod.FamilyShareMethod(
            method.id, method.name, method.valid, method.nickName,
            payment3.PaymentProviders.PaymentMethod.FamilyShareMethod.FamilyShareStatus.valueOf(method.status.name),
            AutoPayStatus.valueOf(method.autoPayStatus.name), method.autoPayStatusName
        )
        is PaymentMethod.GlobalCardMethod -> payment3.PaymentProviders.PaymentMethod.GlobalCardMethod(
            method.id, method.valid, method.imgUrl, method.bgColor, method.corpDisplayName,
            method.autoPayStatusName, method.cardCorpImageSmall, method.cardNo
        )
    }

    fun toTSdk(displayType: PaymentMethod.ExternalMethod.DisplayType): payment3.PaymentProviders.PaymentMethod.ExternalMethod.DisplayType =
        when (displayType) {
            is PaymentMethod.ExternalMethod.DisplayType.CardDisplayType ->
                payment3.PaymentProviders.PaymentMethod.ExternalMethod.DisplayType.CardDisplayType
            is PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType ->
                payment3.PaymentProviders.PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType(
                    when (val source = displayType.source) {
                        is navi.payment.ImageSource.Resource -> ImageSource.Resource(source.resId)
                        is navi.payment.ImageSource.WebUrl -> ImageSource.WebUrl(source.url, source.fallbackResId)
                    }
                )
        }

    fun toTSdk(coupon: app.navi2.CouponSelection): CouponSelection = when (coupon) {
        is app.navi2.CouponSelection.Selected -> CouponSelection.Selected(CouponMapper.toTSdk(coupon.coupon), coupon.useCoupon)
        app.navi2.CouponSelection.Unselected -> CouponSelection.UnSelected
    }

    fun toTSdk(point: NaviPointState): TPointState = TPointState(point.usePoint, toTSdk(point.pointInfo))

    fun toTSdk(user: NaviTPointUser): PointUser = PointUser(
        userId = user.userId,
        userStatus = PointUser.UserStatus.valueOf(user.userStatus.name),
        usePointPreset = user.usePointPreset,
        policy = PointUser.Policy(user.policy.minAmount, user.policy.maxAmount, user.policy.unitAmount),
        paymentAvailableAmount = user.paymentAvailableAmount,
        pointEnabled = UseStatus.valueOf(user.pointEnabled.name),
        unitAmount = user.unitAmount,
        totalAvailableAmount = user.totalAvailableAmount,
        minAmount = user.minAmount,
        autoChargeUnitAmount = user.autoChargeUnitAmount,
    )

    fun toTSdk(support: Support): SupportLevel = when (support) {
        Support.Supported -> SupportLevel.Support
        is Support.NotSupported -> SupportLevel.NotSupport
    }
}

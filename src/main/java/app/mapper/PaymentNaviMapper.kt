/*
 * Converts payment3 and app.payment5 payment models into their navi counterparts through extension
 * functions on a stateless object; callers import the toNavi they need and call it on a source
 * value. PaymentInfo.toNavi delegates each field to an overload chosen by that field's static
 * type, some imported from the coupon and point mappers. Every branch is a `when` expression
 * returning a value, so a new sealed subtype or enum constant on the source side stops compilation
 * until a branch is added here. No mapping filters or validates data; values are copied or
 * translated one to one.
 */
package app.mapper

import app.mapper.CouponNaviMapper.toNavi
import app.mapper.PointNaviMapper.toNavi
import navi.payment.PaymentMethodType
import navi.payment.PaymentSelection
import navi.payment.Support
import payment3.AutoPayStatus
import payment3.CouponSelection
import payment3.PaymentInfo
import payment3.PaymentProviders.PaymentMethod
import payment3.PaymentProviders.PaymentMethod.FamilyShareMethod.FamilyShareStatus
import payment3.PaymentProviders.PaymentType
import app.payment5.PaymentMethodPick
import app.payment5.SupportLevel
import sourcemodel.ImageSource.Resource as ResourceImageSource
import sourcemodel.ImageSource.WebUrl as UrlImageSource

object PaymentNaviMapper {

    /**
     * Each field keeps its name; the point and coupon parts go through their own mappers.
     */
    fun PaymentInfo.toNavi(): navi.payment.PaymentInfo {
        return navi.payment.PaymentInfo(
            paymentMethod = paymentMethod.toNavi(),
            coupon = coupon.toNavi(),
            tPoint = tPoint.toNavi(),
            couponSupport = couponSupport.toNavi(),
            pointSupport = pointSupport.toNavi(),
        )
    }

    /**
     * An undetermined pick has no method to convert, so it becomes NoPayment; a normal pick wraps
     * its converted method in PaymentSelection.Normal.
     */
    fun PaymentMethodPick.toNavi(): PaymentSelection {
        return when (this) {
            is PaymentMethodPick.NormalPaymentPick -> PaymentSelection.Normal(paymentMethod.toNavi())
            is PaymentMethodPick.UndeterminedPaymentPick -> PaymentSelection.NoPayment
        }
    }

    /**
     * Arguments are passed by position, so their order here must track each target constructor's
     * parameter order, and swapping two parameters of the same type, such as id and name, would
     * still compile. A null ExternalMethod display type stays null through the safe call. A
     * TPointMethod source becomes a BankAccountMethod target that carries its bank name and
     * account fields across.
     */
    fun PaymentMethod.toNavi(): navi.payment.PaymentMethod {
        return when (this) {
            is PaymentMethod.CardMethod -> navi.payment.PaymentMethod.CardMethod(
                id,
                name,
                valid,
                smallImage,
                bgColor,
                brandImageUrl,
                corpDisplayName,
                installmentMonthList,
                freeInstallmentMonthList,
                minInstallmentAmount,
                autoPayStatusName
            )

            is PaymentMethod.ExternalMethod -> navi.payment.PaymentMethod.ExternalMethod(
                id,
                name,
                displayType?.toNavi(),
                description,
            )

            is PaymentMethod.PayPalMethod -> navi.payment.PaymentMethod.PayPalMethod(
                id,
                email,
            )

            is PaymentMethod.PhoneMethod -> navi.payment.PaymentMethod.PhoneMethod(
                id,
                name,
                number,
            )

            is PaymentMethod.TPointMethod -> navi.payment.PaymentMethod.BankAccountMethod(
                id,
                name,
                bankName,
                bankAccount,
                image,
            )

            is PaymentMethod.FamilyShareMethod -> navi.payment.PaymentMethod.FamilyShareMethod(
                id, name, valid, nickName, status.toNavi(), autoPayStatus.toNavi(), autoPayStatusName
            )

            is PaymentMethod.GlobalCardMethod -> navi.payment.PaymentMethod.GlobalCardMethod(
                id, valid, imgUrl, bgColor, corpDisplayName, autoPayStatusName, cardCorpImageSmall, cardNo
            )
        }
    }

    /**
     * Selected keeps both the converted coupon and its useCoupon flag; UnSelected carries nothing
     * and maps to the Unselected object.
     */
    fun CouponSelection.toNavi(): app.navi2.CouponSelection {
        return when (this) {
            is CouponSelection.Selected -> app.navi2.CouponSelection.Selected(
                coupon.toNavi(),
                useCoupon
            )

            is CouponSelection.UnSelected -> app.navi2.CouponSelection.Unselected
        }
    }

    /**
     * CardDisplayType holds no data and maps straight across; CustomDisplayType has its image
     * source rebuilt as a navi ImageSource, where a resource source keeps only its resource id and
     * a web source keeps its url plus a fallback resource id.
     */
    fun PaymentMethod.ExternalMethod.DisplayType.toNavi(): navi.payment.PaymentMethod.ExternalMethod.DisplayType {
        return when (this) {
            is PaymentMethod.ExternalMethod.DisplayType.CardDisplayType -> navi.payment.PaymentMethod.ExternalMethod.DisplayType.CardDisplayType
            is PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType -> navi.payment.PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType(
                when (val source = source) {
                    is ResourceImageSource -> {
                        navi.payment.ImageSource.Resource(source.resId)
                    }

                    is UrlImageSource -> {
                        navi.payment.ImageSource.WebUrl(
                            source.url,
                            source.fallbackResId
                        )
                    }
                }
            )
        }
    }

    /**
     * Each payment type constant maps to the navi constant of the same name.
     */
    fun PaymentType.toNavi(): navi.payment.PaymentMethodType {
        return when (this) {
            PaymentType.CARD -> PaymentMethodType.CARD
            PaymentType.PHONE -> PaymentMethodType.PHONE
            PaymentType.PAYPAL -> PaymentMethodType.PAYPAL
            PaymentType.TPOINT -> PaymentMethodType.TPOINT
            PaymentType.EXTERN -> PaymentMethodType.EXTERN
            PaymentType.FAMILY_SHARE -> PaymentMethodType.FAMILY_SHARE
            PaymentType.GLOBAL_CARD -> PaymentMethodType.GLOBAL_CARD
        }
    }

    /**
     * NotSupport becomes NotSupported built with a constant empty string argument, because the
     * source level carries no value to fill it.
     */
    fun SupportLevel.toNavi(): Support {
        return when (this) {
            SupportLevel.Support -> Support.Supported
            SupportLevel.NotSupport -> Support.NotSupported("")
        }
    }

    /**
     * Each of the three family share states maps to the same-named navi state; the
     * FamilyShareMethod branch above uses this.
     */
    fun FamilyShareStatus.toNavi(): navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus {
        return when (this) {
            FamilyShareStatus.UNKNOWN -> navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus.UNKNOWN
            FamilyShareStatus.HOLD -> navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus.HOLD
            FamilyShareStatus.NORMAL -> navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus.NORMAL
        }
    }

    /**
     * Each of the seven auto-pay states maps to the same-named state nested under the navi
     * FamilyShareMethod type.
     */
    fun AutoPayStatus.toNavi(): navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus {
        return when (this) {
            AutoPayStatus.UNKNOWN -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.UNKNOWN
            AutoPayStatus.OK -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.OK
            AutoPayStatus.HOLD -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.HOLD
            AutoPayStatus.DEL -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.DEL
            AutoPayStatus.EXPIRED -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.EXPIRED
            AutoPayStatus.BLIND -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.BLIND
            AutoPayStatus.DORMANCY -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.DORMANCY
        }
    }
}

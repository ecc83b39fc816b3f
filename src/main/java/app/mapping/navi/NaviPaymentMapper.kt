/*
 * Converts payment data from the app.coupon model into the navi.payment and app.navi2 models.
 * VerticalPaymentInfo.toNavi is the entry for a whole payment info: it maps the payment method,
 * coupon and support fields with toNavi calls and the point field through NaviMapper. The finer
 * mappings each handle one type, and some build on others, such as the method mapping using the
 * display-type and family-share mappings. The object keeps no state, so its calls can run in any
 * order.
 */
package app.mapping.navi

import app.coupon.CouponSelection
import app.coupon.Link
import app.coupon.PaymentMethod
import app.coupon.PaymentSelection
import app.coupon.PaymentType
import app.coupon.SupportState
import app.coupon.VerticalPaymentInfo
import navi.payment.ImageSource
import navi.payment.PaymentInfo
import navi.payment.PaymentMethodType

object NaviPaymentMapper {

    /**
     * The fields are converted independently, so each result field depends only on its own source
     * field.
     */
    fun VerticalPaymentInfo.toNavi(): PaymentInfo {
        // The point mapper is entered with with, because the tPoint toNavi extension lives in
        // NaviMapper.
        return PaymentInfo(
            paymentMethod = paymentMethod.toNavi(),
            coupon = coupon.toNavi(),
            tPoint = with(NaviMapper) { tPoint.toNavi() },
            couponSupport = couponSupport.toNavi(),
            pointSupport = pointSupport.toNavi()
        )
    }

    fun PaymentSelection.toNavi(): navi.payment.PaymentSelection {
        // A Normal selection wraps its mapped payment method, and NoSelection becomes NoPayment,
        // which carries nothing.
        return when (this) {
            is PaymentSelection.Normal -> {
                navi.payment.PaymentSelection.Normal(paymentMethod = paymentMethod.toNavi())
            }

            is PaymentSelection.NoSelection -> navi.payment.PaymentSelection.NoPayment
        }
    }

    /**
     * A null ExternalMethod displayType stays null through the safe call, and the family-share
     * status and auto-pay status go through the two enum mappings further down.
     */
    fun PaymentMethod.toNavi(): navi.payment.PaymentMethod {
        // Each source subtype maps to the navi subtype of the same name, except TPointMethod,
        // which becomes BankAccountMethod with its bank name, account and image. The when is an
        // expression with no else branch, so adding a PaymentMethod subtype stops compilation
        // until a branch is added here.
        return when (this) {
            is PaymentMethod.CardMethod -> navi.payment.PaymentMethod.CardMethod(
                id = id,
                name = name,
                valid = valid,
                smallImage = smallImage,
                bgColor = bgColor,
                brandImageUrl = brandImageUrl,
                corpDisplayName = corpDisplayName,
                installmentMonthList = installmentMonthList,
                freeInstallmentMonthList = freeInstallmentMonthList,
                minInstallmentAmount = minInstallmentAmount,
                autoPayStatusName = autoPayStatusName,
            )
            is PaymentMethod.ExternalMethod -> navi.payment.PaymentMethod.ExternalMethod(
              id = id,
                name = name,
                displayType = displayType?.toNavi(),
                description = description
            )
            is PaymentMethod.PayPalMethod -> navi.payment.PaymentMethod.PayPalMethod(
                id = id,
                email = email
            )
            is PaymentMethod.PhoneMethod -> navi.payment.PaymentMethod.PhoneMethod(
                id = id,
                name = name,
                number = number
            )
            is PaymentMethod.TPointMethod -> navi.payment.PaymentMethod.BankAccountMethod(
                id = id,
                name = name,
                bankName = bankName,
                bankAccount = bankAccount,
                image = image
            )
            is PaymentMethod.FamilyShareMethod -> navi.payment.PaymentMethod.FamilyShareMethod(
                id = id,
                name = name,
                valid = valid,
                nickName = nickName,
                status = status.toNavi(),
                autoPayStatus = autoPayStatus.toNavi(),
                autoPayStatusName = autoPayStatusName,
            )
            is PaymentMethod.GlobalCardMethod -> navi.payment.PaymentMethod.GlobalCardMethod(
                id = id,
                valid = valid,
                imgUrl = imgUrl,
                bgColor = bgColor,
                corpDisplayName = corpDisplayName,
                autoPayStatusName = autoPayStatusName,
                cardCorpImageSmall = cardCorpImageSmall,
                cardNo = cardNo
            )
        }
    }

    /**
     * DefaultDisplayType becomes CardDisplayType. CustomDisplayType keeps its image, turning a
     * ResourceLink into ImageSource.Resource and a WebUrlLink into ImageSource.WebUrl with its
     * fallbackResId.
     */
    fun PaymentMethod.ExternalMethod.DisplayType.toNavi(): navi.payment.PaymentMethod.ExternalMethod.DisplayType {
        return when (this) {
            is PaymentMethod.ExternalMethod.DisplayType.DefaultDisplayType -> navi.payment.PaymentMethod.ExternalMethod.DisplayType.CardDisplayType
            is PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType -> {
                // Copying source into a local val lets the inner when smart-cast it to each Link
                // subtype, which reading the property directly would not always allow.
                when (val source = this.source) {
                    is Link.ResourceLink -> navi.payment.PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType(
                        ImageSource.Resource(source.resId)
                    )
                    is Link.WebUrlLink -> navi.payment.PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType(
                        ImageSource.WebUrl(source.url, source.fallbackResId)
                    )
                }

            }
        }
    }

    /**
     * Maps each of the seven PaymentType constants to the PaymentMethodType constant of the same
     * name. Unlike the method mapping, TPOINT stays TPOINT here, and a new constant must be added
     * because there is no else branch.
     */
    fun PaymentType.toNavi(): PaymentMethodType {
        return when (this) {
            PaymentType.CARD -> PaymentMethodType.CARD
            PaymentType.PHONE -> PaymentMethodType.PHONE
            PaymentType.PAYPAL -> PaymentMethodType.PAYPAL
            PaymentType.TPOINT -> PaymentMethodType.TPOINT
            PaymentType.FAMILY_SHARE -> PaymentMethodType.FAMILY_SHARE
            PaymentType.GLOBAL_CARD -> PaymentMethodType.GLOBAL_CARD
            PaymentType.EXTERN -> PaymentMethodType.EXTERN
        }
    }

    /**
     * Status2 maps by name onto FamilyShareStatus for UNKNOWN, HOLD and NORMAL.
     */
    fun PaymentMethod.FamilyShareMethod.Status2.toNavi(): navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus {
        return when (this) {
            PaymentMethod.FamilyShareMethod.Status2.UNKNOWN -> navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus.UNKNOWN
            PaymentMethod.FamilyShareMethod.Status2.HOLD -> navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus.HOLD
            PaymentMethod.FamilyShareMethod.Status2.NORMAL -> navi.payment.PaymentMethod.FamilyShareMethod.FamilyShareStatus.NORMAL
        }
    }

    /**
     * All seven auto-pay constants map to navi constants of the same name.
     */
    fun PaymentMethod.FamilyShareMethod.AutoPayStatus.toNavi(): navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus {
        return when (this) {
            PaymentMethod.FamilyShareMethod.AutoPayStatus.UNKNOWN -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.UNKNOWN
            PaymentMethod.FamilyShareMethod.AutoPayStatus.OK -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.OK
            PaymentMethod.FamilyShareMethod.AutoPayStatus.HOLD -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.HOLD
            PaymentMethod.FamilyShareMethod.AutoPayStatus.DEL -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.DEL
            PaymentMethod.FamilyShareMethod.AutoPayStatus.EXPIRED -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.EXPIRED
            PaymentMethod.FamilyShareMethod.AutoPayStatus.BLIND -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.BLIND
            PaymentMethod.FamilyShareMethod.AutoPayStatus.DORMANCY -> navi.payment.PaymentMethod.FamilyShareMethod.AutoPayStatus.DORMANCY
        }
    }

    /**
     * Supported carries no data, and NotSupported passes its reason along.
     */
    fun SupportState.toNavi(): navi.payment.Support {
        return when (this) {
            is SupportState.Supported -> navi.payment.Support.Supported
            is SupportState.NotSupported -> navi.payment.Support.NotSupported(reason = reason)
        }
    }

    fun CouponSelection.toNavi(): app.navi2.CouponSelection {
        // Inside with(CouponMapper2) the bare this is the mapper, so this@toNavi names the
        // selection whose coupon is converted. useCoupon sits outside the with block and reads the
        // smart-cast SelectedCoupon directly, and NoCoupon becomes Unselected.
        return when (this) {
            is CouponSelection.SelectedCoupon -> app.navi2.CouponSelection.Selected(coupon = with(CouponMapper2) { this@toNavi.coupon.toNavi() }, useCoupon = this.useCoupon)
            is CouponSelection.NoCoupon -> app.navi2.CouponSelection.Unselected
        }
    }

}

package payment3

import app.resources2.DrawableIds
import payment3.PaymentProviders.PaymentType as PaymentMethod
import app.payment.calc.ImageResources

/**
 * Exhaustive when over PaymentMethod, so a new constant won't compile until mapped.
 */
fun PaymentMethod.getDefaultImageResId() = when (this) {
    PaymentMethod.CARD -> ImageResources.img_18_small_card_default
    // Uses the same image as CARD.
    PaymentMethod.GLOBAL_CARD -> ImageResources.img_18_small_card_default
    // The only image taken from DrawableIds rather than ImageResources.
    PaymentMethod.FAMILY_SHARE -> DrawableIds.img_18_card_group
    PaymentMethod.PHONE -> ImageResources.img_18_card_mobile
    PaymentMethod.PAYPAL -> ImageResources.img_18_card_paypal
    PaymentMethod.EXTERN -> ImageResources.img_18_card_directly2
    PaymentMethod.TPOINT -> ImageResources.ic_18_tpoint
}

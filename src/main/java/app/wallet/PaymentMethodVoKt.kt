/*
 * Converts each provider payment method subtype into the WalletCard item the wallet displays. Each
 * card also carries its source wrapped as NormalPaymentMethod, so the picked card can be traced
 * back to the provider method. Card-like methods keep their colour, image and company fields.
 * Phone and PayPal become generic registered cards, and T Point shows bank details with the refill
 * amount.
 */
package app.wallet

import payment3.PaymentProviders
import app.resources2.DrawableIds
import app.theme.ColorRes
import app.util5.parseColorSafely

/**
 * autoRefillAmount is read only in the TPointMethod branch and defaults to 0 for callers that have
 * no refill set.
 */
fun PaymentProviders.PaymentMethod.toPaymentMethodVo(autoRefillAmount: Long = 0L)
        : WalletCard {
    // With no else branch, this expression compiles only while every subtype is listed, so a new
    // provider subtype needs a branch here.
    return when (this) {
        is PaymentProviders.PaymentMethod.CardMethod -> {
            WalletCard.CardItem(
                this.id,
                this.name,
                this.bgColor.parseColorSafely(),
                this.brandImageUrl,
                this.valid,
                this.corpDisplayName,
                this.autoPayStatusName,
                item = PaymentMethod.NormalPaymentMethod(this),
            )
        }

        is PaymentProviders.PaymentMethod.GlobalCardMethod -> {
            WalletCard.GlobalCard(
                this.id,
                this.cardNo,
                this.bgColor.parseColorSafely(),
                this.imgUrl,
                this.valid,
                this.corpDisplayName,
                this.autoPayStatusName,
                this.name,
                PaymentMethod.NormalPaymentMethod(this)
            )
        }

        is PaymentProviders.PaymentMethod.FamilyShareMethod -> {
            WalletCard.FamilyShareCard(
                this.id,
                this.name,
                this.autoPayStatusName,
                this.valid,
                PaymentMethod.NormalPaymentMethod(this)
            )
        }

        is PaymentProviders.PaymentMethod.PhoneMethod -> {
            // Phone and PayPal share one card shape and differ only in icon and label: the phone
            // number here, the email address below.
            WalletCard.OtherRegisteredCard(
                this.id,
                this.valid,
                DrawableIds.img_56_mobile,
                this.number,
                PaymentMethod.NormalPaymentMethod(this)
            )
        }

        is PaymentProviders.PaymentMethod.PayPalMethod -> {
            WalletCard.OtherRegisteredCard(
                this.id,
                valid,
                DrawableIds.img_56_paypal,
                this.email,
                PaymentMethod.NormalPaymentMethod(this)
            )
        }

        is PaymentProviders.PaymentMethod.ExternalMethod -> {
            // Arguments are positional, so their order must match the ExternalCard constructor;
            // valid comes last here, not second.
            WalletCard.ExternalCard(
                id,
                displayType,
                name,
                description,
                PaymentMethod.NormalPaymentMethod(this),
                valid
            )
        }

        is PaymentProviders.PaymentMethod.TPointMethod -> {
            // The bank name and account come first, then the refill amount passed in by the
            // caller.
            WalletCard.TPointCard(
                bankName,
                bankAccount,
                autoRefillAmount,
                id,
                PaymentMethod.NormalPaymentMethod(this),
                valid
            )
        }
    }
}

/**
 * Fixed sample CardItem built from literal values, with its wrapped CardMethod built separately,
 * so its fields are not derived from the outer card's fields.
 */
val mockCardPaymentMethodVo = WalletCard.CardItem(
    id = "1",
    name ="예시상사 카드",
    bgColor = ColorRes.primary1,
    imageUrl = "asdasd",
    valid = true,
    corpDisplayName = "asdasd",
    autoPayStatusName = "Mock",
    item = PaymentMethod.NormalPaymentMethod(
        PaymentProviders.PaymentMethod.CardMethod(
            "asdf", "asdf" , true, "asdf", "asdf", "asdf","asdf"
        )
    ))

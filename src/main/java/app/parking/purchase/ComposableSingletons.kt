/*
 * Holds thirteen fixed composable lambdas, each of which calls PaymentLayout once with literal
 * arguments and an empty trailing lambda, so the layout can be rendered under set combinations of
 * its flags. All thirteen pass the same title, a null description, a null discountAmount,
 * showBackButton true and a finalPrice of 100000. They differ only in the coupon and discount
 * flags, the couponMessage, the two trailing nullable flags and, in one case, cardLastFour.
 * Nothing here holds mutable state, and no call order is needed, since every lambda stands alone.
 */
package app.parking.purchase

import androidx.compose.runtime.Composable

/**
 * Being an object, each lambda value is built once and then reused on every read, rather than
 * rebuilt per call site.
 */
internal object ComposableSingletons {
    /**
     * Both showCoupon and showDiscount are false here, while couponMessage is still set. This
     * shows how the layout treats a message whose coupon flag is off.
     */
    internal val lambda1: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = false,
            showDiscount = false,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = true
        ) {}
    }

    /**
     * Turns on only showDiscount; everything else matches lambda1.
     */
    internal val lambda2: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = false,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = true
        ) {}
    }

    /**
     * Turns on only showCoupon, the mirror case of lambda2.
     */
    internal val lambda3: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = false,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = true
        ) {}
    }

    /**
     * Both coupon and discount are on. lambda5 through lambda13 start from this set and change one
     * or two values each.
     */
    internal val lambda4: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = true
        ) {}
    }

    /**
     * Like lambda4 but with a null couponMessage, so the coupon flag is on with no text to show.
     */
    internal val lambda5: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = null,
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = true
        ) {}
    }

    /**
     * Sets showTicketPurchase and showDiscountAlert both to false. With lambda7 and lambda8 this
     * covers all four true/false pairs of these two flags.
     */
    internal val lambda6: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = false,
            showDiscountAlert = false
        ) {}
    }

    /**
     * Ticket purchase off, discount alert on.
     */
    internal val lambda7: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = false,
            showDiscountAlert = true
        ) {}
    }

    /**
     * Ticket purchase on, discount alert off.
     */
    internal val lambda8: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = false
        ) {}
    }

    /**
     * Passes the same arguments as lambda4, so both render the same layout.
     */
    internal val lambda9: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = true
        ) {}
    }

    /**
     * Passing null to showTicketPurchase and showDiscountAlert shows that both parameters take a
     * nullable Boolean. This case checks the layout when neither is given.
     */
    internal val lambda10: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = null,
            showDiscountAlert = null
        ) {}
    }

    /**
     * Only showDiscountAlert is null here.
     */
    internal val lambda11: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = true,
            showDiscountAlert = null
        ) {}
    }

    /**
     * Only showTicketPurchase is null here.
     */
    internal val lambda12: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = "삼성카드_프리",
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = null,
            showDiscountAlert = true
        ) {}
    }

    /**
     * The only case with a null cardLastFour. The other arguments match lambda12, so any change in
     * output comes from the missing card value.
     */
    internal val lambda13: @Composable () -> Unit = {
        PaymentLayout(
            showBackButton = true,
            title = "결제정보",
            description = null,
            cardLastFour = null,
            showCoupon = true,
            showDiscount = true,
            finalPrice = 100000,
            couponMessage = "쿠폰이 적용되었어요",
            discountAmount = null,
            showTicketPurchase = null,
            showDiscountAlert = true
        ) {}
    }
}

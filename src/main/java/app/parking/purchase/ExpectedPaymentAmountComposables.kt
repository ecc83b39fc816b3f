/*
 * Holds four fixed Compose lambdas, each a LazyColumn that renders ExpectedPaymentAmountLayout
 * with hard-coded sample amounts. The cases vary couponValue, enableCoupon, the discount and the
 * enrollment fee, while the denominator stays 200000 throughout. In each case regularAmount plus
 * discountAmount plus enrollmentFeeAmount comes to exactly that denominator. Each lambda is built
 * once when the object is initialized and the same instance is reused afterward.
 */
package app.parking.purchase

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Fixed-key composable lambdas that show the expected payment amount with sample values.
object ExpectedPaymentAmountComposables {
    /**
     * Base case with no coupon, no discount and no fee, so regularAmount alone is 200000 and
     * equals denominator.
     */
    internal val lambda1: @Composable () -> Unit = composableLambdaInstance(
        key = 558761633,
        tracked = false,
        block = @Composable {
            LazyColumn {
                ExpectedPaymentAmountLayout(
                    vehicleLicense = "10월 월주차",
                    regularAmount = 200000L,
                    showDiscount = false,
                    denominator = 200000L,
                    couponValue = null,
                    discountAmount = 0L,
                    enableCoupon = false,
                    enrollmentFeeAmount = 0L,
                )
            }
        },
    ) as @Composable () -> Unit

    /**
     * couponValue is set while enableCoupon is false, and the amounts add up as 130000 + 70000
     * discount = 200000.
     */
    internal val lambda2: @Composable () -> Unit = composableLambdaInstance(
        key = -1942020318,
        tracked = false,
        block = @Composable {
            LazyColumn {
                ExpectedPaymentAmountLayout(
                    vehicleLicense = "10월 월주차",
                    regularAmount = 130000L,
                    showDiscount = false,
                    denominator = 200000L,
                    couponValue = "월주차 쿠폰",
                    discountAmount = 70000L,
                    enableCoupon = false,
                    enrollmentFeeAmount = 0L,
                )
            }
        },
    ) as @Composable () -> Unit

    /**
     * enableCoupon is true with no couponValue, and the amounts add up as 135000 + 65000
     * enrollment fee = 200000.
     */
    internal val lambda3: @Composable () -> Unit = composableLambdaInstance(
        key = -147834973,
        tracked = false,
        block = @Composable {
            LazyColumn {
                ExpectedPaymentAmountLayout(
                    vehicleLicense = "10월 월주차",
                    regularAmount = 135000L,
                    showDiscount = false,
                    denominator = 200000L,
                    couponValue = null,
                    discountAmount = 0L,
                    enableCoupon = true,
                    enrollmentFeeAmount = 65000L,
                )
            }
        },
    ) as @Composable () -> Unit

    /**
     * Both a coupon and a fee are present, and the amounts add up as 110000 + 30000 discount +
     * 60000 fee = 200000.
     */
    internal val lambda4: @Composable () -> Unit = composableLambdaInstance(
        key = 1646350372,
        tracked = false,
        block = @Composable {
            LazyColumn {
                ExpectedPaymentAmountLayout(
                    vehicleLicense = "10월 월주차",
                    regularAmount = 110000L,
                    showDiscount = false,
                    denominator = 200000L,
                    couponValue = "월주차 쿠폰",
                    discountAmount = 30000L,
                    enableCoupon = true,
                    enrollmentFeeAmount = 60000,
                )
            }
        },
    ) as @Composable () -> Unit
}

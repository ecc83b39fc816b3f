/*
 * Holds fixed composable lambdas, each drawing one detail-screen section with hard-coded sample
 * values. The first two draw the usage-info block for an in-use item and differ only in whether
 * the change function is shown. The next four draw the payment-info block for no reduction, coupon
 * only, discount only, and both. The lambdas share no state and can run in any order.
 */
package parking.garrivex.detail

import androidx.compose.runtime.Composable
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.ParkingGarriVexDetailPaymentInfoContent
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.ParkingGarriVexDetailUsageInfoContent
import parking3.GarriVex

internal object GarriVexDetailContentSingletons {
    /**
     * The trailing lambda passed to the content is empty, so the change action does nothing here.
     */
    internal val lambda1: @Composable () -> Unit = {
        ParkingGarriVexDetailUsageInfoContent(
            productName = "카이엔 수원 TCP 주차장",
            usageDateTitle = "09.01(금) - 09.30(토)",
            garriVexState = GarriVex.State.IN_USE,
            carNumber = "12사1234",
            showChangeFunction = false
        ) {

        }
    }

    /**
     * Same inputs as lambda1 except showChangeFunction is true, giving the variant with the change
     * control.
     */
    internal val lambda2: @Composable () -> Unit = {
        ParkingGarriVexDetailUsageInfoContent(
            productName = "카이엔 수원 TCP 주차장",
            usageDateTitle = "09.01(금) - 09.30(토)",
            garriVexState = GarriVex.State.IN_USE,
            carNumber = "12사1234",
            showChangeFunction = true
        ) {

        }
    }

    /**
     * Null coupon and discount with paymentPrice equal to totalPaymentPrice model a payment with
     * no reductions.
     */
    internal val lambda3: @Composable () -> Unit = {
        ParkingGarriVexDetailPaymentInfoContent(
            totalPaymentPrice = 300000,
            couponPrice = null,
            discountPrice = null,
            paymentPrice = 300000,
            paymentDateTitle = "09.07(목)",
            paymentCardName = "카카오 T 포인트"
        )
    }

    internal val lambda4: @Composable () -> Unit = {
        ParkingGarriVexDetailPaymentInfoContent(
            totalPaymentPrice = 300000,
            couponPrice = 100000,
            discountPrice = null,
            paymentPrice = 200000,
            paymentDateTitle = "09.07(목)",
            paymentCardName = "카카오 T 포인트"
        )
    }

    internal val lambda5: @Composable () -> Unit = {
        ParkingGarriVexDetailPaymentInfoContent(
            totalPaymentPrice = 300000,
            couponPrice = null,
            discountPrice = 200000,
            paymentPrice = 100000,
            paymentDateTitle = "09.07(목)",
            paymentCardName = "카카오 T 포인트"
        )
    }

    /**
     * The amounts stay consistent: 300000 minus a 50000 coupon minus a 200000 discount leaves the
     * 50000 paymentPrice.
     */
    internal val lambda6: @Composable () -> Unit = {
        ParkingGarriVexDetailPaymentInfoContent(
            totalPaymentPrice = 300000,
            couponPrice = 50000,
            discountPrice = 200000,
            paymentPrice = 50000,
            paymentDateTitle = "09.07(목)",
            paymentCardName = "카카오 T 포인트"
        )
    }

    internal val lambda7: @Composable () -> Unit = {
    }
}

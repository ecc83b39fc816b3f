package app.coupon

import app.coupon.VerticalCoupon.CouponDiscount.AmountDiscount
import app.coupon.VerticalCoupon.CouponDiscount.RateDiscount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant

/** The order the parking and composite purchase screens list coupons in for a price. */
class CouponSorterTest {

    private val day1 = Instant.parse("2026-12-20T00:00:00Z")
    private val day2 = Instant.parse("2026-12-21T00:00:00Z")

    private fun coupon(id: String, discount: VerticalCoupon.CouponDiscount, expiry: Instant = day2) =
        VerticalCoupon(id, id, true, "", discount, expiry)

    private fun List<VerticalCoupon>.ids(price: Long) = sorted(price).map { it.id }

    @Test
    fun theSoonestExpiringComesFirstThenAmountBeforeRateCoupons() {
        val later = coupon("later", AmountDiscount(5_000))
        val soonest = coupon("soonest", RateDiscount(0.01f, 100), day1)
        val rate = coupon("rate", RateDiscount(0.5f, 9_000))
        val amount = coupon("amount", AmountDiscount(1_000))
        assertEquals(listOf("soonest", "later", "amount", "rate"), listOf(rate, amount, later, soonest).ids(10_000))
    }

    @Test
    fun amongEqualCouponsTheLargerDiscountComesFirst() {
        assertEquals(listOf("3000", "1000"), listOf(coupon("1000", AmountDiscount(1_000)), coupon("3000", AmountDiscount(3_000))).ids(10_000))
    }

    @Test
    fun aRateDiscountCountsOnlyUpToItsMaximum() {
        // 50% of 10,000 is capped at 2,000, so 30% (3,000) is worth more.
        val capped = coupon("50%", RateDiscount(0.5f, 2_000))
        val open = coupon("30%", RateDiscount(0.3f, 9_000))
        assertEquals(listOf("30%", "50%"), listOf(capped, open).ids(10_000))
    }
}

package app.payment.usecase2

import app.navi2.NaviCoupon.Discount
import booking.CouponListResp
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** The coupons the coupon API lists for a product, as the coupon list use case reads its JSON. */
class CouponMappingTest {

    private fun coupons(vararg items: String) =
        Gson().fromJson("""{"content":[${items.joinToString(",")}]}""", CouponListResp::class.java).toCouponList("주차 적용")

    private fun item(id: Int, fields: String) =
        """{"id":$id,"name":"c$id","expired_at":"2026-12-31T23:59:59","group_ids":[],$fields}"""

    @Test
    fun ratesArePercentsAndAZeroCapMeansNoCap() {
        val (capped, open, amount) = coupons(
            item(1, """"type":"RATE","discount_rate":15,"rate_max_amount":3000,"status":"NORMAL","available":true"""),
            item(2, """"type":"RATE","discount_rate":10,"rate_max_amount":0,"status":"NORMAL","available":true"""),
            item(3, """"type":"AMOUNT","origin_discount_amount":2000,"status":"NORMAL","available":true"""),
        )
        assertEquals(Discount.RateDiscount(0.15f, 3_000), capped.discount)
        assertEquals(Discount.RateDiscount(0.1f, Long.MAX_VALUE), open.discount)
        assertEquals(Discount.AmountDiscount(2_000), amount.discount)
        assertEquals("주차 적용", amount.description)
    }

    @Test
    fun onlyAnAvailableCouponInNormalStateCanBeChosen() {
        val enabled = coupons(
            item(1, """"type":"AMOUNT","status":"NORMAL","available":true"""),
            item(2, """"type":"AMOUNT","status":"USED","available":true"""),
            item(3, """"type":"AMOUNT","status":"NORMAL","available":false"""),
        ).map { it.enabled }
        assertEquals(listOf(true, false, false), enabled)
        assertEquals(emptyList<Any>(), Gson().fromJson("{}", CouponListResp::class.java).toCouponList(""))
    }
}

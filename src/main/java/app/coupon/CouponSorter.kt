package app.coupon

/**

1단계: 유효기간이 얼마 남지 않은 쿠폰 순으로 자동 정렬
2단계: 유효기간이 같을 경우에는 정액할인 쿠폰을 정률할인 쿠폰보다 먼저 노출
3단계: 정액할인 쿠폰은 할인금액이 큰 쿠폰이 앞에,
정률할인쿠폰은 상품금액 * 할인률 의 금액(단, 최대 할인액 한도 내에서)
이 큰 쿠폰이 앞에 선택할 수 있도록 노출
 */
fun List<VerticalCoupon>.sorted(baseAmount: Long): List<VerticalCoupon> {
    // Earliest expiry first. On equal expiry, amount discounts come before rate discounts because
    // 0 sorts before 1.
    val order = compareBy<VerticalCoupon>(
        { it.expiredAt.toEpochMilli() },
        {
            return@compareBy when (it.discount) {
                is VerticalCoupon.CouponDiscount.AmountDiscount -> 0 // 앞으로
                is VerticalCoupon.CouponDiscount.RateDiscount -> 1 // 뒤로
            }
        })
    val secondly = sortedWith(order)

    val thirdly = secondly.sortedWith { now, next ->
        val nextAmt = when (val discount = next.discount) {
            is VerticalCoupon.CouponDiscount.AmountDiscount -> discount.amount.toLong()
            is VerticalCoupon.CouponDiscount.RateDiscount -> {
                // Example: baseAmount 10000 at rate 0.1 gives 1000, lowered to maxDiscountAmt if
                // that is smaller.
                val amt = (baseAmount * discount.rate).toLong()
                if (amt >= discount.maxDiscountAmt) {
                    discount.maxDiscountAmt
                } else {
                    amt
                }
            }
        }

        val previousAmt = when (val discount = now.discount) {
            is VerticalCoupon.CouponDiscount.AmountDiscount -> discount.amount.toLong()
            is VerticalCoupon.CouponDiscount.RateDiscount -> {
                val amt = (baseAmount * discount.rate).toLong()
                if (amt >= discount.maxDiscountAmt) {
                    discount.maxDiscountAmt
                } else {
                    amt
                }
            }
        }
        // 할인금액은 1, 2단계 기준이 같을 때만 비교합니다.
        val previousOrder = order.compare(now, next)
        // Comparing next against previous reverses the order, so the larger discount comes first.
        if (previousOrder != 0) previousOrder else nextAmt.compareTo(previousAmt)
    }
    return thirdly
}

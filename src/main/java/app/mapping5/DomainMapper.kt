/*
 * Maps the coupon list response to the domain CouponList, one coupon at a time.
 */
package app.mapping5

import app.coupon.domain.CouponList
import app.coupon2.CouponListResp

/**
 * When content is null, items becomes null, not an empty list.
 */
fun CouponListResp.toDomain(): CouponList = CouponList(
    items = this.content?.map { it.toDomainItem() }
)

/**
 * The arguments are positional, so their order must match the DomainItem constructor's parameter
 * order exactly.
 */
private fun CouponListResp.Coupon.toDomainItem() = CouponList.DomainItem(
    this.id,
    this.name,
    this.type,
    this.available,
    this.status,
    this.createdAt,
    this.startedAt,
    this.expiredAt,
    this.minAmount,
    this.maxAmount,
    this.discountAmount,
    this.rateMaxAmount,
    this.discountRate,
    this.originDiscountAmount,
    this.groupIds
)

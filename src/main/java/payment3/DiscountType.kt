/*
 * Lists the two discount kinds; CouponRegisterResult stores one in its discountType field.
 */
package payment3

enum class DiscountType {
    AMOUNT, RATE
}

/*
 * Groups display strings for total amount and discount, each with a content description.
 */
package app.wallet

data class PriceSectionData(
	val totalAmountLabel: String,
	val totalAmountValue: String,
	val amountContentDesc: String,
	val discountValue: String,
	val discountContentDesc: String,
)

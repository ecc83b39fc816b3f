/*
 * Binds nullable view-model values onto TextViews and a MaterialCardView on the electric-charging
 * payment screen through data-binding adapters. Every adapter is declared with requireAll = false,
 * so any attribute may arrive as null. Most adapters return early when a key value is missing,
 * which leaves whatever the view already showed. The isUnpaid flag splits several adapters into an
 * unpaid mode, with fixed text or hidden badges, and a normal mode driven by the rate plan, cars,
 * couplers and coupons. The two T point badge adapters share one rule: a multiple above 1 marks a
 * boosted rate.
 */
package app.payment.ui

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import app.electro.model.BrivaVik
import app.electro.model.ElectroPick
import ui.electropayment.ElectroPaymentUiModel
import app.electro.model.getCouplerWhenPaymentString
import app.coupon.VerticalCoupon
import app.coupon.VerticalCoupon.CouponDiscount
import app.logging.ElectroLogger
import app.map.binding.formatRemoveZero
import app.navigation2.ColorResources
import app.navigation2.NaviVerticalStringIds
import app.resources6.DrawableResources
import app.resources6.StringIds
import app.review.applyCool
import app.review.applyHighlight as applyPrimary1
import app.review.applySeparator
import app.review.format.formatCustom
import app.review.format.toCouponRateString
import app.util5.toKoreanWonString
import app.ui.adapters.visible
import com.google.android.material.card.MaterialCardView

@BindingAdapter(value = ["carNumber", "carList", "isUnpaid"], requireAll = false)
fun TextView.setCarNumberText(carNumber: String?, carList: List<BrivaVik>?, isUnpaid: Boolean?) {
	// Text is cleared before the null checks, so a missing isUnpaid or carList leaves the field
	// blank rather than stale.
	text = ""
	if (isUnpaid == null || carList == null) return

	if (isUnpaid) {
		if (carNumber == null) return
		text = carNumber
		// In unpaid mode the row becomes non-clickable plain text with its compound drawables
		// removed.
		isClickable = false
		setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
	} else {
		text = carNumber ?: when {
			carList.isEmpty() -> {
				context.getString(StringIds.electro_payment_no_electro_car)
			}
			else -> context.getString(StringIds.electro_payment_no_electro_car)
		}
		// The color depends only on whether a real car number is present: neutral3 for a number,
		// neutral1 for the fallback message.
		setTextColor(ContextCompat.getColor(context, if (carNumber != null) ColorResources.neutral3 else ColorResources.neutral1))
	}
}

@BindingAdapter(value = ["chargerName", "chargerSpeed"], requireAll = false)
fun TextView.setChargerNameAndSpeed(chargerName: String?, chargerSpeed: String?) {
	// A null name leaves the previous text in place.
	if (chargerName == null) return
	// The speed is joined with a "  **|**  " marker that applySeparator turns into styled text,
	// for example "A  **|**  50kW". If applySeparator returns null, only the name is shown.
	text = if (chargerSpeed != null)
		("$chargerName  **|**  " + chargerSpeed).applySeparator(context) ?: chargerName
	else chargerName
}

@BindingAdapter(value = ["selectedCoupler", "couplerList", "isUnpaid"], requireAll = false)
fun TextView.setCouplerText(selectedCoupler: String?, couplerList: List<String>?, isUnpaid: Boolean?) {
	if (couplerList == null) {
		return
	}
	// isUnpaid only acts as a readiness signal here, since true and false take the same path.
	if (isUnpaid != null) {
		if (selectedCoupler == null) {
			text = context.getString(StringIds.electro_payment_no_coupler)
			setTextColor(ContextCompat.getColor(context, ColorResources.neutral1))
		} else {
			text = selectedCoupler.getCouplerWhenPaymentString(context)
			setTextColor(ContextCompat.getColor(context, ColorResources.neutral3))
		}
	}
}

@BindingAdapter(value = ["isPaymentExist", "isPayedFail"], requireAll = false)
fun MaterialCardView.setPaymentCardViewColor(isPaymentExist: Boolean?, isPayedFail: Boolean?) {
	//set boarder color
	setStrokeColor(ContextCompat.getColor(context, if (isPayedFail == true) ColorResources.red else if (isPaymentExist == true) ColorResources.blue_gray_150 else ColorResources.cool))

	//set card background color
	setCardBackgroundColor(ContextCompat.getColor(context, if (isPayedFail == true) ColorResources.blue_gray_100 else if (isPaymentExist == true) ColorResources.blue_gray_100 else ColorResources.white))

	// Forces a redraw after both colors change.
	invalidate()
}

@BindingAdapter(value = ["paymentUIModel"], requireAll = false)
internal fun TextView.setPaymentPriceText(paymentUIModel: ElectroPaymentUiModel?) {
	if (paymentUIModel?.ratePlan == null) {
		visible(false)
		return
	}
	visible(true)
	// Shows the plan name, then its unit price, followed by a trailing space.
	text = "${paymentUIModel.ratePlan.name} ${paymentUIModel.ratePlan.unitPrice} "
}


@BindingAdapter(value = ["pick", "isUnpaid"], requireAll = false)
internal fun TextView.setPaymentTPointBadge(pick: ElectroPaymentUiModel?, isUnpaid: Boolean?) {
	// A null isUnpaid leaves visibility and text untouched.
	if (isUnpaid == null) {
		return
	}
	if (!isUnpaid) {
		val ratePlan = pick?.ratePlan
		if (pick == null || ratePlan == null) {
			visible(false)
			return
		}
		// The exact 0.0 comparison treats a plan without a default ratio as having no T point
		// reward.
		if (ratePlan.tpointDefaultRatio == 0.0) {
			visible(false)
			return
		}
		visible(true)
		val multiple = pick.tPointMultiple
		ElectroLogger.w("setStationTPointBadge multiple:${multiple}")
		// The left-rounded background is used when multiple exceeds 1, the same condition under
		// which setPaymentTPointPlusRatioBadge shows its badge.
		background = ContextCompat.getDrawable(context, if (multiple > 1.0) DrawableResources.bg_rec_primary1_r2_left else DrawableResources.bg_rec_primary1_r2)
		text = StringIds.electro_payment_tpoint.formatCustom(
				context,
				"ratio" to ratePlan.tpointDefaultRatio.formatRemoveZero()
		)
	} else {
		visible(false)
	}
}

/**
 * Reads an ElectroPick rather than the payment UI model, with no isUnpaid gate.
 */
@BindingAdapter(value = ["pick"], requireAll = false)
fun TextView.setPaymentTPointInfoText(pick: ElectroPick?) {
	val ratePlan = pick?.ratePlan
	if (pick == null || ratePlan == null) {
		visible(false)
		return
	}
	if (ratePlan.tpointDefaultRatio == 0.0) {
		visible(false)
		return
	}
	val multiple = pick.tPointMultiple
	// A multiple of exactly 1 counts as no boost, so the plain info template is used. A multiple
	// of 1.5 would select the template that also fills in "multiple".
	if (multiple <= 1) {
		text = StringIds.electro_payment_tpoint_info.formatCustom(
				context,
				"ratio" to ratePlan.tpointDefaultRatio.formatRemoveZero()
		).applyPrimary1(context)
	} else {
		text = StringIds.electro_payment_tpoint_info_with_multiple.formatCustom(
				context,
				"ratio" to ratePlan.tpointDefaultRatio.formatRemoveZero(),
				"multiple" to multiple,
		).applyPrimary1(context)
	}
}

@BindingAdapter(value = ["pick", "isUnpaid"], requireAll = false)
internal fun TextView.setPaymentTPointPlusRatioBadge(pick: ElectroPaymentUiModel?, isUnpaid: Boolean?) {
	if (isUnpaid == null) {
		return
	}
	if (!isUnpaid) {
		val ratePlan = pick?.ratePlan
		if (pick == null || ratePlan == null || ratePlan.tpointDefaultRatio == 0.0) {
			visible(false)
			return
		}
		val multiple = pick.tPointMultiple;
		if (multiple <= 1) {
			visible(false)
		} else {
			visible(true)
			// The "ratio" placeholder is filled with the multiple, not the default ratio.
			text = StringIds.electro_payment_tpoint_plus_ratio.formatCustom(
					context,
					"ratio" to multiple,
			)
		}
	} else {
		visible(false)
	}
}

@BindingAdapter(value = ["isPaymentExist", "isCarExist", "isUnpaid"], requireAll = false)
fun TextView.setPaymentTitle(isPaymentExist: Boolean?, isCarExist: Boolean?, isUnpaid: Boolean?) {
	if (isUnpaid != null) {
		text = when {
			// Unpaid takes priority over an existing payment. Otherwise the title falls back to
			// the more-info text styled by applyCool.
			isUnpaid -> {
				context.getString(StringIds.electro_payment_unpaid_title)
			}
			isPaymentExist == true -> {
				context.getString(StringIds.electro_payment_title)
			}
			else -> {
				context.getString(StringIds.electro_payment_title_more_info).applyCool(context)
			}
		}
	}
}

@BindingAdapter(value = ["selectedCoupon", "couponList"], requireAll = false)
fun TextView.setUsageCouponDiscount(selectedCoupon: CouponDiscount?, couponList: List<VerticalCoupon>?) {
	// A null couponList leaves the text unchanged, even when a coupon is selected.
	if (couponList == null) {
		return
	}
	text = when (selectedCoupon) {
		is CouponDiscount.AmountDiscount -> {
			selectedCoupon.amount.toKoreanWonString(context)
		}
		is CouponDiscount.RateDiscount -> {
			// The template receives the formatted rate through String.format.
			context.getString(NaviVerticalStringIds.navi_vertical_usage_rate_coupon).format(selectedCoupon.rate.toCouponRateString(context))
		}
		else -> {
			// With no coupon selected, an empty list shows the none message, and a non-empty list
			// previews the first coupon's discount.
			if (couponList.isEmpty()) {
				context.getString(NaviVerticalStringIds.navi_vertical_coupon_none)
			} else {
				// This inner when has no else branch, so as an expression it relies on these two
				// subtypes covering every CouponDiscount.
				when (val discount = couponList.first().discount) {
					is CouponDiscount.AmountDiscount -> {
						discount.amount.toKoreanWonString(context)
					}
					is CouponDiscount.RateDiscount -> {
						context.getString(NaviVerticalStringIds.navi_vertical_usage_rate_coupon).format(discount.rate.toCouponRateString(context))
					}
				}
			}
		}
	}
}

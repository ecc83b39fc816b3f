/*
 * Draws one coupon row of a payment dialog: a labelled block with a coupon icon, a title and a
 * status text, then an optional bordered button and a trailing switch. The caller owns all state
 * (selection, coupon list, applied, switch and support flags) and gets taps back through onClick
 * and onCheckedChange. Nothing is stored here. The status text is chosen the same way for display
 * and for the screen-reader label: no support comes first, then a selected coupon's discount text,
 * then an empty or not-usable message depending on whether coupons is empty.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.payment.display.getDiscountText
import app.resources2.DrawableIds
import app.resources2.StringIds
import org.threeten.bp.Instant
import payment3.Coupon
import payment3.CouponSelection
import text.RenbezaText
import text.StyleDecorator
import text.toStyledText
import unnamed.ThemeTokens
import switchwidget.RenbezaSwitch

/**
 * maxWidthPx is read during composition and becomes the title's minimum width in dp. The default
 * of 0 sets no minimum.
 */
@Composable
fun CouponSection(
	couponState: CouponSelection,
	modifier: Modifier = Modifier,
	coupons: List<Coupon> = listOf(),
	isApplied: Boolean = true,
	isSwitchOn: Boolean = false,
	isCouponSupported: Boolean = true,
	maxWidthPx: () -> Int = { 0 },
	onClick: () -> Unit = {},
	onCheckedChange: (Boolean) -> Unit = {},
) {
	val currentContext = LocalContext.current

	Row(
		modifier = modifier.then(
			Modifier.padding(vertical = 12.dp)
		),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// weight(1f) gives this inner row all the width left after the switch or the 48dp spacer.
		Row(
			modifier = Modifier.weight(1f),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {
			// For example, a Selected coupon yields its discount text plus a fixed suffix, and
			// UnSelected with an empty list yields the empty-coupon string resource.
			val couponDesc = if (isCouponSupported) {
				when (couponState) {
					is CouponSelection.Selected -> couponState.coupon.getDiscountText(LocalContext.current).toString() + " 쿠폰 사용"
					CouponSelection.UnSelected ->
						if (coupons.isEmpty()) {
							stringResource(StringIds.lib_pay_set_coupon_empty)
						} else {
							stringResource(StringIds.lib_pay_set_no_useable_coupon)
						}
				}
			} else {
				stringResource(StringIds.lib_pay_set_coupon_not_supported)
			}
			Row(
				modifier = Modifier.semantics(mergeDescendants = true) {}.clearAndSetSemantics {
					this.contentDescription = "쿠폰. $couponDesc"
				},
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically,
			) {
				// isApplied only switches the icon and the title colour. The status text colour
				// follows isSwitchOn instead.
				Image(
					painter = painterResource(
						if (isApplied) DrawableIds.img_24_coupon_on else DrawableIds.img_24_coupon_off
					),
					contentDescription = null,
				)
				Spacer(Modifier.width(4.dp))//4
				Text(
					text = stringResource(StringIds.lib_pay_set_coupon),
					modifier = Modifier.widthIn(min = with(LocalDensity.current) { maxWidthPx.invoke().toDp() }),
					color = if (isApplied) ThemeTokens.colors.neutral1 else ThemeTokens.colors.neutral3,
					style = ThemeTokens.typography.body2B,
				)
				Spacer(Modifier.width(16.dp))//16
				// With weight(1f, fill = false), this text takes no more width than it needs,
				// shrinks when space runs short, and ellipsizes on its single line.
				Text(
					text = if (isCouponSupported) {
						when (couponState) {
							is CouponSelection.UnSelected -> {
								if (coupons.isEmpty()) {
									stringResource(StringIds.lib_pay_set_coupon_empty)
								} else {
									stringResource(StringIds.lib_pay_set_no_useable_coupon)
								}
							}
							is CouponSelection.Selected -> couponState.coupon.getDiscountText(
								currentContext
							).toString()
						}
					} else {
						stringResource(StringIds.lib_pay_set_coupon_not_supported)
					},
					modifier = Modifier.weight(1f, fill = false),
					color = if (isSwitchOn) ThemeTokens.colors.neutral1 else ThemeTokens.colors.neutral3,
					overflow = TextOverflow.Ellipsis,
					maxLines = 1,
					style = ThemeTokens.typography.body2,
				)
			}
			Spacer(Modifier.width(8.dp))
			if (isCouponSupported) {
				// state is used only as the button's content description and embeds the coupon
				// count, for example 3 when three coupons are held.
				val state = if (coupons.isEmpty()) {
					stringResource(StringIds.lib_pay_set_register)
				} else {
					"쿠폰함 .${coupons.size}개 쿠폰 보유."
				}
				RenbezaText(
					text = if (coupons.isEmpty()) {
						stringResource(StringIds.lib_pay_set_register)
					} else {
						(stringResource(StringIds.lib_pay_set_coupon_list) + " " + "**${coupons.size}**")
							.toStyledText(StyleDecorator.ColorHighlight)
					},
					modifier = Modifier
						.border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(4.dp))
						.clip(RoundedCornerShape(4.dp))
						.clickable(onClick = onClick)
						.semantics(mergeDescendants = false) {
							this.contentDescription = state
						}
						.padding(start = 8.dp, top = 3.5.dp, end = 8.dp, bottom = 4.5.dp),
					color = ThemeTokens.colors.neutral3,
					maxLines = 1,
					style = ThemeTokens.typography.caption1,
				)
			}
		}
		if (isCouponSupported) {
			Spacer(Modifier.width(8.dp))
			RenbezaSwitch(
				checked = isSwitchOn,
				onCheckedChange = onCheckedChange,
				modifier = Modifier.semantics(mergeDescendants = false) {
					// The switch's state description follows isSwitchOn, the same flag passed as
					// checked.
					this.stateDescription = if (isSwitchOn) "쿠폰 사용함" else "쿠폰 사용 안함"
				},
			)
		} else {
			Spacer(Modifier.width(48.dp))
		}
	}
}


@Composable
@Preview
private fun CouponSectionPreview() {
	// The sample coupon carries a fixed-amount discount of 5000.
	val coupon = Coupon(
		"asdasd",
		"쿠폰 테스트",
		false,
		"테스트테스트테스트테스트",
		Coupon.Discount.AmountDiscount(5000),
		Instant.MAX,
	)
	// Only the selection is passed, so the preview uses the defaults: an empty coupon list,
	// applied true, switch off and coupons supported.
	CouponSection(
		CouponSelection.Selected(
			coupon = coupon,
			false,
		),
	)
}

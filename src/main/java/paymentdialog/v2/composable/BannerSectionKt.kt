/*
 * Draws a rounded pill banner holding a point icon and a one-line styled title. The title depends
 * on the card's provider type, its validity and the event flag. When the card is not TPOINT and an
 * event is on, the banner becomes tappable and shows a looping arrow animation on the left. A
 * trailing spacer is then sized from the measured leading gap, so the icon and text stay centered.
 */
package paymentdialog.v2.composable

import unnamed.ThemeTokens
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import text.RenbezaText
import text.LineSpacing
import text.StyleDecorator
import text.toStyledText
import app.resources2.Drawables
import app.resources2.Strings
import core.compose.stringResourceFormat
import payment3.PaymentProviders
import app.payment6.RawResources
import app.wallet.WalletCard

@Composable
internal fun BannerSection(
    paymentMethodVo: WalletCard,
    modifier: Modifier = Modifier,
    isPointEvent: Boolean = true,
    rate: Double = 0.3,
    onClick: () -> Unit = {},
) {
    // True only when the card's provider type equals PaymentProviders.PaymentType.TPOINT.
    val isTpoint =
        paymentMethodVo.item.paymentProviderType == PaymentProviders.PaymentType.TPOINT
    // Clicks are enabled only for a non-TPOINT card during an event. For example, a TPOINT card
    // with isPointEvent true gives false, so taps are ignored.
    val onTpointClick = (!isTpoint) && isPointEvent
    val lottie by rememberLottieComposition(LottieCompositionSpec.RawRes(RawResources.t_point_ic_arrow_32))
    // The density is read here during composition because the onSizeChanged callback below is not
    // composable and cannot read LocalDensity.
    val density = LocalDensity.current
    // Measured width of the spacer next to the arrow animation, mirrored after the text to keep it centered
    var lottieHeight by remember { mutableStateOf(0.dp) }
    // Brings the theme's colors and typography into scope for the row and the text.
    with(ThemeTokens) {
        // The background, border and clip all use the same 32dp shape, and clipping comes before
        // clickable so the press feedback stays inside the pill. The padding comes last, so the
        // whole padded pill accepts taps.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = modifier
                .background(colors.primary6, RoundedCornerShape(32.dp))
                .border(1.dp, colors.primary1, RoundedCornerShape(32.dp))
                .clip(RoundedCornerShape(32.dp))
                .clickable(
                    enabled = onTpointClick,
                    onClick = { onClick() },
                )
                .padding(horizontal = 24.5.dp),
        ) {
            // This matches the click condition, so the animation appears only when the banner is
            // tappable.
            if (isPointEvent && !isTpoint) {
                LottieAnimation(
                    composition = lottie,
                    iterations = LottieConstants.IterateForever,
                    modifier = Modifier.size(16.dp),
                    isPlaying = true,
                )
                // weight with fill = false lets this gap shrink in a tight row, but it stays
                // between 4dp and 13.5dp.
                Spacer(
                    modifier = Modifier
                        .widthIn(min = 4.dp, max = 13.5.dp)
                        .weight(1f, fill = false)
                        .onSizeChanged {
                            // Converts the measured pixel width to dp with the current density.
                            // It stays 0.dp until the first measurement, so the trailing spacer
                            // starts at 16dp.
                            lottieHeight = with(density) { it.width.toDp() }
                        },
                )
            }
            // The icon is decorative and gets no content description. Its 10dp vertical padding
            // gives the row at least 36dp of content height.
            Image(
                painter = painterResource(id = Drawables.img_24_point_on),
                contentDescription = null,
                modifier = Modifier.padding(vertical = 10.dp).size(16.dp),
            )
            Spacer(modifier = Modifier.width(4.dp))
            RenbezaText(
                text = when {
                    // TPOINT is checked first, so a TPOINT card never shows the event-only title
                    // even when isPointEvent is true.
                    isTpoint ->
                        if (paymentMethodVo.valid) {
                            // A valid TPOINT card formats the title with the named argument
                            // "rate", which defaults to 0.3.
                            stringResourceFormat(
                                Strings.lib_pay_point_event_banner_title,
                                "rate" to rate,
                            ).toStyledText(
                                StyleDecorator.ColorHighlight,
                                StyleDecorator.Bold,
                            )
                        } else {
                            // An invalid TPOINT card shows the unregister title.
                            stringResource(
                                id = Strings.lib_pay_tpoint_unregister_banner_title,
                            ).toStyledText(
                                StyleDecorator.ColorHighlight,
                                StyleDecorator.Bold,
                            )
                        }

                    // A non-TPOINT card during an event gets this title.
                    isPointEvent -> {
                        stringResource(id = Strings.lib_pay_point_event_banner_title_2)
                            .toStyledText(
                                StyleDecorator.ColorHighlight,
                                StyleDecorator.Bold,
                            )
                    }

                    else -> {
                        // A non-TPOINT card with no event gets this title.
                        stringResource(id = Strings.lib_pay_point_event_banner_title_3)
                            .toStyledText(
                                StyleDecorator.ColorHighlight,
                                StyleDecorator.Bold,
                            )
                    }
                },
                style = typography.body2,
                color = colors.neutral1,
                lineSpacing = LineSpacing.Fixed(4.sp),
                maxLines = 1,
            )
            // The width equals the 16dp animation plus the measured leading gap. For example, a
            // 10dp gap gives 26dp here, which balances the 16dp plus 10dp on the left.
            if (isPointEvent && !isTpoint) {
                Spacer(modifier = Modifier.width(16.dp + lottieHeight))
            }
        }
    }
}

/*
 * Draws a rounded card for one payment provider, with a clickable header row and a body that is
 * composed only when `expanded` is false. Whether the provider is linked comes from its status
 * alone, and that flag chooses the border, the header's trailing content and which button the body
 * shows. The account text and the logo image both come from the first TPointMethod in the
 * provider's method list. A nonzero `rate` adds a badge to the header of an unlinked card and, in
 * the body, a banner with a small pointer triangle above it. Every action goes to a caller lambda:
 * the connect, disconnect and banner clicks are wrapped in rememberThrottled, but the header click
 * is passed through as it is.
 */
package paymentmethod.section

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.StringIds
import coil.compose.AsyncImage
import coil.request.ImageRequest
import core.compose.rememberThrottled
import core.compose.stringResourceFormat
import renbeza.button.RenbezaButtons
import androidx.compose.material.Text
import payment3.PaymentProviders.PaymentMethod.TPointMethod
import payment3.PaymentProviders.Provider as PaymentProvider
import text.StyleDecorator
import text.toStyledText
import unnamed.ThemeTokens

/**
 * T 포인트 결제수단 섹션
 *
 * @param expanded true이면 헤더만 보이고, false이면 본문까지 보인다
 * @param rate T 포인트 적립률 (0이면 적립 배지와 배너를 보이지 않는다)
 * @param onPaymentSectionClick 결제수단 섹션의 접기/펼치기를 요청하는 함수
 * @param onDisconnectTPointClick T 포인트 연결 해지를 요청하는 함수
 * @param onConnectTPointClick T 포인트 연결을 요청하는 함수
 * @param onTPointNoticeBannerClick T 포인트 안내 배너 클릭 시 호출되는 함수
 * @param paymentProvider 결제 정보 모델
 * @param modifier 수정자
 */
@Composable
fun TPointSection(
    expanded: Boolean,
    rate: Double,
    onPaymentSectionClick: () -> Unit,
    onDisconnectTPointClick: () -> Unit,
    onConnectTPointClick: () -> Unit,
    onTPointNoticeBannerClick: () -> Unit,
    paymentProvider: PaymentProvider,
    modifier: Modifier = Modifier,
) {
    // Only the LINKED status counts as linked. Any other status gets the gradient border, the rate
    // badge and the connect button.
    val isLinked = paymentProvider.status == PaymentProvider.ProviderStatus.LINKED
    // This one brush paints both the unlinked border and the badge text, so a change here changes
    // both.
    val gradientColor =
        Brush.linearGradient(
            listOf(
                ThemeTokens.colors.primary1,
                Color(0xFF13AAFF),
            ),
        )
    // Both borders use the same 8dp corner radius as the clip on the outer Column, so the stroke
    // follows the clipped outline.
    val gradientBorderModifier = Modifier.border(1f.dp, gradientColor, RoundedCornerShape(8f.dp))
    // This border is also used on the inner body Column of a linked card, so changing it changes
    // both outlines.
    val linkedBorderModifier = Modifier.border(1f.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(8f.dp))

    // The first TPointMethod in any position is read. With none, no account text is shown.
    val methodInfo =
        paymentProvider
            .methods
            .filterIsInstance<TPointMethod>()
            .firstOrNull()
    // This is null when there is no TPointMethod or when its bankAccount is null. In that case the
    // header and the body both skip the account Text.
    val bankAccount = methodInfo?.bankAccount
    // The three notice strings are resolved on every composition, even when `expanded` is true.
    // They are only used by NoticeSection at the end of the body.
    val banner = listOf<String>(
        stringResource(StringIds.home_payment_method_tpoint_info_1),
        stringResource(StringIds.home_payment_method_tpoint_info_2),
        stringResource(StringIds.home_payment_method_tpoint_info_3),
    )

    // The caller's modifier comes first and the clip comes before the background, so the fill
    // stays inside the rounded corners. animateContentSize animates the height change when the
    // body appears or disappears as `expanded` flips.
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(8f.dp))
                .then(if (isLinked) linkedBorderModifier else gradientBorderModifier)
                .background(ThemeTokens.colors.primary2)
                .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header Part
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onPaymentSectionClick)
                    .padding(horizontal = 20f.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The row has no vertical padding of its own, so the title's 24dp vertical padding
            // sets the header height.
            Text(
                text = stringResource(StringIds.lib_pay_kakao_t_point),
                style = ThemeTokens.typography.headlineB,
                color = ThemeTokens.colors.neutral1,
                modifier = Modifier.padding(vertical = 24f.dp),
            )

            // The trailing content depends on `expanded` and `isLinked` together. The unlinked
            // branches are the same in both cases. The linked branches differ: with `expanded`
            // true the account text shows in the header, and with `expanded` false the header has
            // only a spacer because the account moves to the body.
            if (expanded) {
                if (isLinked) {
                    Spacer(modifier = Modifier.width(8f.dp))
                    // The account Text takes weight(1f), is end-aligned and is cut to one
                    // ellipsized line, which pushes the icon to the row's end. With a null
                    // bankAccount no child has a weight, so the icon sits right after the title
                    // and the 8dp spacer.
                    bankAccount?.let {
                        Text(
                            text = it,
                            style = ThemeTokens.typography.body2,
                            color = ThemeTokens.colors.neutral3,
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(modifier = Modifier.width(8f.dp))
                    }
                } else {
                    Spacer(modifier = Modifier.width(8f.dp))
                    // The rate is compared exactly with 0.0, so any other value, including a
                    // negative one, shows the badge. The value reaches the string through the
                    // named "rate" argument.
                    if (rate != 0.0) {
                        Text(
                            stringResourceFormat(
                                StringIds.lib_pay_method_manage_tpoint_badge,
                                "rate" to rate,
                            ),
                            style =
                                ThemeTokens.typography.caption1B.copy(
                                    brush = gradientColor,
                                ),
                            modifier =
                                Modifier
                                    .background(
                                        ThemeTokens.colors.primary6_1,
                                        RoundedCornerShape(4f.dp),
                                    )
                                    .padding(horizontal = 4f.dp, vertical = 2f.dp)
                        )
                    }
                    // This weighted spacer keeps the icon at the row's end whether or not the
                    // badge is shown.
                    Spacer(modifier = Modifier.weight(1f))
                }
            } else {
                if (isLinked) {
                    // When linked and `expanded` is false, nothing but this spacer fills the
                    // header, because the account is shown in the body.
                    Spacer(modifier = Modifier.weight(1f))
                } else {
                    Spacer(modifier = Modifier.width(8f.dp))
                    // This is the same badge as in the branch above. With rate 0.0 the row is the
                    // title, an 8dp spacer, a weighted spacer and then the icon.
                    if (rate != 0.0) {
                        Text(
                            stringResourceFormat(
                                StringIds.lib_pay_method_manage_tpoint_badge,
                                "rate" to rate,
                            ),
                            style =
                                ThemeTokens.typography.caption1B.copy(
                                    brush = gradientColor,
                                ),
                            modifier =
                                Modifier
                                    .background(
                                        ThemeTokens.colors.primary6_1,
                                        RoundedCornerShape(4f.dp),
                                    )
                                    .padding(horizontal = 4f.dp, vertical = 2f.dp)
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // The icon is ic_16_fold when `expanded` is true and ic_16_unfold otherwise. Its null
            // contentDescription means it has no spoken label.
            Image(
                painter =
                    painterResource(
                        if (expanded) {
                            DrawableIds.ic_16_fold
                        } else {
                            DrawableIds.ic_16_unfold
                        },
                    ),
                contentDescription = null,
            )
        }

        // Body Part
        if (!expanded) {
            // The triangle and the banner share this color, so the pointer and the banner pill
            // look like one shape.
            val contentBgColor = ThemeTokens.colors.primary6_1

            // A linked card shows the logo, the account and the disconnect button, all inside a
            // bordered Column. An unlinked card shows only the connect button. Both are then
            // followed by the optional rate banner and the notice list.
            if (isLinked) {
                // The border comes after the 20dp horizontal padding, so the inner outline is
                // drawn inset from the card's edges.
                Column(
                    modifier =
                        Modifier
                            .padding(horizontal = 20f.dp)
                            .fillMaxWidth()
                            .then(linkedBorderModifier),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Together with the 28dp and 12dp spacers below, this sets the vertical rhythm
                    // of the bordered block around the logo, the account and the button.
                    Spacer(modifier = Modifier.height(24f.dp))

                    // Like bankAccount, the image comes from the first TPointMethod in any
                    // position. The error drawable is shown when loading fails.
                    AsyncImage(
                        model =
                            ImageRequest
                                .Builder(LocalContext.current)
                                .data(paymentProvider.methods.filterIsInstance<TPointMethod>().firstOrNull()?.image)
                                .error(DrawableIds.img_48_bank_default)
                                .build(),
                        contentDescription = null,
                    )

                    Spacer(modifier = Modifier.height(4f.dp))

                    // The same account string is shown here in a larger bold style. When it is
                    // absent, only the 4dp and 28dp spacers separate the image from the button.
                    bankAccount?.let {
                        Text(
                            text = it,
                            style = ThemeTokens.typography.body1B,
                            color = ThemeTokens.colors.neutral1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }

                    Spacer(modifier = Modifier.height(28f.dp))

                    // 연결 해지 버튼
                    RenbezaButtons.Neutral6H48(
                        onClick = rememberThrottled { onDisconnectTPointClick() },
                        content = {
                            Text(
                                text = stringResource(StringIds.home_payment_method_link_release_button),
                            )
                        },
                        modifier = Modifier
                            .padding(horizontal = 12f.dp)
                            .fillMaxWidth()
                    )

                    Spacer(modifier = Modifier.height(12f.dp))
                }
            } else {
                // 연결하기 버튼
                RenbezaButtons.PrimaryH52(
                    onClick = rememberThrottled { onConnectTPointClick() },
                    modifier = Modifier
                        .padding(horizontal = 20f.dp)
                        .fillMaxWidth(),
                    content = { Text(text = stringResource(StringIds.lib_pay_method_manage_link)) }
                )
            }

            // The banner is shown for linked and unlinked cards alike, unlike the header badge,
            // which appears only when unlinked.
            if (rate != 0.0) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20f.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(4f.dp))

                    // This 12x6dp canvas, inset 28dp from the start, draws the pointer that sits
                    // on top of the banner below it.
                    Canvas(
                        modifier =
                            Modifier
                                .padding(start = 28f.dp)
                                .height(6f.dp)
                                .width(12f.dp),
                    ) {
                        drawPath(
                            Path().apply {
                                // The apex is at the top center and the base runs along the bottom
                                // edge. For the 12x6dp size that gives points at (6, 0), (12, 6)
                                // and (0, 6) in dp terms. A filled path closes itself back to the
                                // apex.
                                moveTo(x = size.width / 2f, y = 0f)
                                lineTo(x = size.width, y = size.height)
                                lineTo(x = 0f, y = size.height)
                            },
                            contentBgColor,
                        )
                    }

                    // The click has indication set to null, so there is no ripple, and it uses its
                    // own remembered interaction source. Because padding comes after clickable,
                    // the padded area is part of the touch target.
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    contentBgColor,
                                    RoundedCornerShape(36f.dp),
                                )
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = rememberThrottled { onTPointNoticeBannerClick() }
                                )
                                .padding(horizontal = 14f.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(DrawableIds.ic_16_tpoint),
                            contentDescription = null,
                        )
                        Spacer(modifier = Modifier.width(4f.dp))
                        // The text is formatted with the rate and then styled with the Bold and
                        // ColorHighlight decorators. Its weight(1f) keeps the T point icon and the
                        // arrow at fixed sizes on either side, and long text is cut to one
                        // ellipsized line.
                        Text(
                            text =
                                stringResourceFormat(StringIds.lib_pay_method_manage_tpoint_banner, "rate" to rate)
                                    .toStyledText(
                                        StyleDecorator.Bold,
                                        StyleDecorator.ColorHighlight,
                                    ),
                            color = ThemeTokens.colors.neutral1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = ThemeTokens.typography.body2,
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 8f.dp)
                        )
                        Spacer(modifier = Modifier.width(4f.dp))
                        // The arrow stays at the banner's end because the text before it takes all
                        // the remaining width.
                        Image(
                            painter = painterResource(DrawableIds.ic_16_arrow_right),
                            contentDescription = null,
                        )
                    }
                }
            }

            // T Point 유의사항 섹션
            NoticeSection(
                noticeList = banner,
                modifier =
                Modifier
                    .padding(horizontal = 20f.dp)
                    .fillMaxWidth(),
            )
        }
    }
}

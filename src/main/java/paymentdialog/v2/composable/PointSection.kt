/*
 * Draws one row of the payment dialog that shows the point balance or a status message, with a
 * charge button and a use switch when points are enabled. Every value is read from
 * PaymentSetupInfo on each recomposition, and the composable keeps no state of its own. Toggling
 * the switch only reports the new value through onPointCheckedChange, so the caller must pass back
 * an updated PaymentSetupInfo before the switch visibly changes. The title's laid-out width and
 * charge clicks are forwarded to the caller, and a divider is drawn along the bottom edge of the
 * Box.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.StringIds
import app.util5.toMoneyFormatString
import app.wallet.PaymentSetupInfo
import app.wallet.mockPaymentSetupInfo
import app.wallet.supportPayExtra
import app.payment5.SupportLevel
import core.compose.stringResourceFormat
import switchwidget.RenbezaSwitch
import payment3.PaymentProviders.PaymentType
import payment3.UseStatus
import unnamed.ThemeTokens

/**
 * 포인트 보유 정보와 포인트 사용 여부를 보여주는 Composable
 *
 * @param paymentSetupInfo 결제 설정 정보
 * @param modifier         [PointSection]에 적용할 modifier
 * @param onPointCheckedChange     포인트 사용 여부 변경 이벤트 콜백
 * @param onWidthChanged   포인트 제목 텍스트의 너비 변경 이벤트 콜백
 * @param onChargeClick    포인트 충전 클릭 이벤트 콜백
 */
@Composable
fun PointSection(
    paymentSetupInfo: PaymentSetupInfo,
    modifier: Modifier = Modifier,
    onPointCheckedChange: (Boolean) -> Unit = {},
    onWidthChanged: (Int) -> Unit = {},
    onChargeClick: () -> Unit = {}
) {
    val point = paymentSetupInfo.pointState.pointInfo
    // The same amount is formatted with toMoneyFormatString for both the visible text and the
    // screen-reader description, so the two always show the same number.
    val pointAmount = point.totalAvailableAmount

    // 결제 수단의 결제 프로바이더 타입
    val paymentType = paymentSetupInfo.paymentMethod.paymentProviderType

    // 사용한 결제 수단이 포인트 결제를 지원하는지 여부
    val isPointSupportMethod =
        paymentSetupInfo.paymentMethod.supportPayExtra() && paymentSetupInfo.isPointSupported()

    // 포인트 사용 여부
    val pointUsage = paymentSetupInfo.isPointEnable() && paymentSetupInfo.pointState.usePoint

    // This compares only the support level, while isPointSupportMethod also requires
    // supportPayExtra on the method. Only this value decides whether the charge button and switch
    // appear inside the enabled branch.
    val isPointSupport = paymentSetupInfo.pointSupport == SupportLevel.Support

    // 포인트 표시 문구
    val pointDesc =
        (if (paymentSetupInfo.isPointSupported() || paymentSetupInfo.isPaymentMethodTPoint())
            stringResourceFormat(
                StringIds.lib_pay_set_point_format,
                "n" to pointAmount.toMoneyFormatString()
            )
        else
            when (paymentSetupInfo.pointSupport) {
                // This is reached only when neither isPointSupported() nor isPaymentMethodTPoint()
                // is true. For example, Support with pointEnabled READY shows the service-ready
                // text, and any other status shows the not-supported text.
                SupportLevel.Support -> when (point.pointEnabled) {
                    UseStatus.READY -> stringResource(StringIds.lib_pay_set_point_service_ready)
                    else -> stringResource(StringIds.lib_pay_set_point_not_supported)
                }

                // NotSupport shows the not-supported text whatever the pointEnabled status is.
                SupportLevel.NotSupport -> stringResource(StringIds.lib_pay_set_point_not_supported)
            })

    // When the amount branch applies, the spoken label states the formatted balance. Otherwise it
    // reuses pointDesc, so the status message is read out instead.
    val contentDescription = if (paymentSetupInfo.isPointSupported() || paymentSetupInfo.isPaymentMethodTPoint())
        "누리 포인트. ${pointAmount.toMoneyFormatString()} 포인트 보유"
    else "누리 포인트.  $pointDesc"

    // TopStart places the row, and the divider's own align call pins it to the bottom across the
    // full width.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // fillMaxWidth gives the weight spacers below free width to take up, which pushes the
        // switch to the far end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // clearAndSetSemantics drops the children's semantics, so the icon, title and info
            // text are read as one node carrying only contentDescription. The button and switch
            // sit outside this Row and keep their own semantics.
            val pointContentsText = Modifier
                .semantics(mergeDescendants = true) { }
                .clearAndSetSemantics { this.contentDescription = contentDescription }

            Row(
                modifier = pointContentsText,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 포인트 아이콘
                Image(
                    painter = painterResource(
                        if (isPointSupportMethod || paymentType == PaymentType.TPOINT)
                            DrawableIds.img_24_point_on
                        else
                            DrawableIds.img_24_point_off
                    ),
                    contentDescription = null
                )
                // The icon and the title use the same condition: they are lit when the method
                // supports points or the provider is TPOINT. onTextLayout runs on every layout
                // pass, so onWidthChanged can receive the same pixel width more than once.
                Spacer(Modifier.width(4.dp))
                // 포인트 제목
                Text(
                    text = stringResource(StringIds.lib_pay_set_point),
                    color = if (isPointSupportMethod || paymentType == PaymentType.TPOINT) ThemeTokens.colors.neutral1 else ThemeTokens.colors.neutral3,
                    style = ThemeTokens.typography.body2B,
                    onTextLayout = { onWidthChanged(it.size.width) }
                )
                // The info text is dimmed by pointUsage, not by isPointSupportMethod. So with a
                // supporting method but usePoint false, the title is neutral1 and the info is
                // neutral3.
                Spacer(Modifier.width(16.dp))
                // 포인트 정보
                Text(
                    text = pointDesc,
                    color = if (pointUsage || paymentType == PaymentType.TPOINT) ThemeTokens.colors.neutral1 else ThemeTokens.colors.neutral3,
                    style = ThemeTokens.typography.body2
                )
            }

            // 포인트 결제 수단이 아니고 포인트가 활성화된 경우에만 충전 버튼과 사용 스위치 표시
            if (paymentType != PaymentType.TPOINT && point.pointEnabled == UseStatus.ENABLED) {
                // If the support level is not Support, the row ends after the info text with
                // neither the button nor the switch.
                if (isPointSupport) {
                    Spacer(Modifier.width(8.dp))
                    // The clip comes before clickable, so the ripple stays inside the 4dp rounded
                    // shape. The padding comes after clickable, so the padded area is also
                    // tappable.
                    Text(
                        // 포인트 충전
                        text = stringResource(StringIds.lib_pay_set_point_charge),
                        modifier = Modifier
                            .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(4.dp))
                            .clip(shape = RoundedCornerShape(4.dp))
                            .clickable { onChargeClick() }
                            .padding(
                                start = 8.dp,
                                top = 3.5.dp,
                                end = 8.dp,
                                bottom = 4.5.dp
                            ),
                        color = ThemeTokens.colors.neutral3,
                        style = ThemeTokens.typography.caption1
                    )
                    // 스위치 타입
                    Spacer(modifier = Modifier.weight(1f))
                    // The switch is controlled: checked shows true only when isPointEnable() and
                    // usePoint are both true. The callback is passed through unchanged.
                    RenbezaSwitch(
                        checked = pointUsage,
                        onCheckedChange = onPointCheckedChange,
                        modifier = Modifier.semantics {
                            // This replaces the switch's default spoken on/off state with text
                            // chosen from pointUsage.
                            stateDescription =
                                if (pointUsage) "포인트 사용함" else "포인트 사용 안함"
                        },
                    )
                }
            } else {
                // The TPOINT provider, or any status other than ENABLED such as READY, lands here,
                // and the weighted spacer fills the remaining width.
                Spacer(Modifier.weight(1f))
            }
        }
        // 하단 구분선
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .align(Alignment.BottomCenter),
            color = ThemeTokens.colors.neutral6
        )
    }
}

/**
 * This renders with mockPaymentSetupInfo and the default no-op callbacks, so toggling or charging
 * has no effect.
 */
@Composable
private fun PointSectionPreview() {
    PointSection(paymentSetupInfo = mockPaymentSetupInfo)
}

package electro.main.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.checkpoint.SaveMoneyInfo
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.design.typography.title1Bold
import app.format.toKoreanWonString
import app.toast.toTextDp

// Shows how much money was saved by charging, or an empty state when there is nothing yet.
@Composable
fun ElectroMainSaveInfo(saveMoneyInfo: SaveMoneyInfo) {
    // Read once here because toKoreanWonString needs a Context for every amount shown below.
    val context = LocalContext.current
    ElectroMainItemContainer(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp)) {
        // With nothing saved yet, this shows a placeholder row and a hint line instead of amounts
        // and graphs.
        if(saveMoneyInfo.isEmpty()){
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Four bordered boxes sit where the amount would be, ahead of the "원 절약" text,
                    // so the empty state keeps the same shape as the filled one.
                    repeat(4){
                        Spacer(modifier = Modifier
                            .padding(end = 3.dp)
                            .size(width = 18.dp, height = 26.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .border(width = 1.dp, color = Color(0xFFE3EAF7))
                            .background(color = DesignColorPalette.primary6_1)
                        )
                    }
                    Text(text = "원 절약",
                        modifier = Modifier.padding(start = 2.dp),
                        color = DesignColorPalette.neutral1,
                        style = headlineBold.copy(
                            fontSize = 22.sp
                        )
                    )
                }
                // The bold and regular spans split a single sentence, so the particle "을" has to
                // stay attached to the bold phrase.
                Text(text = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                        append("충전으로 절약한 금액")
                    }
                    withStyle(SpanStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)) {
                        append("을 알려드려요.")
                    }
                },
                    modifier = Modifier.padding(top = 9.dp),
                    color = DesignColorPalette.neutral1,
                    style = body2Bold
                )

                Text(text = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)) {
                        append("😅")
                    }
                    withStyle(SpanStyle(color = DesignColorPalette.neutral3, fontSize = 14.sp, fontWeight = FontWeight.Normal)) {
                        append(" 아직 충전금액이 없어요.")
                    }
                },
                    modifier = Modifier.padding(top = 13.dp),
                    style = body2Regular
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The amount goes through toInt() before formatting, so any fractional part is
                // truncated toward zero (1234.9 shows as 1234).
                Text(text = saveMoneyInfo.savedMoney.toInt().toKoreanWonString(context) + " 절약",
                    color = DesignColorPalette.neutral1,
                    style = title1Bold
                )
                Spacer(modifier = Modifier.size(2.dp))

                Text(text = "예시앱으로 절약한 금액",
                    color = DesignColorPalette.neutral2,
                    style = body2Bold
                )

                // Bottom alignment, together with the bar's 2.dp bottom padding, lines the bar up
                // with the bottom of the price text.
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The fixed 150.dp label width makes both graph rows start at the same x.
                    // weight(1f) then gives each bar whatever width remains.
                    Text(text = "실 결제요금 : " + saveMoneyInfo.chargingPrice.toInt().toKoreanWonString(context),
                        modifier = Modifier.width(150.dp),
                        color = DesignColorPalette.neutral2,
                        fontSize = 14.toTextDp()
                    )
                    // The fill is a fixed 0.78 and does not depend on any of the amounts in
                    // saveMoneyInfo.
                    LinearProgressGraph(modifier = Modifier
                        .weight(1f)
                        .padding(end = 0.dp, start = 0.dp, top = 0.dp, bottom = 2.dp),
                        progress = 0.78f,
                        width = 14.dp,
                        brush = Brush.horizontalGradient(
                            colorStops = *arrayOf(
                                Pair(0f, Color(0xFF00C2FF)),
                                Pair(1f, Color(0xFF3848D6))
                            )
                        ),
                        color = DesignColorPalette.primary5_2,
                        trackColor = DesignColorPalette.primary5,
                        label = "충전비절약"
                    )
                }
                // This gap separates the two graph rows. Both rows must keep the same structure so
                // their bars stay aligned.
                Spacer(modifier = Modifier.height(6.dp))
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // This uses nonMemberPrice, while the row above uses chargingPrice. Keep the
                    // label texts matched to these fields if either one changes.
                    Text(text = "총 충전요금 : "+ saveMoneyInfo.nonMemberPrice.toInt().toKoreanWonString(context),
                        modifier = Modifier.width(150.dp),
                        color = DesignColorPalette.neutral2,
                        fontSize = 14.toTextDp()
                    )
                    // This bar is fixed at 0 with no label and uses neutral colors, unlike the
                    // gradient bar above.
                    LinearProgressGraph(modifier = Modifier
                        .weight(1f)
                        .padding(end = 0.dp, start = 0.dp, top = 0.dp, bottom = 2.dp),
                        progress = 0.00f,
                        width = 14.dp,
                        brush = Brush.horizontalGradient(
                            colorStops = *arrayOf(
                                Pair(0f, Color(0xFF00C2FF)),
                                Pair(1f, Color(0xFF3848D6))
                            )
                        ),
                        color = DesignColorPalette.neutral5,
                        trackColor = DesignColorPalette.neutral4,
                        label = null
                    )
                }
            }
        }
    }

}

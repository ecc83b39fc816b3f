/*
 * Renders a full-width list of route-avoidance toggles: a hint banner, then one row per type in
 * totalAvoidSet, in that set's iteration order. Each row shows a label and a summary from the two
 * when lookups at the bottom, plus a switch whose state comes from selectedAvoidSet. Neither the
 * row nor its switch holds any state. Both forward the tapped type to onClick, so a toggle only
 * appears to change once the caller updates selectedAvoidSet.
 */
package melneno.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.bg2
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.neutral3
import app.guide.model.RouteAvoidType
import app.toast.updateSizeToDp

@Composable
fun RouteResultAvoidSettingContent(
    totalAvoidSet: Set<RouteAvoidType>,
    selectedAvoidSet: State<Set<RouteAvoidType>>,
    onClick: (RouteAvoidType) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AvoidSettingHeader()
        // The checked flag is recomputed for each row by membership, for example selected
        // {RouteAvoidFare} turns on only that row's switch. Reading selectedAvoidSet.value during
        // composition makes this list recompose when the caller replaces the set.
        totalAvoidSet.forEach { avoidType ->
            AvoidSettingItem(
                title = getAvoidLabel(avoidType),
                summary = getAvoidSummary(avoidType),
                avoidType = avoidType,
                checked = selectedAvoidSet.value.contains(avoidType),
                onClick = onClick,
            )
        }
    }
}

@Composable
private fun AvoidSettingHeader() {
    // The fixed hint text is centred on a bg2 strip above the rows.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg2)
            .padding(5.dp),
        text = "한번 설정하면 계속 유지되고, 중복선택 가능해요.",
        color = neutral3,
        textAlign = TextAlign.Center,
        style = caption1Regular.updateSizeToDp()
    )
}

@Composable
private fun AvoidSettingItem(
    title: String,
    summary: String,
    avoidType: RouteAvoidType,
    checked: Boolean,
    onClick: (RouteAvoidType) -> Unit
) {
    // clickable comes before padding, so the whole 76dp-high row, including the padded edges,
    // responds to a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(76.dp)
            .clickable { onClick.invoke(avoidType) }
            .padding(start = 20.dp, end = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column take all the width the Switch leaves, which keeps the
        // switch at the row's end. Both lines are cut to one line with an ellipsis rather than
        // pushing the switch aside.
        Column(
            modifier = Modifier
                .weight(1.0f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = title,
                color = Color(0xFF333741),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = body1Regular.updateSizeToDp()
            )

            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = summary,
                color = Color(0xFFACB3BD),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = body2Regular.updateSizeToDp()
            )

        }

        // The new Boolean from onCheckedChange is ignored, and the type goes to the same onClick
        // as the row tap. The switch therefore shows only what selectedAvoidSet holds.
        Switch(
            checked = checked,
            onCheckedChange = { onClick.invoke(avoidType) },
            colors = SwitchDefaults.colors(
                checkedTrackColor = Color(0xFF6BA2E7),
                uncheckedTrackColor = Color(0xFF777777),
                checkedThumbColor = Color(0xFF4079F3),
                uncheckedThumbColor = Color(0xFFF4F4F4),
            )
        )

    }


}

/**
 * Only three types have a summary. Any other type falls to the else branch and gets an empty
 * string, so its second line is blank.
 */
private fun getAvoidSummary(avoidType: RouteAvoidType): String {
    return when (avoidType) {
        RouteAvoidType.RouteAvoidMotorWay -> "자동차 전용도로 모두 피하기"
        RouteAvoidType.RouteAvoidSZone -> "어린이 보호구역 모두 피하기"
        RouteAvoidType.RouteAvoidFare -> "알뜰이를 위한 유료도로 모두 피하기"
        else -> ""
    }

}

/**
 * Uses the same three-type mapping as getAvoidSummary, and any other type gets an empty label.
 */
private fun getAvoidLabel(avoidType: RouteAvoidType): String {
    return when (avoidType) {
        RouteAvoidType.RouteAvoidMotorWay -> "이륜차 전용도로"
        RouteAvoidType.RouteAvoidSZone -> "어린이 안심도로"
        RouteAvoidType.RouteAvoidFare -> "무료도로"
        else -> ""
    }
}

package bratavio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral5
import charger.ChargerType
import vertical.common.compose.singleClickable

@Composable
fun ElectroMenu(
    modifier: Modifier,
    count: Int,
    name: String,
    extra: Int? = null,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier.singleClickable(onClick = { onClick() }),
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
        ) {
            val (titleRef, extraRef) = createRefs()
            Text(
                text = "$name $count",
                modifier = Modifier.constrainAs(titleRef) {
                    centerTo(parent)
                }
            )
            // Without extra, only the centred title is laid out and extraRef stays unused.
            if (extra != null) {
                Text(
                    text = "$extra",
                    modifier = Modifier.constrainAs(extraRef) {
                        // Pinned under the title and centred horizontally, independent of the
                        // title's own width.
                        top.linkTo(titleRef.bottom)
                        centerHorizontallyTo(parent)
                    }
                )
            }
        }
    }
}

@Composable
private fun ElectroNewChargerAvailable(
    name: String,
    busy: Int,
    available: Int,
    chargerTypes: List<ChargerType>
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Only the available count is bold. The busy count stays regular weight.
        Text(text = buildAnnotatedString {
            append("${busy}대중 ")
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append("${available}대 가능")
            }
        }, style = body2Regular)
        // The divider and the type list appear only when at least one charger type is given. An
        // empty list shows just the counts.
        if (chargerTypes.isNotEmpty()) {
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(width = 1.dp, height = 14.dp)
                    .background(neutral5)
            )
            // stringResource is called inside the loop, so this string is rebuilt on every
            // recomposition.
            val sb = StringBuilder()
            chargerTypes.forEachIndexed { index, chargerType ->
                if (chargerType.displayInfos.isNotEmpty()) {
                    // This inner index shadows the outer one only inside this lambda, so each
                    // type's display names are joined with ", " and get no separator after the
                    // last one.
                    chargerType.displayInfos.forEachIndexed { index, displayInfo ->
                        sb.append(stringResource(displayInfo.nameRes))
                        if (index != chargerType.displayInfos.lastIndex) {
                            sb.append(", ")
                        }
                    }
                    // The outer index is back in scope here, so a separator goes between charger
                    // types but not after the last one. For example, types with names [x, y] and
                    // [z] give "x, y, z".
                    if (index != chargerTypes.lastIndex) {
                        sb.append(", ")
                    }
                }
            }
            Text(
                text = sb.toString(),
                style = body2Regular,
                color = neutral1,
            )
        }
    }
}

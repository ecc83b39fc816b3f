package vertical.common.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular

/**
 * A titled list of notice lines (booking service info, purchase warnings). The title row toggles
 * the lines; expanded sets whether they show at first. isBlack draws the lines in the title colour
 * instead of the softer one. onExpand is told the new state on each toggle.
 */
@Composable
fun ExpandableInfos(
    title: String,
    infos: List<String>,
    expanded: Boolean = false,
    isBlack: Boolean = false,
    modifier: Modifier = Modifier,
    onExpand: (Boolean) -> Unit = {},
) {
    var isExpanded by remember(expanded) { mutableStateOf(expanded) }
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    isExpanded = !isExpanded
                    onExpand(isExpanded)
                }
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = body1Bold,
                color = DesignColorPalette.neutral1,
            )
            Icon(
                imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = DesignColorPalette.neutral3,
            )
        }
        if (isExpanded) {
            infos.forEach { info ->
                Text(
                    text = "· $info",
                    modifier = Modifier.padding(bottom = 4.dp),
                    style = body2Regular,
                    color = if (isBlack) DesignColorPalette.neutral1 else DesignColorPalette.neutral2,
                )
            }
        }
    }
}

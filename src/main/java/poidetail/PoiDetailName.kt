package poidetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.toast.updateSizeToDp
import coil.compose.AsyncImage

/**
 * A place's name with its symbol in front; a selected place's name is bold.
 */
@Composable
fun PoiDetailName(
    modifier: Modifier = Modifier,
    symbol: PoiSymbol,
    name: String,
    maxLines: Int = 1,
    isSelected: Boolean = false,
    color: Color = DesignColorPalette.neutral1,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        when (symbol) {
            is PoiSymbol.Res -> Image(painter = painterResource(symbol.res), contentDescription = null, modifier = Modifier.size(20.dp))
            is PoiSymbol.Url -> AsyncImage(model = symbol.url, contentDescription = null, modifier = Modifier.size(20.dp))
            PoiSymbol.None -> Unit
        }
        if (symbol != PoiSymbol.None) {
            Spacer(modifier = Modifier.width(4.dp))
        }
        Text(
            text = name,
            color = color,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = (if (isSelected) body1Bold else body1Regular).updateSizeToDp(),
        )
    }
}

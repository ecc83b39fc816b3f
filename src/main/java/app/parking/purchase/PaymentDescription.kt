package app.parking.purchase

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette as TDesignColor
import app.design.typography.caption1Regular
import app.design.typography.red

/**
 * The description line under a purchase row. showRed draws it in red, e.g. when the payment
 * method cannot be used.
 */
@Composable
fun PaymentDescription(showRed: Boolean, text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 8.dp, end = 20.dp),
        color = if (showRed) red else TDesignColor.neutral3,
        style = caption1Regular,
    )
}

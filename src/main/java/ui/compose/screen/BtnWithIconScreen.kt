package ui.compose.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.TDesignTheme

@Composable
fun BtnWithIcon(
    modifier: Modifier = Modifier,
    horizontalArrangement : Arrangement.Horizontal = Arrangement.Center,
    icon: Int,
    text: @Composable (() -> Unit)? = null
){
    // The icon comes before text, so it sits at the start of the row, and CenterVertically
    // lines up an icon and text of different heights.
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = "버튼"
        )
        // With null text, only the icon is drawn.
        text?.invoke()
    }
}

@Preview
@Composable
private fun IconButtonPreview(){
    TDesignTheme {}
}

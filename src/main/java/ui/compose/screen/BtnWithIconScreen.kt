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
    iconResId: Int,
    content: @Composable (() -> Unit)? = null
){
    // The icon comes before content, so it sits at the start of the row, and CenterVertically
    // lines up an icon and content of different heights.
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconResId),
            contentDescription = "버튼"
        )
        // With null content, only the icon is drawn.
        content?.invoke()
    }
}

@Preview
@Composable
private fun IconButtonPreview(){
    TDesignTheme {}
}

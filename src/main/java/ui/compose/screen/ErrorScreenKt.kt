/*
 * Shows an error state: a column with the image, title and description taken from the given
 * ErrorType's resource ids, and a retry button at the bottom that calls onClickRetry. A
 * ConstraintLayout places both, and the current orientation decides where the column's lower edge
 * is anchored relative to the button. Two previews render the network and unknown error types
 * inside TDesignTheme.
 */
package ui.compose.screen

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.design.StringIds
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral3

@Composable
fun ErrorScreen(
    modifier: Modifier,
    type:ErrorType,
    onClickRetry: () -> Unit) {
    // The 32 dp bottom padding lifts the button above the bottom edge of the area the caller's
    // modifier gives.
    ConstraintLayout(modifier = modifier
        .padding(bottom = 32.dp)) {

        val (columnRef, buttonRef) = createRefs()

        // Only the portrait value counts as portrait, so any other orientation value takes the
        // landscape branch below.
        val isPortrait =LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

        Column(
            modifier = Modifier.constrainAs(
                columnRef
            ) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                //현재 방향 확인하여 바텀 설정
                if (isPortrait) {
                    // The column wraps its content and is linked at top and bottom, so it sits
                    // centered between the two anchors; in portrait the lower anchor is the
                    // button's bottom, so the span it is centered in includes the button's height.
                    bottom.linkTo(buttonRef.bottom)
                } else {
                    // In landscape the span stops at the button's top, so the column is centered
                    // only in the space above the button.
                    bottom.linkTo(buttonRef.top)
                }
            },

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            Image(
                painter = painterResource(type.img),
                contentDescription = "오류 이미지",
            )
            Text(
                text = stringResource(type.title),
                style = body1Regular,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            )
            Text(
                text = stringResource(type.desc),
                style = body2Regular,
                textAlign = TextAlign.Center,
                color = neutral3,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            )
        }



        // Linked only to parent start, end and bottom, so the button is centered horizontally and
        // sits on the padded bottom edge.
        Box(
            modifier = Modifier.constrainAs(buttonRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            contentAlignment = Alignment.TopStart
        ) {

            PositiveButton(
                onClick = onClickRetry,
                text = stringResource(StringIds.error_retry)
            )
        }
    }


}



@Preview(
    name = "",
    showBackground = true)
@Composable
fun PreviewNetworkErrorScreen() {
    TDesignTheme {
        // The empty retry lambda means clicking does nothing in the preview.
        ErrorScreen(modifier = Modifier, type = ErrorType.NETWORK_ERROR, onClickRetry = {})
    }
}
@Preview(
    name = "",
    showBackground = true)
@Composable
fun PreviewUnknownErrorScreen() {
    TDesignTheme {
        ErrorScreen(modifier = Modifier, type = ErrorType.UNKNOWN_ERROR, onClickRetry = {})
    }
}

/*
 * Shows a full-screen notice that the service is blocked: an error illustration, a centered title
 * and description, then a two-button bar for details and retry. The outer column fills the screen
 * on the bg color. The inner column takes the height left over and scrolls, which keeps the button
 * bar at the bottom. The caller owns both click actions, and the only state the screen keeps is
 * its scroll position.
 */
package home.intro

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.TDesignTheme
import app.design.typography.bg
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral3
import app.resources4.StringResourceIds
import ui.compose.screen.ButtonScreen

@Preview
@Composable
fun ErrorScreenPreview() {
    TDesignTheme {
        // The second positional argument is onClickDetail, so both actions are no-ops in the
        // preview.
        ServiceBlockingSituationScreen(onClickRetry = {}, {})
    }
}

@Composable
fun ServiceBlockingSituationScreen(
    onClickRetry: () -> Unit,
    onClickDetail: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all the height left after ButtonScreen and the bottom
        // spacer, so the buttons never scroll away. verticalScroll lets the image and text scroll
        // inside that area when they are taller than it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the illustration as decorative, so accessibility
            // services skip it and the title below carries the meaning.
            Image(
                painter = painterResource(DrawableResources.navi_img_180_systemerror),
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(StringResourceIds.label_service_blocking_situation_title),
                textAlign = TextAlign.Center,
                style = body1Regular
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The description uses the smaller body2 style in neutral3, which ranks it visually
            // below the title.
            Text(
                text = stringResource(StringResourceIds.label_service_blocking_situation_desc),
                textAlign = TextAlign.Center,
                style = body2Regular,
                color = neutral3
            )
        }
        // Details go to the negative slot and retry to the positive slot. Each lambda only
        // forwards to the caller's callback.
        ButtonScreen(
            negativeTxt = stringResource(StringResourceIds.label_service_blocking_situation_detail),
            positiveTxt = stringResource(StringResourceIds.label_service_blocking_situation_retry),
            onNegativeClick = { onClickDetail.invoke() },
            onPositiveClick = { onClickRetry.invoke() }
        )
        // Keeps a 16dp gap between the button bar and the bottom edge of the screen.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

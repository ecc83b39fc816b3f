package drive.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DarkColors
import app.design.typography.body1Regular
import app.design.typography.title2Bold
import ui.compose.screen.ButtonScreen

@Preview
@Composable
private fun FinishWithChargerVerticalPreview() {
    MaterialTheme(colors = DarkColors) {
        showFinishWithChargeConfirmDialog(show = { }, onClicked = { })
        showFinishWithChargeClickElectricCarDialog(show = { }, onBackClicked = { }, {})
    }
}

@Preview
@Composable
private fun RemoveGoalPreview() {
    MaterialTheme(colors = DarkColors) {
        ShowRemoveGoalBottomSheet(onClicked = { }, onClosed = { })
    }
}

@Composable
fun OppositeGuideScreen(name: String, detail: String, onGuideClick: () -> Unit, onCloseClick: () -> Unit) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The 24dp spacer plus the title's 8dp top padding gives 32dp above the title.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = "목적지가 도로 건너편에 있습니다.",
            style = title2Bold,
            color = MaterialTheme.colors.onBackground
        )
        // Shown as "name (detail)", so name "A" with detail "B" gives "A (B)". An empty detail
        // still leaves "A ()".
        Text(modifier = Modifier.padding(vertical = 8.dp), text = "$name ($detail)", style = body1Regular, color = MaterialTheme.colors.primary)
        // The guide action goes in the negative slot and close in the positive slot, so swapping
        // the two changes which button each callback is attached to.
        ButtonScreen(negativeTitle = "건너편까지 안내", negativeClick = onGuideClick, positiveTitle = "닫기", positiveClick = onCloseClick)
        Spacer(modifier = Modifier.height(20.dp))
    }
}

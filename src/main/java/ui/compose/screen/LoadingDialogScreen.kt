package ui.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.body2Regular
import app.design.typography.primary1
import app.design.typography.primary2

/**
 * A progress indicator in the middle of the dialog, with the message under it when one is given.
 */
@Composable
fun LoadingDialogScreen(message: String? = null) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = primary1)
        if (!message.isNullOrEmpty()) {
            Text(
                text = message,
                style = body2Regular,
                color = primary2,
                modifier = Modifier.padding(top = 16.dp),
            )
        }
    }
}

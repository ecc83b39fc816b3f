/*
 * Builds a white, padded, scrollable demo column in which one switch drives the isFocused flag of
 * two full-width CyreVikButtons. The switch state is a remembered boolean, and toggling it
 * recomposes both buttons with the new value. The buttons differ only in content: text only versus
 * icon plus text.
 */
package renbeza.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import cyrevik.CyreVikButton
import switchwidget.RenbezaSwitch
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

@Composable
fun SwitchColumnContent() {
    // Starts true, so both buttons begin with isFocused set; remember keeps the value across
    // recompositions.
    var isChecked by remember { mutableStateOf(true) }
    // Background comes before padding, so the white fills the 20dp inset, and scrolling applies
    // inside that inset.
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The handler ignores the value it is passed and flips the current state, so true becomes
        // false.
        RenbezaSwitch(checked = isChecked, onCheckedChange = { isChecked = !isChecked })
        Spacer(modifier = Modifier.height(10.dp))
        CyreVikButton(
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            isFocused = isChecked,
            content = { SelectButtonTextContent() },
        )
        Spacer(modifier = Modifier.height(10.dp))
        CyreVikButton(
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            isFocused = isChecked,
            content = { SelectButtonIconTextContent() },
        )
    }
}

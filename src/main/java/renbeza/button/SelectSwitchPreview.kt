/*
 * Previews a switch and two full-width CyreVikDropdownButton instances in a white, padded,
 * scrollable column. A single remembered boolean, starting true, is shared between them: the
 * switch flips it, and both dropdowns receive it as their third argument. The dropdowns differ
 * only in content: a plain prompt versus a prompt with a leading icon.
 */
package renbeza.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import switchwidget.RenbezaSwitch
import cyrevik.CyreVikDropdownButton

@Composable
fun SelectSwitchPreview() {
    var toggleState by remember { mutableStateOf(true) }
    // Background comes before padding so the inset is painted white, and padding comes before
    // verticalScroll so the 20dp inset stays outside the scrolled content.
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The lambda ignores the value it is given and negates the current state, so true becomes
        // false on the first toggle.
        RenbezaSwitch(toggleState, onCheckedChange = {
            toggleState = !toggleState
        })
        Spacer(modifier = Modifier.height(10.dp))
        CyreVikDropdownButton(
            onClick = {},
            Modifier
                .fillMaxWidth(),
            toggleState,
        ) {
            SelectPromptText()
        }
        Spacer(modifier = Modifier.height(10.dp))
        CyreVikDropdownButton(
            onClick = {},
            Modifier
                .fillMaxWidth(),
            toggleState,
        ) {
            SelectPromptWithIcon()
        }
    }
}

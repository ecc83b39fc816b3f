/*
 * Provides reusable composable content lambdas and two demo screens for buttons. The RowScope
 * lambdas are content slots: an icon alone, a fixed prompt text, or an icon followed by that text.
 * They can only be invoked inside a RowScope, which the receiving button must supply. Each demo
 * keeps one remembered boolean that the switch flips and that both of its buttons read as
 * `enabled`. Toggling the switch therefore recomposes both buttons together. The demo click
 * handlers do nothing.
 */
package cyrevik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import switchwidget.RenbezaSwitch
import androidx.compose.material.Icon
import androidx.compose.material.Text

object CyreVikButtonLambdas {

    /**
     * The null contentDescription leaves the icon unlabeled for accessibility services; the same
     * holds for the other icons here.
     */
    internal val arrowIcon: @Composable RowScope.() -> Unit = {
        Icon(painterResource(DrawableIds.ic_16_arrow_right_big), null)
    }

    internal val foldIcon: @Composable RowScope.() -> Unit = {
        Icon(painterResource(DrawableIds.ic_16_fold_gray), null)
    }

    internal val selectText: @Composable RowScope.() -> Unit = { Text("선택해주세요.") }

    /**
     * The 8.dp end padding puts a gap between the icon and the text that follows it in the row.
     */
    internal val iconAndText: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(DrawableIds.ic_24_booking_date_gray),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp),
        )
        Text("선택해주세요.")
    }

    internal val switchDemo: @Composable () -> Unit = {
        var state by remember { mutableStateOf(true) }
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RenbezaSwitch(
                state,
                onCheckedChange = { state = !state },
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Binding `enabled` to the shared state means both buttons follow the switch at once.
            CyreVikButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = state,
                content = selectText,
            )
            Spacer(modifier = Modifier.height(10.dp))
            CyreVikButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = state,
                content = iconAndText,
            )
        }
    }

    /**
     * Same prompt text as selectText, kept as a separate slot for the dropdown demo.
     */
    internal val dropdownText: @Composable RowScope.() -> Unit = { Text("선택해주세요.") }

    internal val dropdownIconAndText: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(DrawableIds.ic_24_booking_date_gray),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp),
        )
        Text("선택해주세요.")
    }

    /**
     * Mirrors switchDemo step for step but uses CyreVikDropdownButton with the dropdown slots.
     */
    internal val dropdownDemo: @Composable () -> Unit = {
        var state by remember { mutableStateOf(true) }
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RenbezaSwitch(
                state,
                onCheckedChange = { state = !state },
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Receives the same enabled state and full-width modifier as the plain button demo, so
            // the two demos differ only in the button used.
            CyreVikDropdownButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = state,
                content = dropdownText,
            )
            Spacer(modifier = Modifier.height(10.dp))
            CyreVikDropdownButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = state,
                content = dropdownIconAndText,
            )
        }
    }
}

/*
 * Defines six composable label slots, each drawing one variant name as text inside a row scope,
 * and one composable that stacks six H52 button variants in a column. Each button receives its
 * matching label slot and an empty click handler, so tapping does nothing.
 */
package renbeza.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * The slots are vals on a single object, so each button is handed the same label instance on every
 * recomposition of `lambda-7`.
 */
internal object RenbezaLargeButtonLambdas {
    // region -------- composable --------
    internal val `lambda-1`: @Composable() (RowScope.() -> Unit) = @Composable() { Text(text = "primary") }

    internal val `lambda-2`: @Composable() (RowScope.() -> Unit) = @Composable() { Text(text = "warning") }

    internal val `lambda-3`: @Composable() (RowScope.() -> Unit) = @Composable() { Text(text = "business") }

    internal val `lambda-4`: @Composable() (RowScope.() -> Unit) = @Composable() { Text(text = "outlined") }

    internal val `lambda-5`: @Composable() (RowScope.() -> Unit) = @Composable() { Text(text = "primaryOutlined") }

    internal val `lambda-6`: @Composable() (RowScope.() -> Unit) = @Composable() { Text(text = "ghost") }

    // Column showing each large button variant with a no-op click handler
    internal val `lambda-7`: @Composable() () -> Unit = @Composable() {
        // Top arrangement with Start alignment stacks the buttons from the top-left in the listed
        // order, from primary first to ghost last.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Buttons and slots are paired by name, so renaming or reordering a slot changes which
            // text appears on which variant.
            RenbezaPrimaryH52Button(onClick = { }, content = `lambda-1`)
            RenbezaWarningH52Button(onClick = { }, content = `lambda-2`)
            RenbezaBusinessH52Button(onClick = { }, content = `lambda-3`)
            RenbezaOutlinedH52Button(onClick = { }, content = `lambda-4`)
            RenbezaPrimaryOutlinedH52Button(onClick = { }, content = `lambda-5`)
            RenbezaGhostH52Button(onClick = { }, content = `lambda-6`)
        }
    }
    // endregion
}

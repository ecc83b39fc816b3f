/*
 * Renders a showcase of seven H52 button variants under an "H52" heading, stacked top to bottom
 * and start-aligned across the full width. Each button gets an empty lambda as its first argument
 * and a label drawn by calling a label object's invoke through with.
 */
package renbeza.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.Text

/**
 * As an object with an operator invoke, it is called like a composable function:
 * ButtonShowcaseLambda().
 */
object ButtonShowcaseLambda {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) { // this: ColumnScope
            Text("H52")
            renbeza.button.RenbezaButtons.PrimaryH52({}) {
                // with makes the label object a receiver, so its member operator invoke can be
                // called as a plain invoke().
                with(renbeza.button.Primary52Label) { invoke() }
            }
            renbeza.button.RenbezaButtons.WarningH52({}) {
                with(renbeza.button.Danger52Label) { invoke() }
            }
            renbeza.button.RenbezaButtons.BusinessH52({}) {
                with(renbeza.button.Business52Label) { invoke() }
            }
            renbeza.button.RenbezaButtons.OutlinedH52({}) {
                with(renbeza.button.Outlined52Label) { invoke() }
            }
            renbeza.button.RenbezaButtons.PrimaryOutlinedH52({}) {
                with(renbeza.button.PrimaryOutlined52Label) { invoke() }
            }
            renbeza.button.RenbezaButtons.Primary2OutlinedH52({}) {
                with(renbeza.button.Primary2Outlined52Label) { invoke() }
            }
            renbeza.button.RenbezaButtons.GhostH52({}) {
                with(renbeza.button.Ghost52Label) { invoke() }
            }
        }
    }
}

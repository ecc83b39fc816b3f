/*
 * Holds fixed composable lambdas, three single-text labels and one that stacks three button
 * composables in a column aligned to the top and start. Each button gets its matching label and a
 * click handler that does nothing.
 */
package renbeza.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Being object vals, these lambdas are each created once and shared by every caller.
 */
object RenbezaButtonSingletons2 {
    internal val lambda_1: (@Composable RowScope.() -> Unit) = {
        Text(text = "outlined")
    }

    internal val lambda_2: (@Composable RowScope.() -> Unit) = {
        Text(text = "primaryOutlined")
    }

    internal val lambda_3: (@Composable RowScope.() -> Unit) = {
        Text(text = "neutral6")
    }

    /**
     * Has no RowScope receiver, unlike the labels, so it can be used as standalone content.
     */
    internal val lambda_4: (@Composable () -> Unit) = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // Empty onClick lambdas mean pressing any of these buttons has no effect.
            RenbezaOutlinedH48Button(onClick = {},
                content = lambda_1)
            RenbezaPrimaryOutlinedH48Button(onClick = {},
                content = lambda_2)
            RenbezaNeutral6H48Button(onClick = {},
                content = lambda_3)
        }
    }
}

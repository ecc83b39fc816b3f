/*
 * Holds composable lambdas as object fields, so each one is created once and shared. The text
 * field screens pass them in as slot content, such as lambda11 for the timer.
 */
package app.compose.textfield

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val lambda1 = @Composable {
        DefaultPlaceholderText()
    }

    val lambda9: @Composable () -> Unit = @Composable {
    }

    val lambda10 = @Composable {
        ButtonTextFieldContent()
    }

    val lambda11 = @Composable {
        TimerTextContent()
    }

    val lambda12 = @Composable {
        RightTextFieldContent()
    }

    val lambda13 = @Composable {
        PrefixTextContent()
    }

}

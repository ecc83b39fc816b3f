package renbeza

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import unnamed.RenbezaTheme

/**
 * Sets the activity's content to the given composable in the Renbeza theme.
 */
fun ComponentActivity.setRenbezaContent(content: @Composable () -> Unit) =
    setContent { RenbezaTheme { content() } }

package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import compose.createDecacornComposeView

/**
 * A ComposeView for this fragment's view, showing the content in the Renbeza theme.
 */
fun Fragment.createRenbezaComposeView(content: @Composable () -> Unit): ComposeView =
    createDecacornComposeView(content)

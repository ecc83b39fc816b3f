package compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import unnamed.RenbezaTheme

/**
 * A ComposeView for this fragment's view, showing the content in the Renbeza theme. The
 * composition is disposed with the fragment's view lifecycle.
 */
fun Fragment.createDecacornComposeView(content: @Composable () -> Unit): ComposeView =
    ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { RenbezaTheme { content() } }
    }

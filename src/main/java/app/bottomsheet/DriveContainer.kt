/*
 * Hosts the given composable content inside an Android ComposeView embedded through AndroidView,
 * so it runs in a nested composition filling all available space.
 */
package app.bottomsheet

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun DriveContainer(
    content: @Composable () -> Unit,
) {
    AndroidView(
        factory = { context: Context ->
            ComposeView(context).apply {
                // Content is set when the view is created.
                setContent(content)
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

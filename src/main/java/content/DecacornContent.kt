package content

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import unnamed.RenbezaTheme

/** Sets the activity's Compose content inside the app's theme, as Fragment.createDecacornComposeView does for fragments. */
fun ComponentActivity.setDecacornContent(content: @Composable () -> Unit) =
    setContent { RenbezaTheme { content() } }

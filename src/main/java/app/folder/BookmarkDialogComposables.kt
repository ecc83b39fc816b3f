/*
 * Holds composable lambdas used by the new folder dialog: a hint text for the name field, a label
 * for the cancel button, and a host that shows NewFolderDialog on a translucent black full-screen
 * Surface. The host keeps the folder name in remembered state that starts as an empty string. It
 * passes that state and a focus requester to the dialog, and all three of the dialog's callbacks
 * are empty lambdas.
 */
package app.folder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.design.typography.bluegray400
import app.design.typography.bluegray950
import app.res2.StringIds
import app.resources4.StringResourceIds

// Composable lambdas shared by the new folder dialog.
object BookmarkDialogComposables {
  // Hint text shown in the folder name field.
  internal val lambda1: @Composable () -> Unit = {
    Text(
        text = stringResource(StringIds.hint_dest_edit_tags),
        style = TextStyle(
            color = bluegray400,
            fontSize = 16.sp
        )
    )
  }

  // Label of the cancel button.
  internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(StringResourceIds.text_cancel_btn),
        color = bluegray950,
        fontSize = 16.sp
    )
  }

  // Dialog shown over a dimmed full screen surface.
  internal val lambda3: @Composable () -> Unit = {
    val name = remember { mutableStateOf("") }
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black.copy(alpha = 0.6f)
    ) {
      // The requester is remembered so the dialog receives the same instance on every
      // recomposition instead of a fresh one.
      val focusRequester = remember { FocusRequester() }
      // The MutableState itself is passed, not its current value, so the dialog can both read and
      // write the name; the three empty lambdas make every callback do nothing.
      NewFolderDialog(
          name,
          focusRequester,
          {  },
          {  },
          {  }
      )
    }
  }
}

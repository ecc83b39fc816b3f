/*
 * Shows a fixed Korean prompt string as content inside a row scope.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Text

@Composable
fun RowScope.SelectPromptText() {
    Text("선택해주세요.")
}

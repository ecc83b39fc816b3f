package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * A button's label: the given text in the style the button provides.
 */
@Composable
fun RowScope.defaultButtonText(text: String) {
    Text(text)
}

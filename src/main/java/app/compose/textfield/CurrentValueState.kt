/*
 * Holds the field's current text in Compose state, so writes to it trigger recomposition.
 */
package app.compose.textfield

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class CurrentValueState {
    val currentValue: MutableState<String> = mutableStateOf("")
}

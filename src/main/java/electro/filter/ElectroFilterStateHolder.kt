/*
 * Keeps one FilterStateHolder across recompositions and rebuilds it from initState only when key
 * changes.
 */
package electro.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.electro.model.SearchFilter

@Composable
fun rememberElectroFilterStateHolder(key: Any? = null, initState: SearchFilter) : FilterStateHolder {
    return remember(key) { FilterStateHolder(initState) }
}

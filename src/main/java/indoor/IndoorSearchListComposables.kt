/*
 * Holds one search-list composable sample whose body draws nothing.
 */
package indoor

import androidx.compose.runtime.Composable

internal object IndoorSearchListComposables {

    val lambda_1 = @Composable {
    }

}

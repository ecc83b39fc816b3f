/*
 * Wraps a parameters lambda in a holder kept by remember across recompositions.
 */
package app.koin3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.core.parameter.ParametersHolder

@Composable
inline fun rememberStableParametersDefinition(
    noinline parametersDefinition: (() -> ParametersHolder)?
): ParametersDefinitionHolder {
    // No keys, so later lambdas are ignored.
    return remember { ParametersDefinitionHolder(parametersDefinition) }
}

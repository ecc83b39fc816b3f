package app.koin3

import androidx.compose.runtime.Stable
import parameter.ParametersHolder

/**
 * Stable holder for ParametersDefinition.
 */
@Stable
class ParametersDefinitionHolder(val parametersDefinition: (() -> ParametersHolder)?)

package app.koin3

import androidx.compose.runtime.Stable
import org.koin.core.parameter.ParametersHolder

/**
 * Stable holder for ParametersDefinition.
 */
@Stable
class ParametersDefinitionHolder(val parametersDefinition: (() -> ParametersHolder)?)

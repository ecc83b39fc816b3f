/*
 * Each call resolves an AnalyticsAdapter from the given Koin scope, using the stored qualifier and
 * optional parameters, and returns it as Any.
 */
package app.payment6

import app.di.scope.Qualifier
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import logging.AnalyticsAdapter

class KoinGetAction(
    private val scope: Scope,
    private val qualifier: Qualifier,
    private val parameters: ParametersDefinition?,
) : () -> Any {
    override fun invoke(): Any {
        return scope.get<AnalyticsAdapter>(qualifier = qualifier, parameters = parameters)
    }
}

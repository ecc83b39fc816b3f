/*
 * Creates an ErrorReportNotifier for each request, resolving the one constructor argument from the
 * Koin scope by its parameter type.
 */
package app.di8

import app.autodrive.ErrorReportNotifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ErrorReportNotifierFactory : Function2<Scope, ParametersHolder, ErrorReportNotifier> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ErrorReportNotifier = ErrorReportNotifier(scope.get(null, null))
}

/*
 * Supplies a new ErrorReportImageSaver per lookup, with its only dependency resolved from the Koin
 * scope by type and no qualifier.
 */
package app.di8

import app.autodrive.ErrorReportImageSaver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ErrorReportImageSaverFactory : Function2<Scope, ParametersHolder, ErrorReportImageSaver> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ErrorReportImageSaver = ErrorReportImageSaver(scope.get(null, null))
}

/*
 * Creates a PrineVikReporter per lookup, with its two dependencies fetched from the Koin scope by
 * type and no qualifiers used.
 */
package app.di8

import app.autodrive.PrineVikReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrineVikReporterFactory : Function2<Scope, ParametersHolder, PrineVikReporter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PrineVikReporter = PrineVikReporter(scope.get(null, null), scope.get(null, null))
}

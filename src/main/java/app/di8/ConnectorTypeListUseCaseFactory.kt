/*
 * Creates ConnectorTypeListUseCase for Koin, with its only constructor argument resolved from the
 * scope through the type Kotlin infers at the call.
 */
package app.di8

import app.autodrive.ConnectorTypeListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// ConnectorTypeListUseCase
internal object ConnectorTypeListUseCaseFactory : Function2<Scope, ParametersHolder, ConnectorTypeListUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): ConnectorTypeListUseCase =
        ConnectorTypeListUseCase(scope.get())
}

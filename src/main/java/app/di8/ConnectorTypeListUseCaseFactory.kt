package app.di8

import app.autodrive.ConnectorTypeListUseCase
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// ConnectorTypeListUseCase
internal object ConnectorTypeListUseCaseFactory : Function2<Scope, a_2, ConnectorTypeListUseCase> {
    /**
     * Nothing from params is used; the scope supplies the only constructor argument.
     */
    override fun invoke(scope: Scope, params: a_2): ConnectorTypeListUseCase =
        ConnectorTypeListUseCase(scope.get())
}

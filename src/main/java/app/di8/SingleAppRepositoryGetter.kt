/*
 * Returns the appRepository held by AppDelegateHolder.delegate as the AppEnvironment binding; the
 * scope is not consulted, so Koin hands out the delegate's instance.
 */
package app.di8

import app.AppDelegateHolder
import app.core.AppEnvironment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single 정의: AppRepository (AppDelegate 공유)
 */
internal object SingleAppRepositoryGetter : Function2<Scope, ParametersHolder, AppEnvironment> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AppEnvironment = AppDelegateHolder.delegate.appRepository
}

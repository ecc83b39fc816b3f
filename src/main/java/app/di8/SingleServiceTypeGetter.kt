/*
 * Supplies the AutoPlatform binding by reading serviceType from the delegate's appRepository, the
 * same property that SingleAppRepositoryGetter returns to Koin.
 */
package app.di8

import app.AppDelegateHolder
import app.navigation.model2.AutoPlatform
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single 정의: AppRepository의 서비스 타입
 */
internal object SingleServiceTypeGetter : Function2<Scope, ParametersHolder, AutoPlatform> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AutoPlatform = AppDelegateHolder.delegate.appRepository.serviceType
}

/*
 * Binds InsuranceTrackingService to the carInsuranceRepository property of
 * AppDelegateHolder.delegate; nothing is built here, and the Koin scope plays no part in the
 * lookup.
 */
package app.di8

import app.AppDelegateHolder
import app.core.InsuranceTrackingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single 정의: CarInsuranceRepository (AppDelegate 공유)
 */
internal object SingleCarInsuranceGetter : Function2<Scope, ParametersHolder, InsuranceTrackingService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InsuranceTrackingService = AppDelegateHolder.delegate.carInsuranceRepository
}

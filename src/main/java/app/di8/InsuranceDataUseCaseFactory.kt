/*
 * Builds InsuranceDataUseCase with one dependency fetched from the Koin scope, whose type Kotlin
 * infers from the constructor parameter.
 */
package app.di8

import app.autodrive.InsuranceDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// InsuranceDataUseCase
internal object InsuranceDataUseCaseFactory : Function2<Scope, ParametersHolder, InsuranceDataUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): InsuranceDataUseCase =
        InsuranceDataUseCase(scope.get())
}

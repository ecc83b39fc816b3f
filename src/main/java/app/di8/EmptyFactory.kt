/*
 * Gives Koin a new ElapsedPairMapper on every call, built with no arguments and without reading
 * the scope or the parameters.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.ElapsedPairMapper
import kotlin.jvm.internal.Lambda

 internal object EmptyFactory :
    Lambda<ElapsedPairMapper>(2),
    Function2<Scope, ParametersHolder, ElapsedPairMapper> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ElapsedPairMapper =
            ElapsedPairMapper()
    }

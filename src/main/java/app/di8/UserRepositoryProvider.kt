/*
 * Serves Koin the LoginService stored as userRepository on the application delegate instead of
 * building a new one.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.AppDelegateHolder
import app.core.LoginService
import kotlin.jvm.internal.Lambda

 internal object UserRepositoryProvider : Lambda<LoginService>(2),
    Function2<Scope, ParametersHolder, LoginService> {
        /**
         * The holder is read on each call, and neither the scope nor the parameters are consulted.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): LoginService = AppDelegateHolder.delegate.userRepository
    }

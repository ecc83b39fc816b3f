package app.di8

import app.AppDelegateHolder
import app.core.LoginService
import kotlin.jvm.internal.Lambda

 internal object UserRepositoryProvider : Lambda<LoginService>(2),
    Function2<f71.a_2, c71.a_2, LoginService> {
        /**
         * Hands back the delegate's userRepository as read at call time and builds nothing.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): LoginService = AppDelegateHolder.delegate.userRepository
    }

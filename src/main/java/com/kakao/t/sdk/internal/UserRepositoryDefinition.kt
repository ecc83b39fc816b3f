/*
 * Koin definition that builds UserRepositoryImpl by resolving its seven dependencies from the
 * scope. The String is looked up under the deviceIdentity qualifier, since the String type alone
 * would not select one definition. Arguments are positional, so their order must match the
 * constructor.
 */
package com.kakao.t.sdk.internal

import android.content.Context
import api.SdkUserService
import app.preferences.AppPreferences
import app.resources.provider.PhoneNumberUtil
import app.auth3.AuthManager2
import com.kakao.t.library.searchhistory.SearchHistoryRepository
import di.deviceIdentity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import user.UserRepositoryImpl

internal object UserRepositoryDefinition {

    operator fun invoke(scope: Scope, parameter: ParametersHolder): UserRepositoryImpl = UserRepositoryImpl(
        scope.get<SearchHistoryRepository>(),
        scope.get<String>(deviceIdentity),
        scope.get<AuthManager2>(),
        scope.get<AppPreferences>(),
        scope.get<SdkUserService>(),
        scope.get<Context>(),
        scope.get<PhoneNumberUtil>()
    )
}

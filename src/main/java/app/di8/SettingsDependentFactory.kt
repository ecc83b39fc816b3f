/*
 * Builds a PoiKeywordSearch on top of the NaviSdkApi resolved from the Koin scope that asks for
 * it.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.PoiKeywordSearch
import app.common3.NaviSdkApi
import kotlin.jvm.internal.Lambda

 internal object SettingsDependentFactory :
    Lambda<PoiKeywordSearch>(2),
    Function2<Scope, ParametersHolder, PoiKeywordSearch> {
        /**
         * The ParametersHolder is never read, and NaviSdkApi is looked up with no qualifier.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): PoiKeywordSearch =
            PoiKeywordSearch(scope.get(NaviSdkApi::class, null, null))
    }

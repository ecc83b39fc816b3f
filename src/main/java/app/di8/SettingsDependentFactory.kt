package app.di8

import app.autodrive.PoiKeywordSearch
import app.common3.NaviSdkApi
import kotlin.jvm.internal.Lambda

 internal object SettingsDependentFactory :
    Lambda<PoiKeywordSearch>(2),
    Function2<f71.a_2, c71.a_2, PoiKeywordSearch> {
        /**
         * Each invoke wraps the NaviSdkApi from scope in a new PoiKeywordSearch.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): PoiKeywordSearch =
            PoiKeywordSearch(scope.get(NaviSdkApi::class, null, null))
    }

/*
 * Builds a PoiSearcher from two dependencies taken from the Koin scope, where each get call
 * resolves the type of the constructor parameter in that position.
 */
package app.di8

import app.autodrive.PoiSearcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * POI 검색 UseCase.
 * NaviSdkApi와 SettingsStore를 주입받아 생성합니다.
 */
internal object PoiSearcherFactory : Function2<Scope, ParametersHolder, PoiSearcher> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PoiSearcher = PoiSearcher(
        scope.get(),
        scope.get(),
    )
}

/*
 * Creates an AutoMapScaleUpdater as a Koin definition function, looking up its single dependency
 * in the scope by the constructor parameter's type.
 */
package app.di8

import app.autodrive.AutoMapScaleUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 맵 축척바 업데이트 UseCase.
 * SettingsStore를 주입받아 생성합니다.
 */
internal object AutoMapScaleUpdaterFactory : Function2<Scope, ParametersHolder, AutoMapScaleUpdater> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AutoMapScaleUpdater = AutoMapScaleUpdater(scope.get())
}

/*
 * Constructs a RecentDestinationSaver when Koin calls this definition, with the single dependency
 * fetched from the given scope by its inferred type.
 */
package app.di8

import app.autodrive.RecentDestinationSaver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 최근 목적지 저장 UseCase.
 * SettingsStore를 주입받아 생성합니다.
 */
internal object RecentDestinationSaverFactory : Function2<Scope, ParametersHolder, RecentDestinationSaver> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RecentDestinationSaver = RecentDestinationSaver(scope.get())
}

package app.di.module2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navi.session.TelteVioController
import app.kakao.usecase.IsExpectSpeechPending

/**
 * Wraps the shared TelteVioController. No definition parameters are read, so any that are passed are
 * ignored.
 */
internal object IsExpectSpeechPendingFactory : Function2<Scope, ParametersHolder, IsExpectSpeechPending> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IsExpectSpeechPending {
        return IsExpectSpeechPending(scope.get<TelteVioController>())
    }
}

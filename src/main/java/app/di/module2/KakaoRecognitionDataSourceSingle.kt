package app.di.module2

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import recognition.data.KakaoRecognitionDataSource

/**
 * Uses the same qualified CoroutineScope as TelteVioAuthDataSource. A CoroutineScope bound without
 * KAKAO_I_SCOPE does not match.
 */
internal object KakaoRecognitionDataSourceSingle : Function2<Scope, ParametersHolder, KakaoRecognitionDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): KakaoRecognitionDataSource {
        // The coroutine scope is resolved under the Kakao i qualifier
        return KakaoRecognitionDataSource(
            scope.get<CoroutineScope>(
                TelteVioScopeHolder.KAKAO_I_SCOPE
            )
        )
    }
}

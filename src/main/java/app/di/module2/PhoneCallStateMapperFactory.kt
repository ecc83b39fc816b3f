/*
 * Builds PhoneCallStateMapper around whatever SoundPlayer the Koin scope provides. Definition
 * parameters are ignored, and resolution fails if no SoundPlayer is bound.
 */
package app.di.module2

import app.audio2.SoundPlayer
import app.callaudio.PhoneCallStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhoneCallStateMapperFactory : Function2<Scope, ParametersHolder, PhoneCallStateMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PhoneCallStateMapper {
        return PhoneCallStateMapper(scope.get<SoundPlayer>())
    }
}

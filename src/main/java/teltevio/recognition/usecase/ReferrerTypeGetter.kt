/*
 * Returns the stored referrer type, which RequestRecognitionUseCase overwrites when it is given a
 * non-null entry type.
 */
package teltevio.recognition.usecase

import navi.session.ReferrerController
import teltevio.referrer.ReferrerType

/**
 * 현재 음성인식 접근경로 얻기
 */
class ReferrerTypeGetter(
    private val telteVioRecognitionRepository: ReferrerController
){
    operator fun invoke(): ReferrerType {
        return telteVioRecognitionRepository.referrerType
    }
}

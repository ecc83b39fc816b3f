/*
 * Callable wrapper that returns the controller's publicKeyCipher, which may be null.
 */
package navi.usecase

import javax.crypto.Cipher
import navi.session.DriveStateController

class PublicKeyCipherUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(): Cipher? = telteVioNaviRepository.publicKeyCipher
}

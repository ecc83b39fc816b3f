/*
 * Forwards a nullable public key string to DriveStateController.setPublicKeyCipher and returns its
 * result.
 */
package navi.usecase

import navi.session.DriveStateController

class SetPublicKeyCipherUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(publicKey: String?) = run {
        telteVioNaviRepository.setPublicKeyCipher(publicKey)
    }
}

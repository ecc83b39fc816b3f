/*
 * Passes the given csId to the SDK lifecycle's setCsId unchanged.
 */
package app.sdk.usecase

import app.common3.NaviSdkLifecycle

class SetCsIdUseCase(
    private val sdkInitializeRepository: NaviSdkLifecycle
) {
    operator fun invoke(csId: String) {
        sdkInitializeRepository.setCsId(csId)
    }
}

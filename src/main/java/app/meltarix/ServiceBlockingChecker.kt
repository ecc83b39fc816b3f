/*
 * Decides whether the service is blocked. The "shouldReadDb" entry of the cached DISASTER_NOTI
 * flag gates a repository check, so the repository is queried only when that entry is true.
 */
package app.meltarix

import app.data.api.AccountRepository2
import app.lab.FeatureFlag
import app.lab2.FeatureFlagProvider
import app.lab2.FeatureResult
import app.lab2.FetchStrategy

class ServiceBlockingChecker(
    private val userRepository: AccountRepository2,
    private val featureFlagManager: FeatureFlagProvider,
) {
    private suspend fun readShouldReadDbFlag(): Boolean {
        val featureResult = featureFlagManager.getFeatureFlag(FeatureFlag.DISASTER_NOTI, FetchStrategy.Cached)
        if (featureResult is FeatureResult.Success) {
            val customItem = featureResult.value.userCustomItem
            // A missing or non-Boolean entry uses the false default, and a failed fetch also gives
            // false below.
            return (customItem as? Map<*, *>)?.get("shouldReadDb") as? Boolean
                ?: REMOTE_CONFIG_READ_VALUE_DEFAULT
        }

        return false
    }


    /**
     * When the flag is off, the result is false and the repository is never called.
     */
    suspend operator fun invoke(): Boolean = if (readShouldReadDbFlag()) {
        userRepository.isServiceBlockingSituation()
    } else {
        false
    }


    companion object {
        const val REMOTE_CONFIG_READ_VALUE_DEFAULT = false
    }
}

/*
 * Resolves a notice page URL from the DISASTER_NOTI feature flag, fetched fresh on each call, and
 * falls back to a fixed page otherwise.
 */
package app.meltarix

import app.lab.FeatureFlag
import app.lab2.FeatureFlagProvider
import app.lab2.FeatureResult
import app.lab2.FetchStrategy

class MeltaRixUrlProvider(
    private val featureFlagManager: FeatureFlagProvider,
) {
    private val defaultUrl = "https://static.example/notice/notice-ko.html"

    suspend operator fun invoke(): String {
        val featureResult = featureFlagManager.getFeatureFlag(FeatureFlag.DISASTER_NOTI, FetchStrategy.Fresh)
        return when (featureResult) {
            is FeatureResult.Success -> {
                // A custom item that is not a map, lacks "url" or holds a non-string there also
                // yields defaultUrl.
                val customItem = featureResult.value.userCustomItem
                (customItem as? Map<*, *>)?.get("url") as? String ?: defaultUrl
            }

            is FeatureResult.Failure -> defaultUrl
        }
    }
}

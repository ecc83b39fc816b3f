/*
 * Reads feature flags, lab entries and the lab deprecation message from Firebase Remote Config as
 * JSON and parses them with Gson. Every call fetches and activates through getBySync, which picks
 * the release or dev key by isReleaseBuild. The lab JSON feeds both getAllLab and
 * getDeprecatedMsg.
 */
package app.devsettings

import app.lab.FeatureFlagInfoResponse
import app.lab.LabDeprecatedMessage2
import app.lab.LaboratoryInfoResponse
import app.lab.LaboratoryResponse
import app.devsettings.RemoteFlagSource.Companion.FEATURE_FLAG_KEY_DEV
import app.devsettings.RemoteFlagSource.Companion.FEATURE_FLAG_KEY_RELEASE
import app.devsettings.RemoteFlagSource.Companion.LABORATORY_KEY_DEV
import app.devsettings.RemoteFlagSource.Companion.LABORATORY_KEY_RELEASE
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FirebaseRemoteFlagSource : RemoteFlagSource {
    /**
     * The subclass keeps the map's type arguments available to Gson at runtime.
     */
    private class FlagMapTypeToken : TypeToken<Map<String, List<FeatureFlagInfoResponse>>>()

    private val gson = Gson()
    private val remoteConfig = Firebase.remoteConfig.apply {
        setConfigSettingsAsync(remoteConfigSettings {
            // Release builds refetch at most once an hour, and other builds every ten seconds.
            val cacheExpirationSeconds: Long = if (isReleaseBuild()) {
                3600
            } else {
                10
            }
            minimumFetchIntervalInSeconds = cacheExpirationSeconds

            // A fetch that takes longer than ten seconds fails, and getBySync then throws.
            fetchTimeoutInSeconds = 10
        })
    }

    override suspend fun getAllFeatureFlags(): List<FeatureFlagInfoResponse> {
        val json = getBySync(
            remoteConfig,
            if (isReleaseBuild()) FEATURE_FLAG_KEY_RELEASE else FEATURE_FLAG_KEY_DEV,
        )

        val type = FlagMapTypeToken().type
        // Group names are dropped and all lists are joined in map order, so groups of one flag and
        // two flags give a three-item list.
        return gson.fromJson<Map<String, List<FeatureFlagInfoResponse>>>(json, type).entries
            .fold(mutableListOf()) { acc, (_, featureFlagList) ->
                acc.addAll(featureFlagList)
                acc
            }
    }

    override suspend fun getAllLab(): List<LaboratoryInfoResponse> {
        val json = getBySync(
            remoteConfig,
            if (isReleaseBuild()) LABORATORY_KEY_RELEASE else LABORATORY_KEY_DEV,
        )

        return gson.fromJson(json, LaboratoryResponse::class.java).map
    }

    override suspend fun getDeprecatedMsg(): LabDeprecatedMessage2? {
        val json = getBySync(
            remoteConfig,
            if (isReleaseBuild()) LABORATORY_KEY_RELEASE else LABORATORY_KEY_DEV,
        )
        return gson.fromJson(json, LaboratoryResponse::class.java).deprecatedMsg
    }
}

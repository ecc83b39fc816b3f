/*
 * Abstraction over the remote store of flags, lab entries and the deprecation message. The
 * companion keys name the Remote Config entries that are read, dev or release depending on build
 * type.
 */
package app.devsettings

import app.lab.FeatureFlagInfoResponse
import app.lab.LabDeprecatedMessage2
import app.lab.LaboratoryInfoResponse

interface RemoteFlagSource {
    suspend fun getAllFeatureFlags(): List<FeatureFlagInfoResponse>

    suspend fun getAllLab(): List<LaboratoryInfoResponse>

    suspend fun getDeprecatedMsg(): LabDeprecatedMessage2?

    companion object {
        const val FEATURE_FLAG_KEY_DEV = "aos_feature_flag_dev"
        const val LABORATORY_KEY_DEV = "aos_laboratory_dev"
        const val FEATURE_FLAG_KEY_RELEASE = "aos_feature_flag_release"
        const val LABORATORY_KEY_RELEASE = "aos_laboratory_release"
    }
}

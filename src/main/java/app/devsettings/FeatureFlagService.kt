package app.devsettings

import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab.LabDeprecatedMessage2
import app.lab.LabFeature
import app.lab.LaboratoryInfo
import app.lab2.FetchStrategy

/**
 * Lab and flag lookups take a FetchStrategy that selects how values are fetched. A single lookup
 * of a key with no entry throws.
 */
interface FeatureFlagService {
    suspend fun initialize()
    suspend fun getLaboratory(key: LabFeature, strategy: FetchStrategy): LaboratoryInfo
    suspend fun getAllLaboratory(strategy: FetchStrategy): List<LaboratoryInfo>
    suspend fun updateLab(laboratoryInfo: LaboratoryInfo)
    suspend fun getFeatureFlag(
        key: FeatureFlag,
        strategy: FetchStrategy
    ): FeatureFlagInfo

    suspend fun getAllFeatureFlag(strategy: FetchStrategy): List<FeatureFlagInfo>
    suspend fun updateFeatureFlag(featureFlagInfo: FeatureFlagInfo)
    /**
     * Title, message and end date are nullable, so a deprecation can be set with only a key.
     */
    suspend fun setLabDeprecatedMsg(key: String, title: String?, msg: String?, endDate: String?)
    suspend fun getDeprecatedMsg(): LabDeprecatedMessage2?
    suspend fun setMode(mode: DevMode)
    suspend fun getMode(): DevMode
}

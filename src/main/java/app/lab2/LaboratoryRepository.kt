/*
 * Suspending storage contract for labs, feature flags, the lab deprecation message and the dev
 * mode. Each update takes a block that maps the current value to its replacement.
 */
package app.lab2

import app.devsettings.DevMode
import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab.LabDeprecatedMessage2
import app.lab.LabFeature
import app.lab.LaboratoryInfo

/**
 * 실험실과 관련된 데이터를 저장하고 불러오는 등 데이터를 핸들링하는 Repository
 */
interface LaboratoryRepository {
    suspend fun getAllLab(): List<LaboratoryInfo>

    suspend fun getLabDeprecatedMsg(): LabDeprecatedMessage2?

    suspend fun updateFeatureFlag(key: FeatureFlag, block: (FeatureFlagInfo) -> FeatureFlagInfo)

    /**
     * The block's input is nullable, so it must cope with a missing current message and still
     * return a non-null one.
     */
    suspend fun updateLabDeprecatedMsg(key: String, block: (LabDeprecatedMessage2?) -> LabDeprecatedMessage2)

    suspend fun updateLab(key: LabFeature, block: (LaboratoryInfo) -> LaboratoryInfo)

    suspend fun getAllFeatureFlag(): List<FeatureFlagInfo>

    suspend fun setMode(mode: DevMode)

    suspend fun getMode(): DevMode
}

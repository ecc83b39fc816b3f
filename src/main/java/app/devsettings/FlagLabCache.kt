/*
 * Contract for holding parsed feature flags and lab entries: bulk setters load whole lists,
 * single-entry updaters change one item, and lookups go by FeatureFlag or LabFeature key.
 */
package app.devsettings

import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab.LabFeature
import app.lab.LaboratoryInfo

interface FlagLabCache {
    val allFeatureFlag: List<FeatureFlagInfo>
    val allLaboratory: List<LaboratoryInfo>
    fun getFeatureFlag(key: FeatureFlag): FeatureFlagInfo
    fun getLaboratory(key: LabFeature): LaboratoryInfo

    fun setFeatureFlags(featureFlags: List<FeatureFlagInfo>)
    fun updateFeatureFlag(featureFlagInfo: FeatureFlagInfo)
    fun setLaboratories(laboratories: List<LaboratoryInfo>)
    fun updateLab(laboratoryInfo: LaboratoryInfo)
}

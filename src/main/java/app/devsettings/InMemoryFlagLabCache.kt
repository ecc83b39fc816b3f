/*
 * Holds flags and labs in two maps keyed by each item's own key. The set methods clear and refill
 * a map, and the update methods insert or replace one entry.
 */
package app.devsettings

import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab.LabFeature
import app.lab.LaboratoryInfo

class InMemoryFlagLabCache : FlagLabCache {
    private val flags = mutableMapOf<FeatureFlag, FeatureFlagInfo>()
    private val labs = mutableMapOf<LabFeature, LaboratoryInfo>()

    override val allFeatureFlag get() = flags.values.toList()
    override val allLaboratory get() = labs.values.toList()

    /**
     * getValue throws NoSuchElementException for a key that is not loaded yet, so a set or update
     * must come first.
     */
    override fun getFeatureFlag(key: FeatureFlag): FeatureFlagInfo = flags.getValue(key)

    override fun getLaboratory(key: LabFeature): LaboratoryInfo = labs.getValue(key)

    override fun setFeatureFlags(featureFlags: List<FeatureFlagInfo>) {
        flags.clear()
        // When keys are duplicated the last item wins, so the map can end up smaller than the
        // list.
        featureFlags.forEach { flags[it.key] = it }
    }

    override fun updateFeatureFlag(featureFlagInfo: FeatureFlagInfo) {
        flags[featureFlagInfo.key] = featureFlagInfo
    }

    override fun setLaboratories(laboratories: List<LaboratoryInfo>) {
        labs.clear()
        laboratories.forEach { labs[it.key] = it }
    }

    override fun updateLab(laboratoryInfo: LaboratoryInfo) {
        labs[laboratoryInfo.key] = laboratoryInfo
    }
}

/*
 * On every feature change, reapplies the indoor-location flag. For "indoor" changes, it also asks
 * the filter updater, if one exists, to refresh its config.
 */
package app.simulation

import dalrator.core.FeatureValueListener
import dalrator.core.SdkConfig

class IndoorFeatureListener(private val config: SdkConfig, private val manager: KMLocationManager): FeatureValueListener {
    override fun onChanged(featureType: String) {
        manager.useIndoorLocation(config.feature.useIndoorLocation)
        if (featureType == "indoor") {
            manager.filterUpdater?.updateConfig()
        }
    }
}

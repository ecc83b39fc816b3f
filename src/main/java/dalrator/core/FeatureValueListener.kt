/*
 * Notified by FeatureConfig.setUseIndoor after the indoor flag is stored, with "indoor" as the
 * argument.
 */
package dalrator.core

interface FeatureValueListener {
    fun onChanged(featureType: String)
}

package dalrator.core

/**
 * Feature config
 *
 * This data class defines the optional function information of SDK.
 *
 * @property useRapidChangedEvent Whether to use the rapid change event
 * @property useMotionActivity Whether to use motion activity
 * @property useIndoorLocation Whether to use indoor location
 * @constructor Create Feature Config
 */
data class FeatureConfig(
    val useRapidChangedEvent: Boolean = false,
    val useMotionActivity: Boolean = false,
    internal var useIndoorLocation: Boolean = false,
) {
    /**
     * Excluded from equals, hashCode and copy; only one listener is kept.
     */
    private var listener: FeatureValueListener? = null

    internal fun setListener(kmFeatureValueListener: FeatureValueListener) {
        this.listener = kmFeatureValueListener
    }

    /**
     * Because useIndoorLocation is a constructor property, changing it here changes equals and
     * hashCode. The listener fires after assignment, even if the flag is unchanged.
     */
    fun setUseIndoor(flag: Boolean) {
        this.useIndoorLocation = flag
        listener?.onChanged("indoor")
    }

    override fun toString(): String =
        "KMFeature(useRapidChangedEvent=$useRapidChangedEvent, useMotionActivity=$useMotionActivity, useIndoorLocation=$useIndoorLocation)"
}

package dalrator.core

/**
 * Algorithm initialize Type
 *
 * Defines the positioning algorithm settings of the SDK.
 *
 * @property filter filter type
 * @property updateInterval Interval to make positioning data
 * @constructor Create Algorithm config
 */
data class AlgorithmConfig(
    val filter: FilterType = FilterType.VEHICLE,
    val updateInterval: Long = 500,
) {
    /**
     * Only appId and filter settings are printed here; the label text differs from the class name.
     */
    override fun toString(): String = "KMAlgorithm(filter=$filter, updateInterval=$updateInterval)"
}

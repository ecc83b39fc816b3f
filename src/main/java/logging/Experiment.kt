package logging

/**
 * The A/B experiment a page view belongs to.
 */
sealed class Experiment {
    data class ExperimentInform(
        val experimentKey: String,
        val variationKey: String,
        val idType: ExperimentIdType,
    ) : Experiment() {
        enum class ExperimentIdType {
            APP_USER_ID, UUID
        }
    }
}

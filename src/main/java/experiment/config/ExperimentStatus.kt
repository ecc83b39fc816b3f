/*
 * Experiment states, read by Gson from the strings running, testing and winner.
 */
package experiment.config

enum class ExperimentStatus {
    @com.google.gson.annotations.SerializedName("running") RUNNING,
    @com.google.gson.annotations.SerializedName("testing") TESTING,
    @com.google.gson.annotations.SerializedName("winner") WINNER
}

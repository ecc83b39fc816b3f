/*
 * Experiment audience, parsed by Gson from the strings all or experiment.
 */
package experiment.config

import com.google.gson.annotations.SerializedName

enum class ExperimentTarget {
    @SerializedName("all") ALL,
    @SerializedName("experiment") EXPERIMENT
}

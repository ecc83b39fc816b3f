/*
 * Top-level datafile config. Once it is read, postProcess indexes its experiments by experiment
 * key.
 */
package com.kakao.tiara.ab.config

import experiment.config.PostProcessable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class TiaraABConfig(
    val id: String,
    @SerializedName("service_id") val serviceId: String,
    val version: String,
    val revision: String,
    @SerializedName("updated_at") val updatedAt: Date,
    val experiments: List<Experiment>
) : PostProcessable {

    /**
     * Null until postProcess runs. If two experiments share a key, the later one wins.
     */
    var experimentMap: Map<String, Experiment>? = null
        private set


    override fun postProcess() {
        experimentMap = experiments.associateBy { it.key }
    }
}

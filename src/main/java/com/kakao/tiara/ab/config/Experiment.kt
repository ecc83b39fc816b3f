/*
 * Holds one experiment read by Gson, with JSON field names mapped by SerializedName. After
 * reading, postProcess stamps the experiment's key onto each variation, indexes the variations by
 * key, and rejects a null status or winner.
 */
package com.kakao.tiara.ab.config

import com.kakao.tiara.ab.error.exception.InvalidDatafileFormatException
import experiment.config.ExperimentStatus
import experiment.config.ExperimentTarget
import experiment.config.PostProcessable
import com.google.gson.annotations.SerializedName

data class Experiment(
    val id: String,
    val key: String,
    @SerializedName("id_type") val idType: String,
    val status: ExperimentStatus,
    val winner: String,
    @SerializedName("winner_type") val winnerType: ExperimentTarget?,
    val whitelist: Map<String, String>,
    @SerializedName("traffic_allocation") val trafficAllocation: TrafficAllocation,
    val variations: List<Variation>
) : PostProcessable {

    /**
     * Null until postProcess runs. If two variations share a key, the later one in the list is
     * kept.
     */
    var variationMap: Map<String, Variation>? = null
        private set

    override fun postProcess() {
        variations.forEach { v -> v.experimentKey = key }
        variationMap = variations.associateBy { v -> v.key }
        // Deserialization can leave these fields null despite their declared types
        status ?: throw InvalidDatafileFormatException("status is null")
        winner ?: throw InvalidDatafileFormatException("winner is null")
    }
}

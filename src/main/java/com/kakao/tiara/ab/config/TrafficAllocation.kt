/*
 * Traffic split settings for one experiment. postProcess copies the bucket group list into a hash
 * set.
 */
package com.kakao.tiara.ab.config

import experiment.config.PostProcessable
import com.google.gson.annotations.SerializedName

data class TrafficAllocation(
    @SerializedName("bucket_groups") private val bucketGroups: List<Int>,
    @SerializedName("variation_order") val variationOrder: List<String>,
    @SerializedName("allocation_percent") val allocationPercent: Int,
    @SerializedName("deploy_percent") val deployPercent: Int
) : PostProcessable {

    /**
     * Null until postProcess runs. The set drops duplicate bucket numbers and gives constant-time
     * membership checks.
     */
    var bucketGroupSet: Set<Int>? = null
        private set

    override fun postProcess() {
        bucketGroupSet = bucketGroups.toHashSet()
    }
}

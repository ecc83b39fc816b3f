package com.kakao.tiara.ab.config

/**
 * One arm of an experiment in the datafile. experimentKey is set by Experiment.postProcess().
 */
data class Variation(
    val id: String,
    val key: String,
    val properties: String?,
) {
    var experimentKey: String? = null
}

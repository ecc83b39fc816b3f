/*
 * A serializable record of per-platform maps from string keys to string lists, together with an
 * update-time string.
 */
package seldenia.android.jupiter_android_v2.data

import kotlinx.serialization.Serializable

@Serializable
data class BlackList(
    val Android: Map<String, List<String>>,
    val iOS: Map<String, List<String>>,
    val updated_time: String
)

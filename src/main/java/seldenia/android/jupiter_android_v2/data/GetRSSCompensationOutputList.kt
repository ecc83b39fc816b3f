/*
 * Wraps a required list of RSS compensation entries, with no default value.
 */
package seldenia.android.jupiter_android_v2.data

data class GetRSSCompensationOutputList(
    val rss_compensations: List<GetRSSCompensationOutput>
)

/*
 * Wraps NeptuneOutput entries; the default list holds one default-constructed entry, not zero.
 */
package seldenia.android.jupiter_android_v2.data

data class spots (
    val spots: List<NeptuneOutput> = listOf(NeptuneOutput())
)

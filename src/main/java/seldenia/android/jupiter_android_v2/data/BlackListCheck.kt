/*
 * The result of a blacklist check; by default it is not listed and has an empty update time.
 */
package seldenia.android.jupiter_android_v2.data

data class BlackListCheck(
    val isBlackList: Boolean = false,
    val updatedTime: String = ""
)

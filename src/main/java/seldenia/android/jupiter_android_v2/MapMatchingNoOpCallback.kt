/*
 * Defines a private callback that accepts a status pair and does nothing with it.
 */
package seldenia.android.jupiter_android_v2

private val MapMatchingNoOpCallback = { _: Pair<Boolean, String> -> }

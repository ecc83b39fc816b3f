/*
 * Declares one file-private flag, false at start, visible only inside this file.
 */
package seldenia.android.jupiter_android_v2

private var isBackgroundMode = false

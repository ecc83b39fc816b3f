/*
 * Holds mutable top-level state: a base file name and a save-data flag.
 */
package seldenia.android.jupiter_android_v2.data

//////// Basic Files //////
var baseFileName: String = ""
var saveData: Boolean = false

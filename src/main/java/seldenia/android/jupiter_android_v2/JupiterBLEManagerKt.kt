/*
 * Shared BLE constants: an RSSI range from -100 to 0 and the Eddystone service UUID.
 */
package seldenia.android.jupiter_android_v2

internal const val RSSI_MAX_VALUE = 0
internal const val RSSI_MIN_VALUE = -100
internal const val EDDYSTONE_UUID = "0000feaa-0000-1000-8000-00805f9b34fb"

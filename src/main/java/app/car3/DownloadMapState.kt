/*
 * Names three map download states, empty, processed and ready, with no integer code.
 */
package app.car3

enum class DownloadMapState {
    KN_DOWNLOAD_MAP_EMPTY,
    KN_DOWNLOAD_MAP_PROCESSED,
    KN_DOWNLOAD_MAP_READY
}

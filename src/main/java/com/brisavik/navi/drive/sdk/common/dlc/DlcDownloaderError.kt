/*
 * Errors thrown by DlcDownloader; NetworkError carries the offset for resuming.
 */
package com.brisavik.navi.drive.sdk.common.dlc

sealed class DlcDownloaderError: RuntimeException() {
    class NotEnoughSpaceError: DlcDownloaderError()
    class NetworkError(val offset: Long): DlcDownloaderError()
}

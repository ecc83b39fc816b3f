/*
 * States of a download as tracked by the controller and adapter.
 */
package download

enum class DownloadState {
    NONE,
    ON_PROGRESS,
    ON_ERROR
}

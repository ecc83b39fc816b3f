package app.geom

/** The step a map download is in. */
enum class ProcessType {
    FileDownload,
    Unzip,
}

/*
 * Pairs a media origin with an optional MIME type and a data source kind.
 */
package app.media.stream

import s8.DataSourceKind
import s8.MediaOrigin

data class MediaInputSource constructor(
    val source: MediaOrigin,
    val mimeType: String?,
    val dataSource: DataSourceKind
) : MediaInput() {
}

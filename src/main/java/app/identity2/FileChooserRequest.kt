package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a web page asked the attachment chooser for: the accepted types and the pick mode.
 */
@Parcelize
data class FileChooserRequest(
    val mimeType: MimeType,
    val fileOpenMode: ChooserMode,
) : Parcelable

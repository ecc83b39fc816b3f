/*
 * Parcelable wrapper holding a list of MIME type strings.
 */
package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MimeType(
    val types: List<String>
):Parcelable

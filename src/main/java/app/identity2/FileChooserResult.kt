package app.identity2

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The files the attachment chooser hands back.
 */
@Parcelize
data class FileChooserResult(val uris: List<Uri>) : Parcelable

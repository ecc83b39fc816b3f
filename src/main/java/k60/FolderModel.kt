package k60

import android.os.Parcelable
import app.folder.model.Folder
import kotlinx.parcelize.Parcelize

/**
 * One folder of the user's saved places, as the folder list shows it and FolderDetailActivity
 * receives it in its "folder" extra. The default folder is stored under the name "_DEFAULT".
 */
@Parcelize
data class FolderModel(
    val id: Long,
    val name: String,
    val count: Int,
    val color: String,
    val updateTime: Long,
) : Parcelable {
    /** The name shown on screen: the default folder shows its fixed label. */
    val displayName: String
        get() = if (name == Folder.DEFAULT_KEY) Folder.DEFAULT_VALUE else name

    companion object {
        const val DEFAULT_COLOR_HEX = "#FF4A90E2"
    }
}

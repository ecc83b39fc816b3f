package imagepager

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One image of the pager: where it loads from and the title shown above it. */
@Parcelize
data class ImagePagerItem(
    val imageUrl: String,
    val title: String = "",
) : Parcelable

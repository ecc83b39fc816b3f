package prilaza

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The family-lock PIN change screen's arguments: the family id and, when a PIN is being set anew,
 * the hash id.
 */
@Parcelize
data class PrilaZaChangeArgs(
    val familyId: String,
    val hashId: String?,
) : Parcelable

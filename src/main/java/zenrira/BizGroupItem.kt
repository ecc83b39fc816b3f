package zenrira

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One vertical item a business group may be used for.
 */
@Parcelize
data class BizGroupItem(
    val verticalCode: String,
    val verticalItemId: String?,
    val demandType: String?,
) : Parcelable

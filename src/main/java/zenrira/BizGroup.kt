package zenrira

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A business group the user can charge a ride to, with its budget and the verticals it covers.
 */
@Parcelize
data class BizGroup(
    val id: String,
    val name: String,
    val hasBudget: Boolean,
    val balance: Long,
    val isRequiredUseCode: Boolean,
    val useCodeDescription: String?,
    val groupItems: List<BizGroupItem>,
    val status: GroupStatus,
    val corporationExtId: String?,
    val isUnpaid: Boolean,
    val verticals: List<String>,
) : Parcelable {
    enum class GroupStatus { ENABLED, DISABLED }
}

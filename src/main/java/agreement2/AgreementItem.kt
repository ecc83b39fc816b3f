package agreement2

import com.kakao.t.library.user.data.model.remote.Agreement

/**
 * One row of the agreements list: an agreement, the divider between groups, or the closing
 * description.
 */
sealed interface AgreementItem

data class AgreementItemVo(
    val code: String,
    val title: String,
    val url: String?,
    val required: Boolean,
    val isChecked: Boolean,
) : AgreementItem

/**
 * The divider row between the required and the optional agreements.
 */
class AgreementDividerItem : AgreementItem

data class AgreementDescriptionItem(val message: String) : AgreementItem

/**
 * An agreement the user already agreed to starts checked.
 */
fun Agreement.toAgreementItemVo(): AgreementItemVo =
    AgreementItemVo(code = code, title = title, url = url, required = required, isChecked = agreed)

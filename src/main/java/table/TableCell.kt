package table

import androidx.annotation.ColorRes
import androidx.compose.ui.text.AnnotatedString

/**
 * One name/value row of a poi-detail table; a non-null annotatedStringName is shown instead of name.
 */
data class TableCell(
    val name: String,
    val value: String,
    @ColorRes val nameColor: Int,
    @ColorRes val valueColor: Int,
    val annotatedStringName: AnnotatedString? = null,
)

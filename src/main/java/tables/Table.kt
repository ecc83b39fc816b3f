package tables

import app.navigation2.ColorResources
import text2.d_2

/**
 * Only annotatedStringName is nullable, and both colors default from ColorResources.
 */
data class Table(
    val name: String,
    val nameColor: Int = ColorResources.neutral3,
    val annotatedStringName: d_2? = null,
    val value: String,
    val valueColor: Int = ColorResources.neutral1,
)

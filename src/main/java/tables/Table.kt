/*
 * Describes one name and value row, with optional styled name text and colours that default to
 * neutral palette shades.
 */
package tables

import app.navigation2.ColorResources
import androidx.compose.ui.text.AnnotatedString

data class Table(
    val name: String,
    val nameColor: Int = ColorResources.neutral3,
    val annotatedStringName: AnnotatedString? = null,
    val value: String,
    val valueColor: Int = ColorResources.neutral1,
)

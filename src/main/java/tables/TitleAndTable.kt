/*
 * Pairs a section title with its ordered list of Table rows.
 */
package tables

data class TitleAndTable(
    val title: String,
    val tables: List<Table>
)

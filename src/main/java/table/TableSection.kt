package table

/**
 * A titled group of poi-detail table rows (a lot's prices or operating hours); a section with no
 * rows is not shown.
 */
data class TableSection(
    val title: String,
    val tables: List<TableCell>,
)

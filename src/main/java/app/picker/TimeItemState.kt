package app.picker

/**
 * One entry of a date, hour or minute wheel: its label and whether it is the picked entry.
 */
data class TimeItemState(
    val time: String,
    val state: TimeItemStatus = TimeItemStatus.UNSELECTED,
)

enum class TimeItemStatus {
    SELECTED,
    UNSELECTED,
    UNAVAILABLE,
}

/**
 * Which wheel of the date-time picker an index belongs to.
 */
enum class TimeListStateKind {
    DATE,
    HOUR,
    MINUTE,
}

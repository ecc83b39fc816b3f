package app.model4

data class MapListItem(
    val key: String,
    val icRes: Int? = null,
    val title: String,
    val desc: String? = null,
    val isSelected: Boolean,
    val status: Status2 = Status2.OkStatus,
) {
    /**
     * Closed set of item states; only FailStatus carries data, a URL that may be null.
     */
    sealed class Status2 {
        data object OkStatus : Status2()
        data class FailStatus(val url: String?) : Status2()
        data object NotExposedStatus : Status2()
        data object DeprecatedStatus : Status2()
    }
}

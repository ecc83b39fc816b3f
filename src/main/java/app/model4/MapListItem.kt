package app.model4

data class MapListItem(
    val key: String,
    val icRes: Int? = null,
    val title: String,
    val desc: String? = null,
    val isSelected: Boolean,
    val status: Status2 = Status2.OK,
) {
    /**
     * Closed set of item states; only Fail carries data, a URL that may be null.
     */
    sealed class Status2 {
        data object OK : Status2()
        data class Fail(val url: String?) : Status2()
        data object NotExposed : Status2()
        data object Deprecated : Status2()
    }
}

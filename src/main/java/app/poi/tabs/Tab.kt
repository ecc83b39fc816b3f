package app.poi.tabs

/**
 * One tab of the place detail's tab strip: its label, whether it can be chosen, and whether it is
 * the chosen one. There are at most four, one of each kind.
 */
sealed class Tab {
    abstract val name: String
    abstract val enable: Boolean
    abstract val selected: Boolean

    data class FirstTab(
        override val name: String,
        override val enable: Boolean,
        override val selected: Boolean,
    ) : Tab()

    data class SecondTab(
        override val name: String,
        override val enable: Boolean,
        override val selected: Boolean,
    ) : Tab()

    data class ThirdTab(
        override val name: String,
        override val enable: Boolean,
        override val selected: Boolean,
    ) : Tab()

    data class FourthTab(
        override val name: String,
        override val enable: Boolean,
        override val selected: Boolean,
    ) : Tab()
}

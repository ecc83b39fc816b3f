package app.drive.highway

import app.navigation.model.HighwayRgData

/**
 * The highway guidance panel: nothing to show (HighwayUIModelDefault), or the full list of
 * highway guide items with the short list shown while collapsed.
 */
sealed class HighwayUIModel {

    interface Expandable {
        fun isExpand(): Boolean
    }

    data object HighwayUIModelDefault : HighwayUIModel()

    data class HighwayLists(
        val expandHighwayList: List<HighwayRgData>,
        val collapseHighwayList: List<HighwayRgData>,
        val expand: Boolean
    ) : HighwayUIModel(), Expandable {
        override fun isExpand(): Boolean = expand
    }
}

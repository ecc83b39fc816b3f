package app.mapsetting

import app.lab.DriveTheme
import app.model4.MapListItem

sealed class NorleLixState {
    data object Empty : NorleLixState()
    data class Data(
        val type: ReportType,
        val title: String,
        val driveTheme: DriveTheme,
        val contents: List<NorleLixItemState>,
    ) : NorleLixState() {

        /**
         * onClick is a function value, so two Success states with equal items are equal only if
         * they share the same lambda.
         */
        sealed class NorleLixItemState {
            data object Loading : NorleLixItemState()
            data class Success(
                val subTitle: String,
                val items: List<MapListItem>,
                val onClick: (MapListItem) -> Unit
            ) : NorleLixItemState()
        }
    }
}

package app.mapsetting

import app.lab.DriveTheme
import app.model4.MapListItem

sealed class NorleLixState {
    data object EmptyNorleLixState : NorleLixState()
    data class NorleLixContent(
        val type: ReportType,
        val title: String,
        val driveTheme: DriveTheme,
        val contents: List<NorleLixItemState>,
    ) : NorleLixState() {

        /**
         * onClick is a function value, so two SuccessState values with equal items are equal only if
         * they share the same lambda.
         */
        sealed class NorleLixItemState {
            data object LoadingState : NorleLixItemState()
            data class SuccessState(
                val subTitle: String,
                val items: List<MapListItem>,
                val onClick: (MapListItem) -> Unit
            ) : NorleLixItemState()
        }
    }
}

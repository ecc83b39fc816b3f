package app.drive.emergency

/**
 * The emergency-vehicle panel of the drive screen: none near (EmergencyActive), one approaching
 * (Active) or one that has passed (EmergencyPassed).
 */
sealed class EmergencyUiModel {

    data object EmergencyActive : EmergencyUiModel()

    data object EmergencyPassed : EmergencyUiModel()

    data class Active(
        val distance: Int,
        val time: String?,
        val expand: Boolean
    ) : EmergencyUiModel() {
        val remainDistance: Int get() = distance
        val isExpand: Boolean get() = expand
    }
}

/*
 * Sends analytics for laboratory feature toggles: one click event for each switch change, and at
 * initialization a page view holding every feature's on/off state from the manager. Both paths map
 * each LabFeature subtype through a when with no else branch, so adding a subtype requires new
 * branches in both.
 */
package laboratory

import analytics2.AnalyticsLogger
import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.util4.CrashLogger

class LaboratoryReporter(
    private val baseLogger: AnalyticsLogger,
    private val laboratoryManager: LaboratoryManager
) {
    /**
     * Gives each feature the key used in the initialization map.
     */
    private fun LabFeature.featureName(): String {
        return when (this) {
            is LabFeature.FixedNorthDirection -> "lab_001_toggle"
            is LabFeature.ProfileCarIcon -> "lab_002_toggle"
            is LabFeature.FromClipboardText -> "lab_003_toggle"
            is LabFeature.Seasonal -> "lab_004_toggle"
            is LabFeature.Indoor -> "lab_005_toggle"
        }
    }

    fun sendClickEvent(
        key: LabFeature,
        isOn: Boolean
    ) {
        val labFeature = when (key) {
            is LabFeature.ProfileCarIcon -> {
                AnalyticsLogger.LabFeature.ProfileCarIcon(isOn)
            }
            is LabFeature.FixedNorthDirection -> {
                // Only this feature also records an exception; its message shows the prior state
                // as the negation of isOn.
                CrashLogger.recordException(
                    RuntimeException(
                        "LaboratoryFeatureType.DriveFixedNorthDirection ${!isOn} -> $isOn"
                    )
                )

                AnalyticsLogger.LabFeature.FixedNorth(isOn)
            }
            is LabFeature.FromClipboardText -> {
                AnalyticsLogger.LabFeature.DriveClipboard(isOn)
            }
            is LabFeature.Indoor -> {
                AnalyticsLogger.LabFeature.DriveIndoor(isOn)
            }
            is LabFeature.Seasonal -> {
                AnalyticsLogger.LabFeature.DriveSeasonal(isOn)
            }
        }

        baseLogger.sendLabClickEvent(labFeature)
    }

    suspend fun sendInitialize() {
        val infoList = laboratoryManager.getLaboratoryInfoListForTiara()

        // If two features share a name, toMap keeps the last pair; an empty list gives an empty
        // map.
        val initialization = infoList
            .map { info ->
                info.key.featureName() to if (info.isChecked) "ON" else "OFF"
            }
            .toMap()

        baseLogger.sendLabPageView(AnalyticsLogger.ScreenEvent.AppInitialize(initialization))
    }
}

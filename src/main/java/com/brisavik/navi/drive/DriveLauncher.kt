/*
 * Sets up drive data for one of three modes: route drive, indoor parking or safety drive. Each
 * prepare call stores the drive info, resets the voice settings to match the stored voice id, and
 * then applies car settings passed in by a scheme. start must come after a prepare call; it
 * refuses to launch DriveActivity when no drive info can be read back. The launcher, the settings
 * manager and NaviState share the saved state.
 */
package com.brisavik.navi.drive

import android.content.Context
import android.content.Intent
import app.audio2.SoundPlayer
import app.cruise.DriveGuideLogger
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.GetGuideStateUseCase
import app.drive.usecase.SetDriveInfoUseCase
import app.guide.model.DriveSafetyType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.VoiceGenderType
import app.guide.model.VoiceLanguageType
import app.guide.model.merge
import app.indoor2.IndoorParking
import app.lab.CarType
import app.lab2.VoiceIds
import app.navi.route.NaviState
import app.navi.settings4.NaviSettingManager
import app.route2.NpRoute
import app.route2.NPTrip
import app.route2.PreRouteV2
import notification2.DriveNotificationSource

class DriveLauncher(
    private val setDriveInfoUseCase: SetDriveInfoUseCase,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val guideStateUseCase: GetGuideStateUseCase,
    private val npSettingBridge: NaviSettingManager,
    private val soundManager: SoundPlayer,
    private val driveLogger: DriveGuideLogger,
) {

    // Car settings handed over by a scheme are only applied for B2B clients.
    private fun applySchemeCarInfo() {
        val clientCarType = NaviState.schemeCarType
        val clientCarWeight = NaviState.schemeCarWeight
        val clientCarHeight = NaviState.schemeCarHeight
        val clientCarTruck = NaviState.schemeIsTruckOn
        // runCatching turns an unknown car type into null, so a bad value skips the settings
        // instead of throwing.
        val carType = clientCarType?.let {
            runCatching {
                CarType.from(it)
            }.getOrNull()
        }
        // All four scheme values must be present; if any is null, the stored car settings stay
        // unchanged.
        if (clientCarType != null && clientCarWeight != null && clientCarHeight != null && clientCarTruck != null) {
            if (NaviState.isTypeB2B() && carType != null) {
                npSettingBridge.setCarType(carType)
                npSettingBridge.setCarWeight(clientCarWeight)
                npSettingBridge.setCarHeight(clientCarHeight)
                npSettingBridge.setIsTruckOn(clientCarTruck)
            }
        }
    }

    /**
     * With all nulls, every value falls back to the stored settings, so this only realigns gender
     * and language with the stored voice id.
     */
    private fun applyDefaultVoice() {
        applyVoiceSettings(null, null, null)
    }

    private fun applyVoiceSettings(
        inputVoiceId: String? = null,
        inputVoiceGenderType: VoiceGenderType? = null,
        inputVoiceLanguageType: VoiceLanguageType? = null,
    ) {
        val voiceId = inputVoiceId ?: npSettingBridge.voiceId
        var voiceGenderType = inputVoiceGenderType ?: npSettingBridge.getVoiceGenderType()
        var voiceLanguageType = inputVoiceLanguageType ?: npSettingBridge.getVoiceLanguageType()

        // The voice id wins over the stored gender. For example, a default-female id with a stored
        // gender of Man ends up as Woman. Other ids keep the stored gender.
        if (VoiceIds.isSndDefaultFemale(voiceId)) {
            voiceGenderType = VoiceGenderType.VoiceGenderTypeWoman
        } else if (VoiceIds.isSndDefaultMale(voiceId)) {
            voiceGenderType = VoiceGenderType.VoiceGenderTypeMan
        }

        // Language follows the same rule: a Korean or English voice id overrides the stored
        // language; any other id leaves it as it was.
        if (VoiceIds.isSndKorean(voiceId = voiceId)) {
            voiceLanguageType = VoiceLanguageType.VoiceLangTypeKorean
        } else if (VoiceIds.isSndEng(voiceId)) {
            voiceLanguageType = VoiceLanguageType.VoiceLangTypeEnglish
        }

        npSettingBridge.setVoiceType(voiceGenderType)
        npSettingBridge.setVoiceLanguageType(voiceLanguageType)
    }

    fun prepareDrive(
        trip: NPTrip,
        route: List<NpRoute>?,
        priority: RoutePriority,
        avoidSet: Set<RouteAvoidType>,
        preRouteModel: PreRouteV2? = null,
        isUserAvoid: Boolean,
    ) {
        setDriveInfoUseCase.invoke(
            mode = DriveSafetyType.Drive,
            trip,
            route,
            priority,
            avoidSet.merge(),
            preRouteModel,
            isUserAvoid = isUserAvoid
        )

        // Voice and car settings are applied only after the drive info has been saved; all three
        // prepare methods use this same order.
        applyDefaultVoice()
        applySchemeCarInfo()
    }

    fun prepareIndoorParking(indoorParking: IndoorParking) {
        setDriveInfoUseCase.invoke(
            mode = DriveSafetyType.IndoorParking,
            indoorParking = indoorParking
        )

        applyDefaultVoice()
        applySchemeCarInfo()
    }

    fun prepareSafetyDrive() {
        setDriveInfoUseCase.invoke(
            mode = DriveSafetyType.Safety
        )

        applyDefaultVoice()
        applySchemeCarInfo()
    }

    fun start(context: Context): Boolean {
        when {
            // A null from getOrNull means nothing was prepared or the read failed. In that case
            // the exception is logged, nothing is launched and the method returns false.
            getDriveInfoUseCase().getOrNull() == null -> {
                driveLogger.sendRecordException(NotPreparedDriveException())

                return false
            }
        }

        val intent = DriveActivity.newIntent(context).apply {
            // The extra tags the launch with DriveStarter as its notification source.
            putExtra(
                "FROM_DRIVE_FOREGROUND_SERVICE_KEY",
                DriveNotificationSource.DriveStarter
            )
        }

        // true means only that the activity was requested, not that driving has begun.
        context.startActivity(intent)
        return true
    }

}

package app.navi.setting2

import app.lab.UserEnv
import app.voice.model.EnvVoiceParam
import app.voice.model.UserEnvParam
import app.voice.model.UserEnvResp

/**
 * The account server's answer for the user's settings, read into UserEnv. The answer carries the
 * same fields under the same keys as the settings the app sends, so it is read through the same
 * converters as DriveSettingsMapper; null when the answer holds no settings.
 */
class NaviEnvMapper(
    private val driveSettingsMapper: DriveSettingsMapper,
) {
    fun forwardMap(value: UserEnvResp): UserEnv? = value.env?.let { env ->
        driveSettingsMapper.forwardMap(
            UserEnvParam(
                vehicle = env.vehicle,
                orientation = env.orientation,
                noVoiceCaution = env.noVoiceCaution,
                centerDir = env.centerDir,
                destDir = env.destDir,
                trafficDisplay = env.trafficDisplay,
                routeTrafficDisplay = env.routeTrafficDisplay,
                rgImage = env.rgImage,
                naviWidget = env.naviWidget,
                volume = env.volume,
                autoVolume = env.autoVolume,
                autoSafety = env.autoSafety,
                blackbox = env.blackbox,
                dynamicRoute = env.dynamicRoute,
                multiRoute = env.multiRoute,
                expresswayMode = env.expresswayMode,
                cits = env.cits,
                telteVio = env.telteVio,
                mapEnv = env.mapEnv,
                rgTheme = env.rgTheme,
                pushAlert = env.pushAlert,
                eventUse = env.eventUse,
                voice = env.voice?.let { voice ->
                    EnvVoiceParam(
                        voice.preset, voice.overSpeed, voice.alert, voice.parkingAndStop, voice.cutting,
                        voice.shoulder, voice.busLane, voice.designatedLane, voice.safetyBelt,
                        voice.overweight, voice.poorLoading, voice.direction, voice.fee, voice.hipass,
                        voice.accident, voice.child, voice.bump, voice.sharpTurn, voice.steep, voice.fog,
                        voice.train, voice.animal, voice.frozenRoad, voice.sleep, voice.vds, voice.restArea,
                    )
                },
            )
        )
    }
}

/*
 * Reads and writes settings for a settings template: volume, camera mode, map scale, font size and
 * a minimum voice mode. Getters turn stored values into selection indexes and setters turn indexes
 * back; scale and font size are saved off the main thread and then uploaded.
 */
package app.drive

import app.audio2.SoundPlayer
import app.autodrive.AutoMapFontSizeUpdater
import app.autodrive.AutoMapFontSizeUseCase
import app.autodrive.AutoMapScaleRatioUseCase
import app.autodrive.AutoMapScaleUpdater
import app.autodrive.MapCameraModeUpdater
import app.autodrive.MapCameraModeUseCase
import app.autodrive.SoundVolumeSetter
import app.autodrive.SoundVolumeUseCase
import app.autodrive.VoiceModeToggle
import app.autodrive.VoiceModeUseCase
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import map.CameraMode
import app.navi.setting.UserEnvUpdater
import app.template.DriveMode
import app.template.SettingsTemplateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class SettingsViewModel(
    val templateData: SettingsTemplateData,
    private val setSoundVolumeUseCase: SoundVolumeSetter,
    private val getSoundVolumeUseCase: SoundVolumeUseCase,
    private val setMapCameraModeUseCase: MapCameraModeUpdater,
    private val getMapCameraModeUseCase: MapCameraModeUseCase,
    private val setMinimumModeUseCase: VoiceModeToggle,
    private val getMinimumModeUseCase: VoiceModeUseCase,
    private val setMapScaleRatioUseCase: AutoMapScaleUpdater,
    private val getMapScaleRatioUseCase: AutoMapScaleRatioUseCase,
    private val setMapFontSizeUseCase: AutoMapFontSizeUpdater,
    private val getMapFontSizeUseCase: AutoMapFontSizeUseCase,
    private val uploadUserSettingsUseCase: UserEnvUpdater,
    private val soundManager: SoundPlayer
) : BaseViewModel() {

    // Maps the stored volume (0.0..1.0) to a selection index in steps of 0.2.
    fun getVolumeSelectedIndex(): Int = getSoundVolumeUseCase.invoke().let {
        when {
            // Only exactly 0 gives index 0; negatives, NaN and values above 1 fall to 4, and e.g.
            // 0.5 gives 3.
            it == 0f -> 0
            it > 0f && it <= 0.2f -> 1
            it > 0.2f && it <= 0.4f -> 2
            it > 0.4f && it <= 0.6f -> 3
            it > 0.6f && it <= 0.8f -> 4
            it > 0.8f && it <= 1f -> 5
            else -> 4
        }
    }

    /**
     * Only MODE_2D gives 0; every other camera mode gives 1.
     */
    fun getMapCameraModeIndex(): Int =
        if (getMapCameraModeUseCase.invoke() == CameraMode.MODE_2D) 0 else 1

    /**
     * The ratio's value is used as the index; setMapScaleRatio converts it back through
     * MapScaleRatio.from.
     */
    fun getMapScaleRatioIndex(): Int = getMapScaleRatioUseCase.invoke().let {
        it.value
    }

    fun getMapFontSizeIndex(): Int = getMapFontSizeUseCase.invoke().let {
        it.value
    }

    fun getMinimumMode(): Boolean = getMinimumModeUseCase.invoke()

    fun setMapCameraMode(index: Int) {
        setMapCameraModeUseCase.invoke(index)
    }

    fun setMapScaleRatio(index: Int) {
        // The extra SupervisorJob becomes the parent instead of the scope's job, so cancelling in
        // onDestroy does not stop this save and upload.
        launch(SupervisorJob() + Dispatchers.Default) {
            // An index that from maps to null skips both the save and the upload.
            MapScaleRatio.from(index)?.let {
                setMapScaleRatioUseCase.invoke(it)
                // The setting is saved first; the coroutine then suspends until the Rx upload
                // finishes.
                uploadUserSettingsUseCase.invoke().await()
            }
        }
    }

    fun setMapFontSize(index: Int) {
        launch(SupervisorJob() + Dispatchers.Default) {
            MapFontSize.from(index)?.let {
                setMapFontSizeUseCase.invoke(it)
                uploadUserSettingsUseCase.invoke().await()
            }
        }
    }

    fun setMinimumMode(value: Boolean) {
        setMinimumModeUseCase.invoke(value)
    }

    /**
     * Only updates the template; setMinimumMode stores the value.
     */
    fun setTemplateMinimumMode(value: Boolean) {
        this.templateData.voiceMinimum = value
    }

    fun setSettingType(settingType: DriveMode) {
        this.templateData.settingsType = settingType
    }

    fun setVolume(index: Int) {
        setSoundVolumeUseCase.invoke(
            when (index) {
                0 -> 0f
                1 -> 0.2f
                2 -> 0.4f
                3 -> 0.6f
                4 -> 0.8f
                5 -> 1f
                else -> 0.8f
            }
        )

        // Played after every volume change, including a change to 0.
        soundManager.play(
            soundType = SoundPlayer.SoundType.SHUTTER.Caution
        )
    }
}

/*
 * Backs the drive-recorder settings screen. It reads recording on/off, audio, quality and
 * storage-limit values from the recorder object, exposes them as LiveData flags and text, and
 * writes the user's choices back. Turning recording or audio on first goes through a suspending
 * permission request, and only a granted result changes the stored value. Recording changes are
 * also uploaded as user settings before the UI flag moves. Event2 LiveData carry one-shot signals
 * such as opening a picker or reporting a never-ask denial, and descriptions are rebuilt from the
 * recorder's stored indexes, so each setter stores its index before rebuilding text.
 */
package com.brisavik.navi.home.ui.more.drive

import app.livedata.updatePostEvent
import android.Manifest
import android.app.Application
import android.os.StatFs
import android.util.Size
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import app.common3.BlackBoxRecorder
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.model5.BlackBoxItemData
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.AppSettings
import app.page.Result2
import app.res2.ArrayIds
import app.res2.StringIds
import app.res4.TelteVioManager
import app.resources4.ArrayRes
import app.resources4.StringResourceIds
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class BlackboxSettingsViewModel(
    private val appContext: Application,
    private val blackBoxRepository: BlackBoxRecorder,
    private val settingRepository: AppSettings,
    private val uploadUserSettingsUseCase: UserEnvUpdater,
    private val telteVioManager: TelteVioManager,
    pluginContext: ApiContainer
) : AndroidViewModel(appContext), LiveDataHelper {

    /**
     * Starts null, so the first applyBlackboxOnOff call counts as a change and goes through the
     * stored-flag write and the upload.
     */
    private val onOffState = MutableLiveData<Boolean>()
    private val voiceState = MutableLiveData<Boolean>()
    private val sizeText = MutableLiveData<String>()
    private val capacityText = MutableLiveData<String>()
    private val descText = MutableLiveData<String>()
    private val listDescText = MutableLiveData<String>()
    private val onEvent = MutableLiveData<Event2<*>>()
    private val sizeEvent = MutableLiveData<Event2<*>>()
    private val capacityEvent = MutableLiveData<Event2<*>>()
    private val voiceNeverAskEvent = MutableLiveData<Event2<*>>()
    private val cameraEvent = MutableLiveData<Event2<*>>()
    private val cameraNeverAskEvent = MutableLiveData<Event2<*>>()
    private val deleteAllEvent = MutableLiveData<Event2<*>>()
    /**
     * Holds the last non-empty load. A later empty load leaves it in place, and
     * setBlackboxCapacity reuses it to rebuild the list text without reloading.
     */
    private val itemList = MutableLiveData<ArrayList<BlackBoxItemData>>()
    private val showList = MutableLiveData<Boolean>()
    /**
     * Set only when audio permission is granted while TelteVio is enabled.
     */
    private val telteVioTurnOffSignal = MutableLiveData<Unit>()
    private val turnOffTelteVioEvent: LiveData<Unit> = telteVioTurnOffSignal

    val blackboxDir = blackBoxRepository.blackBoxDir
    private val pluginContext = pluginContext

    val uiEvent: LiveData<Event2<SettingsUiEvent>> = MutableLiveData()

    /**
     * Each value matches a stored fileFolderMaxSizeIndex. The three fixed options map to a byte
     * limit, while BlackBoxMax makes buildCapacityDescription use the free space of the app files
     * directory and buildItemListDescription use capacityText.
     */
    enum class BlackboxCapacityOption(val value: Int) {
        BlackBox1GB(0),
        BlackBox2GB(1),
        BlackBox4GB(2),
        BlackBoxMax(3),
    }
    fun getMoreBlackboxOnOff(): LiveData<Boolean> = onOffState
    fun getMoreBlackboxVoice(): LiveData<Boolean> = voiceState
    fun getMoreBlackboxSize(): LiveData<String> = sizeText
    fun getMoreBlackboxCapacity(): LiveData<String> = capacityText
    fun getMoreBlackboxOnEvent(): LiveData<Event2<*>> = onEvent
    fun getMoreBlackboxDesc(): LiveData<String> = descText
    fun getMoreBlackboxListDesc(): LiveData<String> = listDescText
    fun getMoreBlackboxSizeEvent(): LiveData<Event2<*>> = sizeEvent
    fun getMoreBlackboxCapacityEvent(): LiveData<Event2<*>> = capacityEvent
    fun getMoreBlackboxCameraEvent(): LiveData<Event2<*>> = cameraEvent
    fun getMoreBlackboxCameraNeverAskEvent(): LiveData<Event2<*>> = cameraNeverAskEvent
    fun getMoreBlackboxVoiceNeverAskEvent(): LiveData<Event2<*>> = voiceNeverAskEvent
    fun getMoreBlackboxDeleteAll(): LiveData<Event2<*>> = deleteAllEvent
    fun getMoreBlackboxItemList(): LiveData<ArrayList<BlackBoxItemData>> = itemList
    fun getMoreBlackboxShowList(): LiveData<Boolean> = showList
    fun getMoreTurnOffTelteVioEvent(): LiveData<Unit> = turnOffTelteVioEvent

    /**
     * Rebuilt from the recorder on every read, so positions line up with blackBoxQualityIndex. For
     * example, a 1280x720 entry becomes "1280 X 720".
     */
    val blackboxSizeList: Array<String>
        get() = blackBoxRepository.blackBoxQualityList.map {
            "${it.resolution.width} X ${it.resolution.height}"
        }.toTypedArray()

    val blackboxSizeIndex: Int
        get() = blackBoxRepository.blackBoxQualityIndex

    val blackboxCapacityIndex: Int
        get() = blackBoxRepository.fileFolderMaxSizeIndex

    /**
     * Joins each quality with the label-array entry at the same position, giving for example the
     * label followed by "(1280*720, <hd text>)". A list longer than three gives an empty array, so
     * the label array must have at least as many entries as a list of up to three qualities.
     */
    val blackboxQualityTextList: Array<String>
        get() = blackBoxRepository.blackBoxQualityList
            .let { videoQualityList ->
                val textList =
                    appContext.resources.getStringArray(ArrayIds.label_setting_blackbox_quality_list)
                if (videoQualityList.size <= 3) {
                    videoQualityList.mapIndexedTo(mutableListOf()) { index, quality ->
                        textList[index] + describeResolution(quality.resolution)
                    }.toTypedArray()
                } else {
                    arrayOf()
                }
            }

    /**
     * restoreBlackboxState is started first. The text fields below read the stored indexes
     * directly, and an index outside the size list or the capacity array throws here.
     */
    init {
        restoreBlackboxState()
        descText.value = buildCapacityDescription()
        sizeText.value = blackboxSizeList[blackBoxRepository.blackBoxQualityIndex]
        capacityText.value =
            appContext.resources.getStringArray(ArrayRes.more_blackbox_capacity_list)[blackBoxRepository.fileFolderMaxSizeIndex]

        // kakaoI가 켜져 있으면 블랙박스 음성 사용을 꺼 줌
        if (blackBoxRepository.isUseAudio && telteVioManager.getIsEnable()) {
            blackBoxRepository.isUseAudio = false
        }
        voiceState.value = blackBoxRepository.isUseAudio
    }

    /**
     * Bands are chosen by height only: 0–479, 480–719 and 720–1079. Any other height, including a
     * negative one, takes the fhd text.
     */
    private fun describeResolution(size: Size): String = when {
        size.height in 0 until 480 -> appContext.resources.getString(StringIds.label_setting_blackbox_resolution_descript_vga)
        size.height in 480 until 720 -> appContext.resources.getString(StringIds.label_setting_blackbox_resolution_descript_sd)
        size.height in 720 until 1080 -> appContext.resources.getString(StringIds.label_setting_blackbox_resolution_descript_hd)
        else -> appContext.resources.getString(StringIds.label_setting_blackbox_resolution_descript_fhd)
    }.let { "(${size.width}*${size.height}, $it)" }

    /**
     * Starts from the free bytes of the app files directory and replaces them with a fixed limit
     * for the 1GB, 2GB and 4GB options. For example, a bitrate of 1,000,000 gives
     * 1,000,000*60*10/8 = 75,000,000 bytes per minute, shown as 71 after integer division by
     * 1,048,576. With the 1GB option, 1,073,741,824/75,000,000 gives 14 minutes. A bitrate below 1
     * makes the per-minute value 0, and the division then throws.
     */
    private fun buildCapacityDescription(): String {
        var freeSpace = StatFs(appContext.filesDir.absolutePath).availableBytes
        when (blackBoxRepository.fileFolderMaxSizeIndex) {
            BlackboxCapacityOption.BlackBox1GB.value -> {
                freeSpace = 1024L * 1024L * 1024L
            }

            BlackboxCapacityOption.BlackBox2GB.value -> {
                freeSpace = 2L * 1024L * 1024L * 1024L
            }

            BlackboxCapacityOption.BlackBox4GB.value -> {
                freeSpace = 4L * 1024L * 1024L * 1024L
            }
        }

        val index = blackBoxRepository.blackBoxQualityIndex
        val bitRate = blackBoxRepository.blackBoxQualityList[index].bitrate
        val estimateBytePerMinute = bitRate.toLong() * 60 * 10 / 8

        return appContext.getString(StringResourceIds.more_blackbox_desc).format(
            (estimateBytePerMinute / (1024 * 1024)).toString(),
            (freeSpace / estimateBytePerMinute).toString()
        )
    }

    /**
     * Sums the item sizes, with a null list counting as 0. Above 1 GiB it prints two decimals,
     * e.g. 1,610,612,736 bytes gives "1.50GB". From 1 MiB+1 up to 1 GiB it prints rounded MB, e.g.
     * 5,242,880 gives "5MB". From 1 KiB+1 up to 1 MiB it prints rounded KB, and anything smaller
     * prints the raw double, e.g. "512.0B".
     */
    private fun buildItemListDescription(list: List<BlackBoxItemData>?): String {
        val usedByte = list?.fold(0.0) { acc, blackboxItemData ->
            acc + blackboxItemData.size
        } ?: 0.0
        val count = when {
            usedByte > 1024 * 1024 * 1024 -> {
                list?.forEach { it.size }
                String.format("%.2f", usedByte / (1024 * 1024 * 1024)) + "GB"
            }

            usedByte in (1024 * 1024 + 1).toDouble()..(1024 * 1024 * 1024).toDouble() -> {
                String.format(
                    "%d",
                    usedByte.let { (it / (1024 * 1024)).roundToInt() }) + "MB"
            }

            usedByte in (1024 + 1).toDouble()..(1024 * 1024).toDouble() -> {
                String.format(
                    "%d",
                    usedByte.let { (it / (1024)).roundToInt() }) + "KB"
            }

            else -> usedByte.toString() + "B"
        }
        // For BlackBoxMax and any other index, the limit is whatever capacityText currently holds.
        val itemListSize = when (blackBoxRepository.fileFolderMaxSizeIndex) {
            BlackboxCapacityOption.BlackBox1GB.value -> {
                "1GB"
            }

            BlackboxCapacityOption.BlackBox2GB.value -> {
                "2GB"
            }

            BlackboxCapacityOption.BlackBox4GB.value -> {
                "4GB"
            }

            else -> {
                capacityText.value
            }
        }
        // The label shows used size over limit, e.g. "(5MB/2GB)".
        return "녹화 목록 ($count/$itemListSize)"
    }

    /**
     * Runs only when recording was stored as on. It re-checks camera permission without the info
     * popup, so a refused permission turns recording off, and it loads the list only if the flag
     * ended up on.
     */
    private fun restoreBlackboxState() {
        if (blackBoxRepository.isUseBlackBox) {
            viewModelScope.launch {
                requestCameraPermission(false)
                if (onOffState.value == true) {
                    updateBlackItemList()
                }
            }
        }
    }

    /**
     * An equal value is simply set again, which re-notifies observers without writing or uploading
     * anything.
     */
    private fun applyBlackboxOnOff(value: Boolean, showBlackBoxInfoPopUp: Boolean = true) {
        // 값이 이전의 값이랑 같은 경우
        if (onOffState.value == value) {
            onOffState.value = value
        } else {
            viewModelScope.launch {
                // The stored flag is written before the upload. If the upload fails, the error is
                // logged and onOffState keeps its old value.
                try {
                    blackBoxRepository.isUseBlackBox = value
                    uploadUserSettings()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Timber.e(e)
                    return@launch
                }

                try {
                    onOffState.value = value
                    // Only turning on shows the popup and reloads recordings; turning off leaves
                    // the last list in place.
                    if (value) {
                        if (showBlackBoxInfoPopUp) {
                            onEvent.value = Event2(Any())
                        }
                        updateBlackItemList()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * voiceState is read back from the recorder after the write, so it shows what the recorder
     * holds.
     */
    private fun applyBlackboxVoice(value: Boolean) {
        blackBoxRepository.isUseAudio = value
        voiceState.value = blackBoxRepository.isUseAudio
    }

    /**
     * Loads on the IO dispatcher and publishes on the main thread. An empty result only hides the
     * list and leaves itemList and listDescText as they were.
     */
    fun updateBlackItemList() {
        viewModelScope.launch {
            val result = loadBlackBoxItems()
            if (result.isEmpty()) {
                showList.value = false
            } else {
                showList.value = true
                itemList.value = result
                listDescText.value = buildItemListDescription(result.toList())
            }
        }
    }

    private suspend fun loadBlackBoxItems(): ArrayList<BlackBoxItemData> {
        return  withContext(Dispatchers.IO) { blackBoxRepository.blackBoxList }
    }

    /**
     * A request that matches the current flag does nothing. Turning on waits for camera permission
     * and shows the info popup on success, while turning off skips the permission step.
     */
    fun requestBlackboxOnOff(value: Boolean) {
        if (onOffState.value == value) return
        if (value) {
            viewModelScope.launch {
                requestCameraPermission(true)
            }
        } else {
            applyBlackboxOnOff(value)
        }
    }

    /**
     * Turning audio on needs RECORD_AUDIO; turning it off is applied at once.
     */
    fun setBlackboxVoice(value: Boolean) {
        if (value) {
            requestAudioPermission()
        } else {
            applyBlackboxVoice(value)
        }
    }

    /**
     * true switches off the TelteVio setting, uploads it, and then enables audio. false leaves audio
     * off.
     */
    fun turnOffTelteVio(turnOff: Boolean): Job {
        // If the upload throws, the coroutine ends before applyBlackboxVoice, and audio stays as
        // it was.
        return viewModelScope.launch {
            if (turnOff) {
                settingRepository.telteVioSetting = false
                uploadUserSettings()
            }
            applyBlackboxVoice(turnOff)
        }
    }

    private fun requestAudioPermission() {
        viewModelScope.launch {
            try {
                // A null result is handled like an error and leaves audio off.
                when (val result = pluginContext.appInfoApi.requestPermissions(mutableSetOf(Manifest.permission.RECORD_AUDIO))) {
                    is Result2.Error, null -> {
                        applyBlackboxVoice(false)
                    }
                    is Result2.PermissionDenied -> {
                        applyBlackboxVoice(false)
                        // A never-ask denial gets its own event because the system dialog will no
                        // longer appear. Any other denial posts the toast through uiEvent.
                        if (result.neverAskAgain) {
                            voiceNeverAskEvent.value = Event2(Any())
                        } else {
                            updatePostEvent(uiEvent, SettingsUiEvent.ShowAudioPermissionErrorToast)
                        }
                    }
                    // If TelteVio is on, audio is not enabled here. The UI is signalled so it can
                    // ask, and the answer comes back through turnOffTelteVio.
                    Result2.Success -> {
                        if (telteVioManager.getIsEnable()) {
                            telteVioTurnOffSignal.value = Unit
                        } else {
                            applyBlackboxVoice(true)
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                Timber.e(e)
                applyBlackboxVoice(false)
            }
        }
    }

    /**
     * Not wrapped in try, so a throwing request propagates into the calling coroutine. cameraEvent
     * is sent after every outcome that returns, whether or not permission was granted.
     */
    private suspend fun requestCameraPermission(showBlackBoxInfoPopUp: Boolean) {
        when (val result = pluginContext.appInfoApi.requestPermissions(mutableSetOf(Manifest.permission.CAMERA))) {
            is Result2.Error, null -> {
                applyBlackboxOnOff(false)
            }
            is Result2.PermissionDenied -> {
                applyBlackboxOnOff(false)
                if (result.neverAskAgain) {
                    cameraNeverAskEvent.value = Event2(Any())
                }
            }
            Result2.Success -> {
                applyBlackboxOnOff(true, showBlackBoxInfoPopUp)
            }
        }
        cameraEvent.value = Event2(Any())
    }

    /**
     * The index is stored before descText is rebuilt because buildCapacityDescription reads it
     * from the recorder. A value outside the quality list throws on the lookup.
     */
    fun setBlackboxSize(value: Int) {
        blackBoxRepository.blackBoxQualityIndex = value
        sizeText.value = blackboxSizeList[value]
        descText.value = buildCapacityDescription()
    }

    /**
     * Order matters here. The index is stored first, and capacityText is set before listDescText
     * because the BlackBoxMax case reads capacityText. The list text uses the cached itemList, and
     * a missing list gives "0.0B".
     */
    fun setBlackboxCapacity(value: Int) {
        blackBoxRepository.fileFolderMaxSizeIndex = value
        capacityText.value = appContext.resources.getStringArray(ArrayRes.more_blackbox_capacity_list)[value]
        descText.value = buildCapacityDescription()
        listDescText.value = buildItemListDescription(itemList.value?.toList())
    }

    /**
     * Toggles from the recorder's stored flag, not from onOffState.
     */
    fun onClickBlackboxOnOff() {
        requestBlackboxOnOff(!blackBoxRepository.isUseBlackBox)
    }

    /**
     * Only flips voiceState from the stored audio flag; neither the recorder nor the permission
     * flow is touched here.
     */
    fun onClickBlackboxVoice() {
        voiceState.value = !blackBoxRepository.isUseAudio
    }

    /**
     * Only emits an event; no deletion happens in this class.
     */
    fun onClickDeleteAll() {
        deleteAllEvent.value = Event2(Any())
    }

    fun onClickBlackboxSize() {
        sizeEvent.value = Event2(Any())
    }

    fun onClickBlackboxCapacity() {
        capacityEvent.value = Event2(Any())
    }

    /**
     * Failures of the upload propagate to the caller. applyBlackboxOnOff catches them, while
     * turnOffTelteVio does not.
     */
    private suspend fun uploadUserSettings() {
        // Suspends on the IO dispatcher until the use case's Rx source finishes.
        withContext(Dispatchers.IO) {
            uploadUserSettingsUseCase().await()
        }
    }

    /**
     * Sealed, so a when over uiEvent payloads can cover every case. ShowAudioPermissionErrorToast
     * is posted for an audio denial without never-ask.
     */
    sealed class SettingsUiEvent {
        data object ShowAudioPermissionErrorToast : SettingsUiEvent()
    }
}

/*
 * Loads the developer mode, a combined list of feature-flag and lab switches, and the lab
 * deprecation message from the repository, then exposes each through LiveData. Every switch item
 * carries onChangeSwitch as its callback. A toggle writes only the disable flag back through the
 * repository, then reloads the whole list so each item's selected state is recomputed. An item
 * counts as selected only when it is not disabled and both the app and OS version checks pass. All
 * repository work runs in viewModelScope coroutines, so values arrive after construction rather
 * than during it.
 */
package com.brisavik.navi.home.ui.more

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.AppConfig
import app.devsettings.DevMode
import app.lab.FeatureFlag
import app.lab.FeatureFlagInfo
import app.lab.LabDeprecatedMessage2
import app.lab.LabFeature
import app.lab.LaboratoryInfo
import app.lab2.LaboratoryRepository
import app.livedata.Event2 as Event
import app.livedata.LiveDataHelper
import app.version.OsVersionChecker
import app.version.VersionChecker
import java.io.IOException
import kotlinx.coroutines.launch

class DevSettingsViewModel(
    devRemoteControlManager: LaboratoryRepository,
) : ViewModel(), LiveDataHelper {

    val devMode: LiveData<DevMode> = createLiveData()
    val remoteConfigList: LiveData<List<MoreItem>> = createLiveData()
    val labDeprecatedMsg: LiveData<LabDeprecatedMessage2> = createLiveData()
    val showToast: LiveData<Event<String>> = createEventLiveData()

    private val remoteControlManager = devRemoteControlManager
    private val osVersionChecker = OsVersionChecker()
    private val appVersionChecker = VersionChecker()

    /**
     * The three loads run one after another in a single coroutine. Until loadAllItems returns,
     * remoteConfigList has no value, so onChangeSwitch returns early.
     */
    init {
        viewModelScope.launch {
            devMode.update(remoteControlManager.getMode())
            remoteConfigList.update(loadAllItems())
            labDeprecatedMsg.update(remoteControlManager.getLabDeprecatedMsg())
        }
    }

    // Any failure while checking the versions counts as disabled.
    private fun isEnabled(
        disable: Boolean,
        appVersion: List<String>,
        osVersion: List<String>
    ): Boolean =
        runCatching { !disable && checkAppVersion(appVersion) && checkOsVersion(osVersion) }
            .getOrDefault(false)

    @Throws(IOException::class)
    private fun checkAppVersion(targetAppVersion: List<String>): Boolean {
        val appVersion = AppConfig.APP_VERSION
        return appVersionChecker.check(appVersion, targetAppVersion)
    }

    @Throws(IOException::class)
    private fun checkOsVersion(targetOsVersion: List<String>): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        return osVersionChecker.check(sdkInt, targetOsVersion)
    }

    private suspend fun loadFeatureFlags() =
        listOf(MoreItem.Title(FEATURE_HEADER)) + remoteControlManager.getAllFeatureFlag()
            .map(::toFeatureItem)

    private suspend fun loadLabItems() =
        listOf(MoreItem.Title(LAB_HEADER)) + remoteControlManager.getAllLab().map(::toLabItem)

    /**
     * The layout is the feature title, then the flags, then the lab title, then the labs. For
     * example, two flags and three labs give seven items, with titles at indexes 0 and 3. The
     * index passed to onChangeSwitch points into this list.
     */
    private suspend fun loadAllItems() = loadFeatureFlags() + loadLabItems()

    fun onChangeSwitch(index: Int, isSelected: Boolean) {
        val currentList = remoteConfigList.value ?: return
        // A title at the index fails the cast and is ignored. An index outside the list throws
        // instead of returning.
        val currentItem = (currentList[index]) as? MoreItem.Content ?: return
        // A key that FeatureFlag recognises takes the feature-flag path. Any other key is looked
        // up as a lab feature.
        val isFeature = FeatureFlag.from(currentItem.key) != null

        viewModelScope.launch {
            if (isFeature) {
                val fs = FeatureFlag.from(currentItem.key) ?: return@launch
                remoteControlManager.updateFeatureFlag(fs) {
                    // Only disable changes, set to the opposite of isSelected, and the version
                    // lists stay as stored. After the reload, a switched-on item can still show as
                    // off if a version check fails.
                    if (isSelected) it.copy(disable = false) else it.copy(disable = true)
                }
            } else {
                val lab = LabFeature.getFeature(currentItem.key) ?: return@launch
                remoteControlManager.updateLab(lab) {
                    if (isSelected) it.copy(disable = false) else it.copy(disable = true)
                }
            }

            // Reloading everything, rather than patching one item, lets isEnabled recompute
            // selected from the stored state.
            remoteConfigList.update(loadAllItems())
            showToast.updateEvent("변경 완료")
        }
    }

    fun onChangeDevMode(mode: DevMode) {
        viewModelScope.launch {
            remoteControlManager.setMode(mode)
            // The mode is read back from the repository instead of echoing the argument, so
            // LiveData shows what was actually stored.
            devMode.update(remoteControlManager.getMode())
            showToast.updateEvent("변경 완료")
        }
    }

    fun saveDeprecatedMsg(key: String, title: String, msg: String, endDate: String) {
        viewModelScope.launch {
            // Replaces the whole message. The key becomes the only keys entry.
            remoteControlManager.updateLabDeprecatedMsg(key) {
                LabDeprecatedMessage2(
                    keys = listOf(key),
                    title = title,
                    msg = msg,
                    endDate = endDate,
                )
            }
            showToast.updateEvent("변경 완료")
        }
    }

    /**
     * Feature items take their text from desc and keep userCustomItem. Lab items below use
     * displayTitle and set userCustomItem to null.
     */
    private fun toFeatureItem(info: FeatureFlagInfo): MoreItem = MoreItem.Content(
        key = info.key.key,
        desc = info.key.desc,
        selected = isEnabled(
            disable = info.disable,
            appVersion = info.appVersion,
            osVersion = info.osVersion
        ),
        userCustomItem = info.userCustomItem,
        onSwitchChanged = ::onChangeSwitch
    )

    private fun toLabItem(info: LaboratoryInfo): MoreItem = MoreItem.Content(
        key = info.key.key,
        desc = info.key.displayTitle,
        selected = isEnabled(
            disable = info.disable,
            appVersion = info.appVersion,
            osVersion = info.osVersion
        ),
        userCustomItem = null,
        onSwitchChanged = ::onChangeSwitch
    )

    companion object {
        private const val FEATURE_HEADER = "피처 플래그"
        private const val LAB_HEADER = "실험실"
    }
}

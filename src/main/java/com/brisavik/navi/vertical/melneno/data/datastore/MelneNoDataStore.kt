/*
 * Keeps MelneNo popup, drive-data and auto-apply settings in one Preferences DataStore file.
 * Getters wrap dataStore.data in small Flow classes that pick one key, then take first() to read a
 * single snapshot. Setters rewrite the snapshot with updateData or edit. Structured values are
 * stored as JSON strings made by a Gson instance with a custom SignedTurnOnStatus adapter. Both
 * the DataStore and Gson are created lazily on first use.
 */
package com.brisavik.navi.vertical.melneno.data.datastore

import android.content.Context
import app.melneno.MelneNoDriveData
import app.melneno.SignedTurnOnStatus
import androidx.datastore.core.DataStore
import com.google.gson.GsonBuilder
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import app.melneno.logger.MelneNoLogger as CarInsLogger

class MelneNoDataStore (private val context: Context) {
    /**
     * Opening the DataStore waits until a getter or setter first needs it.
     */
    private val dataStoreLazy = lazy { context.dataStore }
    private val dataStore get() = dataStoreLazy.value

    /**
     * SignedTurnOnStatus values go through MelneNoUserStateAdapter instead of Gson's default
     * reflection.
     */
    private val gsonLazy = lazy {
        GsonBuilder()
            .registerTypeAdapter(SignedTurnOnStatus::class.java, MelneNoUserStateAdapter())
            .create()
    }

    internal val gson get() = gsonLazy.value

    /**
     * Every read and write in this class goes to this one file, so clear() empties all keys listed
     * below.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "navi_car_ins_datastore"
    )

    companion object {
        internal val oneDayPopupTodayKey = longPreferencesKey("key_do_not_show_one_day_popup_today")
        private val marketingPopupKey = booleanPreferencesKey("key_do_not_show_melneno_marketing_popup")

        internal val autoApplyKey = stringPreferencesKey("key_melneno_auto_apply_in_drive")
        internal val driveDataKey = stringPreferencesKey("key_melneno_drive_data")
        internal val renewablePopupKey = longPreferencesKey("key_car_ins_do_not_show_renewable") // 리뉴얼 팝업은 여러버전이 쌓이지 않게 숫자로 처리
    }


    /**
     * Serialized as the JSON under autoApplyKey, mapping each leaflet code to its auto-apply flag.
     */
    data class MelneNoAutoApplyDataList(val datas: HashMap<String, Boolean>)

    // region Action
    suspend fun clear() {
        /**
         * Removes every key, including the popup times, the drive data and all auto-apply flags.
         */
        dataStore.edit {
            it.clear()
        }
    }
    // endregion

    // region Getter
    // region MelneNoRenewablePopup
    suspend fun getDoNotShowMelneNoRenewablePopup(id: Long): Boolean {
        // Example: after setDoNotShowMelneNoRenewablePopup(5), id 5 gives true and id 6 gives
        // false; with nothing saved, the stored value reads as -1.
        val savedId = RenewablePopupFlow(dataStore.data).first()
        return id == savedId
    }
    // endregion

    // region MelneNoMarketingPopup
    suspend fun getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String): Long {
        // Returns the time in milliseconds when the popup was suppressed for this code, or 0 if it
        // never was; the caller decides what span counts.
        return MarketingPopupFlow(dataStore.data, targetSignedMelneNoLeafletCode).first()
    }
    // endregion

    // region OneDayMelneNoPopup
    suspend fun getDoNotShowOneDayPopupTodaySetTime(): Long {
        return OneDayPopupFlow(dataStore.data).first()
    }
    // endregion

    // region MelneNoDriveData

    suspend fun getMelneNoDriveData(): MelneNoDriveData? {
        return DriveDataFlow(dataStore.data).first().let {
            // With no stored value, fromJson receives null and the result is null.
            gson.fromJson(it, MelneNoDriveData::class.java)
        }
    }
    // endregion

    // region AutoApply
    suspend fun getMelneNoAutoApplyInDrive(targetSignedMelneNoLeafletCode: String): Boolean {
        val autoApply = AutoApplyFlow(dataStore.data).first()?.let {
            gson.fromJson(it, MelneNoAutoApplyDataList::class.java)
        }
        // A missing key, or a code with no entry, defaults to true, so auto-apply is on until it
        // is set false.
        val result = autoApply?.datas?.get(targetSignedMelneNoLeafletCode) ?: true
        CarInsLogger.w("getMelneNoAutoApplyInDrive return $result")
        return result
    }
    // endregion
    // endregion

    // region Setter
    // region MelneNoMarketingPopup
    suspend fun setDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode: String, doNotShow: Boolean) {
        // Only true writes; false leaves any earlier saved time in place.
        if (doNotShow.not()) return

        dataStore.updateData {
            it.toMutablePreferences().apply {
                // Keyed by the leaflet code itself, the same key MarketingPopupFlow reads.
                this[longPreferencesKey(targetSignedMelneNoLeafletCode)] = System.currentTimeMillis()
            }
        }
    }
    // endregion

    // region MelneNoRenewablePopup
    suspend fun setDoNotShowMelneNoRenewablePopup(id: Long) {
        dataStore.updateData {
            it.toMutablePreferences().apply {
                this[renewablePopupKey] = id
            }
        }
    }
    // endregion

    // region OneDayMelneNoPopup
    suspend fun setDoNotShowOneDayPopupTodaySetTime() {
        dataStore.updateData {
            it.toMutablePreferences().apply {
                // Saves the current time; OneDayPopupFlow returns it for the caller to compare.
                this[oneDayPopupTodayKey] = System.currentTimeMillis()
            }
        }
    }
    // endregion

    // region DriveData
    suspend fun setMelneNoDriveData(melneNoDriveData: MelneNoDriveData?) {
        // Gson writes a null argument as the text "null", which getMelneNoDriveData reads back as
        // null.
        val melneNoDriveDataString = gson.toJson(melneNoDriveData)
        dataStore.updateData {
            it.toMutablePreferences().apply {
                if (melneNoDriveDataString.isNullOrEmpty()) {
                    remove(driveDataKey)
                } else {
                    this[driveDataKey] = melneNoDriveDataString
                }
            }
        }
    }
    // endregion

    // region AutoApply
    suspend fun setMelneNoAutoApplyInDrive(targetSignedMelneNoLeafletCode: String, isAutoOn: Boolean) {
        CarInsLogger.w("setMelneNoAutoApplyInDrive $targetSignedMelneNoLeafletCode : $isAutoOn")
        // The read and the write happen inside one updateData transform on the current snapshot,
        // so concurrent calls for different codes do not drop each other's entries.
        dataStore.updateData { current ->
            val autoApply = AutoApplyUpdateFlow(flowOf(current)).first()?.let {
                gson.fromJson(it, MelneNoAutoApplyDataList::class.java)
            } ?: MelneNoAutoApplyDataList(hashMapOf(targetSignedMelneNoLeafletCode to isAutoOn))
            autoApply.datas[targetSignedMelneNoLeafletCode] = isAutoOn

            current.toMutablePreferences().apply {
                // The whole map is written back, e.g. {"datas":{"A":false,"B":true}}.
                this[autoApplyKey] = gson.toJson(autoApply)
            }
        }
    }
    // endregion
    // endregion
}

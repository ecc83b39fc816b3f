package pinprefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.pinDataStore: DataStore<Preferences> by preferencesDataStore(name = "pin_prefs")

/**
 * The PIN screens' local flags, kept in one Preferences file.
 */
class LocalDataSource(private val context: Context) {

    val isShownDorreLixInfo: Flow<Boolean>
        get() = context.pinDataStore.data.map { it[shownDorreLixInfoKey] ?: false }

    val isFamilyShareNeverOpened: Flow<Boolean>
        get() = context.pinDataStore.data.map { it[familyShareNeverOpenedKey] ?: true }

    suspend fun setIsShownDorreLixInfo(isShown: Boolean) {
        context.pinDataStore.edit { it[shownDorreLixInfoKey] = isShown }
    }

    suspend fun setIsFamilyShareNeverOpened(isNeverOpened: Boolean) {
        context.pinDataStore.edit { it[familyShareNeverOpenedKey] = isNeverOpened }
    }

    companion object {
        private val shownDorreLixInfoKey = booleanPreferencesKey("is_shown_dorrelix_info")
        private val familyShareNeverOpenedKey = booleanPreferencesKey("is_family_share_never_opened")
    }
}

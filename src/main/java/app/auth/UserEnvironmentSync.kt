/*
 * Runs a post-login sync of user environment settings from a UserInfo response. Unless an auto
 * connection is active, it first clears WebView session cookies. It then reconciles the local and
 * remote user environments by their lastUpdateTime strings and copies server flags into the
 * navigation settings. After that it migrates the truck values and checks the special drive theme,
 * the user agreement and the CCTV POIs. Either sync direction ends by storing a last-update time
 * in settingRepository.
 */
package app.auth

import android.webkit.CookieManager
import app.torravan.ApiContainer
import app.common3.NaviSdkApi
import app.data.api.AccountRepository2
import app.data.api.LocalPreferences
import app.dlc.check.PermissionChecker
import app.identity.UserInfo
import app.lab.DriveTheme
import app.lab.NaviSpecialDriveTheme
import app.lab.UserEnv
import app.lab.convertSpecialDriveTheme
import app.navi.setting.UserAgreementUseCase
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.navi.settings2.UserAgreementService
import app.navi.settings4.TruckEnvMigrator
import app.report.PermissionType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class UserEnvironmentSync(
    private val localRepository: UserAgreementService,
    private val remoteRepository: UserAgreementService,
    private val settingRepository: AppSettings,
    private val naviSettingRepository: NaviSettingRepository,
    private val permissionRepository: PermissionChecker,
    private val userAgreementUseCase: UserAgreementUseCase,
    private val poiRepository: NaviSdkApi,
    private val homePrefRepository: LocalPreferences,
    private val pluginContext: ApiContainer,
    private val migrateTruckHeightAndWeightUseCase: TruckEnvMigrator,
    private val userRepository: AccountRepository2
) {
    /**
     * Steps run strictly in order, and any exception stops the remaining ones and is only logged.
     * The local environment is fetched again after syncUserEnvironment, so the migration sees
     * whatever the reconciliation wrote locally.
     */
    suspend operator fun invoke(response: UserInfo) {
        try {
            if (!pluginContext.autoApi.isAutoConnected()) {
                // removeSessionCookies is called on the main thread; Main.immediate runs it at
                // once when the caller is already there.
                withContext(Dispatchers.Main.immediate) {
                    CookieManager.getInstance().removeSessionCookies { }
                }
            }
            syncUserEnvironment()
            applyServerResponse(response)

            val userEnv = localRepository.fetchUserEnvironment().await()
            migrateTruckHeightAndWeightUseCase.migrate(userEnv)

            syncSpecialDriveTheme()
            userAgreementUseCase.syncUserAgreement()
            // CCTV POIs are refreshed when either the home preference or the drive setting has
            // CCTV on.
            if (homePrefRepository.cctvEnabled.get() || naviSettingRepository.isDriveCCTVOn) {
                poiRepository.updatePoiCCTV()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private suspend fun syncUserEnvironment() {
        val remote = remoteRepository.fetchUserEnvironment().await()
        val local = localRepository.fetchUserEnvironment().await()

        // Times are compared as strings, so they order correctly only when both sides use the same
        // fixed-width format. An empty local time always takes the remote copy, and equal times
        // match no branch, so nothing is written.
        when {
            local.lastUpdateTime.isEmpty() ->  updateUserEnvironment(remote)
            remote.lastUpdateTime > local.lastUpdateTime ->  updateUserEnvironment(remote)
            remote.lastUpdateTime < local.lastUpdateTime -> saveUserEnvironment(local)
        }
    }

    private fun applyServerResponse(response: UserInfo) {
        naviSettingRepository.apply {
            lastUpdateClientVersion = response.lastVer
            isNW = response.extraFunc.nwOn
        }
    }

    private suspend fun updateUserEnvironment(env: UserEnv) {
        var userEnv = env
        // 녹음 권한 없는 경우 키보이스 끄기
        if (userEnv.telteVio == true && !hasRecordAudioPermission())
            // telteVio is forced off without record-audio permission. The badge below is cleared
            // only if it stays on.
            userEnv = env.copy(telteVio = false)
        if (userEnv.telteVio == true)
            settingRepository.telteVioNewBadge = false
        localRepository.updateUserEnvironment(userEnv).await()
        // Stores the remote time even when telteVio was switched off, so the local change is not
        // pushed back on the next sync.
        saveLastUpdateTime(env.lastUpdateTime)
    }

    private suspend fun saveUserEnvironment(localEntity: UserEnv) {
        // Pushes the local environment to the server and stores the time string that the remote
        // update returns.
        remoteRepository.updateUserEnvironment(localEntity).await().let(::saveLastUpdateTime)
    }

    private fun saveLastUpdateTime(time: String) {
        settingRepository.userSettingLastUpdateTime = time
    }

    private suspend fun syncSpecialDriveTheme() {
        try {
            // A null conversion means the current theme is not a special one, so the check ends
            // here.
            val driveThemeCode = naviSettingRepository.driveTheme.convertSpecialDriveTheme()
                ?: return
            userRepository.specialDriveThemeAvailable()
                .forEach {
                    // Each available theme with the current code and a status other than OK resets
                    // the setting to Basic and pushes the stored local environment to the remote
                    // side.
                    if (it.code == driveThemeCode && it.status != NaviSpecialDriveTheme.ThemeStatus.OK) {
                        naviSettingRepository.driveTheme = DriveTheme.Basic
                        val localEntity = localRepository.fetchUserEnvironment().await()
                        saveUserEnvironment(localEntity)
                    }
                }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            t.printStackTrace()
            Timber.e(t)
        }
    }

    private fun hasRecordAudioPermission(): Boolean {
        return permissionRepository.checkPermission(PermissionType.RECORD_AUDIO)
    }
}

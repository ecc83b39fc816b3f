/*
 * Uploads the locally stored user environment to the remote service and records when the settings
 * were last updated. invoke stamps the current time and returns a Completable. Once subscribed, it
 * waits 200 ms, fetches the local environment, clears hipass if hipass is not set up, uploads the
 * result and stores the value the remote returns as the update time. Any error ends it as
 * completed.
 */
package app.navi.setting

import app.lab.UserEnv
import app.navi.settings2.AppSettings
import app.navi.settings2.UserAgreementService
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class UserEnvUpdater(
	private val remoteUserEnvRepository: UserAgreementService,
	private val localUserEnvRepository: UserAgreementService,
	private val settingRepository: AppSettings
) {
	companion object {
		private const val UPDATE_DELAY_TIME = 200L
	}

	private val updateSignal = PublishRelay.create<Unit>()

	private fun emitUpdateSignal() {
		updateSignal.accept(Unit)
	}

	// Clears the hipass entry when hipass is not set up
	private fun applyHipassFlag(env: UserEnv): UserEnv =
		if (!settingRepository.isHipassSetup) env.copy(hipass = null) else env

	private fun buildUpdatePipeline(): Completable =
		Observable.timer(UPDATE_DELAY_TIME, TimeUnit.MILLISECONDS)
			.flatMapSingle { localUserEnvRepository.fetchUserEnvironment() }
			.flatMapSingle { env ->
				val updatedEnv = applyHipassFlag(env)
				remoteUserEnvRepository.updateUserEnvironment(updatedEnv)
					.doOnSuccess { settingRepository.userSettingLastUpdateTime = it }
			}
			.takeUntil(updateSignal)
			.ignoreElements()


	private fun saveLastUpdateTime() {
		val formatter = SimpleDateFormat("yyyyMMddHHmmss")
		val formattedDate = formatter.format(Date(System.currentTimeMillis()))
		settingRepository.userSettingLastUpdateTime = formattedDate
	}

	operator fun invoke(): Completable {
		// The signal is emitted before the new pipeline subscribes, so it ends any earlier upload
		// still running. PublishRelay does not replay it, so the new pipeline is unaffected.
		emitUpdateSignal()
		saveLastUpdateTime()
		return buildUpdatePipeline().onErrorComplete()
	}
}

/*
 * Builds and holds one instance of each assistant component, creating most of them lazily from the
 * injected Module on first access. Because every dependency is a lazy property, declaration order
 * does not matter: reading one property builds whatever it needs, such as audioMaster before
 * telteVioClient and agent. The arbitrator pulls in nearly every other component, so the first
 * register, registerInternal or unregister call builds most of the graph. Accessories, the idle
 * manager and settings are the exceptions and are created with the Suite itself.
 */
package com.kakao.i

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.annotation.Keep
import com.kakao.i.appserver.AppClient
import com.kakao.i.auth.AuthDelegate
import com.kakao.i.auth.AuthManager
import com.kakao.i.council.AlarmManager
import com.kakao.i.council.AlarmSounds
import com.kakao.i.council.Arbitrator
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.council.Speaker
import com.kakao.i.council.SpeechRecognizer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.council.System
import com.kakao.i.council.SystemController
import com.kakao.i.council.TemplateManager
import com.kakao.i.di.Module
import com.kakao.i.http.TelteVioClient
import com.kakao.i.master.AudioMaster
import com.kakao.i.mediasession.IMediaSessionManager
import com.kakao.i.service.Auditorium
import com.kakao.i.service.InstructionManager
import com.kakao.i.service.TelteVioAgent
import com.kakao.i.service.WakeWordDetector
import com.kakao.i.system.Favor
import com.kakao.i.util.SystemInfo

class Suite(
    val context: Context,
    val config: TelteVio.Config,
    val module: Module
) {
    /**
     * Built once, so the agent is added to the wake word detector's listeners only once; first
     * access also builds the detector, audioMaster and telteVioClient.
     */
    val agent: TelteVioAgent by lazy {
        module.provideAgent(telteVioClient, audioMaster).also { wakeWordDetector.addListener(it) }
    }
    val auditorium: Auditorium by lazy { module.provideAuditorium() }
    val system: System by lazy {
        module.provideSystemManager(context, telteVioClient, audioMaster)
    }
    /** The component that keeps this device's own settings for SystemController. */
    fun systemStateCallback(): System = system
    val systemController: SystemController by lazy { module.provideSystemController(telteVioClient) }
    /**
     * Needs the agent, so building the alarm manager also builds the agent and attaches it to the
     * wake word detector.
     */
    val alarmManager: AlarmManager by lazy {
        module.provideAlertManager(
            audioMaster,
            agent,
            favor,
            speaker
        )
    }
    /**
     * Returns a new AlarmSounds on each call, always wrapping the same lazily built alarmManager.
     */
    fun alarmSounds(): AlarmSounds = AlarmSounds(alarmManager)
    /**
     * Created eagerly with the Suite, unlike the lazy components.
     */
    val accessories = Accessories()
    private val idle = IdleManager()
    fun idleManager(): IdleManager = idle
    private val suiteSettings = SuiteSettings()
    fun settings(): SuiteSettings = suiteSettings
    val audioPlayer: AudioPlayer by lazy {
        module.provideAudioPlayer(audioMaster, telteVioClient)
    }
    val speechSynthesizer: SpeechSynthesizer by lazy {
        module.provideSpeechSynthesizer(
            audioMaster,
            agent
        )
    }
    val speechRecognizer: SpeechRecognizer by lazy {
        module.provideSpeechRecognizer(context, agent, audioMaster)
    }
    val instructionManager: InstructionManager by lazy {
        module.provideInstructionManager(audioPlayer, speechRecognizer, speechSynthesizer)
    }
    /**
     * Null entries from the module's instruction handler list are dropped before they reach the
     * arbitrator.
     */
    val arbitrator: Arbitrator by lazy {
        module.provideArbitrator(
            speechRecognizer,
            speechSynthesizer,
            system,
            systemController,
            alarmManager,
            speaker,
            audioPlayer,
            templateManager,
            phoneCallManager,
            module.provideInstructionHandlers(context).filterNotNull()
        )
    }
    /**
     * Declared after its users, but safe because lazy initialization runs only on first read.
     */
    val telteVioClient: TelteVioClient by lazy { module.provideTelteVioClient(context, audioMaster, config) }
    val appClient: AppClient by lazy { module.provideAppClient(context, config) }
    val audioMaster: AudioMaster by lazy { module.provideAudioMaster(context, config) }
    val speaker: Speaker by lazy { module.provideSpeakerManager(context) }
    val wakeWordDetector: WakeWordDetector by lazy { module.provideWakeupDetector(context) }
    val telteVioAuth: TelteVioAuth by lazy {
        // Reads the global TelteVio config, not this Suite's config; the flag is checked only on
        // first access.
        if (TelteVio.getConfig().useAnonymousAuth) AuthDelegate()
        else module.provideTelteVioAuth()
    }
    val systemInfo: SystemInfo by lazy {
        module.provideSystemInfo()
    }
    val favor: Favor by lazy {
        module.provideFavor(context)
    }
    /**
     * Returns the same lazily built instance as favor.
     */
    fun getPreferences(): Favor = favor
    val templateManager: TemplateManager by lazy { module.provideTemplateHandler(context) }
    val phoneCallManager: PhoneCallManager by lazy { module.providePhoneCallManager(context) }
    val packageInfo: PackageInfo by lazy { module.providePackageInfo(context) }
    val mediaSessionManager: IMediaSessionManager by lazy { module.provideMediaSessionManager(context) }
    /**
     * Kept apart from appClient because each comes from its own module provider.
     */
    val connectServerClient: AppClient by lazy { module.provideConnectServerClient(context, config) }

    // optional
    val authManager by lazy {
        // Null unless anonymous auth is on, in which case it wraps the AuthDelegate held by
        // telteVioAuth, so callers must handle null.
        if (TelteVio.getConfig().useAnonymousAuth) AuthManager(telteVioAuth) else null
    }

    fun getSettingActivityIntent(): Intent = module.provideSettingActivityIntent(context)
    fun isAudioRouteActive(audioRoute: String) = module.isAudioRouteActive(audioRoute)

    /** Builds the audio components ahead of first use. */
    fun preload() {
        // Reading each property runs its lazy initializer once; later reads reuse the same
        // instance.
        audioMaster
        telteVioClient
        agent
    }

    /**
     * Keeps this entry point from being removed or renamed by code shrinking.
     */
    @Keep
    fun register(vararg components: Any) {
        // The spread operator passes the caller's components on as separate varargs.
        arbitrator.register(*components)
    }

    @Keep
    fun registerInternal(vararg component: Any) {
        // Unlike register, this goes through the arbitrator's annotation-based handler
        // registration.
        arbitrator.registerAnnotatedHandlers(*component)
    }

    @Keep
    fun unregister(vararg components: Any) {
        // Components are removed one at a time, in the order given.
        components.forEach { arbitrator.unregister(it) }
    }
}

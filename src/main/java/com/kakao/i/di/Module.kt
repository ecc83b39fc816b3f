/*
 * Creates the SDK's components through one provide method per component, and most of them are open
 * so a subclass can replace an implementation. Shared pieces such as AudioMaster, TelteVioClient
 * and TelteVioAgent are passed into the providers that depend on them, so they have to be built
 * before those providers are called. provideArbitrator comes last and registers the finished
 * components with one Arbitrator.
 */
package com.kakao.i.di

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import androidx.annotation.Keep

import com.kakao.i.TelteVio
import com.kakao.i.TelteVioAuth
import com.kakao.i.app.SdkSettingActivity
import com.kakao.i.appserver.AppClient
import com.kakao.i.council.AlarmManager
import com.kakao.i.council.Arbitrator
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.DefaultTemplateManager
import com.kakao.i.council.NoOpPhoneCallManager
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.council.Speaker
import com.kakao.i.council.SpeechRecognizer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.council.System
import com.kakao.i.council.SystemController
import com.kakao.i.council.TemplateManager
import com.kakao.i.http.TelteVioClient
import com.kakao.i.iot.IoT
import com.kakao.i.iot.IoTController
import com.kakao.i.master.AudioMaster
import com.kakao.i.mediasession.IMediaSessionManager
import com.kakao.i.mediasession.MediaSessionManager
import com.kakao.i.service.Auditorium
import com.kakao.i.service.DetectorFactory
import com.kakao.i.service.InstructionManager
import com.kakao.i.service.TelteVioAgent
import com.kakao.i.service.WakeUpSoundEffect
import com.kakao.i.service.WakeWordDetector
import com.kakao.i.system.Favor
import com.kakao.i.system.SdkFavor
import com.kakao.i.util.SystemInfo

@Keep
@Suppress("unused")
open class Module {

    /**
     * Looks up this app's own package with flags 0. A NameNotFoundException is rethrown as an
     * Error, which a catch of Exception does not stop.
     */
    open fun providePackageInfo(context: Context): PackageInfo = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        throw Error("WTF", e)
    }

    open fun provideAuditorium() = Auditorium()

    @Keep
    open fun provideTemplateHandler(context: Context): TemplateManager = DefaultTemplateManager(context)

    @Keep
    open fun provideMediaSessionManager(context: Context): IMediaSessionManager = MediaSessionManager(context)

    @Keep
    open fun providePhoneCallManager(context: Context): PhoneCallManager = NoOpPhoneCallManager(context)

    /**
     * Builds an AppClient for the config's connectServerUrl. provideAppClient differs only in
     * using appServerUrl, so each call returns a separate client.
     */
    open fun provideConnectServerClient(context: Context, config: TelteVio.Config) = with(config) {
        AppClient.Builder(context, connectServerUrl).build()
    }

    open fun provideAppClient(context: Context, config: TelteVio.Config) = with(config) {
        AppClient.Builder(context, appServerUrl).build()
    }

    /**
     * Returns EmptyAuth, whose user ID and tokens are fixed placeholders. Override this to supply
     * real credentials.
     */
    open fun provideTelteVioAuth(): TelteVioAuth = EmptyAuth()

    /**
     * This is not open, so a subclass cannot change how AudioMaster is created. The same holds for
     * provideArbitrator and provideWakeupDetector.
     */
    fun provideAudioMaster(context: Context, config: TelteVio.Config) = AudioMaster(context, config)

    /**
     * The agent receives two sound effects. The plain one uses the no-argument constructor, and
     * the hfp one is built with the argument 0.
     */
    open fun provideAgent(client: TelteVioClient, audioMaster: AudioMaster) = TelteVioAgent(client, audioMaster).apply {
        wakeUpSoundEffect = WakeUpSoundEffect()
        hfpWakeUpSoundEffect = WakeUpSoundEffect(0)
    }

    open fun provideFavor(context: Context): Favor = SdkFavor(context)

    open fun provideAlertManager(
        audioMaster: AudioMaster,
        agent: TelteVioAgent,
        favor: Favor,
        speakerManager: Speaker
    ) = AlarmManager(audioMaster, agent, favor, speakerManager)

    open fun provideInstructionManager(
        audioPlayer: AudioPlayer,
        speechRecognizer: SpeechRecognizer,
        speechSynthesizer: SpeechSynthesizer
    ) = InstructionManager(audioPlayer, speechRecognizer, speechSynthesizer)

    open fun provideTelteVioClient(
        context: Context,
        audioMaster: AudioMaster,
        config: TelteVio.Config
    ) = TelteVioClient(context, config)

    open fun provideAudioPlayer(
        audioMaster: AudioMaster,
        telteVioClient: TelteVioClient
    ) = AudioPlayer(audioMaster, telteVioClient)

    open fun provideSpeakerManager(context: Context) = Speaker(context)

    open fun provideSpeechSynthesizer(
        audioMaster: AudioMaster,
        agent: TelteVioAgent
    ) = SpeechSynthesizer(audioMaster, agent)

    open fun provideSpeechRecognizer(
        context: Context,
        agent: TelteVioAgent,
        audioMaster: AudioMaster
    ) = SpeechRecognizer(context, agent, audioMaster)

    open fun provideSystemInfo() = SystemInfo()

    open fun provideSystemController(telteVioClient: TelteVioClient) = SystemController(telteVioClient)

    open fun provideSystemManager(
        context: Context,
        telteVioClient: TelteVioClient,
        audioMaster: AudioMaster
    ) = System(context, telteVioClient, audioMaster)

    /**
     * Arbitrator takes system both as a constructor argument and as a registered component.
     * Built-ins are registered in this fixed order, then each instructionHandlers entry in list
     * order.
     */
    fun provideArbitrator(
        speechRecognizer: SpeechRecognizer,
        speechSynthesizer: SpeechSynthesizer,
        system: System,
        systemController: SystemController,
        alarmManager: AlarmManager,
        speakerManager: Speaker,
        audioPlayer: AudioPlayer,
        templateManagerManager: TemplateManager,
        phoneCallManager: PhoneCallManager,
        instructionHandlers: List<Any>
    ) = Arbitrator(system = system).apply {
        register(speechRecognizer)
        register(speechSynthesizer)
        register(system)
        register(systemController)
        register(alarmManager)
        register(speakerManager)
        register(audioPlayer)
        register(templateManagerManager)
        register(phoneCallManager)
        // IoT and IoTController are referenced without construction, so every Arbitrator built
        // here registers the same two instances.
        register(IoT)
        register(IoTController)
        instructionHandlers.forEach { register(it) }
    }

    @Keep
    open fun provideSettingActivityIntent(context: Context): Intent = SdkSettingActivity.newIntent(context)

    /**
     * The default empty list adds no extra handlers. Override this to supply handlers of your own.
     */
    open fun provideInstructionHandlers(context: Context): List<Any?> = emptyList()

    /**
     * Reports every audio route as inactive unless a subclass overrides it.
     */
    open fun isAudioRouteActive(audioRoute: String) = false

    /**
     * Wraps the detector from DetectorFactory.createDetector in a new WakeWordDetector on each
     * call.
     */
    fun provideWakeupDetector(
        context: Context
    ): WakeWordDetector = WakeWordDetector(
        DetectorFactory.createDetector(context)
    )
}

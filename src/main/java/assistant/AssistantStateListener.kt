package assistant

import app.drive.common.DriveEventBus
import org.koin.core.module.Module
import org.koin.dsl.module

/** Told whether the Google Assistant is active (GoogleAssistantStateReceiver). */
typealias AssistantStateListener = (Boolean) -> Unit

/**
 * Binds the AssistantStateListener: the state goes out on DriveEventBus, where the drive screens
 * (KNBaseActivity) collect GOOGLE_ASSISTANT_ACTIVE / GOOGLE_ASSISTANT_INACTIVE.
 */
val assistantModule: Module = module {
    single<AssistantStateListener> {
        { active: Boolean ->
            DriveEventBus.post(
                if (active) DriveEventBus.DriveEvent.GOOGLE_ASSISTANT_ACTIVE
                else DriveEventBus.DriveEvent.GOOGLE_ASSISTANT_INACTIVE
            )
        }
    }
}

/*
 * Forwards the assistant's active flag from an incoming broadcast to an injected
 * AssistantStateListener, logging each delivery.
 */
package com.brisavik.common.auto.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging2.AppLogger
import assistant.AssistantStateListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GoogleAssistantStateReceiver : BroadcastReceiver(), KoinComponent {
    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.recordLog("GoogleAssistantStateReceiver")
        // A missing ASSISTANT_ACTIVE extra reads as false, so the listener is then told the
        // assistant is inactive.
        getAssistantState().invoke(intent.getBooleanExtra(ASSISTANT_ACTIVE, false))
    }

    /**
     * Resolved lazily by Koin, so the listener must be registered before the first broadcast.
     */
    private val assistantState: AssistantStateListener by inject()

    @JvmName("getAssistantStateFn")
    private fun getAssistantState(): AssistantStateListener =
        assistantState

    companion object {
        const val ASSISTANT_ACTIVE = "ASSISTANT_ACTIVE"
    }
}

/*
 * A process-wide singleton that holds the bound activity delegate and the current view state. It
 * also builds call and dial intents from a number given as a tel: URI.
 */
package app.navi.instruction

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent

object TelteVioStateHolder : KoinComponent {
    @SuppressLint("StaticFieldLeak")
    var boundActivityDelegate: TelteVioActivityDelegate? = null

    private val _telteVioViewState = MutableStateFlow(TelteVioViewState.NONE)

    var mediaSessionPlaybackStateCache: Int = -1
        private set

    fun initialize() {}

    fun getCallIntent(tel: String): Intent {
        // With the CALL action the call is placed directly, while DIAL below only opens the dialer
        // with the number filled in.
        return Intent("android.intent.action.CALL", Uri.parse("tel:$tel"))
    }

    fun getTelDialIntent(tel: String): Intent {
        return Intent("android.intent.action.DIAL", Uri.parse("tel:$tel"))
    }

    fun setTelteVioViewState(telteVioViewState: TelteVioViewState) {
        _telteVioViewState.value = telteVioViewState
    }
}

/*
 * Relays host lifecycle callbacks to a TelteVioActivityDelegate that is built around a
 * NaviInstructionPresenter. It also exposes back-press handling and microphone-started
 * recognition. Both helpers are created once, at construction, from the same activity and view.
 * The presenter receives notifyInstruction and is then handed to the delegate. Only resume, stop
 * and destroy reach the delegate; the other callbacks just call super.
 */
package drive.teltevio

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import app.navi.instruction.TelteVioActivityDelegate
import app.navi.instruction.NaviInstructionPresenter
import app.navigation3.PageKey
import route.request.RouteRequest
import teltevio.ReferrerType

/**
 * Forwards host lifecycle events to TelteVioActivityDelegate, so it must be added as an observer of
 * the owner's lifecycle.
 */
class DriveTeltevioController(activity: Activity, view: NaviTelteVioView, notifyInstruction: (RouteRequest) -> Unit) : DefaultLifecycleObserver {
    /**
     * The presenter must be built before the delegate, because the delegate takes it as a
     * constructor argument.
     */
    private val notifier = NaviInstructionPresenter(activity, view, notifyInstruction)
    private val teltevioController = TelteVioActivityDelegate(activity, view, notifier)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Every resume tells the delegate that the driving view is the active page.
        teltevioController.onActivityResume(PageKey.DRIVING_VIEW)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        // On stop and destroy the delegate is told before super runs, whereas resume calls super
        // first.
        teltevioController.onActivityStop()
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        teltevioController.onActivityDestroyed()
        super.onDestroy(owner)
    }

    fun onBackPressed(): Boolean {
        // Passes the delegate's result through unchanged.
        return teltevioController.onBackPressed()
    }

    fun requestRecognize() {
        // Recognition started here is tagged with MIC_BUTTON as its entry type.
        teltevioController.requestTelteVioRecognition(entryType = ReferrerType.MIC_BUTTON)
    }
}

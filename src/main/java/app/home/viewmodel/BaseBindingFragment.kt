/*
 * Base fragment that builds a view binding, keeps it only while the fragment's view exists, and
 * offers analytics and soft-keyboard helpers. In onCreateView the subclass's createBinding runs
 * first, then the binding is stored, then bind receives it. An observer on the view lifecycle
 * drops the stored binding when that view is destroyed. onResume stamps a time that
 * elapsedSinceResume measures from.
 */
package app.home.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics3.TiaraTracker
import app.drive.common.MainThreadHandler
import androidx.viewbinding.ViewBinding
import app.flavor.FlavorStringProvider
import org.koin.core.component.KoinScopeComponent

abstract class BaseBindingFragment<T : ViewBinding> : Fragment() {
    private var _binding: T? = null
    private var resumeTimeMillis: Long = 0

    /**
     * Throws if read before onCreateView or after the view is destroyed; check
     * isBindingInitialized when unsure.
     */
    val binding: T
        get() = _binding!!

    /**
     * Serves as the lazy initializer for tracker, so each fragment builds its own AnalyticsTracker
     * on first use.
     */
    private object TrackerFactory : Function0<TrackerFactory.AnalyticsTracker> {
        override fun invoke(): AnalyticsTracker = AnalyticsTracker()

        class AnalyticsTracker : TiaraTracker {
            override val defaultSection: String = "knavi"
            // Uses the tracker's own Koin scope if it is a KoinScopeComponent, otherwise the root
            // scope.
            override val svcDomain: String by lazy { (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get<FlavorStringProvider>().getNewTiaraServiceDomain() }
        }
    }

    val tracker : TiaraTracker by lazy(TrackerFactory)


    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T

    abstract fun bind(binding: T)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val createBinding = createBinding(inflater, container, savedInstanceState)
        (createBinding as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner
        _binding = createBinding

        bind(createBinding)

        // Tied to the view lifecycle, not the fragment's, so the binding is cleared even while the
        // fragment itself lives on.
        viewLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    // The binding must not outlive the fragment's view
                    _binding = null
                }
            }

        )

        return createBinding.root
   }

    override fun onResume() {
        super.onResume()

        resumeTimeMillis = System.currentTimeMillis()
    }

    /**
     * Before any resume the stamp is 0, so this returns the raw current time; resumed at 1000 and
     * called at 4500, it returns 3500.
     */
    protected fun elapsedSinceResume(): Long {
        return System.currentTimeMillis() - resumeTimeMillis
    }

    protected fun trackUsage(pageName : String, timeString : String) {
        tracker.trackUsageEvent(
            pageName, timeString
        )
    }

    protected fun logEvent(pageName: String, actionName: String , meta: Map<String, String> = emptyMap()) {
        tracker.trackEventMeta(pageName, actionName, meta)
    }
    fun hideKeyboard(view: View?, clearFocus: Boolean) {
        val edit = view ?: return
        // Throws if the fragment is not attached to an activity.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edit.windowToken, 0)
        if (clearFocus) {
            edit.clearFocus()
        }
    }

    fun isBindingInitialized(): Boolean {
        return _binding != null
    }

    fun showKeyboard(view: View?) {
        val edit = view ?: return
        edit.requestFocus()
        // Runs 100 ms later; if the fragment has lost its context by then, nothing happens.
        MainThreadHandler.getMainHandler().postDelayed({
            val context = context ?: return@postDelayed
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }, 100)
    }
}

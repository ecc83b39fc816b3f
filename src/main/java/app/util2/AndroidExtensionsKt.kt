/*
 * Small helpers that work on Android components. One checks whether the night UI mode is on.
 * Another hides the soft keyboard for whichever view holds focus. The rest run work only while a
 * Fragment or Activity is in a usable state, using lifecycle-bound coroutines that start only when
 * resumed and are cancelled when the owner is destroyed.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

fun Context.isDarkMode(): Boolean {
    // Masking keeps only the night bits of uiMode, so the type bits (car, TV and so on) cannot
    // change the result; UI_MODE_NIGHT_UNDEFINED counts as false.
    return resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

fun Activity.hideKeyboard() {
    val currentFocus = currentFocus
    if (currentFocus != null) {
        val imm =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left alone.
        imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }
}

fun Fragment.checkIfAttached(operation: (Context) -> Unit) {
    // Checking isAdded and context first means requireContext cannot throw here; when detached,
    // the operation is silently skipped.
    if (isAdded && context != null) operation(requireContext())
}

fun Fragment.safeDelayAction(delayMillis: Long, action: () -> Unit): Job? {
    // viewLifecycleOwner throws while the fragment has no view, so a null view returns null
    // instead of launching.
    return if (view == null) null else
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            delay(delayMillis)
            action.invoke()
        }
}

fun AppCompatActivity.safeDelayAction(delayMillis: Long, action: () -> Unit): Job? =
    lifecycleScope.launchWhenResumed {
        delay(delayMillis)
        action.invoke()
    }

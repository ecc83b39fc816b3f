/*
 * Composables that embed Android Fragments, or a separate Compose tree, inside a Compose layout
 * through AndroidView. Each fragment container keeps a generated view id in saved state, creates a
 * FragmentContainerView with it, and commits a fragment transaction into that container from the
 * AndroidView factory. On dispose, FragmentContainer removes the fragment found in its container.
 * RecycleFragmentContainer instead detaches the fragment while its navigation back stack entry is
 * still present, so the next composition can re-attach it. Every transaction here allows state
 * loss.
 */
package ui.compose.helper

import android.app.Activity
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.google.firebase.crashlytics.FirebaseCrashlytics

@Composable
fun FragmentContainer(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    fragmentFactory: () -> Pair<Fragment, String>,
    saveAndRetrieveFragment: (Fragment, Int) -> Unit,
) {
    // The id survives configuration changes and process recreation, so the container keeps the id
    // the fragment manager already associates with this container.
    val id = rememberSaveable { View.generateViewId() }
    val containerState = remember { mutableStateOf<FragmentContainerView?>(null) }
    val view = LocalView.current
    val context = LocalContext.current

    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            FragmentContainerView(ctx).also {
                it.id = id
                // The factory and the callback run before the activity is checked, so both still
                // run when the replace is skipped.
                val fragmentData = fragmentFactory.invoke()
                saveAndRetrieveFragment.invoke(fragmentData.first, id)
                FirebaseCrashlytics.getInstance().log("FragmentContainer log [$id, ${it.id}]")
                fragmentManager.commit(allowStateLoss = true) {
                    // The cast throws if the composition's context is not an Activity.
                    val isFinish = (context as Activity).isFinishing

                    FirebaseCrashlytics.getInstance().log("FragmentContainer commit log [$id, ${it.id}], isActivityFinish : ${isFinish}")

                    if (!isFinish) {
                        replace(
                            id,
                            fragmentData.first,
                            fragmentData.second
                        )
                    }
                }
                containerState.value = it
            }
        },
        update = {}
    )

    // The keys are the current view, the context and the remembered holder, so the removal below
    // runs when any of them changes or the composable leaves the composition.
    DisposableEffect(view, context, containerState) {
        onDispose {
            // When no container was ever created, the lookup uses id 0.
            val targetFragment = fragmentManager
                .findFragmentById(containerState.value?.id ?: 0)

            FirebaseCrashlytics.getInstance().log("FragmentContainer DisposableEffect $targetFragment")

            if (targetFragment != null) {
                // Here, true is the allowStateLoss argument.
                fragmentManager.commit(true) {
                    FirebaseCrashlytics.getInstance().log("FragmentContainer DisposableEffect remove [$id, ${targetFragment.id}]")
                    remove(targetFragment)
                }
            }
        }
    }
}

@Composable
fun NaviComposeScreenContainer(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // setContent runs only in the factory and update is empty, so the content lambda captured at
    // creation stays in use after later recompositions.
    AndroidView(
        factory = {
            ComposeView(it).apply {
                setContent {
                    content()
                }
            }
        },
        update = {},
        modifier = modifier
    )
}

@Composable
fun RecycleFragmentContainer(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    navController: NavController,
    fragmentProvider: () -> Pair<Fragment, String>,
    navBackStackEntry: NavBackStackEntry
) {
    // Because the id is saveable and reused, a fragment left detached by an earlier dispose is
    // still registered under this id.
    val id = rememberSaveable { View.generateViewId() }
    val containerState = remember { mutableStateOf<FragmentContainerView?>(null) }
    val view = LocalView.current
    val context = LocalContext.current

    // onDispose reads this state, so it checks the latest entry passed in rather than the one
    // captured when the effect started.
    val backstackEntryState = rememberUpdatedState(newValue = navBackStackEntry)

    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            FragmentContainerView(ctx).also {
                it.id = id
                // If a fragment exists for this id, it is re-attached with its state intact;
                // otherwise a new one is created and placed in the container.
                val targetFragment = fragmentManager.findFragmentById(id)
                fragmentManager.commit(allowStateLoss = true) {
                    if (targetFragment != null) {
                        attach(targetFragment)
                    } else {
                        val fragmentData = fragmentProvider.invoke()
                        replace(id, fragmentData.first, fragmentData.second)
                    }
                }
                containerState.value = it
            }
        },
        update = {}
    )

    DisposableEffect(view, context, containerState) {
        onDispose {
            val targetFragment = fragmentManager
                .findFragmentById(containerState.value?.id ?: 0)

            // For example, navigating forward from screen A keeps A's entry on the stack, so A's
            // fragment is detached; popping A drops the entry, so the fragment is removed.
            val backstackEntityList = navController.currentBackStack.value

            // Keep the fragment (detached) while its entry is still on the back stack
            val shouldRemove = !backstackEntityList.any {
                it.id == backstackEntryState.value.id
            }

            if (targetFragment != null) {
                fragmentManager.commit(allowStateLoss = true) {
                    if (shouldRemove) {
                        remove(targetFragment)
                    } else {
                        detach(targetFragment)
                    }
                }
            }
        }
    }
}

/*
 * Holds seven composable lambdas, each rendering DriveErrorScreen with fixed arguments built by
 * one of three error builders. All seven pass fitToScreen true and empty onCopyUrl and onClose
 * callbacks, so they draw the screen without reacting to clicks. They take no input and share no
 * state.
 */
package drive.view.dialog

import androidx.compose.runtime.Composable
import app.error.ErrorCode
import app.error.createNPError
import app.error.createNetworkError
import app.error.createPreferError

object ErrorScreenPreviews {
    /**
     * Shows NP error R20412 while idle; lambda2 repeats it with isBusy true, so the pair differs
     * only in the busy flag.
     */
    internal val lambda1: @Composable () -> Unit = {
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20412),
            canCopyUrl = true,
            fitToScreen = true,
            isBusy = false,
            onCopyUrl = {},
            onClose = {}
        )
    }

    internal val lambda2: @Composable () -> Unit = {
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20412),
            canCopyUrl = true,
            fitToScreen = true,
            isBusy = true,
            onCopyUrl = {},
            onClose = {}
        )
    }

    /**
     * Shows NP error R20010 the same way, idle here and busy in lambda4.
     */
    internal val lambda3: @Composable () -> Unit = {
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20010),
            canCopyUrl = true,
            fitToScreen = true,
            isBusy = false,
            onCopyUrl = {},
            onClose = {}
        )
    }

    internal val lambda4: @Composable () -> Unit = {
        DriveErrorScreen(
            error = createNPError(ErrorCode.R20010),
            canCopyUrl = true,
            fitToScreen = true,
            isBusy = true,
            onCopyUrl = {},
            onClose = {}
        )
    }

    /**
     * This pair and lambda6 are the only ones passing canCopyUrl false.
     */
    internal val lambda5: @Composable () -> Unit = {
        DriveErrorScreen(
            error = createPreferError("자주간 길"),
            canCopyUrl = false,
            fitToScreen = true,
            isBusy = false,
            onCopyUrl = {},
            onClose = {}
        )
    }

    internal val lambda6: @Composable () -> Unit = {
        DriveErrorScreen(
            error = createPreferError("자주간 길"),
            canCopyUrl = false,
            fitToScreen = true,
            isBusy = true,
            onCopyUrl = {},
            onClose = {}
        )
    }

    /**
     * The network error appears only in the idle state, with no busy counterpart.
     */
    internal val lambda7: @Composable () -> Unit = {
        DriveErrorScreen(
            error = createNetworkError(),
            canCopyUrl = true,
            fitToScreen = true,
            isBusy = false,
            onCopyUrl = {},
            onClose = {}
        )
    }
}

/*
 * Lists the results a caller can get back: truck setting navigation, dialog OK or cancel, retry OK
 * or again, ignore, and stop route.
 */
package drive.view.dialog

/**
 * Sealed at every level, so a when over FinishResult or its nested groups can be exhaustive
 * without an else branch.
 */
sealed class FinishResult {
    data object NavigateToTruckSettingResult : FinishResult() {
        override fun toString() = "NavigateToTruckSetting"
    }

    sealed class DialogResult : FinishResult() {
        data object DialogOk : DialogResult() {
            override fun toString() = "Ok"
        }

        data object DialogCancel : DialogResult() {
            override fun toString() = "Cancel"
        }
    }

    sealed class RetryResult : FinishResult() {
        /**
         * RetryOk and DialogOk both print as Ok, so compare the objects, not their strings.
         */
        data object RetryOk : RetryResult() {
            override fun toString() = "Ok"
        }

        data object RetryAgain : RetryResult() {
            override fun toString() = "Retry"
        }
    }

    data object IgnoreResult : FinishResult() {
        override fun toString() = "IgnoreRei"
    }

    data object StopRouteResult : FinishResult() {
        override fun toString() = "StopRoute"
    }
}

/*
 * Holds the Mavericks state for choosing a business group and then filling in a use-reason form.
 * It tracks the group list and the form as Async values, one-shot result and cancel events, a
 * preselected group id and a form failure to toast. back() moves backward one level, and screen
 * turns both Async values into a single SelectorScreen.
 */
package app.daldeTro

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized

data class BizGroupSelectorState(
    val groups: Async<GroupListInfo> = Uninitialized,
    val daldeTroForm: Async<DaldeTroForm> = Uninitialized,
    val resultEvent: BizGroupSelection? = null,
    val cancelEvent: Boolean = false,
    val preSelectedGroupId: String? = null,
    val daldeTroFormFailToast: Throwable? = null,
) : MavericksState {
    /**
     * Goes back one level: from the group list it signals cancel, from the form's first step it
     * returns to the groups, and otherwise it moves the form back one step.
     */
    fun back(): BizGroupSelectorState {
        return when (val form = daldeTroForm()) {
            // Invoking the Async gives null while it holds no form value, as when it is
            // Uninitialized, so back from the group list only sets cancelEvent.
            null -> copy(cancelEvent = true)
            else -> if (form.step == 1) {
                // Resetting the form to Uninitialized makes screen show Groups again, because
                // groups is still Success.
                copy(daldeTroForm = Uninitialized)
            } else {
                copy(daldeTroForm = Success(form.back()))
            }
        }
    }

    // Derived from the loading state of the groups first, then of the use-reason form.
    val screen: SelectorScreen
        get() {
            return when (groups) {
                is Uninitialized, is Loading -> {
                    SelectorScreen.EmptyScreen
                }

                is Fail -> {
                    SelectorScreen.GroupFail(groups.error)
                }

                is Success -> {
                    // This branch runs only after groups succeeded, so calling groups() here
                    // always gives a list.
                    when (daldeTroForm) {
                        is Uninitialized, is Loading -> {
                            SelectorScreen.Groups(groups())
                        }

                        is Fail -> {
                            SelectorScreen.FormFail(daldeTroForm.error, groups())
                        }

                        is Success -> {
                            SelectorScreen.Form(daldeTroForm())
                        }
                    }
                }
            }
        }
}

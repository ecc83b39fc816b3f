/*
 * Click handler that forwards the press to the assistant view model's button-click method.
 */
package search.keyword

import app.home.viewmodel.AssistantViewModel

class AssistantButtonClickAction(private val assistantViewModel: AssistantViewModel) : () -> Unit {
    override fun invoke() {
        assistantViewModel.teltevioBtnClicked()
    }
}

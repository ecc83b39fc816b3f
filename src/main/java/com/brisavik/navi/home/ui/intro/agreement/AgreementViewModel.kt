/*
 * Holds the agreement screen's state (items with check flags, a loading flag and an all-checked
 * flag) in one StateFlow, and the outcome of network calls in a second StateFlow of events.
 * fetchAgreements fills the item list from the repository. The checkbox methods rebuild the list
 * from the current state. requestAgreements sends the codes of the checked items, and reset puts
 * both flows back to empty and Idle.
 */
package com.brisavik.navi.home.ui.intro.agreement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.agreement.AgreementItem
import app.data.api.AccountRepository2
import app.identity.UserAgreement
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class AgreementViewModel(
    private val userRepository: AccountRepository2
) : ViewModel() {

    data class AgreementState(
        val agreements: List<AgreementItem> = emptyList(),
        val isLoading: Boolean = false,
        val isAllChecked: Boolean = false
    ) {
        /**
         * True when no item with required == true is unchecked, so an empty list or one with no
         * required items also enables.
         */
        val isEnabled get() = agreements.filter { it.required == true }.firstOrNull { !it.isChecked } == null
        companion object {
            val EMPTY = AgreementState()
        }
    }

    private val mState = MutableStateFlow(AgreementState.EMPTY)
    private val currentState: AgreementState get() = mState.value
    val uiState: StateFlow<AgreementState> = mState


    sealed class UiEvent {
        object ShowError : UiEvent()
        object UpdateSuccess : UiEvent()
        object Idle : UiEvent()
    }

    /**
     * A StateFlow does not re-notify for an equal value, so a second ShowError in a row is only
     * seen after reset sets Idle.
     */
    private val mUiEvent = MutableStateFlow<UiEvent>(UiEvent.Idle)
    val uiEvent: StateFlow<UiEvent> = mUiEvent

    fun fetchAgreements(code: String? = null) = viewModelScope.launch {
        mState.emit(currentState.copy(isLoading = true))
        try {
            val data = userRepository.agreement(code)
            val agreements = data.map { toUiModel(it) }
            mState.emit(currentState.copy(agreements = agreements, isLoading = false))
        } catch (e: Exception) {
            Timber.e("fetch agreement Error")
            mState.emit(currentState.copy(isLoading = false))
            mUiEvent.emit(UiEvent.ShowError)
        }
    }

    fun requestAgreements() = viewModelScope.launch {
        mState.emit(currentState.copy(isLoading = true))
        // Every checked item's code is sent, required or optional.
        val codes = currentState.agreements.filter { it.isChecked }.map { it.code }
        try {
            userRepository.updateAgreement(codes)
            mState.emit(currentState.copy(isLoading = false))
            mUiEvent.emit(UiEvent.UpdateSuccess)
        } catch (e: Exception) {
            Timber.e("update agreement Error")
            mState.emit(currentState.copy(isLoading = false))
            mUiEvent.emit(UiEvent.ShowError)
        }
    }

    fun reset() {
        // tryEmit on a MutableStateFlow never suspends, so these updates always take effect.
        mState.tryEmit(AgreementState.EMPTY)
        mUiEvent.tryEmit(UiEvent.Idle)
    }

    fun updateAllCheckBox() {
        // Flips the stored flag rather than reading the items: if it is false, every item becomes
        // checked and the flag becomes true.
        val allChecked = !currentState.isAllChecked
        val agreements = currentState.agreements.map { it.copy(isChecked = allChecked) }
        mState.tryEmit(currentState.copy(agreements = agreements, isAllChecked = allChecked))
    }

    fun updateCheckBox(code: String, isChecked: Boolean) {
        val agreements = currentState.agreements.map { if (it.code == code) it.copy(isChecked = isChecked) else it }
        // Counts all items, not just required ones: with three items and one unchecked this is
        // false, and an empty list gives true.
        val allChecked = agreements.firstOrNull { !it.isChecked } == null
        mState.tryEmit(currentState.copy(agreements = agreements, isAllChecked = allChecked))
    }

    private fun toUiModel(item: UserAgreement) = AgreementItem(item.code, item.required, item.title, item.url)
}

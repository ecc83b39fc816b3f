/*
 * Holds the picker's labels, options and listeners, plus one Compose-observable checked state per
 * option name and a hasChecked flag. Checkbox events change only these states. onSubmit copies
 * them back into the PickerItem objects before calling submitListener, while onClickNegative
 * clears them before calling cancelListener.
 */
package app.confirmdialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.picker.PickerItem

class PickerViewModel : ViewModel() {

    var btnSubmitTxt: String? = null
    var btnCancelTxt: String? = null
    var title: String? = null

    var multiple: Boolean = true
    var submitListener: (List<PickerItem>) -> Unit = { _ -> }
    var cancelListener: () -> Unit = {}

    /**
     * Backed by Compose state so readers recompose when it changes.
     */
    private var _hasChecked by mutableStateOf(false)
    var hasChecked: Boolean
        get() = _hasChecked
        set(value) {
            _hasChecked = value
        }
    val states: MutableMap<String, MutableState<Boolean>> = LinkedHashMap()
    var options: MutableList<PickerItem> = ArrayList()

    /**
     * Only the states are cleared; each item's checked field keeps its previous value.
     */
    fun onClickNegative() {
        options.forEach { item ->
            states[item.name]?.value = false
        }
        cancelListener.invoke()
    }

    /**
     * Items with no matching state keep their own checked value, and the items are changed in
     * place.
     */
    fun onSubmit() {
        options.forEach { item ->
            states[item.name]?.let { state ->
                item.checked = state.value
            }
        }
        submitListener.invoke(options)
    }

    /**
     * Reads the new value from item.checked, so the caller must set it before calling.
     */
    fun onCheckedChangedMultiple(item: PickerItem) {
        states[item.name]?.value = item.checked
        updateHasChecked()
    }

    /**
     * Every other name becomes false. hasChecked is set true even if the selected name has no
     * state.
     */
    fun onCheckedChangedSingle(selectedItem: PickerItem) {
        states.forEach { (name, mutableState) ->
            mutableState.value = name == selectedItem.name
        }
        hasChecked = true
    }

    fun updateHasChecked() {
        // For example, states {A=false, B=true} give true, and an empty map gives false.
        hasChecked = states.any { kv -> kv.value.value }
    }
}

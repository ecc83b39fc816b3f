/*
 * Boolean callback that stores each received value in the given MutableState, so anything reading
 * that state sees the change.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.compose.runtime.MutableState

internal class SetParkingPassRegisterChecked(private val checked: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        checked.value = value
    }
}

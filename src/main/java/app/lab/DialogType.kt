/*
 * A sealed set of dialog kinds: a bottom sheet holding title and description string resources, or
 * a Bluetooth permission dialog.
 */
package app.lab

import androidx.annotation.StringRes

sealed class DialogType {
  data class BottomSheet(
    @StringRes val title: Int,
    @StringRes val desc: Int,
  ) : DialogType()

  data object BluetoothPermission : DialogType() {
    override fun toString(): String = "BluetoothPermission"
  }
}

package ui.compose.model

/** A row of the picker: its text and whether it is the selected one. */
data class PickerItem(
    val text: String,
    val isSelected: Boolean = false,
)

package app.picker

/**
 * One option of a picker dialog: its label, whether it is checked, the value it stands for and
 * optional light and dark icon URLs.
 */
data class PickerItem(
    val name: String,
    var checked: Boolean = false,
    val value: String? = null,
    val imgUrl: String? = null,
    val darkImgUrl: String? = null,
)

/*
 * Models list rows as either a section title or a keyed content row with a selection flag and a
 * switch callback.
 */
package com.brisavik.navi.home.ui.more

sealed class MoreItem {
    data class Title(val title: String) : MoreItem()

    data class Content(
        val key: String,
        val desc: Int,
        val selected: Boolean,
        val userCustomItem: Any? = null,
        val onSwitchChanged: (desc: Int, isChecked: Boolean) -> Unit,
    ) : MoreItem()
}

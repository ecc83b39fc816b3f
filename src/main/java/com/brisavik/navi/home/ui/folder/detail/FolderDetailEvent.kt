package com.brisavik.navi.home.ui.folder.detail

/** One-off events of the folder detail screen, sent through FolderDetailViewModel.uiEvent. */
sealed class FolderDetailEvent {
    /** The activity handled a configuration change itself: the list keeps the selected place in view. */
    data object ConfigurationChanged : FolderDetailEvent()

    /** The list scrolls to the place at this position (a marker on the map was picked). */
    data class ScrollTo(val position: Int) : FolderDetailEvent()
}

package drive.viewmodel

// Callback that does nothing
internal val onCameraMoved: () -> Unit = { }

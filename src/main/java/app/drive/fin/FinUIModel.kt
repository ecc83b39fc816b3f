package app.drive.fin

/**
 * Whether the drive screen shows its info panel.
 */
data class FinUIModel(val isShow: Boolean) {
    companion object {
        val EMPTY = FinUIModel(false)
    }
}

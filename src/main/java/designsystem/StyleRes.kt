package designsystem

/**
 * Style ids, named as in the resources.
 */
object StyleRes {
    @JvmField val ThemeOverlay_Renbeza_FullscreenDialog = R.style.ThemeOverlay_Renbeza_FullscreenDialog
}

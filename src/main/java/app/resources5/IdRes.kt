package app.resources5

/**
 * View ids, named as in the resources.
 */
object IdRes {
    @JvmField val design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet
}

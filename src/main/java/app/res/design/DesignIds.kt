package app.res.design

/**
 * View ids of the material library's own layouts.
 */
object DesignIds {
    val design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet
}

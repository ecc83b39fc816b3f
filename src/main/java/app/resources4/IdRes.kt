package app.resources4

/**
 * View ids, named as in the resources.
 */
object IdRes {
    @JvmField val checkbox_title = R.id.checkbox_title
}

package app.resources3

/**
 * Drawable ids, named as in the resources.
 */
object DrawableResources {
    @JvmField val ic_56_item_insurance_driver = R.drawable.ic_56_item_insurance_driver
}

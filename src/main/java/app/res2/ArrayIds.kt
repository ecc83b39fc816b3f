package app.res2

/**
 * Array ids, named as in the resources.
 */
object ArrayIds {
    @JvmField val label_setting_blackbox_quality_list = R.array.label_setting_blackbox_quality_list
}

package app.resources4

/**
 * Layout ids, named as in the resources.
 */
object LayoutIds {
    @JvmField val activity_more_notification_center = R.layout.activity_more_notification_center
    @JvmField val view_more_default = R.layout.view_more_default
    @JvmField val view_more_default_badge = R.layout.view_more_default_badge
    @JvmField val view_more_item_switch = R.layout.view_more_item_switch
    @JvmField val view_more_line = R.layout.view_more_line
}

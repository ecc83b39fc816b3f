package designres

/**
 * Drawable ids of the lock images, named as in the resources.
 */
object LockImageResourceIds {
    @JvmField val img_32_group_lock = R.drawable.img_32_group_lock
}

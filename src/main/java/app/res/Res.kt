package app.res

/**
 * Resource ids read in the form Res.drawable.NAME and Res.string.NAME; each names the resource of
 * that name.
 */
object Res {
    object drawable {
        val ic_16_info_blue = R.drawable.ic_16_info_blue
        val ic_24_map_small_gray = R.drawable.ic_24_map_small_gray
    }

    object string {
        val dnd = R.string.dnd
        val free_coupon = R.string.free_coupon
        val pay_coupon = R.string.pay_coupon
    }
}

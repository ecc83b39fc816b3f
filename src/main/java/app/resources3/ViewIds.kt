package app.resources3

/**
 * View ids, named as in the resources.
 */
object ViewIds {
    @JvmField val btn_melneno_close = R.id.btn_melneno_close
    @JvmField val btn_melneno_nomore_check = R.id.btn_melneno_nomore_check
    @JvmField val btn_melneno_seemore = R.id.btn_melneno_seemore
    @JvmField val catalog_desc = R.id.catalog_desc
    @JvmField val catalog_icon = R.id.catalog_icon
    @JvmField val catalog_more = R.id.catalog_more
    @JvmField val catalog_switch = R.id.catalog_switch
    @JvmField val catalog_title = R.id.catalog_title
    @JvmField val container = R.id.container
    @JvmField val custom_toast = R.id.custom_toast
    @JvmField val gl_vertical = R.id.gl_vertical
    @JvmField val img_melneno = R.id.img_melneno
    @JvmField val lottie_melneno = R.id.lottie_melneno
    @JvmField val melneno_img_container = R.id.melneno_img_container
    @JvmField val recycler_view = R.id.recycler_view
    @JvmField val title_end = R.id.title_end
    @JvmField val tv_melneno_detail = R.id.tv_melneno_detail
    @JvmField val tv_melneno_msg = R.id.tv_melneno_msg
}

package app.icons

/** Drawable ids of the icons the parking home screen draws. */
object DrawableIcons {
    val navi_ic_24_calendar_small_gray = R.drawable.navi_ic_24_calendar_small_gray
    val navi_ic_24_doc_parking = R.drawable.navi_ic_24_doc_parking
}

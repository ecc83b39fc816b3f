package app.home2

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @btnText 버튼 타이틀
 */
@Parcelize
data class ButtonInfo(
    val keyword: String?,
    val btnText: String,
    val actionLink: String?
) : Parcelable

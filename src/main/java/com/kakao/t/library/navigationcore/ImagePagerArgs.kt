package com.kakao.t.library.navigationcore

import android.os.Parcelable
import imagepager.ImagePagerItem
import kotlinx.parcelize.Parcelize

/**
 * The image pager screen's Mavericks argument: the images, an optional fixed title (else each
 * image's own title shows) and the index shown first.
 */
@Parcelize
data class ImagePagerArgs(
    val imagePagerItems: List<ImagePagerItem>,
    val title: String? = null,
    val initialViewIndex: Int = 0,
) : Parcelable

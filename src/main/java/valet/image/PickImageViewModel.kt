/*
 * Holds the selected valet pick and derives one ImageItem per image, giving an empty list when the
 * pick has no images.
 */
package valet.image

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.valet5.ValetPick
import com.brisavik.navi.vertical.valet.presentation.base.ValetViewModel
import valet.image.item.ImageItem

class PickImageViewModel : ValetViewModel() {
    val pick: LiveData<ValetPick> = MutableLiveData<ValetPick>()
    /**
     * Recomputes from each new pick while imageUrls has an active observer.
     */
    val imageUrls = pick.map {
        it.images?.map { ImageItem(it) } ?: emptyList()
    }

    fun setInitialPick(currPick: ValetPick) {
        pick.updatePost(currPick)
    }
}

package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.valet2.ItemCarPictureBinding
import coil.load
import valet.image.item.ImageItem

/**
 * The valet car-picture list: one row per picked-up car photo, each loading its image URL.
 */
class CarPictureAdapter : BaseItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> =
        CarPictureViewHolder(ItemCarPictureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private class CarPictureViewHolder(
        private val binding: ItemCarPictureBinding,
    ) : BaseViewHolder<ItemCarPictureBinding, ImageItem>(binding) {
        override fun onBind(item: ImageItem) {
            binding.ivCarPicture.load(item.url)
        }
    }
}

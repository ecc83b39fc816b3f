/*
 * Builds one image-loading item for each entry of the multi-ad state, and routes the items' clicks
 * and image-state changes back to the view. Each item requests its image as soon as it is created.
 * When a load result changes the item's state after a LOADING notice, the item calls
 * view.updateMultiAdImage. Clicks go through onExpandableAdClick, which either moves the view to
 * the clicked position or, if that position is already current, passes the link to the subclass's
 * openLink. Subclasses also supply refreshItems, which runs on every onResume, and onDestroy.
 */
package com.kakao.fenvovo.nativead

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.kakao.fenvovo.core.Disposable

internal abstract class MultiAdPresenter(
    private val context: Context,
    private val view: MultiAdContract,
    private val multiAd: InitStepState
) : MultiAdViewModel {

    /**
     * The list is built during construction, so every item's image request starts before any
     * lifecycle callback.
     */
    final override val items: List<MultiAdViewModel.MultiAdItem> = multiAd.items.map { item ->
        MultiAdItem(
            context,
            multiAd,
            item,
            view::updateMultiAdImage,
            ::onExpandableAdClick
        ).apply {
            loadImage()
        }
    }

    /**
     * Retries only an item whose load failed, and only when the view's current position differs
     * from where the drag began.
     */
    override fun reloadCurrentItemIfError() {
        val position = view.currentItemPosition
        // 드래그 시작 위치에서 다른 위치로 이동한 경우에만 재시도
        if (position != view.draggingStartPosition) {
            // The view position is mapped to an item index first, and getOrNull skips indices
            // outside the list.
            items.getOrNull(view.mapToItemIndex(position))?.let {
                if (it.state == LoadState.ERROR) {
                    it.loadImage()
                }
            }
        }
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onShow() {
    }

    override fun onResume() {
        refreshItems()
    }

    /**
     * Example: if the current position is 2, a click at 3 only moves the view to 3, and a second
     * click at 3 opens the link.
     */
    private fun onExpandableAdClick(position: Int, link: NativeAd.Link) {
        // 현재 아이템이 아니면 해당 위치로 이동하고, 현재 아이템이면 링크를 연다
        if (view.currentItemPosition != position) {
            view.currentItemPosition = position
        } else {
            openLink(link)
        }
    }

    protected abstract fun openLink(link: NativeAd.Link)

    abstract fun refreshItems()

    abstract override fun onDestroy()

    private class MultiAdItem(
        private val context: Context,
        multiAd: InitStepState,
        item: InitStepState.Item,
        private val onItemViewStateChanged: () -> Unit,
        private val onItemClick: (position: Int, link: NativeAd.Link) -> Unit
    ) : MultiAdViewModel.MultiAdItem {

        override var state: LoadState = LoadState.IDLE
            private set

        override var image: Drawable? = null
            private set

        override val width: Int = item.image.width

        override val height: Int = item.image.height

        // Every ordinary space becomes a non-breaking space (U+00A0), and a null title becomes an
        // empty string.
        override val title: String = item.title?.replace(" ", "\u00A0") ?: ""

        override val description: String = item.description ?: ""

        override val callToAction: String = item.callToAction ?: ""

        override val linkText: String = item.action?.text ?: ""

        // A missing action, or a color string that parseColor cannot read (it returns null), falls
        // back to white.
        override val backgroundColor: Int =
            item.action?.ext?.optString("color")?.parseColor() ?: Color.WHITE

        private val imageUrl: String = item.image.imageUrl

        private val imageLoader: NativeAdImageLoader = multiAd.imageLoader

        private val link: NativeAd.Link = item.link

        private val clickLink: NativeAd.Link? = item.image.clickLink

        private val expandableLink: NativeAd.Link? = item.action?.link

        override fun loadImage() {
            // Skips the request if an image is already held or a load is in flight, so only IDLE
            // or ERROR items load again.
            if (image != null || state == LoadState.LOADING) return

            imageLoader.loadImage(imageUrl, object : NativeAdImageLoader.ImageLoadCallback {

                // Set once a result has arrived, so a late disposer notice cannot push the state
                // back to LOADING.
                private var finished = false

                override fun onLoadStarted(url: String) {
                    super.onLoadStarted(url)
                }

                override fun onDisposerAdded(url: String, loadingDisposer: Disposable) {
                    if (finished) return
                    state = LoadState.LOADING
                    onItemViewStateChanged()
                }

                override fun onImageLoaded(url: String, image: Bitmap) {
                    finished = true
                    // If the result arrives while still IDLE, with no LOADING notice before it,
                    // the state is set without calling onItemViewStateChanged.
                    val wasIdle = state == LoadState.IDLE
                    this@MultiAdItem.image = BitmapDrawable(context.resources, image)
                    state = LoadState.INITIALIZED
                    if (!wasIdle) {
                        onItemViewStateChanged()
                    }
                }

                override fun onImageError(url: String, e: Exception) {
                    finished = true
                    // An error after an image has been set is ignored, so the item stays
                    // INITIALIZED.
                    if (image == null) {
                        val wasIdle = state == LoadState.IDLE
                        state = LoadState.ERROR
                        if (!wasIdle) {
                            onItemViewStateChanged()
                        }
                    }
                }
            })
        }

        override fun clickItem(position: Int) {
            onItemClick(position, link)
        }

        override fun clickPrimary(position: Int) {
            // Uses the image's own click link when there is one, and the item link otherwise.
            onItemClick(position, clickLink ?: link)
        }

        override fun clickExpandable(position: Int) {
            // Uses the action link when there is one, and the item link otherwise.
            onItemClick(position, expandableLink ?: link)
        }

        // Any exception from Color.parseColor becomes null instead of propagating.
        private fun String.parseColor(): Int? {
            return try {
                Color.parseColor(this)
            } catch (e: Exception) {
                // ignored!
                null
            }
        }
    }
}

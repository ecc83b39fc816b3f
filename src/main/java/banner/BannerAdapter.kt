/*
 * Shows a list of banner items as fixed-width cards in a RecyclerView, each with a Coil-loaded
 * image, an optional "n/total" label and up to two buttons. The companion helpers derive page and
 * card widths from screenWidthDp, and onCreateViewHolder applies the card width once per holder.
 * Click listeners are also attached once per holder and wrapped in DebounceClickListener. When
 * clicked, they look up the current item by bindingAdapterPosition through getItemAt and report a
 * BannerEvent to onClick. The first list is submitted in init, and later lists are diffed by plain
 * equality.
 */
package banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.confirmdialog.DebounceClickListener
import app.toast.isPortrait
import app.ui.binding5.FrontPopupItemBinding
import app.util2.DeviceUtils
import banner.BannerItems.ContentModels as BannerModel
import banner.BannerItems.LandingType
import coil.Coil
import coil.request.ImageRequest
import java.io.Serializable

class BannerAdapter(
    initialData: List<BannerModel>,
    private val screenWidthDp: Int,
    private val onClick: (BannerEvent) -> Unit
) : ListAdapter<BannerModel, BannerAdapter.BannerViewHolder>(
    object : DiffUtil.ItemCallback<BannerModel>() {
        /**
         * Identity is full equality, so an item whose fields change is treated as a removal plus
         * an insertion. DiffUtil asks areContentsTheSame only for pairs that passed this check, so
         * that check always returns true.
         */
        override fun areItemsTheSame(oldItem: BannerModel, newItem: BannerModel): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: BannerModel, newItem: BannerModel): Boolean =
            oldItem == newItem
    }
) {

    // The object handed to onClick. index is the adapter position at click time, url depends on
    // what was tapped, and button is null for image taps.
    data class BannerEvent(
        val index: Int,
        val url: String?,
        val landingType: LandingType?,
        val button: CharSequence?,
        val type: TargetType? = null,
    ) : Serializable {
        enum class TargetType { Button1, Button2, Banner }
    }

    companion object {
        /**
         * Worked in dp for a 360 dp portrait phone: the content width is 360 - 48 = 312, and the
         * card width is 312 - 12 = 300.
         */
        fun getCardWidth(context: Context, screenWidthDp: Int): Int {
            val availableWidth = calculateContentWidth(context, screenWidthDp)
            val marginInBetween = DeviceUtils.dpToPx(context, 6f)
            // Subtracting the 6 dp margin on both sides leaves a gap between the card and the
            // edges of its page.
            return availableWidth - marginInBetween * 2
        }

        /**
         * Half of the screen width the page does not use. At 360 dp portrait this is (360 - 312) /
         * 2 = 24 dp. On an 800 dp landscape screen the page is capped at 312 dp, giving (800 -
         * 312) / 2 = 244 dp.
         */
        fun getDistanceBetweenScreenEdgeAndViewHolder(context: Context, screenWidthDp: Int): Int {
            val screenWidthPx = DeviceUtils.dpToPx(context, screenWidthDp)
            val contentWidth = calculateContentWidth(context, screenWidthDp)
            return (screenWidthPx - contentWidth) / 2
        }

        /**
         * Always 6 dp more than getDistanceBetweenScreenEdgeAndViewHolder, because the card is 12
         * dp narrower than the page; at 360 dp portrait this gives 30 dp.
         */
        fun getDistanceBetweenScreenEdgeAndCard(context: Context, screenWidthDp: Int): Int {
            val screenWidthPx = DeviceUtils.dpToPx(context, screenWidthDp)
            val cardWidth = getCardWidth(context, screenWidthDp)
            return (screenWidthPx - cardWidth) / 2
        }

        // Width available to one page; capped on wide screens and in landscape
        private fun calculateContentWidth(context: Context, screenWidthDp: Int): Int {
            val screenWidthPx = DeviceUtils.dpToPx(context, screenWidthDp)
            val horizontalPadding = DeviceUtils.dpToPx(context, 24f) * 2
            val maxWidthByDesign = DeviceUtils.dpToPx(context, 312f)

            val widthAfterPadding = screenWidthPx - horizontalPadding

            // Only a portrait screen narrower than 600 dp uses the full padded width; every other
            // case is limited to 312 dp.
            return if (screenWidthDp >= 600 || !context.isPortrait()) {
                minOf(widthAfterPadding, maxWidthByDesign)
            } else widthAfterPadding
        }
    }

    init {
        submitList(initialData)
    }

    // getItem throws for any out-of-range index, including the -1 that bindingAdapterPosition
    // reports for a holder that is no longer bound. Returning null lets the click handlers skip
    // such clicks.
    fun getItemAt(position: Int): BannerModel? {
        return try {
            getItem(position)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /* ----------------- ViewHolder ----------------- */
    inner class BannerViewHolder(
        private val binding: FrontPopupItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: BannerModel, pos: Int, size: Int) = with(binding) {
            Coil.imageLoader(image.context)
                .enqueue(ImageRequest.Builder(image.context).data(item.contentImgUrl).target(image).build())
            bindIndex(pos, size)
            bindButtons(item)
        }

        private fun bindButtons(item: BannerModel) {
            // A button counts only when both its text and its url are non-null. The url here only
            // decides visibility; the click handlers read the url from the item again.
            val firstButton =
                if (item.btn1Txt != null && item.btn1Url != null) item.btn1Txt to item.btn1Url else null
            val secondButton =
                if (item.btn2Txt != null && item.btn2Url != null) item.btn2Txt to item.btn2Url else null

            firstButton?.let { (label, _) ->
                binding.btnLayout.visibility = View.VISIBLE
                binding.btnLayout.setBackgroundColor(item.btnBgColor.toColorInt())
                binding.btnFirst.visibility = View.VISIBLE
                binding.btnFirst.text = label
            } ?: run {
                // With no first button, the whole button container is hidden.
                binding.btnLayout.visibility = View.GONE
            }

            secondButton?.let { (label, _) ->
                binding.divider.visibility = View.VISIBLE
                binding.btnSecond.visibility = View.VISIBLE
                binding.btnSecond.text = label
            } ?: run {
                // Both branches set visibility explicitly because recycled holders keep the state
                // left by the previous item.
                binding.divider.visibility = View.GONE
                binding.btnSecond.visibility = View.GONE
            }
        }

        /**
         * For example, position 0 of 3 shows "1/3", while a single-item list hides the label.
         */
        private fun bindIndex(position: Int, totalSize: Int) = with(binding) {
            if (totalSize != 1) {
                val text = "${position + 1}/$totalSize"
                tvIndex.visibility = View.VISIBLE
                tvIndex.text = text
            } else {
                tvIndex.visibility = View.GONE
            }
        }
    }

    /* ----------------- RecyclerView Callbacks ----------------- */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = FrontPopupItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The card width is set once at creation, because screenWidthDp is fixed for the life of
        // the adapter.
        binding.card.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = getCardWidth(parent.context, screenWidthDp)
        }
        return BannerViewHolder(binding).apply {
            // Listeners are attached once per holder rather than on each bind, so the position and
            // item are read at click time and not captured.
            binding.image.setOnClickListener(DebounceClickListener({
                val pos = bindingAdapterPosition
                getItemAt(pos)?.let {
                    onClick(
                        BannerEvent(
                            pos,
                            it.contentLink,
                            it.contentLinkType,
                            null,
                            BannerEvent.TargetType.Banner
                        )
                    )
                }
            }, 500L))

            // Both buttons report the item's contentLinkType together with their own url and the
            // label currently shown.
            binding.btnFirst.setOnClickListener(DebounceClickListener({
                val pos = bindingAdapterPosition
                getItemAt(pos)?.let {
                    onClick(
                        BannerEvent(
                            pos,
                            it.btn1Url,
                            it.contentLinkType,
                            binding.btnFirst.text,
                            BannerEvent.TargetType.Button1
                        )
                    )
                }
            }, 500L))

            binding.btnSecond.setOnClickListener(DebounceClickListener({
                val pos = bindingAdapterPosition
                getItemAt(pos)?.let {
                    onClick(
                        BannerEvent(
                            pos,
                            it.btn2Url,
                            it.contentLinkType,
                            binding.btnSecond.text,
                            BannerEvent.TargetType.Button2
                        )
                    )
                }
            }, 500L))
        }
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val item = getItem(position)
        // itemCount is the size of the current list and is passed along for the index label.
        holder.onBind(item, position, itemCount)
    }
}

/*
 * Binds one PlaceCategory row: onBind fills the label, spoken description, icon and a highlighted
 * or plain background, then wires row clicks to CategoryNavigator.navigateCategory. Clicks pass
 * two gates: throttleFirst on this row's view, then a check against the shared lastEventTime, so a
 * fast tap on a different row is dropped too.
 */
package app.home.category

import android.content.Context
import app.common.ui.BaseViewHolder
import app.databinding.HomeCategoryItemBinding
import app.home.action.CategoryNavigator
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.search2.PlaceCategory
import app.dialog2.dpToPx
import com.brisavik.navi.home.util.setVisible
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CategoryViewHolder(
    private val binding: HomeCategoryItemBinding,
    private val homeCategoryActionDelegate: CategoryNavigator
) : BaseViewHolder<PlaceCategory>(binding.root) {

    override fun onBind(item: PlaceCategory) {
        bindCategory(item)
        bindClicks(item)
    }

    private fun bindClicks(data: PlaceCategory) {
        //Для избежания двойного клика ставим дебаунс в 500 мс
        binding.root.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map {
                System.currentTimeMillis()
            }
            .filter {
                // Example: a click at 1000 ms passes and sets lastEventTime to 1000; a click on
                // any row at 1300 fails because 300 is not above 500, while one at 1600 passes. A
                // negative lastEventTime lets the first click through.
                lastEventTime < 0 || it - lastEventTime > 500
            }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                homeCategoryActionDelegate.navigateCategory(data)
            }, {
                // errors are ignored
            })
    }

    private fun bindCategory(data: PlaceCategory) {
        val ctx: Context = binding.root.context
        binding.tvCategory.text = data.name
        binding.root.contentDescription =
            String.format(ctx.getString(StringResourceIds.label_home_search_cartegory), data.name)
        Picasso.get()
            .load(data.symbol)
            .into(binding.ivCategory)

        val h = ctx.dpToPx(12f)
        val v = ctx.dpToPx(3f)

        if (data.highlighting) {
            binding.vgCategoryBg.background =
                ctx.getDrawable(DrawableIds.bg_round_r36_pri2_str_out_pre1)
            binding.ivNBadge.setVisible(true)
        } else {
            binding.vgCategoryBg.background =
                ctx.getDrawable(DrawableIds.bg_round_r36_pri2_str_out_black4)
            binding.ivNBadge.setVisible(false)
        }
        // The 12 dp horizontal and 3 dp vertical padding is set after the background is swapped,
        // because assigning a background drawable that has its own padding can change the view's
        // padding.
        binding.vgCategoryBg.setPadding(h, v, h, v)

    }
}

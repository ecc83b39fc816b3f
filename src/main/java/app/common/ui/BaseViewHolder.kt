package app.common.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.confirmdialog.DebounceClickListener as ThrottledClickListener

/**
 * 뷰 홀더 베이스 클래스
 */
abstract class BaseViewHolder<T: Any> @JvmOverloads constructor(
    itemView: View,
    var onItemClick: ((Int) -> Unit)? = null,
    // 한 번 클릭된 후 다시 클릭할 수 있을 때까지 대기 시간
    clickThrottle: Long = 500L,
) : RecyclerView.ViewHolder(itemView) {

    init {
        // The callback is read at click time, so onItemClick can be set after construction. Clicks
        // within clickThrottle ms are dropped.
        itemView.setOnClickListener(
            ThrottledClickListener(View.OnClickListener { onItemClick?.invoke(bindingAdapterPosition) }, clickThrottle)
        )
    }

    abstract fun onBind(item: T)

    fun onBindBaseItem(item: BaseAdapterItem) {
        // The cast is unchecked because T is erased, so it does not filter out values of other
        // types.
        @Suppress("UNCHECKED_CAST")
        (item.value as? T)?.let { onBind(it) }
    }

    /**
     * 윈도우에 붙여진 시점
     */
    open fun onViewAttached() {
    }

    /**
     * 윈도우에서 떨어진 시점
     */
    open fun onViewDetached() {
    }
}

/*
 * Drives a RecyclerView from a list of ViewInjector items, each giving a layout id and filling the
 * ViewHolder. getItemViewType gives each injector class a number from a shared counter and records
 * that class's layout, and onCreateViewHolder inflates the layout found under that number. The
 * maps and the counter live in the companion object, so every adapter instance shares them and
 * they are never cleared.
 */
package com.kakao.i.app

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.atomic.AtomicInteger

import kotlin.reflect.KClass

@Keep
class KKAdapter private constructor(private var items: List<ViewInjector>) :
    RecyclerView.Adapter<KKAdapter.VH>() {

    lateinit var recyclerView: RecyclerView

    private var rippleEffectEnabled = true

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is the position itself, so it does not follow an item that moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each injector class gets its own view type, bound to that class's layout
        val item = items[position]
        val itemClass = item::class
        // The first class seen gets 0, the next 1, and so on; a class keeps its number in every
        // adapter. The layout is stored only once per type, so the first item of a class decides
        // the layout for all items of that class.
        val viewType = classViewTypeMap.getOrPut(itemClass, incremental::getAndIncrement)
        viewType.let {
            if (viewTypeLayoutMap[it] == null) {
                viewTypeLayoutMap[it] = item.layoutId()
            }
        }
        return viewType
    }

    fun reloadItems(newItems: List<ViewInjector>) {
        // No change is signalled; the caller must notify the adapter afterwards.
        items = newItems
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        items[position].inject(holder)
        holder.setIsRecyclable(false)
        if (rippleEffectEnabled) {
            val view = holder.itemView
            // Clickable views get the theme's selectableItemBackground as foreground, others have
            // it cleared; if the attribute gives no resource, the early return leaves the
            // foreground as it was.
            view.foreground = if (view.hasOnClickListeners()) {
                val outValue = TypedValue()
                val context = view.context
                context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true
                )
                if (outValue.resourceId == 0) {
                    return
                }
                ResourcesCompat.getDrawable(view.resources, outValue.resourceId, context.theme)
            } else {
                null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Reassigned each time a holder is created.
        recyclerView = parent as RecyclerView
        val inflater = LayoutInflater.from(recyclerView.context)
        val view = inflater.inflate(viewTypeLayoutMap[viewType]!!, parent, false)
        return VH(view)
    }

    @Keep
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    @Keep
    interface ViewInjector {
        fun layoutId(): Int

        fun inject(viewHolder: VH) {}
    }

    companion object {
        val classViewTypeMap = mutableMapOf<KClass<*>, Int>()
        val incremental = AtomicInteger(0)
        val viewTypeLayoutMap = mutableMapOf<Int, Int>()

        fun newInstance(): KKAdapter {
            return KKAdapter(ArrayList())
        }

        fun newInstance(items: List<ViewInjector>): KKAdapter {
            return KKAdapter(items)
        }
    }
}

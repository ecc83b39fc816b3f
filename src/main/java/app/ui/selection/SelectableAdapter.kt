/*
 * Shows SettingItemData rows in a RecyclerView with selection highlighting, plus an optional
 * leading header row when uncheckItem is true. Selection lives in selectedMap, keyed by index into
 * datas rather than by adapter position. onBindViewHolder subtracts the header offset before
 * bindContentHolder reads the data and the map. Content clicks are only forwarded to the
 * registered listener, while a header click clears the map and redraws every row.
 */
package app.ui.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseColorRes
import app.databinding.SingleChoiceDialogListItemBinding
import app.design.ColorRes
import app.more.SettingItemData

/**
 * A null uncheckItem is treated like false, so no header row is added.
 */
class SelectableAdapter<T>(val context: Context, datas: List<SettingItemData<T>>, private val selectedList: List<Int>, private val uncheckItem: Boolean? = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val datas : List<SettingItemData<T>>
    /**
     * Keys are data indices, and a missing key reads as not selected.
     */
    private var selectedMap = HashMap<Int, Boolean>()
    private val inflaterLazy = lazy { LayoutInflater.from(context) }
    val layoutInflater: LayoutInflater by inflaterLazy
    private var mOnItemClickListener: OnItemClickListener? = null
    class HeaderViewHolder(binding: SingleChoiceDialogListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var name: TextView = binding.name
        var description: TextView = binding.description
        var infoText: TextView = binding.infoText
        var infoIcon: ImageView = binding.infoIcon
    }
    class ContentViewHolder(binding: SingleChoiceDialogListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var name: TextView = binding.name
        var description: TextView = binding.description
        var infoText: TextView = binding.infoText
        var infoIcon: ImageView = binding.infoIcon
    }
    enum class ViewType {
        Header,
        Content,
    }

    init {
        this.datas = datas
        // Seeds one entry per data row; indices in selectedList outside datas.indices get no entry
        // and are ignored.
        for(i in datas.indices) {
            selectedMap[i] = selectedList.contains(i)
        }
    }

    private fun bindContentHolder(holder: ContentViewHolder, position: Int) {
        val data = datas[position]
        holder.name.text = data.name

        if (data.description != null) {
            holder.description.visibility = View.VISIBLE
            holder.description.text = data.description
        }
        else {
            holder.description.visibility = View.GONE
        }

        // Disabled 옵션 표시
        holder.infoText.visibility = View.GONE
        holder.itemView.isEnabled = data.disabled != true
        // A disabled row shows its infoText and never the selection icon, even when its index is
        // marked selected.
        if (data.disabled == true) {
            holder.name.setTextColor(ContextCompat.getColor(context, ColorRes.black_40))
            holder.infoIcon.visibility = View.GONE
            holder.infoText.visibility = View.VISIBLE
            holder.infoText.text = data.infoText
        }

        // 선택 표시
        else if (selectedMap[position] != null && selectedMap[position] == true) {
            holder.name.setTextColor(ContextCompat.getColor(context, ColorRes.primary1))
            holder.infoIcon.visibility = View.VISIBLE
        }
        else {
            holder.name.setTextColor(ContextCompat.getColor(context, BaseColorRes.bg_black_aCC))
            holder.infoIcon.visibility = View.GONE
        }

        // The listener is attached only if it was registered before this bind, and it receives the
        // data index, not the adapter position; the adapter never changes selectedMap on a content
        // click itself.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClick(holder.itemView, position)
            }
        }
    }
    private fun bindHeaderHolder(holder: HeaderViewHolder) {

        holder.name.text = "선택 안함"
        // The header looks selected exactly when no data row is marked true, which includes the
        // state right after it is clicked.
        if (selectedMap.containsValue(true) && !selectedMap.isEmpty()) {
            holder.name.setTextColor(ContextCompat.getColor(context, BaseColorRes.bg_black_aCC))
            holder.infoIcon.visibility = View.GONE
        }
        else {
            holder.name.setTextColor(ContextCompat.getColor(context, BaseColorRes.primary_1))
            holder.infoIcon.visibility = View.VISIBLE

        }

        // Clearing the map and calling notifyDataSetChanged rebinds the header and every content
        // row from the empty map.
        holder.itemView.setOnClickListener {
            // 모든 항목을 선택 해제합니다.
            selectedMap.clear()
            // 어댑터에 변화를 알립니다.
            this.notifyDataSetChanged()
        }


    }

    override fun getItemCount(): Int {
        // For example, three data items with uncheckItem true give four rows.
        return datas.size+ (if(uncheckItem == true) 1 else 0)
    }
    override fun getItemViewType(position: Int): Int {
        return if(uncheckItem==true) {
            when (position) {
                0 -> ViewType.Header.ordinal
                else -> ViewType.Content.ordinal
            }
        }
        else {
            ViewType.Content.ordinal
        }
    }
    /**
     * Returns the live map itself, so changes a caller makes show up at the next bind.
     */
    fun getSelectedList(): HashMap<Int, Boolean> {
        return selectedMap
    }
    fun isSelected(): HashMap<Int, Boolean> {
        return selectedMap
    }
    /**
     * Replaces the map without notifying, so rows change only when they are rebound.
     */
    fun setSelected(selected: HashMap<Int, Boolean>) {
        selectedMap = selected
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is HeaderViewHolder) {
            bindHeaderHolder(holder)
        } else {
            // With a header, adapter position 3 maps to data index 2.
            bindContentHolder(holder as ContentViewHolder, position- (if(uncheckItem==true) 1 else 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both row kinds inflate the same layout; only the holder class differs.
        return if (viewType == ViewType.Header.ordinal) {
            val binding = SingleChoiceDialogListItemBinding.inflate(layoutInflater,parent,false)
            HeaderViewHolder(binding)
        } else {
            val binding = SingleChoiceDialogListItemBinding.inflate(layoutInflater,parent,false)
            ContentViewHolder(binding)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickLitener(mOnItemClickLitener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickLitener
    }
}

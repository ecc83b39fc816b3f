package com.kakao.i.app.items

import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemTitlevalueBinding

class TitleObserveValueItem(
    private val title: CharSequence,
    private val valueLiveData: LiveData<String> = MutableLiveData(""),
    private val enabledLiveData: LiveData<Boolean> = MutableLiveData(true),
    action: ((View) -> Unit)? = null
) : TitleValueItem(title, valueLiveData.value.orEmpty(), enabledLiveData, action) {
    /**
     * Replaces the parent's binding without calling super, so the value text comes only from
     * valueLiveData.
     */
    override fun inject(viewHolder: KKAdapter.VH) {
        TeltevioSdkListItemTitlevalueBinding.bind(viewHolder.itemView).apply {
            titleView.text = title
            // LiveData sends its latest value once the owner is started, so the text is filled
            // without a separate set.
            valueLiveData.observe(root.context as LifecycleOwner) { setValueText(it) }
            enabledLiveData.observe(root.context as LifecycleOwner) { setEnabledState(it) }
            root.setOnClickListener(action?.let { onClick -> View.OnClickListener { view -> onClick(view) } })
            imageView.isGone = action == null
        }
    }

    private fun TeltevioSdkListItemTitlevalueBinding.setEnabledState(enabled: Boolean) {
        arrayOf(titleView, valueView, root).forEach { view ->
            view.isEnabled = enabled
        }
    }

    /**
     * A null value leaves the value view empty.
     */
    private fun TeltevioSdkListItemTitlevalueBinding.setValueText(value: String?) {
        valueView.text = value
    }
}

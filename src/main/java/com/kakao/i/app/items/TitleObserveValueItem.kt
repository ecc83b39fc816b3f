/*
 * Fills a title-and-value list row whose value text and enabled state both follow LiveData, each
 * through an observer. The observers are kept in fields, so a later bind can detach them before
 * attaching new ones to the same LiveData. They are tied to the lifecycle of the row's context.
 * The base class's inject is fully replaced and never called.
 */
package com.kakao.i.app.items

import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemTitlevalueBinding

class TitleObserveValueItem(
    private val title: CharSequence,
    private val valueLiveData: LiveData<String> = MutableLiveData(""),
    private val enabledLiveData: LiveData<Boolean> = MutableLiveData(true),
    action: ((View) -> Unit)? = null
) : TitleValueItem(title, valueLiveData.value.orEmpty(), enabledLiveData, action) {
    /**
     * Only one pair of observers exists per item, so each LiveData updates only the most recently
     * bound row.
     */
    private var valueObserver: Observer<String>? = null
    private var enabledObserver: Observer<Boolean>? = null

    override fun inject(viewHolder: KKAdapter.VH) {
        TeltevioSdkListItemTitlevalueBinding.bind(viewHolder.itemView).apply {
            titleView.text = title
            // LiveData sends its latest value once the owner is started, so the text is filled
            // without a separate set.
            // Each bind replaces the observers of the bind before.
            valueObserver?.let(valueLiveData::removeObserver)
            enabledObserver?.let(enabledLiveData::removeObserver)
            // The observer captures this bind's binding, so updates reach the current views.
            valueObserver = Observer<String> { setValueText(it) }.also { valueLiveData.observe(root.context as LifecycleOwner, it) }
            enabledObserver = Observer<Boolean> { setEnabledState(it) }.also { enabledLiveData.observe(root.context as LifecycleOwner, it) }
            // A null action sets a null listener, which clears any listener left on a recycled
            // view.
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
     * A null value shows an empty text.
     */
    private fun TeltevioSdkListItemTitlevalueBinding.setValueText(value: String?) {
        valueView.text = value
    }
}

/*
 * Binds a fixed title and value into a list row whose enabled state follows a LiveData. The
 * adapter inflates the layout from layoutId, and inject fills each bound view holder. An optional
 * action makes the row clickable and shows its image.
 */
package com.kakao.i.app.items

import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.databinding.TeltevioSdkListItemTitlevalueBinding

/**
 * Subclasses may replace inject and reuse the protected action.
 */
open class TitleValueItem(
    private val title: CharSequence,
    private val value: CharSequence = "",
    private val enabledLiveData: LiveData<Boolean> = MutableLiveData(true),
    protected val action: ((View) -> Unit)? = null
) : KKAdapter.ViewInjector {
    /**
     * Kept between binds so that only one observer per item stays attached to enabledLiveData.
     */
    private var enabledObserver: Observer<Boolean>? = null

    override fun layoutId(): Int = R.layout.teltevio_sdk_list_item_titlevalue

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = TeltevioSdkListItemTitlevalueBinding.bind(viewHolder.itemView)
        binding.titleView.text = title
        binding.valueView.text = value
        // Throws ClassCastException unless the view's context is a LifecycleOwner. Title, value
        // and row are enabled or disabled together. Each bind replaces the observer of the bind
        // before.
        enabledObserver?.let(enabledLiveData::removeObserver)
        // The lambda captures this bind's binding, so enabled changes reach the current views.
        enabledObserver = Observer<Boolean> {
            binding.apply {
                arrayOf(titleView, valueView, root).forEach { view ->
                    view.isEnabled = it
                }
            }
        }.also { enabledLiveData.observe(binding.root.context as LifecycleOwner, it) }
        // A null action sets a null listener, clearing one left from an earlier bind of a recycled
        // view.
        binding.root.setOnClickListener(action?.let { onClick -> View.OnClickListener { view -> onClick(view) } })
        // The image is hidden exactly when the row has no action.
        binding.imageView.isGone = action == null
    }
}

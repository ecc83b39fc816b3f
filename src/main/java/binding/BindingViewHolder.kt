/*
 * Gives each holder its own lifecycle, so data binding, item view models and controllers follow
 * the row's attachment. Attach and bind move the registry to STARTED, first replacing it if a
 * detach destroyed it. Detach drives it to DESTROYED. Bind passes data to the view model, sets it
 * as a layout variable, hands the binding to the controller and routes clicks to it.
 */
package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.common.ui.BaseViewHolder

class BindingViewHolder<T : ViewDataBinding>(val binding: T) : BaseViewHolder<BindingItem>(binding.root), LifecycleOwner {

    companion object {
        fun newInstance(parent: ViewGroup, layoutId: Int) : BindingViewHolder<*> {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, layoutId, parent, false)
            return BindingViewHolder(binding).apply {
                // Ties what the layout observes to this holder's registry rather than to the
                // screen's.
                binding.lifecycleOwner = this
            }
        }
    }

    private var lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun onViewAttached() {
        // A registry destroyed at detach is replaced. Observers of that one are not carried over,
        // and onBind registers them again. Otherwise observers added at bind are kept.
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        if (lifecycleRegistry.currentState != Lifecycle.State.STARTED) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
    }

    override fun onViewDetached() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onBind(item: BindingItem) {
        // Binding can come before attachment, after an earlier detach destroyed the registry.
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        if (lifecycleRegistry.currentState != Lifecycle.State.STARTED) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
        item.viewModel?.let {
            it.onBind(binding.root.context, item.data, this@BindingViewHolder)
            item.viewModelId?.let { id ->
                binding.setVariable(id, it)
            }
        }
        item.controller?.let {
            it.onBind(binding, item.viewModel, this@BindingViewHolder)
            onItemClick = { position -> it.onItemClick(binding.root, position) }
        }
        // Applies the variables set above immediately rather than on the next frame, so the row
        // shows current data.
        binding.executePendingBindings()
    }
}

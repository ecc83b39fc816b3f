/*
 * Shows the voice option screen. onCreate inflates a data-bound layout tied to a Koin-provided
 * VoiceOptionViewModel, hands its root to the base activity's addContent and sets the title. It
 * then subscribes to the view model's reset event, so each posted event calls resetVoiceOptions.
 */
package com.brisavik.navi.home.ui.more.drive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.brisavik.navi.home.ui.main.BaseActivity
import app.databinding.MoreVoiceOptionBinding
import app.drive.theme2.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.blackbox.ui.VoiceOptionViewModel

class MoreVoiceOptionActivity : BaseActivity() {
    private lateinit var binding: MoreVoiceOptionBinding
    /**
     * Resolved lazily by Koin on first access and kept for the lifetime of this activity's view
     * model store.
     */
    private val viewModel: VoiceOptionViewModel by viewModel()

    // Resets the voice options whenever a reset event is posted
    private fun observeReset() {
        viewModel.moreVoiceOptionReset.observe(this, EventObserver {
            viewModel.resetVoiceOptions()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return

        // Inflated with no parent and not attached, so the returned root view can be passed to
        // addContent.
        binding = DataBindingUtil.inflate<MoreVoiceOptionBinding>(
            LayoutInflater.from(this),
            LayoutRes.activity_more_voice_option,
            null as ViewGroup?,
            false
        ).also {

            // Without a lifecycle owner, LiveData read in the layout's binding expressions would
            // not refresh the views.
            it.setLifecycleOwner(this)
            it.setViewModel(viewModel)

        }
        addContent(binding.root)
        setTitleText(getString(StringResourceIds.more_voice_option_title))
        observeReset()
    }
}

package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar

/**
 * The volume control of the voice assistant's panel: a bar over the music stream, which the
 * assistant speaks on. While the user moves it, the listener hears true, and false on release.
 */
class NaviTeltevioVolumeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val stream = AudioManager.STREAM_MUSIC
    private var onVolumeChanging: ((Boolean) -> Unit)? = null

    private val seekBar = SeekBar(context).apply {
        max = audioManager.getStreamMaxVolume(stream)
        progress = audioManager.getStreamVolume(stream)
        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioManager.setStreamVolume(stream, progress, 0)
                    onVolumeChanging?.invoke(true)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                onVolumeChanging?.invoke(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onVolumeChanging?.invoke(false)
            }
        })
    }

    init {
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        seekBar.progress = audioManager.getStreamVolume(stream)
    }

    fun setOnVolumeChainging(listener: (Boolean) -> Unit) {
        onVolumeChanging = listener
    }
}

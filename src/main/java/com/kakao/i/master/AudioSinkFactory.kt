/*
 * Function object that builds a TeeAudioProcessor passing played audio to a new PcmDumpListener on
 * each call.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.audio.TeeAudioProcessor

internal object AudioSinkFactory : () -> TeeAudioProcessor {
    override fun invoke() = TeeAudioProcessor(PcmDumpListener())
}

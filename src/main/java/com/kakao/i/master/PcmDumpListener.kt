/*
 * Copies the PCM that a TeeAudioProcessor passes through into cache files. flush records the
 * sample rate and channel count and closes the current file, so each new audio format starts a
 * separate file.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.audio.TeeAudioProcessor
import app.launch.createCacheFile
import java.nio.ByteBuffer
import okio.BufferedSink
import okio.buffer
import okio.sink

internal class PcmDumpListener : TeeAudioProcessor.AudioBufferSink {

	private var sink: BufferedSink? = null

	private var rate: Int = -1
	private var channels: Int = -1

	override fun flush(sampleRateHz: Int, channelCount: Int, encoding: Int) {
		rate = sampleRateHz
		channels = channelCount

		sink?.close()
		sink = null
	}

	/**
	 * The first buffer after a flush opens a new cache file whose name carries the channel count
	 * and rate. Later buffers append to that open sink.
	 */
	override fun handleBuffer(buffer: ByteBuffer) {
		(sink ?: createCacheFile("remoten-raw-c$channels-s$rate", "pcm")
			.sink()
			.buffer()).also {
				it.write(buffer)
				sink = it
			}
	}
}

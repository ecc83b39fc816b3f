package teltevio.log

import timber.log.Timber

/**
 * The log of the voice-assistant bridge, under one tag.
 */
fun getTeltevioLogger(): Timber.Tree = Timber.tag("Teltevio")

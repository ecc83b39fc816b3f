package media.recorder

/**
 * The recorder format (bitrate, frame rate, size, encoder) of the blackbox recorder.
 */
typealias RecorderFormat = BlackBoxRecorderFormat

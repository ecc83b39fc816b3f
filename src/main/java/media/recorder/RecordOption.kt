package media.recorder

/**
 * The recording options that the blackbox recorder takes.
 */
typealias RecordOption = BlackBoxOption

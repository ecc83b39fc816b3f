package app.map.render

/**
 * Stand-in for the map engine's saved render state, handed back to the renderer on a style reset.
 * The engine is not part of this project: this holds nothing.
 */
class BackupData

/** The same saved state, under the name setBackUpdata takes. */
typealias BackUpdate = BackupData

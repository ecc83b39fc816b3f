package app.guidance

/**
 * The drive screens read the pass-through location flow under this name.
 */
typealias GuidanceFlowProvider = ModifierMaterializers

/*
 * Labeled occupancy levels, split into a full kind and partial kinds.
 */
package app.parking10

sealed class GuideLine(val label:String) {
    class FullGuideLine(label: String) : GuideLine(label)
    class PartialGuideLine(label: String): GuideLine(label)
}

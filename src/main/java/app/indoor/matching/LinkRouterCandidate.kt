/*
 * Holds one step of a link search: the link reached, the candidate before it, the distance so far
 * and the distance left. Equality and hashing use all four fields.
 */
package app.indoor.matching

import app.link.Link

class LinkRouterCandidate(
    val parent: LinkRouterCandidate?,
    val link: Link,
    val distFromStart: Int,
    val remainDist: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkRouterCandidate) return false
        // Compares parents with equals, which recurses back through the whole chain to the first
        // candidate.
        if (parent != other.parent) return false
        if (link != other.link) return false
        if (distFromStart != other.distFromStart) return false
        if (remainDist != other.remainDist) return false
        return true
    }

    override fun hashCode(): Int {
        // A null parent, as on the first candidate, adds 0 to the hash.
        var result = parent?.hashCode() ?: 0
        result = 31 * result + link.hashCode()
        result = 31 * result + distFromStart
        result = 31 * result + remainDist
        return result
    }

    override fun toString(): String {
        return "KNNetworkLinkRouter_Candidate(parent=$parent, link=$link, distFromS=$distFromStart, remainDist=$remainDist)"
    }
}

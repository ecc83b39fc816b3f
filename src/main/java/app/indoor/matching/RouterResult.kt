/*
 * Carries a route's links, which may be null, and its distance; equality and hashing compare both.
 */
package app.indoor.matching

import app.link.Link

class RouterResult(val linksOnRoute: List<Link>?, val dist: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouterResult) return false
        if (linksOnRoute != other.linksOnRoute) return false
        if (dist != other.dist) return false
        return true
    }

    override fun hashCode(): Int {
        var result = linksOnRoute?.hashCode() ?: 0
        // For example, a list hash of 2 and a dist of 5 give 31*2+5 = 67.
        result = 31 * result + dist
        return result
    }

    override fun toString(): String {
        return "KNNetworkLinkRouterResult(linksOnRoute=$linksOnRoute, dist=$dist)"
    }
}

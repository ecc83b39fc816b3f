/*
 * Stores a mutable from/to integer pair with value equality and a copy constructor.
 */
package app.geom

data class IntSection(var from: Int, var to: Int) {

    /**
     * Copies both values, so later changes to either section leave the other unchanged.
     */
    constructor(aIntSection: IntSection) : this(from = aIntSection.from, to = aIntSection.to)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntSection) return false

        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    override fun hashCode(): Int {
        // Computes 31 * from + to, e.g. (1,2) gives 33.
        var result = from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String {
        return "IntSection(from=$from, to=$to)"
    }
}

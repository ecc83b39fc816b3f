/*
 * Pairs a LocatedJcImage with two integer distances, total and remaining; data-class equality
 * compares all three.
 */
package app.navigation.model

data class JcImageProgress(val jcImage: LocatedJcImage, val totalDistance: Int, val remainDistance: Int) {
    override fun toString(): String {
        return "NPJCImage2(jcImage=$jcImage, totalDistance=$totalDistance, remainDistance=$remainDistance)"
    }
}

/*
 * Callbacks for a map click that misses or selects an object.
 */
package app.log2

import app.geom.FloatPoint

interface OnMapClickListener {
    fun onMissClick()
    fun onSelect(id: Long, screen: Array<String?>?, map: FloatPoint)
}

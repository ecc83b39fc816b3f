/*
 * Holds a sample array with start and end indices, a count and flags; priority and both times
 * start at -1.
 */
package app.glrender

class MapPointObject: MapObject()
{
	@JvmField var samples: FloatArray? = null
	@JvmField var startIndex = 0
	@JvmField var endIndex = 0
	@JvmField var count = 0
	@JvmField var flags = 0
	@JvmField var priority = -1
	@JvmField var startTime = -1L
	@JvmField var endTime = -1L
}

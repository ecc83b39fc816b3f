/*
 * Describes one IoT endpoint: optional identity fields, key/value properties and declared
 * capabilities. The getProperty method reads a property's value by its key.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class EndPoint(
	var endpointId: String? = null,
	var endpointType: String? = null,
	var endpointSubtype: String? = null,
	var name: String? = null,
	var modelName: String? = null,
	var manufacturerName: String? = null,
	var displayTags: List<String>? = null,
	var properties: List<Property>? = null,
	var capabilities: List<Capability>? = null
) {
	companion object {
		const val PROPERTIES = "properties"
	}

	/**
	 * Returns the value of the first matching key. For example, with entries a=1 and a=2,
	 * getProperty("a") gives "1". It returns null if the list is null, no key matches, or the
	 * value itself is null.
	 */
	fun getProperty(key: String): String? = properties?.find { it.key == key }?.value

	@Keep
	data class Property(val key: String, val value: String?)

	@Keep
	class Capability(
		@SerializedName("interface") val key: String,
		val version: String = "1.0",
		val properties: Properties? = null
	) {

		@Keep
		class Properties(
			val min: Long? = null,
			val max: Long? = null,
			val supported: List<String>? = null,
			val writable: List<String>? = null,
			val mutability: String = "r"
		)

	}
}

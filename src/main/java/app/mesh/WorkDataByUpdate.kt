/*
 * Carries the inputs of one update request: url, optional path, version, mesh key, table name,
 * optional serializable parameters and request type, with value equality over all seven.
 */
package app.mesh

import app.http.RequestType
import java.io.Serializable

class WorkDataByUpdate(
	val url: String,
	val path: String?,
	val version: Int,
	val meshKey: Int,
	val tableName: String,
	val dic: Map<String, Serializable>?,
	val requestType: RequestType
) {
	/**
	 * The nullable path and dic are compared with ==, so two nulls count as equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is WorkDataByUpdate) return false

		if (url != other.url) return false
		if (path != other.path) return false
		if (version != other.version) return false
		if (meshKey != other.meshKey) return false
		if (tableName != other.tableName) return false
		if (dic != other.dic) return false
		if (requestType != other.requestType) return false

		return true
	}

	override fun hashCode(): Int {
		var result = url.hashCode()
		// A null path contributes 0 before the next multiply, which keeps equal objects hashing
		// alike.
		result = 31 * result + (path?.hashCode() ?: 0)
		result = 31 * result + version
		result = 31 * result + meshKey
		result = 31 * result + tableName.hashCode()
		// The map hashes by its contents, so maps with the same entries hash alike regardless of
		// entry order.
		result = 31 * result + (dic?.hashCode() ?: 0)
		result = 31 * result + requestType.hashCode()
		return result
	}

	override fun toString(): String {
		return "WorkDataByUpdate(url=$url, path=$path, version=$version, meshKey=$meshKey, tableName=$tableName, dic=$dic, requestType=$requestType)"
	}

}

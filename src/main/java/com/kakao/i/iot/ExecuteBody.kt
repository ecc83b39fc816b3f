/*
 * Command body sending instructions to one endpoint identified by type and id.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class ExecuteBody : Body() {

	lateinit var endpointType: String
	var endPointSubtype: String? = null
	lateinit var endpointId: String
	lateinit var instructions: Array<Instruction>

	@Keep
	class Instruction {
		lateinit var type: String
		lateinit var body: Map<Any, Any>
	}

}

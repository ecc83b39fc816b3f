package app.indoor.matching

import app.link.MatchNode
import app.link.SafetyCameraAlert

class SafetyOnNode(safety: SafetyCameraAlert, node: MatchNode) {
	public val safety:SafetyCameraAlert
	public val node:MatchNode
	public var score:Int = 100000
	init {
		this.safety = safety
		this.node = node
	}

	/**
	 * Hash over the same type, position and offset key that equals compares.
	 */
	override fun hashCode(): Int {
		return listOf(this.safety.getType(), this.safety.getPos().x, this.safety.getPos().y, this.safety.getOffset()).hashCode()
	}

	override fun equals(other: Any?): Boolean {
		try
		{
			// A null or non-SafetyOnNode argument makes the cast throw, which is caught and
			// reported as not equal.
			val item = other as SafetyOnNode
			if((item.safety.getType() == this.safety.getType()) && (item.safety.getPos().x == this.safety.getPos().x)
				&& (item.safety.getPos().y == this.safety.getPos().y) && (item.safety.getOffset() == this.safety.getOffset()))
			{
				return true
			}
			return false
		}
		catch (e:Exception)
		{
			return false
		}		
	}
}

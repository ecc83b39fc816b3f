/*
 * Groups a motion-activity configuration and a rapid-change configuration into one Gson-mapped
 * object, with each part built from its own defaults.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class EventConfig(
    @SerializedName("motionActivityConfig")
    var motionActivityConfig: MotionActivityConfig = MotionActivityConfig(),
    @SerializedName("rapidChangeConfig")
    var rapidChangeConfig: RapidChangeConfig = RapidChangeConfig(),
){
    /**
     * Nested values print through their own toString overrides.
     */
    override fun toString(): String {
        return "EventConfig(" +
                "motionActivityConfig=$motionActivityConfig, " +
                "rapidChangeConfig=$rapidChangeConfig" +
                ")"
    }
}

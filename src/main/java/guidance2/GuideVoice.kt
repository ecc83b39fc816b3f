/*
 * Bundles one spoken guidance prompt: its audio chunks in data, its duration, the GuideObject that
 * triggered it, the point type, the approach level and an optional player. GuideObject is sealed,
 * so a when over it can be exhaustive; three variants wrap a source object and six are singletons.
 */
package guidance2

import app.event.BusLane
import app.event.RouteGuidance
import app.guide.model.ApproachLevel
import app.guide.model.GuidePointType
import app.safety2.Safety
import app.voice.VoicePlayer

/**
 * The generated equals and hashCode compare data by List equality, which checks each ByteArray by
 * reference, so equal bytes held in different arrays do not count as equal.
 */
data class GuideVoice(
    val data: List<ByteArray>,
    val duration: Int,
    val guideObj: GuideObject,
    val voiceCode: GuidePointType,
    val voiceDist: ApproachLevel,
    val knGuideVoice: VoicePlayer? = null,
) {
    sealed class GuideObject {
        /**
         * The wrapper variants are plain classes, so two wrappers of the same value are equal only
         * when they are the same instance.
         */
        class DirectionGuide(val value: RouteGuidance) : GuideObject() {
            override fun toString(): String {
                return "Direction(value=${value.rgCode})"
            }
        }

        class BuslaneGuide(val value: BusLane) : GuideObject() {
            override fun toString(): String {
                return "Buslane(value=${value.usable})"
            }
        }

        data object WaypointAddGuide : GuideObject() {
            override fun toString(): String {
                return "WAYPOINT_ADD"
            }
        }

        data object WaypointDelGuide : GuideObject() {
            override fun toString(): String {
                return "WAYPOINT_DEL"
            }
        }

        class SafetyGuide(val value: Safety) : GuideObject() {
            override fun toString(): String {
                return "Safety(value=${value.code})"
            }
        }

        data object DeviationGuide : GuideObject() {
            override fun toString(): String {
                return "DEVIATION"
            }
        }

        data object GpsErrorGuide : GuideObject() {
            override fun toString(): String {
                return "GPS_ERROR"
            }
        }

        data object UserGuide : GuideObject() {
            override fun toString(): String {
                return "USER"
            }
        }

        data object NoneGuide : GuideObject() {
            override fun toString(): String {
                return "NONE"
            }
        }
    }

    /**
     * Leaves out data and knGuideVoice, so the audio bytes never appear in this string.
     */
    override fun toString(): String {
        return "NPGuideVoice(duration=$duration, guideObj=$guideObj, voiceCode=$voiceCode, voiceDist=$voiceDist)"
    }
}

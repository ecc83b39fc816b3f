/*
 * Models one safety camera on the route and turns its remaining distance into a spoken cue and a
 * caught or released status. The caller updates section, then calls resolveVoiceStatus and
 * checkSafety, and each of them reads section.to at call time, so a query made before the update
 * sees the old distance. The camera type picks the distance bands in both methods, while level
 * only narrows the catch range in checkSafety. The two methods keep separate state: voiceStatus
 * for cues and safetyStatus for the catch, and neither method reads the other's field.
 */
package app.link

import app.geom.IntPoint
import app.geom.IntSection
import app.navi.model.SafetyStatus
import app.navi.model.VoiceStatus

/**
 * Holds one camera alert. Both resolvers read section.to as the distance to the camera and
 * keep the last cue and status, so repeated calls can be compared with earlier results.
 */
class SafetyCameraAlert(
    @get:JvmName("type") val type: Int,
    internal val index: Int,
    @get:JvmName("pos") val pos: IntPoint,
    @get:JvmName("section") @set:JvmName("section") var section: IntSection,
    val lane: Int,
    internal val offset: Int,
    internal val span: Int,
    private val level: Int,
    internal var safetyStatus: SafetyStatus?,
    private var voiceStatus: VoiceStatus?,
) {
    private var flag = false

    /**
     * Has the same effect as assigning the section property; the new section.to is what the next
     * resolveVoiceStatus and checkSafety calls measure against.
     */
    public final fun setSection(v: IntSection) {
        section = v
    }

    /**
     * The JvmName annotations on type, pos and section rename their property accessors, so they
     * don't clash with explicit getters such as getType, getPos and getSection on the JVM.
     * Internal properties such as offset get mangled accessor names, so they need no annotation.
     */
    public final fun getOffset(): Int = offset

    public final fun getSafetyStatus(): SafetyStatus? = safetyStatus

    public final fun getType(): Int = type

    public final fun getSpan(): Int = span

    public final fun getPos(): IntPoint = pos

    public final fun getSection(): IntSection = section

    public final fun getIndex(): Int = index

    // Picks the voice cue for the current distance band; each cue is returned only once in a row.
    // Which bands (1000 m, 500 m, soon, released) apply depends on the camera type.
    public fun resolveVoiceStatus(): VoiceStatus {
        // Types 0, 1 and 3 skip every type check below and fall through to the shared Soon-only
        // band at the end.
        if (!(type == 0 || type == 1 || type == 3)) {
            // Type 6 has only the Soon band: a distance of 1 to 110 gives Soon once, and anything
            // else gives None.
            if (type == 6) {
                val to = section.to
                return if (1 <= to && to < 111 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_Soon) {
                    voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_Soon
                    VoiceStatus.KNNLSafetyVoiceStatus_Soon
                } else {
                    VoiceStatus.KNNLSafetyVoiceStatus_None
                }
            }
            if (type == 10 || type == 11 || type == 14) {
                val to = section.to
                return if (1 <= to && to < 111 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_Soon) {
                    voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_Soon
                    VoiceStatus.KNNLSafetyVoiceStatus_Soon
                } else {
                    VoiceStatus.KNNLSafetyVoiceStatus_None
                }
            }
            // These types get up to four cues, with gaps between the bands. For example, to=1050
            // gives 1000M. A later call at 1020 gives None because 1000M is stored. Then 800 gives
            // None, 520 gives 500M, 60 gives Soon and 0 gives Released.
            if (type == 15 || type == 81 || type == 82 || type == 86 || type == 89 || type == 92 || type == 93 || type == 100 || type == 102 || type == 103) {
                val to2 = section.to
                if (1000 <= to2 && to2 < 1101 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_1000M) {
                    voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_1000M
                    return VoiceStatus.KNNLSafetyVoiceStatus_1000M
                }
                val to3 = section.to
                if (500 <= to3 && to3 < 551 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_500M) {
                    voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_500M
                    return VoiceStatus.KNNLSafetyVoiceStatus_500M
                }
                val to4 = section.to
                if (1 <= to4 && to4 < 111 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_Soon) {
                    voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_Soon
                    return VoiceStatus.KNNLSafetyVoiceStatus_Soon
                }
                // Only this group ever returns Released, and a negative distance counts as
                // released too.
                if (section.to <= 0 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_Released) {
                    voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_Released
                    return VoiceStatus.KNNLSafetyVoiceStatus_Released
                }
                return VoiceStatus.KNNLSafetyVoiceStatus_None
            }
            // Types 28, 29, 31 and 32 also skip to the shared Soon band at the end.
            if (!(type == 28 || type == 29 || type == 31 || type == 32)) {
                if (type == 21 || type == 22 || type == 23 || type == 24 || type == 25) {
                    val to5 = section.to
                    return if (1 <= to5 && to5 < 111 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_Soon) {
                        voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_Soon
                        VoiceStatus.KNNLSafetyVoiceStatus_Soon
                    } else {
                        VoiceStatus.KNNLSafetyVoiceStatus_None
                    }
                }
                // These types have no 1000 m or released cue: a distance of 500 to 550 gives 500M,
                // and 1 to 110 gives Soon.
                if (type == 20 || type == 83 || type == 84 || type == 85 || type == 88 || type == 90 || type == 94 || type == 95 || type == 98 || type == 99 || type == 101) {
                    val to6 = section.to
                    if (500 <= to6 && to6 < 551 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_500M) {
                        voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_500M
                        return VoiceStatus.KNNLSafetyVoiceStatus_500M
                    }
                    val to7 = section.to
                    return if (1 <= to7 && to7 < 111 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_Soon) {
                        voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_Soon
                        VoiceStatus.KNNLSafetyVoiceStatus_Soon
                    } else {
                        VoiceStatus.KNNLSafetyVoiceStatus_None
                    }
                }
                // Any type not listed, other than 87, gets None and leaves voiceStatus unchanged.
                if (type != 87) {
                    return VoiceStatus.KNNLSafetyVoiceStatus_None
                }
            }
        }
        // The shared Soon-only band for types 0, 1, 3, 28, 29, 31, 32 and 87.
        val to8 = section.to
        return if (1 <= to8 && to8 < 111 && voiceStatus != VoiceStatus.KNNLSafetyVoiceStatus_Soon) {
            voiceStatus = VoiceStatus.KNNLSafetyVoiceStatus_Soon
            VoiceStatus.KNNLSafetyVoiceStatus_Soon
        } else {
            VoiceStatus.KNNLSafetyVoiceStatus_None
        }
    }

    public final fun setFlag(v: Boolean) {
        flag = v
    }

    // Updates the safety status for the current distance; the catch range depends on the camera type.
    // Returns true when caught, or when released and v is set.
    public fun checkSafety(v: Boolean): Boolean {
        // Every group uses the same shape: a distance from 1 up to the group's limit catches, and
        // 0 or below releases. A distance beyond the limit leaves safetyStatus unchanged and
        // returns false.
        if (type == 0 || type == 1 || type == 3) {
            // A level below 2 gives the wider range of 1 to 249, and level 2 or above gives 1 to
            // 149. For example, to=200 is caught at level 1 but returns false at level 2.
            if (level < 2) {
                val to = section.to
                if (1 <= to && to < 250) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Catched
                    return true
                }
                if (section.to <= 0) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Released
                    // Released is stored on every call at or past the camera; v only decides
                    // whether that call also returns true.
                    if (v) {
                        return true
                    }
                }
            } else {
                val to2 = section.to
                if (1 <= to2 && to2 < 150) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Catched
                    return true
                }
                if (section.to <= 0) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Released
                    if (v) {
                        return true
                    }
                }
            }
        } else if (type == 6) {
            // Type 6 has the narrowest range, 1 to 99.
            val to3 = section.to
            if (1 <= to3 && to3 < 100) {
                safetyStatus = SafetyStatus.KNNLSafeyStatus_Catched
                return true
            }
            if (section.to <= 0) {
                safetyStatus = SafetyStatus.KNNLSafeyStatus_Released
                if (v) {
                    return true
                }
            }
        } else if (type == 10 || type == 11 || type == 14 || type == 21 || type == 22 || type == 23 || type == 24 || type == 25 || type == 28 || type == 29 || type == 31 || type == 32 || type == 87) {
            if (level < 2) {
                val to4 = section.to
                if (1 <= to4 && to4 < 250) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Catched
                    return true
                }
                if (section.to <= 0) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Released
                    if (v) {
                        return true
                    }
                }
            } else {
                val to5 = section.to
                if (1 <= to5 && to5 < 150) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Catched
                    return true
                }
                if (section.to <= 0) {
                    safetyStatus = SafetyStatus.KNNLSafeyStatus_Released
                    if (v) {
                        return true
                    }
                }
            }
        } else if (type == 15 || type == 81 || type == 82 || type == 86 || type == 89 || type == 92 || type == 93 || type == 100 || type == 102 || type == 103) {
            // The catch range of 1 to 1099 stops one short of the 1000M voice band's top. So
            // to=1100 gets the 1000M cue but is not yet caught.
            val to7 = section.to
            if (1 <= to7 && to7 < 1100) {
                safetyStatus = SafetyStatus.KNNLSafeyStatus_Catched
                return true
            }
            if (section.to <= 0) {
                safetyStatus = SafetyStatus.KNNLSafeyStatus_Released
                if (v) {
                    return true
                }
            }
        } else if (type == 20 || type == 83 || type == 84 || type == 85 || type == 88 || type == 90 || type == 94 || type == 95 || type == 98 || type == 99 || type == 101) {
            // Likewise, to=550 gets the 500M cue but falls outside this catch range of 1 to 549.
            val to6 = section.to
            if (1 <= to6 && to6 < 550) {
                safetyStatus = SafetyStatus.KNNLSafeyStatus_Catched
                return true
            }
            if (section.to <= 0) {
                safetyStatus = SafetyStatus.KNNLSafeyStatus_Released
                if (v) {
                    return true
                }
            }
        }
        // This is reached when the distance is beyond the catch range, when the camera is released
        // and v is false, or for any type not listed. Only the released case changes safetyStatus.
        return false
    }
}

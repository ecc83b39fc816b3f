package com.kakao.i.service

class Inflow private constructor(private val type: String, private val target: String? = null) {
    companion object {
        val builtIn = Inflow("SPEAKER")
        val voiceRemote = Inflow("REMOTE_MIC")
        val sena = Inflow("Sena")
        /**
         * Null and unrecognised values fall back to builtIn.
         */
        fun parse(value: String?): Inflow {
            return when {
                value == "SPEAKER" -> builtIn
                value == "REMOTE_MIC" -> voiceRemote
                value == "Sena" -> sena
                // Splits at the last "/": "MiniLink/Den" gives type "MiniLink" and target "Den";
                // with no "/" both halves are the whole value.
                value?.startsWith("MiniLinkSom") == true || value?.startsWith("MiniLink") == true
                -> MiniLink(value.substringBeforeLast("/"), value.substringAfterLast("/"))
                else -> builtIn
            }
        }

        fun MiniLink(type: String, target: String?): Inflow = Inflow(type, target)
    }

    val isSena: Boolean get() = type == "Sena"
    val isSpeaker: Boolean get() = type == "SPEAKER"
    val isSpeakerRoute: Boolean get() = isSpeaker || isSena
    val isMiniLink: Boolean get() = type == "MiniLink" || type.startsWith("MiniLinkSom")
    val isRemoteMic: Boolean get() = type == "REMOTE_MIC"
    val isSpeakerRouteActive: Boolean get() = isSpeaker || isSena
    // The plainest reading: audio heard here is streamed for every inflow but MiniLink, whose accessory sends its own.
    fun shouldStream(): Boolean = !isMiniLink
    /**
     * Computed once at construction; a null or blank MiniLink target falls back to "TELTEVIO".
     */
    val label: String = if (isMiniLink) target?.takeIf { it.isNotBlank() } ?: "TELTEVIO" else "TELTEVIO"
    override fun toString(): String {
        // Produces "type/target", the form parse splits back apart.
        return type + target?.let { "/$target" }.orEmpty()
    }
}

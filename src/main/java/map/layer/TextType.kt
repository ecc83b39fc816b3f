package map.layer

enum class TextType(val id: Int) {
    Unknown(-1),
    IntText(0),             //0x00, 0

    /**
     * The detail variants are the base ids plus 10. For example, 1 becomes 11.
     */
    CenterOfText(1),        //0x01, 1 : 심볼 중심 텍스트

    DetailInfoText(10),     //0x0A, 10 : 상세정보 텍스트

    DetailInfoCenterOfText(11);         //0x0B, 11 : 상세정보 심볼 중심 텍스트

    companion object {
        fun ofValue(value: Byte): TextType = values().firstOrNull { it.id == value.toInt() } ?: Unknown
    }
}

package app.navigation.model

import app.cits.CitsGuide

// CITS 정보
data class NPCits(
    val leftTrafSignalColorValue: Int,
    val turnLeftTrafSignalColorValue: Int,
    val rightTrafSignalColorValue: Int,
    val trafRemainTimeStrColorValue: Int,
    val remainTime: Int,
    val startTime: Long,
    val citsList: List<CitsGuide.CitsData>
)

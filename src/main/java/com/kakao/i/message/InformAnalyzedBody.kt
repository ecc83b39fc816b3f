/*
 * Models an analysis notice: analyzed, original and replacement texts, weighted keywords, a type
 * string and per-word Result entries carrying timing, spacing, punctuation and disfluency data,
 * with the analysis_status JSON key mapped to analysisStatus.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import app.launch.RuntimeMethodMarker
import com.google.gson.annotations.SerializedName

@Keep
class InformAnalyzedBody : DefaultBody() {

    @get:RuntimeMethodMarker
    var analyzed: List<String>? = null

    var originTexts: List<String>? = null
    var replacementTexts: List<String>? = null

    @SerializedName("analysis_status")
    var analysisStatus: String? = null
    var keywords: List<Keyword>? = null

    @get:RuntimeMethodMarker
    var type: String? = null
    var result: List<Result>? = null

    @Keep
    data class Result(
        var index: Int? = 0,
        var start: Float? = 0f,
        var end: Float? = 0f,
        var space: Boolean? = false,
        var word: String? = null,
        var eos: Boolean? = false,
        var punctuation: String? = null,
        var disfluency_tag: String? = null,
        var speaker: String? = null
    ) {
        /**
         * Scales start by 1000 and truncates, e.g. 1.2345 gives 1234; a null start stays null.
         */
        fun startTimeToMillis(): Int? {
            return start?.let { (it * 1_000).toInt() }
        }

        /**
         * Appends punctuation, then one space when space is true, e.g. word "hi" with punctuation
         * "." gives "hi. ".
         */
        fun getSpacingWord(): String {
            val space = if (space == true) " " else ""
            // A null word is interpolated as the text "null"; a null punctuation adds nothing.
            return "$word${punctuation ?: ""}$space"
        }

        /**
         * "O" gives false, "B" gives true, and null gives false because the null check overrides
         * the negated equals.
         */
        fun isDisfluency(): Boolean =
            !disfluency_tag.equals("O") && disfluency_tag != null
    }

    @Keep
    data class Keyword(
        var keyword: String? = null,
        var weight: Float = 0f
    ) : DefaultBody()

    companion object {
        const val TYPE_PARTIAL_RESULT = "PARTIAL"
        const val TYPE_FINAL_RESULT = "FINAL"
    }
}

/*
 * Describes a push message whose fields are mapped from JSON keys through SerializedName, with a
 * nested payload and a code string. find maps that code to one of three PushType singletons and
 * returns null for unknown or null codes. FeedbackPushType also carries a feedback page URL prefix
 * built from the server domain.
 */
package push.message

import com.google.gson.annotations.SerializedName
import org.koin.core.component.KoinComponent
import app.config.server.AppConfig

data class NaviFirebaseMessage(
    @SerializedName("id")
    val id: Long,
    @SerializedName("payload")
    val payload: PayLoad,
    @SerializedName("code")
    val code: String,
    @SerializedName("is_for_kakao_t_sdk")
    val isForKakaoTsdk: Boolean = false,
) {
    companion object {
        /**
         * Matching is exact and case-sensitive: "FEEDBACK" gives FeedbackPushType, while
         * "feedback" gives null.
         */
        fun find(code: String?): PushType? {
            return when (code) {
                PushType.AdPushType.code -> PushType.AdPushType
                PushType.FeedbackPushType.code -> PushType.FeedbackPushType
                PushType.InfoPushType.code -> PushType.InfoPushType
                else -> null
            }
        }
    }

    data class PayLoad(
        @SerializedName("sound")
        val sound: String?,
        @SerializedName("id")
        val id: String,
        @SerializedName("message")
        val message: String,
        @SerializedName("uri")
        val uri: String,
        @SerializedName("push_type")
        val pushType: String?,
        @SerializedName("landing_page")
        val landingPage: String?,
    )

    sealed class PushType(val code: String) : KoinComponent {
        /**
         * Uses the same exact string comparison as find.
         */
        fun isSameType(code: String): Boolean {
            return this.code == code
        }

        object AdPushType : PushType("AD")
        object InfoPushType : PushType("INFO")
        object FeedbackPushType : PushType("FEEDBACK") {
            /**
             * The prefix ends in id=, so any value appended to it becomes the id query parameter.
             */
            val baseUrl = "${AppConfig.WEB_SERVER_DOMAIN}/feedback/index.do?id="
        }
    }
}

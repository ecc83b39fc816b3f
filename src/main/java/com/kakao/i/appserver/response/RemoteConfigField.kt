/*
 * Holds one remote configuration entry read by Gson: an entry name, a platform code, a fetch
 * interval in seconds, an update stamp and a raw JSON payload. The payload stays untyped until a
 * caller decodes it with getDataAs into one of the nested payload classes, such as Dictation or
 * Laboratory. isValid checks that the numeric header fields were filled, and isOutdated compares a
 * caller-supplied store time against fetchTime to decide whether the entry needs fetching again.
 * The nested classes carry only JSON field mappings, apart from Laboratory's default flag.
 */
package com.kakao.i.appserver.response

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * The zero defaults on platform, fetchTime and updatedAt are the values isValid treats as unset.
 */
data class RemoteConfigField(
    @SerializedName("name")
    var name: String,

    @SerializedName("platform")
    var platform: Int = 0,

    @SerializedName("fetch_time")
    var fetchTime: Int = 0,

    @SerializedName("updated_at")
    var updatedAt: Long = 0,

    @SerializedName("data")
    var data: JsonElement
) : ApiResult() {

    /**
     * The reified overload lets Kotlin callers write getDataAs<Badge>(), forwarding the erased
     * class to the Class-based overload with a new Gson instance.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> getDataAs(): T {
        return getDataAs(dataType = T::class.java)
    }

    @JvmOverloads
    fun <T> getDataAs(gson : Gson = Gson(), dataType: Class<T>): T {
        return gson.fromJson(data, dataType)
    }

    fun isOutdated(storedAt: Long): Boolean {
        // storedAt is in milliseconds and fetchTime in seconds, and the 1000L factor makes the
        // product Long so it cannot overflow Int. For example, with storedAt 1,000,000 and
        // fetchTime 60, the entry becomes outdated once the clock passes 1,060,000. A storedAt of
        // 0 means the entry was never stored, so it always counts as outdated.
        return storedAt == 0L || storedAt + fetchTime * 1000L < System.currentTimeMillis()
    }

    fun isValid(): Boolean {
        // An entry is valid only when all three fields are non-zero; negative values still pass.
        return platform != 0 && fetchTime != 0 && updatedAt != 0L
    }

    data class AlarmGuidePopup(
        @SerializedName("song")
        var song: String? = null,

        @SerializedName("message")
        var message: String? = null
    )

    data class UrlData(
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("base_article_url")
        var baseArticleUrl: String? = null
    )

    data class Badge(
        @SerializedName("start_time")
        var startTime: Long = 0,

        @SerializedName("end_time")
        var endTime: Long = 0
    )

    data class Translate(
        @SerializedName("share_image_url")
        var shareImageUrl: String? = null
    )

    /**
     * These classes have no SerializedName annotations, so Gson matches JSON keys to the property
     * names exactly, for example defaultProfile.
     */
    data class ChatbotConfig(
        val room: ChatbotRoomConfig,
        val defaultProfile: String,
        val buttonIconUrl: String,
        val profiles: List<ChatbotProfileConfig>
    ) {
        data class ChatbotProfileConfig(
            val name: String?,
            val id: String?,
            val defaultImageUrl: String?,
            val listImageUrl: String?,
            val moodUrls: Map<String, String>?
        )

        data class ChatbotRoomConfig(
            val title: String?,
            val notice: String?
        )
    }

    data class AppVersion(
        @SerializedName("version")
        var version: String? = null
    )

    /**
     * Unlike the other payloads, these JSON keys are camelCase and match the property names.
     */
    data class Dictation(
        @SerializedName("maxCount")
        var maxCount: Int,

        @SerializedName("maxUploadAnalysisCount")
        var maxUploadAnalysisCount: Int,

        @SerializedName("recordTimeout")
        var recordTimeout: Long,

        @SerializedName("pauseTimeout")
        var pauseTimeout: Long
    )

    data class MainBanner(
        @SerializedName("title")
        var title: String,

        @SerializedName("subtitle")
        var subtitle: String,

        @SerializedName("image_url")
        var imageUrl: String,

        @SerializedName("link_url")
        var linkUrl: String
    )

    data class ServiceProvider(
        @SerializedName("title")
        var title: String,

        @SerializedName("subtitle")
        var subtitle: String,

        @SerializedName("description")
        var description: String?
    )

    data class LinkSomLink(
        @SerializedName("title")
        var title: String,

        @SerializedName("subtitle")
        var subtitle: String,

        @SerializedName("image_url")
        var imageUrl: String,

        @SerializedName("link_url")
        var linkUrl: String
    )

    /**
     * The JSON key "describe" feeds the description property.
     */
    data class Laboratory(
        @SerializedName("id")
        var id: String,

        @SerializedName("title")
        var title: String,

        @SerializedName("describe")
        var description: String = "",

        @SerializedName("visible")
        var visible: Boolean = false,

        @SerializedName("default_value")
        var defaultValue: String = "off"
    ) {
        // The match ignores case, so "on" and "On" both count as on, and any other value counts as
        // off. Locale.ROOT avoids locale-specific case rules such as the Turkish dotted I.
        val isDefaultOn get() = defaultValue.uppercase(Locale.ROOT) == "ON"
    }

    data class PrivacyProtection(
        @SerializedName("title")
        var title: String,

        @SerializedName("sections")
        var sections: List<Section>
    ) {

        data class Section(
            @SerializedName("title")
            var title: String,

            @SerializedName("body")
            var body: String
        )
    }

    data class RemoveDevice(
        @SerializedName("message")
        var message: String
    )

    data class PurchaseGuideMenu(
        @SerializedName("title")
        var title: String,

        @SerializedName("contents")
        var contents: List<Content>
    ) {

        data class Content(
            @SerializedName("name")
            var name: String,

            @SerializedName("image_url")
            var imageUrl: String,

            @SerializedName("link_url")
            var linkUrl: String
        )
    }

    data class CompanyInfo(
        @SerializedName("key")
        var key: String,

        @SerializedName("value")
        var value: String
    )

    data class KakaoApps(
        @SerializedName("apps")
        var apps: List<App>
    ) {

        data class App(
            @SerializedName("name")
            var name: String,

            @SerializedName("scheme")
            var scheme: String,

            @SerializedName("app_id")
            var appId: String
        )
    }

    /**
     * Each manufacturer groups its products, and each product is identified by a domain id and a
     * model number.
     */
    data class Accessories(
        @SerializedName("contents")
        var contents: List<Manufacturer>
    ) {

        data class Manufacturer(
            @SerializedName("name")
            var name: String,

            @SerializedName("products")
            var products: List<Product>
        )

        data class Product(
            @SerializedName("domain_id")
            var domainId: String,

            @SerializedName("model_number")
            var modelNumber: String
        )
    }
}

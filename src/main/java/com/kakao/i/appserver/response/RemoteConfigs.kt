/*
 * Holds the named remote configuration entries alongside the set of names they can carry. Gson
 * fills fields from the "contents" key. getJsonString picks one entry by name and turns it back
 * into JSON. DATA_TYPE_MAP pairs each name constant with the Class that models that entry's data.
 */
package com.kakao.i.appserver.response

import app.launch.toJson
import com.google.gson.annotations.SerializedName

data class RemoteConfigs(
        @SerializedName("contents")
        var fields: List<RemoteConfigField>
) : ApiResult() {

    /**
     * Returns the first entry whose name equals the argument, serialized whole with toJson, or
     * null when no entry matches. If names repeat, later entries are never reached.
     */
    fun getJsonString(name: String): String? {
        return fields.find { it.name == name }?.toJson()
    }

    companion object {

        /**
         * These strings are the names compared in getJsonString and the keys of DATA_TYPE_MAP.
         */
        const val REMOVE_DEVICE = "remove-device"
        const val APP_VERSION = "app-version"
        const val DICTATION = "dictation"
        const val KAKAO_APPS = "kakao-apps"
        const val TRANSLATE = "translate"
        const val COMPANY_INFO = "company-info"
        const val HELP_URL = "help-url"
        const val NOTICE_URL = "notice-url"
        const val PRIVACY_PROTECTION = "privacy-protection"
        const val MAIN_BANNER = "main-banner"
        const val ACCESSORIES = "accessories"
        const val PURCHASE_GUIDE_MENU = "purchase-guide-menu"
        const val PURCHASE_LINKSOM_URL = "teltevio-linksom-market-url"
        const val ALARM_GUIDE_POPUP = "alarm-guide-popup"
        const val LABORATORY = "laboratory"
        const val CHATBOT = "chatbot"

        /**
         * Every one of the sixteen name constants appears here. HELP_URL and NOTICE_URL share
         * UrlData. COMPANY_INFO and LABORATORY map to array classes, so their data is a JSON array
         * rather than an object. Looking up a name that is not in the map gives null.
         */
        val DATA_TYPE_MAP = mapOf<String, Class<*>>(
                APP_VERSION to RemoteConfigField.AppVersion::class.java,
                PRIVACY_PROTECTION to RemoteConfigField.PrivacyProtection::class.java,
                COMPANY_INFO to Array<RemoteConfigField.CompanyInfo>::class.java,
                NOTICE_URL to RemoteConfigField.UrlData::class.java,
                HELP_URL to RemoteConfigField.UrlData::class.java,
                ALARM_GUIDE_POPUP to RemoteConfigField.AlarmGuidePopup::class.java,
                REMOVE_DEVICE to RemoteConfigField.RemoveDevice::class.java,
                PURCHASE_GUIDE_MENU to RemoteConfigField.PurchaseGuideMenu::class.java,
                MAIN_BANNER to RemoteConfigField.MainBanner::class.java,
                ACCESSORIES to RemoteConfigField.Accessories::class.java,
                KAKAO_APPS to RemoteConfigField.KakaoApps::class.java,
                TRANSLATE to RemoteConfigField.Translate::class.java,
                DICTATION to RemoteConfigField.Dictation::class.java,
                PURCHASE_LINKSOM_URL to RemoteConfigField.LinkSomLink::class.java,
                LABORATORY to Array<RemoteConfigField.Laboratory>::class.java,
                CHATBOT to RemoteConfigField.ChatbotConfig::class.java
        )
    }
}

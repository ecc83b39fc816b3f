/*
 * Maps five SDK activity subclasses to fixed page-type strings, and any other BaseActivity to
 * null.
 */
package com.kakao.i.app

fun BaseActivity.pageType(): String? = pageTypeOf()

private fun BaseActivity.pageTypeOf(): String? = when (this) {
    is SdkSettingActivity -> "teltevioSetting"
    is SdkWUWActivity -> "invokeName"
    is SdkInfoProviderActivity-> "source"
    is SdkWithdrawActivity -> "deleteAccount"
    is SdkVoiceToneSettingsActivity -> "voice"
    else -> null
}

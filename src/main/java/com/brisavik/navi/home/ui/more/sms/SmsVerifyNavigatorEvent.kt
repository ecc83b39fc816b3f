package com.brisavik.navi.home.ui.more.sms

/**
 * One-off events of the verification screen: an error dialog, or the end of verification.
 */
sealed class SmsVerifyNavigatorEvent {
    object ErrorDialog : SmsVerifyNavigatorEvent()

    object CardItem : SmsVerifyNavigatorEvent()
}

package com.brisavik.navi.home.ui.more.sms

import app.lab.PhoneNumber

/**
 * The phone-number verification screen's states, emitted by SmsVerifyViewModel and handled by
 * SmsVerifyActivity.
 */
sealed class SmsVerifyState {
    /** The saved phone numbers to show. */
    data class ShowAnimation(val phoneNumbers: List<PhoneNumber>) : SmsVerifyState()

    /** A code request is under way. */
    object HideAnimation : SmsVerifyState()

    /** The code was sent: the code input is shown. */
    object ShowControls : SmsVerifyState()

    /** A code is being submitted. */
    object Loading : SmsVerifyState()

    /** The submitted code was wrong. */
    object Invalid : SmsVerifyState()

    /** The code expired. */
    object InsType : SmsVerifyState()

    /** The server refused, with its message. */
    data class PauseButtonVisibility(val message: String?) : SmsVerifyState()

    /** No network. */
    object ShowMediaControls : SmsVerifyState()

    /** Any other failure. */
    object HideControls : SmsVerifyState()

    /** Idle. */
    object MetadataChanged : SmsVerifyState()
}

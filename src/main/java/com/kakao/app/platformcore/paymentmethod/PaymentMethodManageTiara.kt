/*
 * Sends this screen's analytics events through an AnalyticsAdapter that Koin injects. Main holds
 * all the events: one composable page view plus plain functions that log either a bare event name
 * or an Action whose "type" custom prop records which payment method was picked. The outer
 * object's three functions only forward to Main.
 */
package com.kakao.app.platformcore.paymentmethod

import analytics.TiaraEventParams
import androidx.compose.runtime.Composable
import app.koin2.KoinAware
import logging.AnalyticsAdapter
import logging.AnalyticsEvent
import logging.logTiara
import org.koin.core.component.inject
import analytics.tiara.LogTiara

internal object PaymentMethodManageTiara : KoinAware {

    /**
     * Subclasses resolve analyticsAdapter through PaymentMethodManageTiara's Koin scope; inject()
     * is lazy, so the lookup happens on first use, not at construction.
     */
    open class AnalyticsHolder {
        val analyticsAdapter: AnalyticsAdapter by PaymentMethodManageTiara.inject()
    }

    /**
     * The screen's page view and its global-card events, as Main logs them.
     */
    @Composable
    fun PageTiara() = Main.PageTiara()

    fun onDeleteGlobalCardDialog() = Main.onDeleteGlobalCardDialog()

    fun onRegisterGlobalCardClick() = Main.onRegisterGlobalCardClick()

    /**
     * All registration clicks share one action name and differ only in the "type" prop (CARD,
     * GLOBAL_CARD, PAYPAL, PHONE, TPOINT).
     */
    internal object Main : AnalyticsHolder() {
        // Must be called from a composable; it hands the screen name and the injected adapter to
        // LogTiara.
        @Composable
        fun PageTiara() = LogTiara(
            analyticsAdapter = analyticsAdapter,
            tiara = TiaraEventParams(
                screenName = "결제수단관리",
            ),
        )

        // The global-card delete dialog logs three bare events: its page view, delete and cancel.
        fun onCancelClickOnGlobalCardDialog() {
            analyticsAdapter.logTiara("결제_해외카드_카드삭제_취소")
        }

        fun onConnectTPointClick() {
            analyticsAdapter.logTiara(
                AnalyticsEvent.Action("결제수단관리_결제수단등록및추가", customProps = mapOf("type" to "TPOINT")),
            )
        }

        fun onDeleteClickOnGlobalCardDialog() {
            analyticsAdapter.logTiara("결제_해외카드_카드삭제_삭제")
        }

        fun onDeleteGlobalCardDialog() {
            analyticsAdapter.logTiara("결제_해외카드_카드삭제_페이지뷰")
        }

        // The two failure events log a bare name, unlike registration clicks, which log an Action.
        fun onFailDeleteGlobalCard() {
            analyticsAdapter.logTiara("결제_해외카드_카드삭제불가_페이지뷰")
        }

        fun onFailRequestGlobalCard() {
            analyticsAdapter.logTiara("결제_해외카드_등록불가_페이지뷰")
        }

        fun onRegisterCardClick() {
            analyticsAdapter.logTiara(
                AnalyticsEvent.Action("결제수단관리_결제수단등록및추가", customProps = mapOf("type" to "CARD")),
            )
        }

        fun onRegisterGlobalCardClick() {
            analyticsAdapter.logTiara(
                AnalyticsEvent.Action("결제수단관리_결제수단등록및추가", customProps = mapOf("type" to "GLOBAL_CARD")),
            )
        }

        fun onRegisterPaypalClick() {
            analyticsAdapter.logTiara(
                AnalyticsEvent.Action("결제수단관리_결제수단등록및추가", customProps = mapOf("type" to "PAYPAL")),
            )
        }

        fun onRegisterPhoneClick() {
            analyticsAdapter.logTiara(
                AnalyticsEvent.Action("결제수단관리_결제수단등록및추가", customProps = mapOf("type" to "PHONE")),
            )
        }

        fun onSetPinClick() {
            analyticsAdapter.logTiara("결제수단관리_결제비밀번호설정")
        }

        fun onTPointNoticeBannerClick() {
            analyticsAdapter.logTiara("결제수단관리_포인트_등록유도배너")
        }
    }
}

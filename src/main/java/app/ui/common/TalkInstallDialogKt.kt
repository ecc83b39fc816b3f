/*
 * Builds an untitled system alert on the receiving Activity. Its confirm button opens the store
 * intent that IntentFactory.playStore creates for a fixed package id.
 */
package app.ui.common

import android.app.Activity
import android.app.Dialog
import dialog.systemAlertDialog
import app.identity2.IntentFactory
import app.resources2.StringIds
import timber.log.Timber

fun Activity.getTalkInstallDialog(): Dialog {
    // 최신 버전 설치를 위해 스토어로 안내하는 다이얼로그
    return systemAlertDialog(this) {
        noTitle()
        message(StringIds.base_kakaotalk_latest_version_required)
        positiveButton {
            text(StringIds.base_confirm)
            onClick {
                try {
                    val store = IntentFactory.playStore(this@getTalkInstallDialog, "com.kakao.talk")
                    this@getTalkInstallDialog.startActivity(store)
                } catch (e: Exception) {
                    Timber.w("landing play store error : $e")
                }
            }
        }
    }
}
